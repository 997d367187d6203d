/*
 * Shows share buttons for one event and sends the event's details to a social network.
 * onCreateView copies the event's name, dates, thumbnail URL and "locationId" from the fragment
 * arguments into fields, and the click handlers reuse them. The Twitter and LinkedIn buttons start
 * activities that carry those values as extras. The Facebook button restores a saved access token
 * from the activity's preferences, authorizes through the shared Common.facebook object if the
 * session is invalid, and then opens a feed dialog. On phones a title bar is added, and its back
 * button finishes the activity.
 */
package com.fennodex.eventfragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.linkedin.ShareLinkedin;
import com.fennodex.twitter.TwitterActivity;

public class SocialMediaFragment extends Fragment implements View.OnClickListener,
		TitleViewListener {
	private View mainView;
	private Bundle eventbundle;

	LinearLayout fb, tweet, linkedin;
	String FILENAME = "AndroidSSO_data";
	/**
	 * Set by loginToFacebook and read again in the authorize callback to save the new token.
	 */
	private SharedPreferences mPrefs;
	private TitleView titleview;
	private String EventName;
	private String startDate;
	private String endDate;
	private String eventmainthumbimage;
	/**
	 * Holds the "locationId" argument; it is sent as the venue extra and as the Facebook
	 * description.
	 */
	private String Venue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.social_media, null);
		// Title bar and portrait lock apply only on phones. On tablets titleview stays null, which
		// is why onResume repeats the same check.
		if (!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Arguments must be set before the view is created; each string is null when its key is
		// absent.
		eventbundle = getArguments();
		EventName = eventbundle.getString("EventName");
		startDate = eventbundle.getString("startDate");
		endDate = eventbundle.getString("endDate");
		eventmainthumbimage = eventbundle.getString("eventmainthumbimage");
		Venue = eventbundle.getString("locationId");
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		fb = (LinearLayout) mainView.findViewById(R.id.fb_btn);
		tweet = (LinearLayout) mainView.findViewById(R.id.tweet_btn);
		linkedin = (LinearLayout) mainView.findViewById(R.id.linkedin_btn);
		// Hidden, so only the Facebook and Twitter buttons can be tapped, although the listener is
		// still attached.
		linkedin.setVisibility(View.GONE);
		fb.setOnClickListener(this);
		tweet.setOnClickListener(this);
		linkedin.setOnClickListener(this);

		return mainView;
	}
	
	/**
	 * Builds a TitleView with back and options labels and adds it to the header; a second call
	 * would add a second title view.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		String titleString = getResources().getString(R.string.social_media);

		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);

		// The header is forced to full width and wrap-content height before the title view is
		// added.
		ViewGroup.LayoutParams lP = header.getLayoutParams();
		lP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lP.width = ViewGroup.LayoutParams.FILL_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());
		
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Registers for title button clicks only where setTitleBar has run and titleview is set.
		if(!Common.isTablet()){
		  titleview.setTitleListner(this);}
		
	};

	@Override
	public void onClick(View v) {

		if (v.equals(fb)) {
			Toast.makeText(getActivity(), "Facebook", Toast.LENGTH_LONG).show();
			// A new runner is stored in shared Common state on each tap, before logging in.
			Common.mAsyncRunner = new AsyncFacebookRunner(Common.facebook);
			loginToFacebook();

		} else if (v.equals(tweet)) {
			Toast.makeText(getActivity(), "Twitter", Toast.LENGTH_LONG).show();
			Intent tWitterIntent = new Intent(getActivity(),
					TwitterActivity.class);
			tWitterIntent.putExtra("Status_text", "Larkfield Inn Event");
			tWitterIntent.putExtra("EventName", EventName);
			// Dates are joined as "<start> To <end>", e.g. "12 May To 14 May".
			tWitterIntent.putExtra("Dates", startDate + " To " + endDate);
			tWitterIntent.putExtra("Image", eventmainthumbimage);
			tWitterIntent.putExtra("Venue", Venue);
			startActivity(tWitterIntent);

		} else if (v.equals(linkedin)) {
			Toast.makeText(getActivity(), "Linkedin", Toast.LENGTH_LONG).show();
			Intent linkedinIntent = new Intent(getActivity(),
					ShareLinkedin.class);
			linkedinIntent.putExtra("Status_text", "Larkfield Inn Event");
			linkedinIntent.putExtra("EventName", EventName);
			linkedinIntent.putExtra("Dates", startDate + " To " + endDate);
			linkedinIntent.putExtra("Image", eventmainthumbimage);
			linkedinIntent.putExtra("Venue", Venue);
			startActivity(linkedinIntent);

		}

	}

	// FACEBOOK

	@Override
	public void onLeftBtnClick(View v) {
		// Back finishes the whole host activity, then plays the reverse slide animation.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	@Override
	public void onRightBtnClick(View v) {

	}

	/**
	 * Forwards activity results to the Facebook SDK's authorizeCallback. An activity's result
	 * handler must call it for the authorize dialog below to report completion.
	 */
	public static void myCallBack(int requestCode, int resultCode, Intent data) {
		Common.facebook.authorizeCallback(requestCode, resultCode, data);
	}

	public void loginToFacebook() {
		mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		// Token and expiry are read from the activity's private preferences, which onComplete
		// below writes. An expiry of 0 means none was saved, so it is left unset.
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);
		if (access_token != null) {
			Common.facebook.setAccessToken(access_token);
			Log.d("FB Sessions", "" + Common.facebook.isSessionValid());
		}
		if (expires != 0) {
			Common.facebook.setAccessExpires(expires);
		}
		// If the restored session is valid, authorization is skipped and the feed dialog opens at
		// once.
		if (!Common.facebook.isSessionValid()) {
			Common.facebook.authorize(getActivity(), new String[] { "email",
					"publish_stream" }, new Facebook.DialogListener() {
				@Override
				public void onComplete(Bundle values) {
					// Saves the new token and expiry so later taps can reuse the session, then
					// goes on to the post.
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putString("access_token",
							Common.facebook.getAccessToken());
					editor.putLong("access_expires",
							Common.facebook.getAccessExpires());
					editor.commit();
					postOnMyWall();
				}

				@Override
				public void onFacebookError(FacebookError fberror) {
				}

				@Override
				public void onError(DialogError e) {
				}

				@Override
				public void onCancel() {

				}
			});
		} else {
			postOnMyWall();
		}

	}

	public void postOnMyWall() {

		Bundle parameters = new Bundle();
		// Message and caption both hold the date range; picture is the event thumbnail URL.
		parameters.putString("message", startDate + " To " + endDate);
		parameters.putString("caption", startDate + " To " + endDate);
		parameters.putString("picture", eventmainthumbimage);
		parameters.putString("description", Venue);
		parameters.putString("name", EventName);
		parameters.putString("link", "http://www.larkfield-inn.example/");
		// The feed dialog is shown over the activity, and each outcome only shows a toast.
		Common.facebook.dialog(getActivity(), "feed", parameters,
				new Facebook.DialogListener() {

					@Override
					public void onFacebookError(FacebookError e) {
						Toast.makeText(getActivity(), "facebook Error....",
								Toast.LENGTH_LONG).show();

					}

					@Override
					public void onError(DialogError e) {
						Toast.makeText(getActivity(), "Error On Page.....",
								Toast.LENGTH_LONG).show();

					}

					@Override
					public void onComplete(Bundle values) {
						Toast.makeText(getActivity(),
								"Sucessfully Post on wall...", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onCancel() {
						Toast.makeText(getActivity(),
								"Cancel The Activity....", Toast.LENGTH_LONG)
								.show();
					}
				});

	}

}
