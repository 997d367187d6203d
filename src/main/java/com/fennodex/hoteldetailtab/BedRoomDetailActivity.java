/*
 * Hosts BedRoomDetailfragment in R.id.realtabcontent and passes the intent's "bundle" extra to it
 * as its arguments.
 */
package com.fennodex.hoteldetailtab;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class BedRoomDetailActivity extends BaseActivity {
	private Bundle bundledata;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager
				.beginTransaction();

		bundledata = getIntent().getBundleExtra("bundle");
		// The fragment is added only on the first creation, because after recreation the
		// FragmentManager restores the existing one.
		if (savedInstanceState == null) {
			BedRoomDetailfragment mFragment = new BedRoomDetailfragment();
			mFragment.setArguments(bundledata);
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("BedRoomDetailfragment");
			// Commit the transaction
			fragmentTransacton.commit();
		}

	}

	/**
	 * The fragment was put on the back stack, so super only pops it; finish then closes the
	 * activity in the same press.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
