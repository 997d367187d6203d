/*
 * Shows one campaign's detail. onCreateView inflates the layout and calls loadList, which posts
 * the CampaignId argument to the GetCampaignById service with this fragment as listener. Complete
 * reads the shared JSON object and, when it is present, init fills the image, title and
 * description views from it. On non-tablets a title bar is added, whose back and close buttons
 * both finish the host activity.
 */
package com.fennodex.signin.notification.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetailFragments extends Fragment implements
		AsyncDownloadComplete, TitleViewListener {

	private View mainView;
	private TitleView titleview;
	private JSONObject result;

	private ImageView notification_image;
	private TextView notification_title;
	private TextView notification_decs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view kept from an earlier onCreateView is detached from its old parent before a fresh
		// one replaces it.
		if (mainView != null) {

			ViewGroup parent = (ViewGroup) mainView.getParent();

			if (parent != null)
				parent.removeView(mainView);
		}

		// Inflated without a parent, which is why the InflateParams lint warning is suppressed.
		mainView = LayoutInflater.from(getActivity()).inflate(
				R.layout.notification_detail_layout, null);
		loadList();
		// On tablets no title bar is built and titleview stays null, so onResume repeats this
		// check.
		if (!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		return mainView;
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Offers Detail";

		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);

		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {

		super.onResume();
		if (!Common.isTablet()) {
			titleview.setTitleListner(this);
		}
	}

	/**
	 * Requires arguments to have been set, as both callers do with a CampaignId bundle. org.json
	 * treats putting a null value as removing the key, so a null id sends an empty object. Any
	 * failure while building the request is only logged.
	 */
	public void loadList() {

		String CampaignId = getArguments().getString("CampaignId");

		try {

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("CampaignId", CampaignId);

			HttpClient client = new HttpClient(Common.webEventService
					+ "GetCampaignById", (BaseActivity) getActivity(), jsonObj,
					Common.serviceAuthorisationKey);
			client.setListener(this);

		} catch (Exception e) {

			Log.e("Error", e.toString());

		}

	}

	@Override
	public void Complete() {

		// Reads the response from HttpClient's static accessor; a null result leaves the views
		// untouched.
		result = HttpClient.getJsonObject();
		Log.e("result", String.valueOf(result));

		if (result != null) {

			init();

		}
	}

	private void init() {

		// Views are looked up here rather than in onCreateView, only after a response has arrived.
		notification_image = (ImageView) mainView
				.findViewById(R.id.notification_image);

		notification_title = (TextView) mainView
				.findViewById(R.id.notification_title);

		notification_decs = (TextView) mainView
				.findViewById(R.id.notification_decs);

		try {

			// The image is loaded through the host's imageLoader with the small options, so the
			// host must be a BaseActivity. A missing key stops the remaining fields at that point.
			String imageString = result.getString("ImageUrl");
			((BaseActivity) getActivity()).imageLoader.displayImage(
					imageString, notification_image, Common.optionsSmall);

			notification_title.setText(Html.fromHtml(result.getString("Name")));
			notification_decs.setText(Html.fromHtml(result
					.getString("Description")));
			// Read after the views are filled, so a missing key here only reaches the catch and
			// leaves the display intact.
			String CampaignType = result.getString("CampaignType");

			String CampaignId = result.getString("CampaignId");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onLeftBtnClick(View v) {
		// Back and close both finish the host activity.
		getActivity().finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
	}

}
