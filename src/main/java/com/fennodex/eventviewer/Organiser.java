/*
 * Opens the organiser fragment in the shared container and passes it the "SingleEventData" bundle
 * that the caller attached to the intent.
 */
package com.fennodex.eventviewer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.eventfragments.OrganiserFragment;

public class Organiser extends BaseActivity{
	private Bundle eventbundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		// Plays the slide-in-from-right transition when this screen opens.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		eventbundle=getIntent().getBundleExtra("SingleEventData");
		// When saved state is present the restored fragment is reused, so a new one is added only
		// on first launch.
		if (savedInstanceState == null) {
			OrganiserFragment  mFragment = new OrganiserFragment();
			mFragment.setArguments(eventbundle);
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("OrganiserFragment");
			fragmentTransacton.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishing after the pop closes the activity with a single back press.
		super.onBackPressed();
		finish();
	}

}
