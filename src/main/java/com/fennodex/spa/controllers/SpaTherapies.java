/*
 * Hosts a therapies fragment and gives it, as its arguments, the spa bundle that the intent
 * carried under spaInfo.
 */
package com.fennodex.spa.controllers;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.spa.TherapiesFragments;

public class SpaTherapies extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		// Only a first launch adds the fragment. After recreation the fragment manager restores
		// the one already added.
		if (savedInstanceState == null) {
			Bundle spabundle = getIntent().getBundleExtra("spaInfo");
			TherapiesFragments mFragment = new TherapiesFragments();
			mFragment.setArguments(spabundle);
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("TherapiesNewDesign");
			fragmentTransacton.commit();
		}
	}
	@Override
	public void onBackPressed() {
		// super pops the fragment's back-stack entry, and finish then closes the activity on the
		// same press.
		super.onBackPressed();
		finish();
	}
}
