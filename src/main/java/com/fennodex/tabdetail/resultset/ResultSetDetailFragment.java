/*
 * Shows a detail screen whose three social buttons open links passed in the fragment arguments.
 * onCreateView inflates the layout into mainView; on phones it then adds a title bar and locks
 * portrait, and finally it wires the buttons. Both helpers find their children in mainView, so it
 * must be inflated first. On phones onResume attaches this fragment as the title bar listener, and
 * the bar's left button closes the activity with a slide transition.
 */
package com.fennodex.tabdetail.resultset;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

public class ResultSetDetailFragment extends Fragment implements TitleViewListener,OnClickListener
{
	private ImageButton facebook_btn;
	private ImageButton twitter_btn;
	private ImageButton linkedin_btn;
	private View mainView;
	private TitleView titleview;
	

	public ResultSetDetailFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Bundle bundle = this.getArguments();
		
		Point size = Common.getScreenSize(getActivity());
		int x = size.x;
		int y = size.y;
		
		// Inflated with no parent and kept in mainView, because setTitleBar and setSocialButtons
		// both look up their views in it.
		mainView = inflater.inflate(R.layout.sponsors_details_fragment_layout, null);

        // Tablets get no title bar, so titleview stays null there; onResume checks the same
        // condition before using it.
        if (!Common.isTablet()) {
		setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
				
		setSocialButtons();
		return mainView;
	}
    /**
     * This method is used to set social buttons and their visibility
     * 
     *
     */
	private void setSocialButtons()
	{
		// Each of the three keys must map to a non-null string, since isEmpty is called on every
		// value. An empty value hides its button with GONE, so the button takes no layout space.
		Bundle sponserBundle = getArguments();
		String SponserFacebookId = sponserBundle.getString("SponserFacebookId");
		String SponserTwitterId = sponserBundle.getString("SponserTwitterId");
		String SponserLinkedInId = sponserBundle.getString("SponserLinkedInId");
		
		facebook_btn = (ImageButton)mainView.findViewById( R.id.facebook_btn);
		facebook_btn.setOnClickListener(this);
		facebook_btn.setVisibility(SponserFacebookId.isEmpty() ? View.GONE : View.VISIBLE);
		// The tag holds the link text that onClick parses into the URI to view.
		facebook_btn.setTag(SponserFacebookId);
		
		twitter_btn = (ImageButton)mainView.findViewById( R.id.twitter_btn);
		twitter_btn.setOnClickListener(this);
		twitter_btn.setVisibility(SponserTwitterId.isEmpty() ? View.GONE : View.VISIBLE);
		twitter_btn.setTag(SponserTwitterId);
		
		linkedin_btn = (ImageButton)mainView.findViewById( R.id.linkedin_btn);
		linkedin_btn.setOnClickListener(this);
		linkedin_btn.setVisibility(SponserLinkedInId.isEmpty() ? View.GONE : View.VISIBLE);
		linkedin_btn.setTag(SponserLinkedInId);
		
	}
	
	@Override
	public void onClick(View v) 
	{
		Intent browserIntent;
		// Each button branch builds the same ACTION_VIEW intent from the tag, so a button opens
		// whatever app handles its stored link. Any other view falls back to a fixed web address.
		if(v.equals(facebook_btn))
		{
			 browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(v.getTag().toString()));
		}
		else if(v.equals(twitter_btn))
		{
			browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(v.getTag().toString()));
		}
		else if(v.equals(linkedin_btn))
		{
			 browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(v.getTag().toString()));
		}
		else
			browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse("http://www.google.com"));
		
		startActivity(browserIntent);
	}
	
	
	
	

	/**
	 * Method used to set the title bar , if the app is using in phones
	 * @param titlevisi
	 * @param leftbtnvisi
	 * @param rightbtnvisi
	 */
	private void setTitleBar(int titlevisi,int leftbtnvisi,int rightbtnvisi)
	{
		
		// The three visibility flags pass straight to settitleview for the title, the left button
		// and the right button, with labels from the back and options strings. The header is set
		// to wrap its content at full width so its height follows the added title bar.
		RelativeLayout header = (RelativeLayout)mainView.findViewById(R.id.header);
		
			String leftString,rightString;
			leftString=getResources().getString(R.string.back);
			rightString=getResources().getString(R.string.options);
			titleview = new TitleView(getActivity());
			titleview.settitleview("SponsorsDetail",titlevisi,leftString,leftbtnvisi,rightString,rightbtnvisi);
			
			ViewGroup.LayoutParams lP=header.getLayoutParams();
			lP.height=LayoutParams.WRAP_CONTENT;
			lP.width=LayoutParams.MATCH_PARENT;
			header.setLayoutParams(lP);
			header.addView(titleview.getview());

			
		
		
	}
	@Override
	public void onResume() 
	{
		super.onResume();
        // Only phones created titleview in onCreateView, so only they attach the listener.
        // onResume runs after onCreateView, so titleview is already set by then.
        if (!Common.isTablet()) {
		titleview.setTitleListner(this);
		}
	}

	

	@Override
	public void onLeftBtnClick(View v) {
		// The pending transition is set right after finish, so the closing screen slides out to
		// the right.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);	
	}

	@Override
	public void onRightBtnClick(View v) {
		
	}
	
	

}
