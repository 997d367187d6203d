/*
 * Hosts a SplashAddFragment in realtabcontent. It hands the fragment the event Bundle that the
 * Intent carries under "SingleEventData", plays a slide-in from the right, and finishes on back.
 */
package com.fennodex.eventviewer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.eventfragments.SplashAddFragment;

public class SplashAdd extends BaseActivity {
	
	
	private Bundle eventbundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		// This is null if the launching Intent has no Bundle under "SingleEventData"; the fragment
		// then sees null arguments.
		eventbundle = getIntent().getBundleExtra("SingleEventData");
		
		
		// The fragment is added only when there is no saved state, because a recreated activity
		// already gets it back from the fragment manager.
		if (savedInstanceState == null) {
			SplashAddFragment mFragment = new SplashAddFragment();
			mFragment.setArguments(eventbundle);			
				
			// Add the fragment to the container
			// And add the transaction to the back stack so the user can navigate back
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("SplashAddFragment");
			fragmentTransacton.commit();
		}
		
	}
	@Override
	public void onBackPressed() {
		// super removes the fragment by popping its back-stack entry, and finish() then closes the
		// now-empty activity in the same press.
		super.onBackPressed();
		finish();
	}
		
}
