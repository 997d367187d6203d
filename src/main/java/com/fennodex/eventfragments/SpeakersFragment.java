/*
 * Lists the speakers of one event and opens the chosen speaker's details. onCreateView reads
 * "EventId" from the arguments and starts a speaker-list request with this fragment as its
 * listener. Complete then takes the parsed array from HttpClient, fills the list with a
 * SpeakerListAdapter and sends each row click, by row id, to onListFragmentItemClick. That method
 * copies the speaker's fields into a Bundle. In landscape it swaps a SpeakerDetailFragment into
 * the detail container; otherwise it starts SpeakerDetailActivity with the bundle.
 */
package com.fennodex.eventfragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.eventfragments.list.SpeakerListAdapter;
import com.fennodex.eventviewer.SpeakerDetailActivity;
import com.fennodex.fragments.SpeakerDetailFragment;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakersFragment extends Fragment implements View.OnClickListener,
AsyncDownloadComplete, TitleViewListener{
	private View mainView;

	/**
	 * Speaker array from the completed request; row ids index into it.
	 */
	private JSONArray result;
	private String eventId;
	private TitleView titleview;
	private Bundle eventbundle;
	/**
	 * Fields of the last opened speaker, also returned by getbundle; null until a row is opened.
	 */
	private Bundle speakerBundle;
	private ListView list;
	private ViewGroup loadedlist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.speaker_activity, null);
	

		eventbundle = getArguments();
		eventId = eventbundle.getString("EventId");
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		try {
			// A JSONException while building the request is only printed, and the list then stays
			// empty.
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(!Common.isTablet()){ 
		setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}
		return mainView;
	}
	
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		titleview = new TitleView(getActivity());
		titleview.settitleview("Speakers", titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);
		ViewGroup.LayoutParams lP = header.getLayoutParams();

		lP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lP.width = ViewGroup.LayoutParams.FILL_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());

	}
	

	@Override
	public void onResume() {
		super.onResume();
		if(!Common.isTablet()){
		  titleview.setTitleListner(this);}
	};

	private void loadList() throws JSONException {
		

		JSONObject jsonObj = new JSONObject();
		jsonObj.put("EventId", eventId);
		// The endpoint is the shared service base with "GetSpeakerList" appended, and the body is
		// {"EventId": eventId}. Results come back through Complete once this fragment is
		// registered as the listener.
		HttpClient client = new HttpClient(Common.webEventService
				+ "GetSpeakerList", (BaseActivity) getActivity(), jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(this);

	}

	
	
	/**
	 * Shared entry point for row taps and the tablet auto-open; it passes the row index on
	 * unchanged.
	 */
	public void listitemClicked(int index) {
		onListFragmentItemClick(loadedlist, index);
	}

	@Override
	public void onClick(View v) {
		
	}

	public void onListFragmentItemClick(View view, int currentindex) {
		new JSONObject();
		speakerBundle = new Bundle();
		try {
			// Image, event id, name, thumbnail, detail and designation use getString, so a missing
			// key stops filling at that point. The three social ids use optString and default to
			// an empty string.
			JSONObject obj = result.getJSONObject(currentindex);
			speakerBundle.putString("ImageNormalPath",
					obj.getString("ImageNormalPath"));
			speakerBundle.putString("TwitterId", obj.optString("TwitterId"));
			speakerBundle
					.putString("FacebookId", obj.optString("FacebookId"));
			speakerBundle.putString("LinkedInId", obj.optString("LinkedInId"));
			speakerBundle.putString("EventId", obj.getString("EventId"));
			speakerBundle.putString("Name", obj.getString("Name"));
			speakerBundle.putString("ImageThumbPath",
					obj.getString("ImageThumbPath"));
			speakerBundle.putString("Detail", obj.getString("Detail"));
			speakerBundle
					.putString("Designation", obj.getString("Designation"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Landscape uses the two-pane layout, which must contain detail_fragment_container.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			// Any earlier detail fragment is removed by its tag in the same transaction, so only
			// one detail pane is shown.
			Fragment prevFrag = fragmentManager
					.findFragmentByTag("SpeakerDetailFragment");
			if (prevFrag != null) {
				fragmentTransaction.remove(prevFrag);
			}
			SpeakerDetailFragment fragment = new SpeakerDetailFragment();
			fragment.setArguments(speakerBundle);

			fragmentTransaction.add(R.id.detail_fragment_container, fragment,
					"SpeakerDetailFragment");
			// Pressing back undoes this swap.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		} else {

			Intent intent = new Intent(getActivity(),
					SpeakerDetailActivity.class);

			intent.putExtra("SpeakerdetailBundle", speakerBundle);

			startActivity(intent);
		}
	}

	@Override
	public void Complete() {
		// The array is read through HttpClient's static accessor rather than from the client
		// object built in loadList.
		result = HttpClient.getJsonArray();
		// An empty array leaves the list without an adapter.
		if (result.length() != 0) {
			list = (ListView) mainView.findViewById(R.id.speaker_list);
			list.setAdapter(new SpeakerListAdapter(getActivity(), result,
					new View.OnClickListener() {
						public void onClick(View v) {

							// Each row view's tag is a SpeakerListAdapter.ViewHolder, and its
							// getrowid gives the index into result.
							SpeakerListAdapter.ViewHolder Holder = (SpeakerListAdapter.ViewHolder) v
									.getTag();
							int Id = Holder.getrowid();

							listitemClicked(Id);

						}

					}));
			// On tablets in landscape the first speaker is opened at once, so the detail pane starts filled.
			if (Common.isTablet()
					&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				listitemClicked(0);
			}
		}

	}

	/**
	 * Returns the last opened speaker's bundle, or null if none has been opened.
	 */
	public Bundle getbundle() {
		return speakerBundle;

	}

	@Override
	public void onLeftBtnClick(View v) {
		// Back finishes the host activity, then plays the reverse slide animation.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	@Override
	public void onRightBtnClick(View v) {
		
	}
}
