/*
 * Opens the event's map screen by adding a MapViewFragment to the shared container, with the
 * SingleEventData bundle as its arguments, in the same pattern as Agenda.
 */
package com.fennodex.eventviewer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.eventfragments.MapViewFragment;

public class DirectionsActivity extends BaseActivity {

	private Bundle eventbundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		eventbundle = this.getIntent().getBundleExtra("SingleEventData");

		// Skipped on recreation, when the fragment manager restores the existing MapViewFragment.
		if (savedInstanceState == null) {
			MapViewFragment mFragment = new MapViewFragment();
			mFragment.setArguments(eventbundle);
			fragmentTransacton.add(R.id.realtabcontent,mFragment);
			fragmentTransacton.addToBackStack("MapViewFragment");
			fragmentTransacton.commit();
		}



	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// super pops the fragment's back stack entry, and finish closes the activity instead of
		// leaving an empty container.
		finish();

	}

}
