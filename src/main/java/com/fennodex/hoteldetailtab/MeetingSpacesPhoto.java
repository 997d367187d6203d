/*
 * Hosts MeetingSpacesPhotoFragment in a full activity. onCreate picks theme and orientation by
 * device type: on tablets a translucent landscape window 80 pixels shorter than the screen, on
 * phones portrait. It then adds a title bar with only the back button visible and, on first
 * creation, the photo fragment with the "MeetingSpaceData" extra as its arguments. The back key
 * and both title buttons close the activity.
 */
package com.fennodex.hoteldetailtab;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

public class MeetingSpacesPhoto extends BaseActivity implements TitleViewListener{
	
	private Bundle bundle;
	private TitleView titleview;
    
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Common.isTablet()) {
			// Set before setContentView so the chosen theme applies to the inflated layout.
			setTheme(R.style.Theme_CustomTranslucent);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int height = size.y;
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,height - 80);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			
		}
		setContentView(R.layout.fragment_layouts);
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		if (Common.isTablet()) {
			Point point = Common.getScreenSize(this);
			int height = point.y;
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,height - 80);
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		// On recreation the fragment manager restores the existing fragment, so adding it only on
		// first creation avoids a duplicate.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
			bundle = getIntent().getBundleExtra("MeetingSpaceData");
			MeetingSpacesPhotoFragment mFragment = new MeetingSpacesPhotoFragment();
			mFragment.setArguments(bundle);
			fragmentTransacton.add(R.id.realtabcontent,mFragment);
			fragmentTransacton.addToBackStack("MeetingPhotoFragment");
			fragmentTransacton.commit();
		}
	}
	
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		try {
			RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
			String leftString = getResources().getString(R.string.back);
			String rightString = getResources().getString(R.string.close);
			String titleString = "Photo Gallery";
			titleview = new TitleView(this);
			titleview.settitleview(titleString, titlevisi, leftString,leftbtnvisi, rightString, rightbtnvisi);
			header.addView(titleview.getview());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is attached here, after setTitleBar has created titleview in onCreate.
		titleview.setTitleListner(this);
	}

	@Override
	public void onBackPressed() {
		// Because of the back-stack entry added in onCreate, super first pops the fragment; finish
		// then closes the activity in the same press.
		super.onBackPressed();
		finish();
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
}
