/*
 * Shows one sponsor's details by hosting a SponsorsDetailFragment. onCreate passes the Bundle from
 * the Intent extra "sponserdetailBundle" as the fragment's arguments, slides in from the right,
 * and a back press finishes the activity.
 */
package com.fennodex.eventviewer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.fragments.SponsorsDetailFragment;

public class SponsorsDetails extends BaseActivity{

	private Bundle bundle;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();

		// The key is spelled "sponserdetailBundle", and callers must use exactly that. Otherwise
		// this is null, and the fragment's getString calls on its arguments throw.
		bundle = getIntent().getBundleExtra("sponserdetailBundle");
	
		// This skips re-adding after recreation, since the fragment manager restores the existing
		// fragment and a second add would duplicate it.
		if (savedInstanceState == null) {
			SponsorsDetailFragment mFragment = new SponsorsDetailFragment();
			mFragment.setArguments(bundle);

			// Add the fragment to the container
			// And add the transaction to the back stack so the user can navigate back
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("SponsorsDetailFragment");
			fragmentTransacton.commit();
		}
		
		
	}	
	
	@Override
	public void onBackPressed() {
		// The pop alone would leave realtabcontent empty, so the activity is closed in the same
		// back press.
		super.onBackPressed();
		this.finish();
	}
}
