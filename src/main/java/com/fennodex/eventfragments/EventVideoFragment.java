/*
 * Shows an event's videos in a staggered grid and starts a player for the tapped one. onCreateView
 * reads the event id from the arguments and chooses two columns on tablets or one on phones. On
 * phones it also adds a title bar and locks the screen to portrait. It then relaxes the thread
 * policy and requests the video list. Complete takes the array from HttpClient's static getter
 * and, when it is not empty, builds the grid in inti. result then backs both the adapter and the
 * hand-off to the player in onPhotoClick.
 */
package com.fennodex.eventfragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.videoplayer.GrangePlayer;
import com.fennodex.view.StaggeredGridView;
import com.fennodex.view.StaggeredGridView.OnItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventVideoFragment extends Fragment implements OnClickListener,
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
		mainView = inflater.inflate(R.layout.video, null);
		eventbundle = getArguments();
		eventbundle = getArguments();
		eventId = eventbundle.getString("EventId");

		// titleview is created only on phones, which is why onResume repeats this check before it
		// attaches the listener.
		if (Common.isTablet()) {
			numColumns = 2;
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			numColumns = 1;
		}
		// Allow network access on the main thread
		if (Build.VERSION.SDK_INT > 8) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		try {
			loadArrayList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainView;
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		String titleString = getResources().getString(R.string.video);

		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		LayoutParams lP = header.getLayoutParams();
		lP.height = LayoutParams.WRAP_CONTENT;
		lP.width = LayoutParams.MATCH_PARENT;
		header.setLayoutParams(lP);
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
	 * Sends {"EventId": eventId} with the service key to the GetVideoList endpoint. Nothing is
	 * returned here, and the grid is built later from Complete.
	 */
	private void loadArrayList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("EventId", eventId);
		HttpClient client = new HttpClient(Common.webEventService
				+ "GetVideoList", (BaseActivity) getActivity(), jsonObj, Common.serviceAuthorisationKey);
		client.setListener(this);
	}

	@Override
	public void Complete() {
		result = HttpClient.getJsonArray();
		// With an empty list no adapter is set, and the grid stays as inflated.
		if (result.length() != 0) {
			for (int i = 0; i < result.length(); i++) {
				try {
					JSONObject Jobj = result.getJSONObject(i);
					Jobj.getString("VideoImage");
					Jobj.getString("VideoUrl");
					Jobj.getString("Caption");
					Jobj.getBoolean("VideoType");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			inti();
		}
	}

	/**
	 * Video rows use R.layout.video_row_gridview. The margin is applied between items and as left
	 * and right padding, with top and bottom padding left at 0.
	 */
	private void inti() {
		StaggeredGridView gridView = (StaggeredGridView) mainView
				.findViewById(R.id.staggeredGridvideoView);
		gridView.setColumnCount(numColumns);
		final int margin = getResources().getDimensionPixelSize(R.dimen.margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		VideoAdapter adapter = new VideoAdapter(getActivity(),
				R.id.photoimageview, result, R.layout.video_row_gridview);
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
	 * Sends the tapped entry's VideoUrl under the key videoId and its VideoType as a boolean.
	 * VideoType goes through its string form, so JSON true or "TRUE" gives true, while 1 or "yes"
	 * gives false. A missing key is only logged, and the player still starts with whatever was
	 * put.
	 */
	public void onPhotoClick(int currentindex) {
		Bundle VideoBundle = new Bundle();
		try {
			VideoBundle.putString("videoId",
					result.getJSONObject(currentindex).get("VideoUrl")
							.toString());
			VideoBundle.putBoolean("VideoType",
					Boolean.valueOf(result.getJSONObject(currentindex)
							.get("VideoType").toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(getActivity(), GrangePlayer.class);
		intent.putExtra("EventVideoBundle", VideoBundle);
		startActivity(intent);
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onRightBtnClick(View v) {

	}
}
