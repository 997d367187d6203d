/*
 * Shows an event sponsor's image for two seconds, then replaces its activity with the event
 * dashboard. onCreateView sizes the image from the screen size, loads the "normalImage" URL
 * through the host activity's image loader, and starts a background thread. That thread sleeps and
 * then calls callActivity, which opens the tablet or phone dashboard with the event arguments as
 * "SingleEventData" and finishes the current activity.
 */
package com.fennodex.eventfragments;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.eventviewer.DashBoardView;
import com.fennodex.lib.Common;

public class SplashAddFragment extends Fragment {

	private Bundle eventbundle;

	/**
	 * Started in onCreateView. Interrupting it ends the wait early, yet the finally block still
	 * runs callActivity.
	 */
	Thread splashTread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		Point point = Common.getScreenSize(getActivity());
		int width = point.x;
		int height = point.y;
		eventbundle = arguments;

		// load image here
		String eventSponserImageUrl = eventbundle.getString("normalImage");
		eventbundle.getString("SponserName");

		View v = inflater.inflate(R.layout.splash_add, null);

		ImageView sponimageView = (ImageView) v
				.findViewById(R.id.sponserImage);

		ViewGroup.LayoutParams layoutparams = sponimageView.getLayoutParams();

		// Tablet: width is screen width minus 250 and height is the full height, e.g. 1280x800
		// gives 1030x800. Phone: width is the screen height and height is half of it, e.g. 480x800
		// gives 800x400.
		if (Common.isTablet()) {
			layoutparams.width = width - 250;
			layoutparams.height = height;
		} else {
			layoutparams.width = height;
			layoutparams.height = height / 2;
		}
		sponimageView.setLayoutParams(layoutparams);
		// FIT_XY stretches the image to exactly these bounds, whatever its aspect ratio.
		sponimageView.setScaleType(ImageView.ScaleType.FIT_XY);
		((BaseActivity) getActivity()).imageLoader.displayImage(
				eventSponserImageUrl, sponimageView, Common.optionsBig);

		splashTread = new Thread() {
			@Override
			public void run() {
				try {
					// Show the sponsor image for two seconds
					Thread.sleep(2000L);
				} catch (InterruptedException ex) {
					// This return still runs the finally block below.
					return;
				} finally {
					callActivity();
				}
			}
		};
		splashTread.start();
		return v;
	}

	/**
	 * Runs on the splash thread, not the UI thread. Opens nothing once the user has left: the
	 * fragment is detached or its activity is finishing.
	 */
	protected void callActivity() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		Intent in = null;
		if (Common.isTablet()) {
			in = new Intent(getActivity(), DashBoardTabFragmentActivity.class);
		} else {
			in = new Intent(getActivity(), DashBoardView.class);
		}
		// The whole argument bundle is forwarded, so the dashboard receives every field passed to
		// the splash.
		in.putExtra("SingleEventData", eventbundle);
		startActivity(in);

		getActivity().finish();
	}

}
