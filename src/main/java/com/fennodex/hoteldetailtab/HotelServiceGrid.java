/*
 * Fetches the services of one property and shows them as a grid whose taps route to another tab or
 * to a detail screen. onCreate reads propertyId and isSpa, onCreateView inflates the layout and
 * sends the request through loadList, and Complete filters the shared response by
 * Common.getstarRating() before loadGridView builds the adapter. The adapter reports taps to
 * onClickEvent, which chooses by ServiceId between switching a tab of HomeDetailTabActivity,
 * adding a child fragment on tablets and starting an activity on phones.
 */
package com.fennodex.hoteldetailtab;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays the hotel services grid
 */

public class HotelServiceGrid extends Fragment implements
		AsyncDownloadComplete, ClickEventListener {

	/**
	 * Static and shared across instances; it grows by one on each tap and is passed as the count
	 * to new detail fragments.
	 */
	private static int fragCount;
	private View mainView;
	private String PropId,isSpa;
	private JSONArray filterResult;
	public static JSONArray result;
	private GridView gridView;

	/**
	 * Writes "count" into the caller's own bundle, which must not be null.
	 */
	public static HotelServiceGrid newInstance(int count, Bundle bundle2) {

		HotelServiceGrid frag = new HotelServiceGrid();
		Bundle bundle = bundle2;
		bundle.putInt("count", count);
		fragCount = count;
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		PropId = bundle.getString("propertyId");
		// Compared with "1" in onClickEvent, so it must be present whenever service id 1 is
		// tapped.
		isSpa =  bundle.getString("isSpa");

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.frag_child, container, false);
		// A JSONException while building the request is only printed, leaving an empty grid.
		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainView;
	}

	public void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("propertyId", PropId);
		jsonObj.put("languageCode", Common.getlanguage());
		HttpClient client = new HttpClient(new StringBuilder(
				String.valueOf(Common.webHotelService)).append(
				"GetPropertyServiceByProperty").toString(),
				(BaseActivity) getActivity(), jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(this);

	}

	private void loadGridView(int filter) throws NumberFormatException,
			JSONException {
		gridView = (GridView) mainView.findViewById(R.id.grid_view);

		// The orientation goes to GridAdapter and also sets the column count: three in landscape,
		// two in portrait.
		int orientaion = getResources().getConfiguration().orientation;

		GridAdapter adapter = new GridAdapter(getActivity(), orientaion,
				filterResult);
		gridView.setAdapter(adapter);
		// Taps are delivered to onClickEvent through the adapter, not through the grid's item
		// listener.
		adapter.setonclicklistener(this);

		if (orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(3);
		} else {
			gridView.setNumColumns(2);
		}
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

			}
		});
	}

	@Override
	public void Complete() {

		result = HttpClient.getJsonArray();

		// An empty response builds no grid.
		if (result.length() != 0) {
			try {
				// A filter of 0 from Common.getstarRating() shows every service.
				loadRoomData(Common.getstarRating());

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * A filter of 0 keeps every item. Otherwise StarRating is parsed as a float and truncated, so
	 * "4.5" counts as 4. An item without a rating counts as 0. A non-numeric rating throws and the
	 * grid is not built.
	 */
	private void loadRoomData(int filter) throws NumberFormatException,
			JSONException {

		filterResult = new JSONArray();
		int len = result.length();
		for (int i = 0; i < len; i++) {

			if (filter == 0) {
				filterResult.put(result.getJSONObject(i));
			} else {
				int hotelrating = (int) Float.parseFloat(result.getJSONObject(i)
						.optString("StarRating", "0"));
				if (filter == hotelrating)
					filterResult.put(result.getJSONObject(i));
			}

		}

		loadGridView(filter);

	}

	@Override
	public void onClickEvent(View view, Bundle bundle) {
		String serviceId = bundle.getString("ServiceId");
		// Each tap produces a new count for the fragment it may create.
		fragCount = fragCount + 1;
		String fragtag = "ServiceHome";
		// This is the fragment's own arguments bundle, changed in place, so each tap overwrites
		// view_Id and fragtag and the same object becomes the child's arguments.
		Bundle postbundle = getArguments();
		postbundle.putString("view_Id", serviceId);
		postbundle.putString("fragtag", fragtag);
		
		// A non-numeric ServiceId throws NumberFormatException here.
		if (Integer.parseInt(serviceId) == 1) {
			// For id 1 with isSpa "1", the spa tab opens instead of a detail screen; otherwise
			// phones open BedRoomDetailActivity.
			if(isSpa.equalsIgnoreCase("1")){
				((HomeDetailTabActivity) getActivity())
				.changetab(HomeDetailTabActivity.spaIndex);
			}
			else{
				if (Common.isTablet()) {
					((HomeDetailTabActivity) getActivity())
							.addChildFragment(
									HotelServicesDetailfragment.newInstance(
											fragCount, postbundle), fragtag,true);
				}

				else {
					Intent i = new Intent(getActivity(),
							BedRoomDetailActivity.class);
					i.putExtra("bundle", postbundle);
					startActivity(i);
				}
			}
			
			
		}
		else if(Integer.parseInt(serviceId) == 120 )
		{

			((HomeDetailTabActivity) getActivity())
			.changetab(HomeDetailTabActivity.conciergeIndex);
		}
		else if(Integer.parseInt(serviceId) == 8 )
		{

			((HomeDetailTabActivity) getActivity())
			.changetab(HomeDetailTabActivity.fitnessIndex);
		}

		else {

			// Every other id opens the generic detail screen, as a child fragment on tablets or as
			// HotelServicesDetailActivity on phones.
			if (Common.isTablet()) {
				((HomeDetailTabActivity) getActivity())
						.addChildFragment(HotelServicesDetailfragment
								.newInstance(fragCount, postbundle), fragtag,true);
			} else {
				Intent i = new Intent(getActivity(),
						HotelServicesDetailActivity.class);
				i.putExtra("bundle", postbundle);
				startActivity(i);
			}
		}

	}

}
