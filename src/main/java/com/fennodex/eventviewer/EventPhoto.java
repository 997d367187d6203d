/*
 * Shows the event's photos in an EventPhotoFragment placed in the shared container, with the
 * SingleEventData bundle as the fragment's arguments.
 */
package com.fennodex.eventviewer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.eventfragments.EventPhotoFragment;

public class EventPhoto extends BaseActivity {


	private Bundle eventbundle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		eventbundle = this.getIntent().getBundleExtra("SingleEventData");

		// The fragment is added only on first creation. A restored activity already has it from
		// the fragment manager.
		if (savedInstanceState == null) {
			EventPhotoFragment mFragment = new EventPhotoFragment();
			mFragment.setArguments(eventbundle);
			fragmentTransacton.add(R.id.realtabcontent,mFragment);
			fragmentTransacton.addToBackStack("EventPhotoFragment");
			fragmentTransacton.commit();
		}
	}


	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super pops the fragment's back stack entry, then finish closes the activity, so one
		// press leaves the screen.
		finish();
		
		
	}

}
