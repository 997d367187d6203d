/*
 * Hosts the offers grid screen: it sets the shared fragment container layout, plays a
 * right-to-left slide on opening, and adds a GridOffersFragment to the realtabcontent container on
 * first creation only.
 */
package com.fennodex.offers.grid;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class GridOffersActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransacton = fragmentManager
					.beginTransaction();
			GridOffersFragment offersFragment = new GridOffersFragment();
			// A new fragment is added only on first creation; a restored one is kept.
			fragmentTransacton.add(R.id.realtabcontent, offersFragment);
			fragmentTransacton.commit();
		}
	}

	/**
	 * On returning to this activity, the slide runs the opposite way, left to right, mirroring the
	 * opening animation.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
}
