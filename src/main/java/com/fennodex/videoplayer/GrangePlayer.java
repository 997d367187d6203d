package com.fennodex.videoplayer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.fragments.VideoPlayerFragment;
import com.fennodex.interfaces.TitleViewListener;

public class GrangePlayer extends BaseActivity implements TitleViewListener{

	private Bundle Videobundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grangevideoplayer);
		// Visibility codes for the title, left and right buttons, passed unchanged to TitleView.
		setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		// Null when the launching intent has no "EventVideoBundle" extra. The fragment then gets
		// null arguments.
		Videobundle = getIntent().getBundleExtra("EventVideoBundle");
		//set in left animation...
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// The bundle goes in as fragment arguments, so VideoPlayerFragment reads it through
		// getArguments().
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
			VideoPlayerFragment videoFragment = new VideoPlayerFragment();
			videoFragment.setArguments(Videobundle);
			fragmentTransacton.add(R.id.videoplayer_fragment_container, videoFragment);
			fragmentTransacton.commit();
		}
	}//END onCreate()
	
	
	/**
	 * @param titlevisi hide or show Title
	 * @param leftbtnvisi hide or show Left button
	 * @param rightbtnvisi hide or show Right button
	 */
	private void setTitleBar(int titlevisi,int leftbtnvisi,int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout)findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
	
		TitleView titleview = new TitleView(this);
		titleview.settitleview("Photo Galary", titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
		titleview.setTitleListner(this);
		header.addView(titleview.getview());
	}//END setTitleBar()

	/**
	 * Returns the same bundle given to the fragment. It is null when the extra was absent.
	 */
	public Bundle getbundle(){
		
		return Videobundle;
	}//END getbundle()
	/* (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		// Plays the reverse slide on return, mirroring the forward slide set in onCreate.
		super.onRestart();
		//set in right animation...
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}//END onRestart()

	
	/* (non-Javadoc)
	 * @see com.fennodex.interfaces.TitleViewListener#onLeftBtnClick(android.view.View)
	 */
	@Override
	public void onLeftBtnClick(View v) {
		// overridePendingTransition has to follow finish() so the closing transition uses the
		// reverse slide.
		finish();//finish the activity
		//set in right amimation for finish activity
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
	}//END onLeftBtnClick()

	/* (non-Javadoc)
	 * @see com.fennodex.interfaces.TitleViewListener#onRightBtnClick(android.view.View)
	 */
	@Override
	public void onRightBtnClick(View v) {
		
	}//END onRightBtnClick()
}
