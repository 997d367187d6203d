/*
 * Hosts the notification list screen: it loads the shared fragment container layout, locks
 * orientation to landscape on tablets and portrait elsewhere, plays a slide-in transition, and on
 * first creation places an ApplicationNotificationFragment in the realtabcontent container.
 */
package com.fennodex.signin.notification;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

public class ApplicationNotification extends BaseActivity {

	private Bundle eventbundle;

	/**
	 * method called to initialize all the resources
	 * 
	 * @param savedInstanceState
	 *            saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		setRequestedOrientation(Common.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager mFManager = getSupportFragmentManager();
		FragmentTransaction mFT = mFManager.beginTransaction();

		Intent mAlertData = getIntent();

		// After recreation the fragment manager restores the existing fragment, so adding here
		// without this check would stack a second copy.
		if (savedInstanceState == null) {
			ApplicationNotificationFragment mFragment = new ApplicationNotificationFragment();
			mFT.add(R.id.realtabcontent, mFragment);
			mFT.addToBackStack("EventAlertsFragment");
			mFT.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// The list fragment sits on the back stack, so the default handling only pops it; finish
		// closes the activity in the same press instead of leaving an empty container.
		super.onBackPressed();
		finish();
	}
}
