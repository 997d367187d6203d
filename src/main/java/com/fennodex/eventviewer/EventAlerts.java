/*
 * Shows the event's alerts in an EventAlertsFragment inside the shared container, with the
 * SingleEventData bundle as its arguments. It uses the same lock as the dashboard: landscape on
 * tablets, portrait elsewhere.
 */
package com.fennodex.eventviewer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.eventfragments.EventAlertsFragment;
import com.fennodex.lib.Common;

public class EventAlerts extends BaseActivity  {


	private Bundle eventbundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_layouts);
		setRequestedOrientation(Common.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		eventbundle = this.getIntent().getBundleExtra("SingleEventData");

		// The fragment is added only on first creation. A recreated activity gets it back from the
		// fragment manager.
		if (savedInstanceState == null) {
			EventAlertsFragment mFragment = new EventAlertsFragment();
			mFragment.setArguments(eventbundle);
			fragmentTransacton.add(R.id.realtabcontent,mFragment);
			fragmentTransacton.addToBackStack("EventAlertsFragment");
			fragmentTransacton.commit();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The fragment was added to the back stack, so super only pops it. finish closes the
		// activity on the same press.
		finish();


	}

}
