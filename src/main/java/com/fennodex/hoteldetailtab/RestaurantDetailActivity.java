/*
 * Hosts RestaurantDetailfragment and forwards the "bundle" extra unchanged as its arguments. The
 * fragment is added only on first creation, since a recreated activity gets it back from the
 * fragment manager.
 */
package com.fennodex.hoteldetailtab;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class RestaurantDetailActivity extends BaseActivity {
	private Bundle bundledata;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		bundledata = this.getIntent().getBundleExtra("bundle");
		if (savedInstanceState == null) {
			RestaurantDetailfragment mFragment = new RestaurantDetailfragment();
			mFragment.setArguments(bundledata);
			fragmentTransacton.add(R.id.realtabcontent,mFragment);
			fragmentTransacton.addToBackStack("RestaurantDetailfragment");
			fragmentTransacton.commit();
		}
	}
	
	@Override
	public void onBackPressed() {
		// super pops the fragment's back-stack entry; finish then closes the activity in the same
		// press.
		super.onBackPressed();
		finish();
	}
	
}
