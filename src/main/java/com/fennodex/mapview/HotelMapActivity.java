/*
 * Hosts a single GrangeMapView fragment and gives it the intent's "HotelBundle" extra as its
 * arguments, which must carry the hotel JSON and the index that the fragment reads.
 */
package com.fennodex.mapview;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class HotelMapActivity extends BaseActivity
	{
private Bundle hotelBundle;
		
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.fragment_layouts);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			// Runs only on a fresh start, because after recreation the fragment manager restores
			// the existing fragment, and adding it again would create a second copy.
			if (savedInstanceState == null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransacton = fragmentManager
						.beginTransaction();
				hotelBundle =this.getIntent().getBundleExtra("HotelBundle");
				GrangeMapView mFragment = new GrangeMapView();
				mFragment.setArguments(hotelBundle);
				fragmentTransacton.add(R.id.realtabcontent, mFragment);
				fragmentTransacton.addToBackStack("GrangeMapView");
				fragmentTransacton.commit();
			}
		}

		
		/**
		 * super pops the back-stack entry added in onCreate, and finish then closes the activity
		 * anyway.
		 */
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}

	}
