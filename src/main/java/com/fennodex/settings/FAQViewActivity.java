/*
 * Shows an HTML page from the app's assets in a WebView, the file name taken from the intent extra
 * "html". It sets up the window like the change-password screen: a dimmed floating landscape
 * window on tablets, full portrait with slide animations on phones. A title bar is added whose
 * back or close button finishes the activity.
 */
package com.fennodex.settings;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

public class FAQViewActivity extends BaseActivity  implements View.OnClickListener, TitleViewListener{

	
	private Button btnBack;
	private String _htmlResource=null,_title=null;
	private TitleView titleview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		if (Common.isTablet()) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;

			getWindow().setLayout(width, height / 2);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			getWindow().setDimAmount(0.6F);
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.faqwebview);
		
		// Both tablet blocks set the same size, so the window ends up content-wide and the screen
		// height less 80 px tall.
		if (Common.isTablet()) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int height = size.y;

			getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, height - 80);
		}

		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int height = size.y;

			getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					height - 80);
		}else{
			setTitleBar(View.VISIBLE,View.VISIBLE,View.INVISIBLE);//normal title bar for mobile
		}
		
		
		_htmlResource = this.getIntent().getStringExtra("html");
		
		init();
	}
	
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		// Title
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);// Back
		String rightString = getResources().getString(R.string.close);// Close
		String titleString = "Express Check-In FAQ";

		titleview = new TitleView(this); // Creating instance
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);

		header.addView(titleview.getview());
	}
	
	
	
	
	public void init(){
		WebView webview = (WebView)findViewById(R.id.webView1);
		
		webview.loadUrl("file:///android_asset/"+_htmlResource);
		
		
	}
	
	@Override
	public void onClick(View arg0) {
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Title listener is set here, after onCreate has created titleview.
		titleview.setTitleListner(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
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
