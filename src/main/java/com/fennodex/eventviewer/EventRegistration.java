/*
 * Hosts the registration fragment in the shared fragment container and gives it the event bundle
 * that the launching intent carried under "SingleEventData". A back press pops that fragment and
 * then closes the activity.
 */
package com.fennodex.eventviewer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.eventfragments.EventRegistrationFragment;

public class EventRegistration extends BaseActivity{
	private Bundle eventbundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		eventbundle=getIntent().getBundleExtra("SingleEventData");
		// This runs only on a fresh start, because after recreation the fragment manager restores
		// the fragment itself and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			 EventRegistrationFragment mFragment = new EventRegistrationFragment();
			 mFragment.setArguments(eventbundle);
	         fragmentTransacton.add(R.id.realtabcontent, mFragment);
	         fragmentTransacton.addToBackStack("EventRegistrationFragment");
	         fragmentTransacton.commit();
		}
	}
	
	 @Override
	    public void onBackPressed() {
	    	super.onBackPressed();
	    	finish();
	    }

}
