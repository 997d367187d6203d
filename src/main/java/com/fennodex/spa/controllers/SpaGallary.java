/*
 * Shows an ImageGridFragment in the shared fragment_layouts container and passes the intent's
 * spaInfo Bundle as its arguments. Back closes the activity.
 */
package com.fennodex.spa.controllers;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.spa.ImageGridFragment;

public class SpaGallary extends BaseActivity {

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		// Runs only on first creation; a recreated activity already holds the restored fragment.
		if (savedInstanceState == null) {
		
			Bundle spabundle = getIntent().getBundleExtra("spaInfo");
			
			ImageGridFragment mFragment = new ImageGridFragment();
			mFragment.setArguments(spabundle);

			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("ImageGridFragment");
			fragmentTransacton.commit();
		}
		
	}

	@Override
	public void onBackPressed() {
		// super pops the back-stack entry, then finish closes the activity so no empty container
		// is left showing.
		super.onBackPressed();
		finish();
	}
	
}
