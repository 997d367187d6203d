/*
 * Shows one event's detail full screen: the Bundle that loadEventDetail stored under the "bundle"
 * extra becomes the arguments of an EventDetailFragment in realtabcontent.
 */
package com.fennodex.concierge.events.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class EventDetailActivity extends BaseActivity {
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager
				.beginTransaction();

		bundle = getIntent().getBundleExtra("bundle");

		// After recreation the fragment manager restores the earlier fragment, so adding another
		// would duplicate it; the begun transaction is dropped uncommitted.
		if (savedInstanceState != null) {
			return;
		}

		EventDetailFragment mFragment = new EventDetailFragment();
		mFragment.setArguments(bundle);

		fragmentTransacton.add(R.id.realtabcontent, mFragment);

		// add it to backstack:
		fragmentTransacton.addToBackStack("EventDetailFragment");

		// commit it:
		fragmentTransacton.commit();

	}

	@Override
	public void onBackPressed() {
		// The back press first pops the fragment's back-stack entry; finish then closes the
		// activity instead of leaving an empty screen.
		super.onBackPressed();
		finish();
	}

}
