/*
 * Hosts AttractionsDetailFragment full screen. The bundle passed in the starting intent becomes
 * the fragment's arguments, and slide animations play on entering, restarting and leaving.
 */
package com.fennodex.concierge.attractions;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class AttractionsDetail extends BaseActivity {
	
	private Bundle attractionBundle;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_layouts);
		
		
		
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager(); 
        FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		
		//Store the attraction details from the bundle
		attractionBundle = getIntent().getBundleExtra("attractionBundle");
		// On recreation the fragment manager restores the fragment it already holds, so adding it
		// only on a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			AttractionsDetailFragment attractionsDetailFragment = new AttractionsDetailFragment();
			attractionsDetailFragment.setArguments(attractionBundle);
			fragmentTransacton.add(R.id.realtabcontent, attractionsDetailFragment);
			fragmentTransacton.addToBackStack("AttractionsDetailFragment");
			fragmentTransacton.commit();
		}

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	
	@Override
	public void onBackPressed() {		
		// The fragment was added to the back stack, so super only pops it; finish() closes the
		// activity in the same press.
		super.onBackPressed();
		finish();
		
	}

}
