/*
 * Hosts the express check-in screen by wrapping a single ExpressCheckInFragment. On tablets it
 * opens as a translucent landscape popup sized to the screen; on phones it opens full-screen in
 * portrait with a slide animation. The "Object", "PropertyId" and "PropertyCode" intent extras are
 * passed to the fragment as its "Data", "PropertyId" and "PropertyCode" arguments. The fragment is
 * added only on first creation.
 */
package com.fennodex.reservations.excheckin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

public class ExpressCheckIn extends BaseActivity{

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		// setTheme has to run before setContentView below, because the theme only applies to views
		// inflated after it is set.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		setContentView(R.layout.fragment_layouts);
		if (Common.isTablet()) {
			Point point = Common.getScreenSize(this);
			int height = point.y;
			int width = point.x;
			// The window is 400 pixels narrower and 80 shorter than the screen. For example, a
			// 1920x1200 screen gives a 1520x1120 window.
			int popupWidth = width - 400;
			int popupHeight = height - 80; 
			getWindow().setLayout(popupWidth, popupHeight);
		}
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		FragmentManager fragmentManager  = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();

		Intent in = getIntent();
		String checkInData = in.getStringExtra("Object");
		String PropertyId=in.getStringExtra("PropertyId");
		String PropertyCode=in.getStringExtra("PropertyCode");

		Bundle bundle = new Bundle();
		bundle.putString("Data", checkInData);
		bundle.putString("PropertyId", PropertyId);
		bundle.putString("PropertyCode", PropertyCode);

		ExpressCheckInFragment expressCheckInFragment = new ExpressCheckInFragment();
		expressCheckInFragment.setArguments(bundle);

		// On recreation the fragment manager restores the fragment it already holds, with its
		// saved arguments, so adding again would stack a second copy.
		if (savedInstanceState == null) {
			fragmentTransacton.add(R.id.realtabcontent, expressCheckInFragment);
			fragmentTransacton.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Plays the reverse slide when the user returns to this screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
