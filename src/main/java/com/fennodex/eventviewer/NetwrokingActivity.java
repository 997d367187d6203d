/*
 * Hosts the networking tab fragment in the shared container with the event's "SingleEventData"
 * bundle as its arguments, after fixing the screen orientation by device type.
 */
package com.fennodex.eventviewer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.eventfragments.NetworkingTab;
import com.fennodex.lib.Common;

public class NetwrokingActivity extends BaseActivity{
	private Bundle eventbundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		// Locks tablets to landscape and phones to portrait, and this runs before the fragment
		// transaction.
		setRequestedOrientation(Common.isTablet()?ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				:ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		eventbundle=getIntent().getBundleExtra("SingleEventData");
		// The fragment is added only on first creation, because after a configuration change the
		// fragment manager restores it.
		if (savedInstanceState == null) {
			NetworkingTab  mFragment = new NetworkingTab();
			mFragment.setArguments(eventbundle);
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("NetworkingTab");
			fragmentTransacton.commit();
		}
	}
	@Override
	public void onBackPressed() {
		// super pops the fragment from the back stack, and finish then closes the now-empty
		// activity.
		super.onBackPressed();
		finish();
	}

}
