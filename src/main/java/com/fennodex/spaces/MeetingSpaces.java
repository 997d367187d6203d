/*
 * Hosts the meeting-spaces grid for one property in a full-screen activity. onCreate reads the
 * "spaceInfo" bundle from the launching intent and hands it to a MeetingSpacesGridFragment. It
 * then builds a TitleView header whose title comes from that same bundle. onResume registers the
 * activity as the title listener, which relies on setTitleBar having created titleview during
 * onCreate. The back button and the left title button both close the activity with slide
 * animations.
 */
package com.fennodex.spaces;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.hoteldetailtab.MeetingSpacesGridFragment;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

public class MeetingSpaces extends BaseActivity implements
		TitleViewListener {
	private Bundle bundle;
	
	private TitleView titleview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		bundle=getIntent().getBundleExtra("spaceInfo");
		// The fragment is added only on first creation; after a recreation the fragment manager
		// restores it, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			MeetingSpacesGridFragment mFragment = new MeetingSpacesGridFragment();
			mFragment.setArguments(bundle);
			fragmentTransacton.add(R.id.realtabcontent,mFragment);
			fragmentTransacton.addToBackStack("MeetingSpacesGridFragment");
			fragmentTransacton.commit();
		}
		if(Common.isTablet())
		{
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);	
		}
		else
		{
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);	
		}
	}
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header=(RelativeLayout)findViewById(R.id.header);
		String leftString =getResources().getString(R.string.back);
		String rightString =	getResources().getString(R.string.options);
		titleview=new TitleView(this);
		// The bundle must carry PropertyName, because toString is called on it directly; tablets
		// show it after a fixed prefix and phones show it alone.
		String PropertyName=bundle.get("PropertyName").toString();;
		if(Common.isTablet()){
			titleview.settitleview("Maple Spaces at "+PropertyName,titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
			}	
		else{
			titleview.settitleview( PropertyName, titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
			}
		ViewGroup.LayoutParams lP= header.getLayoutParams();	
		lP.height=ViewGroup.LayoutParams.WRAP_CONTENT; 
		lP.width=ViewGroup.LayoutParams.MATCH_PARENT; 
		header.setLayoutParams(lP);
		header.addView(titleview.getview()); 		
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_left ,R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {

	}
	@Override
	 public void onResume(){
		super.onResume();
		if(Common.isTablet())
		{
		titleview.setTitleListner(this);
		}
		else
		{
			titleview.setTitleListner(this);
	
		}	
	}
	@Override
	public void onBackPressed() 
	{
	// The fragment was added to the back stack, so super pops it first, and finish then closes the
	// activity on the same press.
	super.onBackPressed();
	finish();
	}
}
