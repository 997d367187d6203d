/*
 * Hosts a HotelServicesDetailfragment, passing the Bundle stored under the intent extra "bundle"
 * as its arguments.
 */
package com.fennodex.hoteldetailtab;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class HotelServicesDetailActivity extends BaseActivity {
	private Bundle bundledata;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Only on first creation; after a recreation the fragment manager restores the fragment,
		// and adding it again would duplicate it.
		if (savedInstanceState == null) {

			FragmentTransaction fragmentTransacton = fragmentManager
					.beginTransaction();
			bundledata = getIntent().getBundleExtra("bundle");

			HotelServicesDetailfragment mFragment = new HotelServicesDetailfragment();
			mFragment.setArguments(bundledata);
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("HotelServicesDetailfragment");
			fragmentTransacton.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// super pops the fragment's back-stack entry, then finish closes the activity, so a single
		// back press leaves the screen.
		super.onBackPressed();
		finish();

	}

}
