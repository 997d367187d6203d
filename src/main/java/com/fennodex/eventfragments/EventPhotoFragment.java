/*
 * Shows an event's photos in a staggered grid and opens a tapped photo full screen. onCreateView
 * reads the event id from the fragment arguments, sets the column count and, on phones only, a
 * title bar and a portrait lock, then hands a photo-list request to HttpClient with this fragment
 * as listener. When Complete is called it takes the array from HttpClient's static getter and, if
 * the array is not empty, builds the grid in inti. The same array, kept in result, is later passed
 * whole to the full-screen viewer.
 */
package com.fennodex.eventfragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.eventviewer.FullPhotoView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.view.StaggeredGridView;
import com.fennodex.view.StaggeredGridView.OnItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventPhotoFragment extends Fragment implements OnClickListener,
		OnItemClickListener, AsyncDownloadComplete, TitleViewListener {
	private View mainView;
	private JSONArray result;
	private int numColumns;
	private Bundle eventbundle;
	private TitleView titleview;
	private String eventId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.photo, null);
		eventbundle = getArguments();
		// Arguments must be set, because a null bundle from getArguments() makes this getString
		// call throw a NullPointerException.
		eventId = eventbundle.getString("EventId");
		
		// Tablets get three columns and no title bar, and phones get the title bar, a portrait
		// lock and two columns. titleview stays null on tablets, which is why onResume repeats
		// this check.
		if (Common.isTablet()) {
			numColumns = 3;
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			numColumns = 2;
		}
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		try {
			loadArrayList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainView;
	}

	/**
	 * Sends {"EventId": eventId} with the service key to the GetPhotoList endpoint. Nothing is
	 * returned here, and the grid is only built later from Complete.
	 */
	private void loadArrayList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("EventId", eventId);
		HttpClient client = new HttpClient(Common.webEventService
				+ "GetPhotoList", (BaseActivity) getActivity(), jsonObj, Common.serviceAuthorisationKey);
		client.setListener(this);
	}

	@Override
	public void Complete() {
		result = HttpClient.getJsonArray();
		// An empty list leaves the layout as inflated, with no adapter set.
		if (result.length() != 0) {
			for (int i = 0; i < result.length(); i++) {
			}
			inti();
		}
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);

		titleview = new TitleView(getActivity());
		titleview.settitleview("Photo Galary", titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);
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
	 * Called only from Complete, after result is filled. The same margin is used between items and
	 * as left and right padding, so a margin of 8 px gives 8 px item spacing and 8 px side
	 * padding, with top and bottom padding left at 0.
	 */
	private void inti() {
		StaggeredGridView gridView = (StaggeredGridView) mainView
				.findViewById(R.id.staggeredGridphotoView);
		gridView.setColumnCount(numColumns);
		final int margin = getResources().getDimensionPixelSize(R.dimen.margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		PhotoAdapter adapter = new PhotoAdapter(getActivity(),
				R.id.photoimageview, result, R.layout.row_staggered_demo);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(StaggeredGridView parent, View view, int position,
			long id) {
		onPhotoClick(position);
	}

	/**
	 * Passes the whole photo array as a JSON string together with the tapped index, so the viewer
	 * receives every photo and the position to start from.
	 */
	public void onPhotoClick(int currentindex) {
		Bundle PhotoBundle = new Bundle();
		PhotoBundle.putString("photoData", result.toString());
		PhotoBundle.putInt("photoPosition", currentindex);
		Intent intent = new Intent(getActivity(), FullPhotoView.class);
		intent.putExtra("EventPhotoBundle", PhotoBundle);
		startActivity(intent);
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {

	}
}
