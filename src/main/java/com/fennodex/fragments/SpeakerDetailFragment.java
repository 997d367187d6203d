/*
 * Fills a speaker detail screen from the fragment's arguments. Name, designation and detail text
 * go into TextViews, and each social ID string becomes the tag of a button that opens it as a URI,
 * with the button hidden when the string is empty. On phones it also adds a TitleView header with
 * a back button and locks portrait. onResume then registers this fragment for header clicks, and
 * the back button finishes the activity with a reverse slide.
 */
package com.fennodex.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

public class SpeakerDetailFragment extends Fragment implements TitleViewListener, OnClickListener {
	
	/**
	 * This is created only on non-tablet devices, so it stays null on tablets.
	 */
	private TitleView titleview;

	private View mainView;
	
	private ImageButton facebook_btn,twitter_btn,linkedin_btn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mainView = inflater.inflate(R.layout.speaker_details_fragment_layout, null);
		
		// This must run after inflation, because loadView and setSocialButtons look up views
		// inside mainView.
		loadView();
		
		if(!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		return mainView;
	}
	
	@Override
	public void onClick(View v) {
		final Intent browserIntent;
	
		// The tag holds the raw ID string from the arguments, which is parsed as a URI unchanged.
		// A click on any other view opens a fixed URL.
		if (v.equals(facebook_btn)){
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
		}else if (v.equals(twitter_btn)) {
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
		}else if (v.equals(linkedin_btn)) {
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
		}else {
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
			
		}
		startActivity(browserIntent);
	}
	
	
	
	@SuppressWarnings("unused")
	private void loadView() {

		Bundle arguments = getArguments();

		// get(...).toString() throws NullPointerException when a key is missing or the arguments
		// are null. Detail, read with getString, yields null instead.
		String ImageNormalPath = arguments.get("ImageNormalPath").toString();
		String Name = arguments.get("Name").toString();
		String Designation = arguments.get("Designation").toString();
		String Detail = arguments.getString("Detail");


		final TextView speaker_name = (TextView)mainView.findViewById(R.id.speaker_name);
		final TextView speaker_designation = (TextView)mainView.findViewById(R.id.speaker_designation);
		final TextView speaker_detail = (TextView)mainView.findViewById(R.id.speaker_detail);

		speaker_name.setText(Name);
		speaker_designation.setText(Designation);
		speaker_detail.setText(Detail);
		setSocialButtons(arguments);
	}

	private void setSocialButtons(Bundle arguments) {
		// Each ID key must be present, because a missing key gives null and isEmpty then throws.
		String FacebookId = arguments.getString("FacebookId");
		String TwitterId = arguments.getString("TwitterId");
		String LinkedInId = arguments.getString("LinkedInId");

		facebook_btn = (ImageButton)mainView.findViewById(R.id.facebook_btn);
		facebook_btn.setOnClickListener(this);
		// An empty ID such as "" gives GONE, so the button takes no space. Any non-empty string
		// shows the button and stays as its tag for onClick.
		facebook_btn.setVisibility((FacebookId.isEmpty()? View.GONE : View.VISIBLE));
		facebook_btn.setTag(FacebookId);
		
		twitter_btn = (ImageButton)mainView.findViewById(R.id.twitter_btn);
		twitter_btn.setOnClickListener(this);
		twitter_btn.setVisibility((TwitterId.isEmpty()? View.GONE : View.VISIBLE));
		twitter_btn.setTag(TwitterId);
		
		linkedin_btn = (ImageButton)mainView.findViewById(R.id.linkedin_btn);
		linkedin_btn.setOnClickListener(this);
		linkedin_btn.setVisibility((LinkedInId.isEmpty()? View.GONE : View.VISIBLE));
		linkedin_btn.setTag(LinkedInId);
	}
	
	private void setTitleBar(int titlevisi,int leftbtnvisi,int rightbtnvisi) {
		
		 final RelativeLayout header = (RelativeLayout)mainView.findViewById(R.id.header);
		 
		 String leftString 	= getResources().getString(R.string.back);
		 String rightString = getResources().getString(R.string.options);
		 
		 titleview = new TitleView(getActivity());		 
		 
		 titleview.settitleview("Speakers", titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
		 
		 // The header is stretched to full width and to its content's height before the
		 // TitleView's view is added to it.
		 final	ViewGroup.LayoutParams lP =	header.getLayoutParams();
		 lP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		 lP.width = ViewGroup.LayoutParams.MATCH_PARENT;
		 header.setLayoutParams(lP);
		 header.addView(titleview.getview());
		 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The guard is needed because titleview is built only on non-tablets; calling it on a
		// tablet would throw NullPointerException.
		if(!Common.isTablet())
			titleview.setTitleListner(this);
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		// This is the reverse of the slide the hosting activities play on opening, so closing
		// looks like sliding back.
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
	}

	@Override
	public void onRightBtnClick(View v) {}
	
	
}
