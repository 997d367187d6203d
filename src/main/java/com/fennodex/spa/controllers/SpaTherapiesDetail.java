/*
 * Hosts the therapy detail fragment and gives it, as its arguments, the bundle that arrived under
 * spaInfo.
 */
package com.fennodex.spa.controllers;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.spa.TherapiesDetailfragment;

public class SpaTherapiesDetail extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager
				.beginTransaction();
		// Skipped on recreation, since the fragment manager then brings back the fragment that was
		// added on first launch.
		if (savedInstanceState == null) {
			Bundle spabundle = getIntent().getBundleExtra("spaInfo");
			TherapiesDetailfragment mFragment = new TherapiesDetailfragment();
			mFragment.setArguments(spabundle);
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("TherapiesDetailfragment");
			fragmentTransacton.commit();
		}

	}

	@Override
	public void onBackPressed() {
		// Back first pops the single back-stack entry, then finish ends the activity, so one press
		// leaves this screen.
		super.onBackPressed();
		finish();
	}
}
