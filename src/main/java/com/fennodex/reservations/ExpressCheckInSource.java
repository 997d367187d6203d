/*
 * Hosts ExpressCheckInSourceFragment in the realtabcontent container of the shared fragment
 * layout, with a slide-in animation on entry and a reverse slide when the user comes back.
 */
package com.fennodex.reservations;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class ExpressCheckInSource extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		// turn on the Animation
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// The fragment is added only on first creation, because after recreation the
		// FragmentManager restores the one it saved, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransacton = fragmentManager
					.beginTransaction();
			ExpressCheckInSourceFragment expressCheckInSourceFragment = new ExpressCheckInSourceFragment();
			fragmentTransacton.add(R.id.realtabcontent, expressCheckInSourceFragment);
			fragmentTransacton.commit();
		}
	}

	@Override
	protected void onRestart() {
		// Reverses the slide direction so that returning from an activity this one launched looks
		// like going back.
		super.onRestart();

		// turn on the Animation
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
