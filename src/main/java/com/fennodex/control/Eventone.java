/*
 * Activity that shows EventsFragment in the realtabcontent container, fixed to landscape on
 * tablets and portrait otherwise, with slide transitions on entry and on return. The fragment is
 * added only on first creation; after recreation the fragment manager restores it.
 */
package com.fennodex.control;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

public class Eventone extends BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		setRequestedOrientation(Common.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Skipped on recreation so the restored fragment is not added a second time.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
			EventsFragment eventsFragment = new EventsFragment();
			fragmentTransacton.add(R.id.realtabcontent, eventsFragment);
			fragmentTransacton.addToBackStack(null);
			fragmentTransacton.commit();
		}
	}
	
	@Override
	public void onBackPressed() {
		// super pops the back-stack entry, then finish closes the activity on the same press, so
		// one back press leaves.
		super.onBackPressed();
		this.finish();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reverse slide direction when the user comes back to this screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
