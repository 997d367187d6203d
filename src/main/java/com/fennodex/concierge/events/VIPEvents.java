/*
 * Shows the list of paid concierge events and opens details for a tapped one. On view creation it
 * inflates the shared events layout, adds a title bar and builds an HttpClient for
 * GetConciergeEventList with eventtype "Paid", registering itself as the listener. Complete takes
 * the array from HttpClient and binds it through ConciergeEventList. Row clicks go to
 * loadEventDetail, which picks an in-screen fragment or a separate activity by screen orientation.
 */
package com.fennodex.concierge.events;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.events.detail.EventDetailActivity;
import com.fennodex.concierge.events.detail.EventDetailFragment;
import com.fennodex.concierge.events.list.ConciergeEventList;
import com.fennodex.concierge.events.list.ViewHolder;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPEvents extends Fragment implements AsyncDownloadComplete,
		TitleViewListener {

	private JSONArray result;
	/**
	 * Rebuilt from each non-empty response, keeping only elements that parse as JSON objects.
	 */
	private ArrayList<JSONObject> finalResult = new ArrayList<JSONObject>();
	private View mainView;
	private ListView list;
	private ConciergeEventList adapter;
	protected ViewHolder holder;
	private TitleView titleview;

	public VIPEvents() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.concierge_events, null);
		list = (ListView) mainView.findViewById(R.id.concierge_events_list);

		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {

			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);

		}

		loadList();

		return mainView;
	}

	/**
	 * Relies on mainView being set: creates a TitleView with the fixed title, back and close
	 * strings and the given visibility flags, and appends its view to the header layout.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);

		String titleString = "Paid Events";

		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);

		header.addView(titleview.getview());

	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreateView has already created titleview before onResume, so the listener can be
		// attached here; the title buttons then call the two click methods below.
		titleview.setTitleListner(this);
	}

	private void loadList() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("eventtype", "Paid");

			HttpClient client = new HttpClient(Common.webHotelService
					+ "GetConciergeEventList", (BaseActivity) getActivity(),
					jsonObj, Common.serviceAuthorisationKey);
			client.setListener(this);

		} catch (Exception e) {

		}
	}

	/**
	 * Builds a fresh adapter over the full array each time, so a new response replaces the rows
	 * and the click listener is set on the new adapter.
	 */
	private void load(JSONArray result, int rowLayout) {

		adapter = new ConciergeEventList(getActivity(), result,
				rowLayout);
		list.setAdapter(adapter);

		adapter.notifyDataSetChanged();

		adapter.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The row's ViewHolder tag supplies the event id and the list index passed to
				// loadEventDetail.
				holder = (ViewHolder) view.getTag();

				String Id = holder.id;
				int position = holder.index;

				loadEventDetail(position, Id);

			}
		});

	}

	/**
	 * The detail gets a Bundle with "position" and "Id". In landscape, a previous fragment tagged
	 * "EventDetailFragment" is removed in the same transaction as the add to fragment_container,
	 * keeping a single detail pane. In portrait the Bundle travels as the "bundle" extra of
	 * EventDetailActivity.
	 */
	protected void loadEventDetail(int position, String id) {
		int orientation = getResources().getConfiguration().orientation;

		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("Id", id);

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			Fragment prevFrag = fragmentManager
					.findFragmentByTag("EventDetailFragment");
			if (prevFrag != null) {
				fragmentTransaction.remove(prevFrag);
			}

			EventDetailFragment fragment = new EventDetailFragment();
			fragment.setArguments(bundle);
			fragmentTransaction.add(R.id.fragment_container, fragment,
					"EventDetailFragment");

			fragmentTransaction.commit();
		} else {

			Intent in = new Intent(getActivity(), EventDetailActivity.class);
			in.putExtra("bundle", bundle);
			startActivity(in);

		}

	}

	@Override
	public void Complete() {

		// The response is read from HttpClient's static getter; if it is null or has no elements,
		// the existing list is left as is.
		result = HttpClient.getJsonArray();

		if (result != null) {

			Log.e("resultclub", result.toString());

			int len = result.length();

			if (len != 0) {
				finalResult.clear();
				// Example: for 2 elements, finalResult ends with 2 objects. A non-object element
				// is printed and left out of finalResult, yet the adapter still receives the full
				// result array.
				for (int i = 0; i < len; i++) {
					try {
						finalResult.add(result.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				load(result, R.layout.concierge_event_list_row);

			}

		}
	}

	@Override
	public void onLeftBtnClick(View v) {
		// Back and close both end the hosting activity.
		getActivity().finish();

	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();

	}

}
