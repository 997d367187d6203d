/*
 * Hosts a GrangeRestaurants fragment in its content area, sliding in on open and closing the whole
 * activity on back.
 */
package com.fennodex.restaurants;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class GrangeRestaurantsActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		// On recreation the fragment manager restores the fragment itself, so it is only added on
		// a first start.
		if (savedInstanceState == null) {
		    Bundle restaurantsBundle = new Bundle();
		    GrangeRestaurants mFragment = new GrangeRestaurants();
		    mFragment.setArguments(restaurantsBundle);
		    fragmentTransacton.add(R.id.realtabcontent,mFragment);
		    fragmentTransacton.addToBackStack("GrangeRestaurants");
		    fragmentTransacton.commit();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super pops the fragment back stack entry; finish then closes the activity, so one back
		// press leaves the screen.
		finish();
	}
}
