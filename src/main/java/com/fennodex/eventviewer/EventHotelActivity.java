/*
 * Hosts EventHotelBooking for the event's accommodation tile, passing the SingleEventData bundle
 * as the fragment's arguments.
 */
package com.fennodex.eventviewer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class EventHotelActivity extends BaseActivity {

	private Bundle eventbundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		eventbundle = this.getIntent().getBundleExtra("SingleEventData");

		if (savedInstanceState == null) {
			// The booking fragment reads VenueId, Venue, Latitude and Longitude from these
			// arguments, so the bundle must carry them.
			EventHotelBooking mFragment = new EventHotelBooking();
			mFragment.setArguments(eventbundle);
			fragmentTransacton.add(R.id.realtabcontent,mFragment);
			fragmentTransacton.addToBackStack("EventHotelBooking");
			fragmentTransacton.commit();
		}


	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// One press both pops the fragment and closes the activity.
		finish();

	}
}
