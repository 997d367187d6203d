/*
 * Shows a FacilitiesDetailfragment in the shared fragment_layouts container, handing it the
 * intent's spaInfo Bundle as arguments. Back closes the activity.
 */
package com.fennodex.spa.controllers;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.spa.FacilitiesDetailfragment;

public class SpaFacilitiesDetail extends BaseActivity {

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		
		// Runs only on first creation, since on recreation the fragment manager has already
		// restored the fragment.
		if (savedInstanceState == null) {
			Bundle spabundle = getIntent().getBundleExtra("spaInfo");
			
			FacilitiesDetailfragment mFragment = new FacilitiesDetailfragment();
			mFragment.setArguments(spabundle);

			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("FacilitiesDetailfragment");
			fragmentTransacton.commit();
		}
		
	}

	@Override
	public void onBackPressed() {
		// super pops the single back-stack entry, and finish then ends the activity rather than
		// leaving an empty container.
		super.onBackPressed();
		finish();
	}
	
}
