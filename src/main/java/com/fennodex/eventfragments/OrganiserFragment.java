/*
 * Shows the organisers of one event as pages that can be swiped, with social-link buttons taken
 * from the first organiser. onCreateView wraps the inflated layout in a gesture overlay, loads the
 * gesture definitions, and sends a GetOrganiserList request for the EventId argument. Complete
 * fills the pager with one page per organiser and sets up the buttons. After that, recognised
 * gestures move the pager one page at a time, and button taps open the stored link through an
 * ACTION_VIEW intent. Gestures are ignored until Complete has found the pager, because outerlayout
 * stays null until then.
 */
package com.fennodex.eventfragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.view.HorizontalPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganiserFragment extends Fragment implements AsyncDownloadComplete,
GestureOverlayView.OnGesturePerformedListener,TitleViewListener, View.OnClickListener {
	private View mainView;
	private ImageButton facebook_btn;
	private ImageButton twitter_btn;
	private ImageButton linkedin_btn;
	/**
	 * Stays null until Complete gets a non-empty organiser array.
	 */
	private HorizontalPager outerlayout;
	private TitleView titleview;
	private Bundle eventbundle;
	private String eventId;
	/**
	 * Loaded from the raw gestures resource in onCreateView and used to recognise each gesture
	 * made on the overlay.
	 */
	private GestureLibrary mLibrary;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mainView = inflater.inflate(R.layout.organiser_detail, null);
		// The overlay wraps the whole inflated layout and becomes the fragment's root, so gestures
		// anywhere on it reach onGesturePerformed; the strokes themselves are hidden.
		GestureOverlayView gestureOverlayView = new GestureOverlayView(getActivity());
 
        gestureOverlayView.addView(mainView);
        gestureOverlayView.addOnGesturePerformedListener(this);
        gestureOverlayView.setGestureVisible(false);
        
		getActivity().overridePendingTransition (R.anim.slide_in_right, R.anim.slide_out_left);
		inti();
		if(!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE,View.INVISIBLE);
			//------setOrientation-------
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// If the gesture definitions cannot be loaded, the host activity is finished.
		mLibrary = GestureLibraries.fromRawResource(getActivity(), R.raw.gestures);

		if (!mLibrary.load()) {
			getActivity().finish();
		}
		 
        return gestureOverlayView;		
	}


	/**
	 * Complete calls this only with a non-empty array, so index 0 exists.
	 */
	private void setSocialButtons(JSONArray result) {		
		// Missing ids stay empty so their buttons are hidden
		String FacebookId = "";
		String TwitterId = "";
		String LinkedInId = "";
		
		// All three reads share one try block. A missing FacebookId therefore leaves TwitterId and
		// LinkedInId empty as well, even when they are present.
		try {
			JSONObject firstOrganiser = result.getJSONObject(0);
			FacebookId = firstOrganiser.getString("FacebookId");
			TwitterId = firstOrganiser.getString("TwitterId");
			LinkedInId = firstOrganiser.getString("LinkedInId");
				
		} catch (JSONException e) {
			e.printStackTrace();
		}

		facebook_btn = (ImageButton) mainView.findViewById(R.id.facebook_btn);		
        facebook_btn.setOnClickListener(this);
        facebook_btn.setVisibility(FacebookId.isEmpty()?  View.GONE:View.VISIBLE);
        // The tag carries the id string that onClick turns into the link.
        facebook_btn.setTag(FacebookId);
        
		twitter_btn = (ImageButton) mainView.findViewById(R.id.twitter_btn);
		twitter_btn.setOnClickListener(this);
		twitter_btn.setVisibility(TwitterId.isEmpty() ? View.GONE:View.VISIBLE);
		twitter_btn.setTag(TwitterId);

		linkedin_btn = (ImageButton) mainView.findViewById(R.id.linkedin_btn);
		linkedin_btn.setOnClickListener(this);
		linkedin_btn.setVisibility(LinkedInId.isEmpty() ? View.GONE:View.VISIBLE);		
		linkedin_btn.setTag(LinkedInId);		
	}

	/**
	 * The tapped button's tag string is passed to Uri.parse unchanged and opened with ACTION_VIEW.
	 */
	@Override
	public void onClick(View v) {
		
		Intent browserIntent;
		if (v.equals(facebook_btn)) {
			 browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));			
		} else if (v.equals(twitter_btn)) {
			 browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
		} else if (v.equals(linkedin_btn)) {
			 browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));						
		} else {
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
		}
		
		 startActivity(browserIntent);		
	}
	
	/**
	 * Unlike setting the layout, attaching the title listener happens in onResume rather than
	 * here.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi,	int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);		
		String leftString = getResources().getString(R.string.back);
		String rightString =getResources().getString(R.string.options);
		String titleString =getResources().getString(R.string.organiser_details);
		
		titleview = new TitleView(getActivity());		
		titleview.settitleview(titleString, titlevisi,leftString,leftbtnvisi,rightString,rightbtnvisi);
		ViewGroup.LayoutParams lP = header.getLayoutParams();
		lP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lP.width = ViewGroup.LayoutParams.MATCH_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!Common.isTablet()) {
			titleview.setTitleListner(this);
		}
	}
	
	/**
	 * Only logs the index of the page the pager switches to.
	 */
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
		
		@Override
		public void onScreenSwitched(final int screen) {
			Log.d("HorizontalPager", "switched to screen: " + screen);
		}
	};
		
	/**
	 * Needs an arguments bundle with "EventId"; the request is sent as soon as the view is
	 * created.
	 */
	private void inti() {
		eventbundle=getArguments();
		eventId=eventbundle.getString("EventId");
		bindLayout(eventId);
	}
	
	/**
	 * Posts the event id under the key "EventId" to the GetOrganiserList service with the shared
	 * authorisation key; this fragment's Complete handles the reply.
	 */
	private void bindLayout(String eventId) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("EventId", eventId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HttpClient client = new HttpClient(Common.webEventService + "GetOrganiserList",
		(BaseActivity)getActivity(), jsonObj, Common.serviceAuthorisationKey);
		client.setListener(this);
	}
	@Override
	public void Complete() {
	  // The array is read through HttpClient's static accessor; an empty array leaves the pager
	  // and the buttons untouched.
	  JSONArray result = HttpClient.getJsonArray();
	  if(result.length() != 0) {
		 outerlayout = (HorizontalPager) mainView.findViewById(R.id.organiser_detail_view);
	     // Clears existing pages right away, while the new pages are added later by the posted
	     // runnable.
	     outerlayout.removeAllViews();
	     BindLayout(outerlayout, R.layout.organiser_detail_row, result, eventId);
	     outerlayout.setOnScreenSwitchListener(onScreenSwitchListener);
	     outerlayout.setOverScrollMode(HorizontalPager.OVER_SCROLL_ALWAYS);
	     setSocialButtons(result);
	  }
	}
	
	/**
	 * Inflates one page per organiser inside a runnable posted to the pager, so the pages are
	 * added later on the UI thread. The surrounding try covers only the setup, not the runnable's
	 * body. Each page is tagged with its index; for example, the second organiser's page gets tag
	 * 1.
	 */
	public void BindLayout(final HorizontalPager outerlayout, final int rowid, final JSONArray result, String eventId) {
		try {
			final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			outerlayout.post(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < result.length(); i++) {
						ViewGroup el = (ViewGroup) inflater.inflate(rowid, null);
						try {
							// If an element fails to parse, its page is still added, just without
							// data.
							BindView(el, result.getJSONObject(i), i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						el.setTag(i);
						outerlayout.addView(el);
						outerlayout.requestLayout();
					} 
				}});
		} catch(Exception e1) {
			Log.e("ERROR", e1.toString());
		}
	}	
	
	/**
	 * Reads all six keys before setting any text, so a missing key leaves every text view on the
	 * page at its layout default.
	 */
	protected void BindView(ViewGroup el, JSONObject jsonObject, int i) {	 	  

		TextView org_name = (TextView) el.findViewById(R.id.org_name);
		TextView org_address = (TextView) el.findViewById(R.id.org_address);
		TextView org_descriptions = (TextView) el.findViewById(R.id.org_descriptions);
		TextView org_email = (TextView) el.findViewById(R.id.org_email);
		TextView org_phoneno = (TextView) el.findViewById(R.id.org_phoneno);
		ImageView organiserImage = (ImageView) el.findViewById(R.id.organiserImage);
		
		try {
			String nameOrganiser = jsonObject.getString("Name");
			String addressOrganiser = jsonObject.getString("Address");
			String descriptionOrganiser = jsonObject.getString("Description");
			String emailOrganiser = jsonObject.getString("Email");
			String phoneOrganiser = jsonObject.getString("Phone");
			String imageOrganiser = jsonObject.getString("ImageNormalPath");
			//------------set data------------
			org_name.setText(nameOrganiser);
			org_address.setText(addressOrganiser);
			org_descriptions.setText(descriptionOrganiser);
			org_email.setText(emailOrganiser);
			org_phoneno.setText(phoneOrganiser);
			((BaseActivity) getActivity()).imageLoader.displayImage(imageOrganiser,organiserImage, Common.optionsSmall);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// Gestures made before the pager is found in Complete are ignored.
		if (outerlayout == null) {
			return;
		}
		int screen = outerlayout.getCurrentScreen();
		int childcount = outerlayout.getChildCount();
		ArrayList<Prediction> predictions = mLibrary.recognize(gesture);

		// Only the best prediction counts, and only when its score is above 1.0.
		if (predictions.size() > 0 && predictions.get(0).score > 1.0) {			
				String result = predictions.get(0).name;
				// With 3 pages, "right" on page 0 and "left" on page 2 are both ignored, because
				// the index is kept between 0 and childcount - 1.
				if ("right".equalsIgnoreCase(result)) {
					if (screen > 0)
						outerlayout.setCurrentScreen(screen - 1, true);
				} else if ("left".equalsIgnoreCase(result)) {
					if (screen < childcount - 1) {
						outerlayout.setCurrentScreen(screen + 1, true);
					}
				}
		}
	
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
	    getActivity().overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {
	}	
}
