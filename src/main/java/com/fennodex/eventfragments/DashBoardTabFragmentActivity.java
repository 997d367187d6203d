/*
 * Hosts DashBoardTabFragment for an event passed in the "SingleEventData" intent extra. On first
 * creation it adds a new fragment into realtabcontent with that bundle as arguments and records
 * the transaction on the back stack. When recreated with saved state it reuses the fragment the
 * manager restored instead of adding another. Back presses finish the activity after default
 * handling, and activity results are forwarded to the fragment.
 */
package com.fennodex.eventfragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class DashBoardTabFragmentActivity extends BaseActivity {

	private Bundle eventbundle;
	DashBoardTabFragment mFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		/** getting the data from the Intent and passing it to the Fragment */
		eventbundle = getIntent().getBundleExtra("SingleEventData");
		// The restored fragment is taken from the manager and the method returns before the
		// transaction, so no second copy is added.
		if (savedInstanceState != null
				&& fragmentManager.findFragmentById(R.id.realtabcontent) instanceof DashBoardTabFragment) {
			mFragment = (DashBoardTabFragment) fragmentManager.findFragmentById(R.id.realtabcontent);
			return;
		}
		mFragment = new DashBoardTabFragment();
		mFragment.setArguments(eventbundle);
		
		/** Calling the Fragment Here */
		transaction.add(R.id.realtabcontent, mFragment );
		transaction.addToBackStack("DashBoardTabFragment");
		transaction.commit();
	}

	/**
	 * Override the SuperClass Method
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		/** Finishing Activity */
		finish();
	}
	
	/** Forwards activity results to the dashboard fragment **/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Guarded because mFragment can be null if the restored fragment was not a
		// DashBoardTabFragment.
		if (mFragment != null)
			mFragment.myCallBack(requestCode, resultCode, data);
	}
	
	
	
	
}
