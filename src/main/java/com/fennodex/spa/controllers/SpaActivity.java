/*
 * Shows a SpaFragment in the shared fragment_layouts container and passes it the intent's spaInfo
 * Bundle as its arguments. Back closes the whole activity.
 */
package com.fennodex.spa.controllers;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.spa.SpaFragment;

public class SpaActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		// Runs only on first creation; after recreation the restored fragment is already in the
		// container.
		if (savedInstanceState == null) {
		
			Bundle spabundle = getIntent().getBundleExtra("spaInfo");
			
			SpaFragment mFragment = new SpaFragment();
			mFragment.setArguments(spabundle);
			
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("SpaFragment");
			fragmentTransacton.commit();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// super pops the back-stack entry added in onCreate, then finish ends the activity.
		super.onBackPressed();
		finish();
	}
}
