/*
 * Hosts a SpeakersFragment full-screen. It passes along the event Bundle that the launching Intent
 * carries under "SingleEventData", slides in from the right, and closes on one back press.
 */
package com.fennodex.eventviewer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.eventfragments.SpeakersFragment;

public class Speakers extends BaseActivity {
	private Bundle eventbundle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);		
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		// The key must match what the caller used, or getBundleExtra returns null and the fragment
		// gets null arguments.
		eventbundle = getIntent().getBundleExtra("SingleEventData");
		
		
		// The fragment is only added on a fresh start, because after recreation the fragment
		// manager re-adds it from saved state.
		if (savedInstanceState == null) {
			SpeakersFragment mFragment = new SpeakersFragment();
			mFragment.setArguments(eventbundle);			
		
			// Add the fragment to the container
			// And add the transaction to the back stack so the user can navigate back
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("SpeakersFragment");
			fragmentTransacton.commit();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Popping the single back-stack entry alone would leave the container blank, so the
		// activity is finished as well.
		super.onBackPressed();
		this.finish();
	}
	
}
