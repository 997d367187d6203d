/*
 * Shows a FacilitiesFragments screen in the shared fragment_layouts container, with the intent's
 * spaInfo Bundle as its arguments. Back closes the whole activity.
 */
package com.fennodex.spa.controllers;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.spa.FacilitiesFragments;

public class SpaFacilities extends BaseActivity {

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		// Runs only on first creation, since a recreated activity gets the fragment back from the
		// fragment manager.
		if (savedInstanceState == null) {
		
			// The spaInfo extra is used right away, so callers must supply it.
			Bundle spabundle = getIntent().getBundleExtra("spaInfo");
			
			spabundle.get("propertyId");
			
			FacilitiesFragments mFragment = new FacilitiesFragments();
			mFragment.setArguments(spabundle);
			
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("FacilitiesFragments");
			fragmentTransacton.commit();
		}
		
	}

	@Override
	public void onBackPressed() {
		// Pops the fragment's back-stack entry, then finish closes the activity.
		super.onBackPressed();
		finish();
	}
	
}
