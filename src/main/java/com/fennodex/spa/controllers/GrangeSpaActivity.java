/*
 * Shows a GrangeSpa fragment inside the shared fragment_layouts container. The fragment is built
 * with an empty argument Bundle, and the whole activity closes on back.
 */
package com.fennodex.spa.controllers;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.spa.GrangeSpa;

public class GrangeSpaActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		// Skipped on recreation, because the fragment manager restores the fragment itself and a
		// second add would duplicate it.
		if (savedInstanceState == null) {
		
			Bundle spabundle = new Bundle();
			
			GrangeSpa mFragment = new GrangeSpa();
			mFragment.setArguments(spabundle);
			
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("GrangeSpa");
			fragmentTransacton.commit();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// super pops the fragment's back-stack entry, then finish closes the activity.
		super.onBackPressed();
		finish();
	}
}
