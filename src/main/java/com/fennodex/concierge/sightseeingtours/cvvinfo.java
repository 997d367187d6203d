/*
 * Shows a CVV help image under a title bar with a back button. On tablets the screen is locked to
 * landscape and the window shrinks to 40% of the display in each dimension. On phones the app
 * theme is applied and the screen is locked to portrait. Back finishes with a reverse slide
 * transition.
 */
package com.fennodex.concierge.sightseeingtours;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

public class cvvinfo extends BaseActivity implements  TitleViewListener {

	private ImageView cvvimage;
	private TitleView titleview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Common.isTablet()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);			
		}else{
			// setTheme takes effect only before setContentView inflates the views, so it must come
			// first.
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		setContentView(R.layout.cvvinfo);
		cvvimage = (ImageView) findViewById(R.id.cvv);

		if (Common.isTablet()){
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Integer arithmetic sizes the window: a 1280x800 display gives 512x320.
		getWindow().setLayout(width*40/100, height*40/100);
		}

		if (Common.isTablet()){
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}else{
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		// This layout's header container has the id headers, not header.
		LinearLayout header = (LinearLayout) findViewById(R.id.headers);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Cvv Info";

		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner((TitleViewListener) this);

	}
	@Override
	protected void onRestart() {
		super.onRestart();

		overridePendingTransition( R.anim.slide_in_left , R.anim.slide_out_right );
	}
	@Override
	public void onLeftBtnClick(View v) {
		finish();
		// The reverse slide plays as this screen closes, matching the slide-in set in onCreate.
		overridePendingTransition( R.anim.slide_in_left , R.anim.slide_out_right );

	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}

}
