/*
 * Lists the rooms of one property in a grid, after fetching them from the hotel web service by the
 * "propertyId" argument. Complete keeps the reply in the static result, filters it by
 * Common.getstarRating(), and fills the room id, name and image lists that the grid adapter shows.
 * A room click reaches onClickEvent through the adapter's listener. There it opens
 * BedRoomDetailfragment as a child fragment on tablets, or BedRoomDetailActivity on phones,
 * passing this fragment's own arguments with the room id added.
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
import android.widget.GridView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BedRoomGridFragments extends Fragment implements
		AsyncDownloadComplete, ClickEventListener {
	private View mainView;
	private GridView gridView;
	private ArrayList<String> roomName = new ArrayList<String>();
	private ArrayList<String> roomMainImage = new ArrayList<String>();
	private ArrayList<String> roomId = new ArrayList<String>();
	/**
	 * Static, so the last room list reply is shared by all instances of this class.
	 */
	public static JSONArray result;
	private JSONArray filterResult;
	private String PropertyName, PropertyId;
	/**
	 * Static counter that newInstance sets and each room click increases; it also serves as the
	 * child fragment's tag on tablets.
	 */
	private static int fragCount;

	public BedRoomGridFragments() {

	}

	public static BedRoomGridFragments newInstance(int count, Bundle b) {
		BedRoomGridFragments frag = new BedRoomGridFragments();
		b.putInt("count", count);
		fragCount = count;
		frag.setArguments(b);
		return frag;

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		PropertyId = bundle.getString("propertyId");
		PropertyName = bundle.getString("PropertyName");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.frag_child, container, false);

		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainView;

	}

	public void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("propertyId", PropertyId);
		jsonObj.put("languageCode", Common.getlanguage());
		HttpClient client = new HttpClient(Common.webHotelService
				+ "GetRoomListByProperty", (BaseActivity) getActivity(),
				jsonObj, Common.serviceAuthorisationKey);

		client.setListener(this);
	}

	private void loadGridView(final int filter) throws NumberFormatException,
			JSONException {

		gridView = (GridView) mainView.findViewById(R.id.grid_view);
		// Checking for orientation.
		int orientaion = getResources().getConfiguration().orientation;
		RoomTypeGridAdapter adapter = new RoomTypeGridAdapter(getActivity(),
				orientaion, roomName, roomMainImage, roomId);
		gridView.setAdapter(adapter);
		adapter.setonclicklistener(this);
		if (orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(3);
		} else {
			gridView.setNumColumns(1);
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

			}
		});

	}

	@Override
	public void Complete() {
		// An empty reply leaves the grid without an adapter.
		result = HttpClient.getJsonArray();
		if (result.length() != 0)
			try {
				loadRoomData(Common.getstarRating());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	/**
	 * A filter of 0 keeps every room. Otherwise the StarRating is truncated to an int and must
	 * equal the filter, so "3.5" matches 3. A room without a rating counts as 0. A non-numeric rating
	 * throws NumberFormatException.
	 */
	private void loadRoomData(final int filter) throws NumberFormatException,
			JSONException {
		filterResult = new JSONArray();
		roomId.clear();
		roomName.clear();
		roomMainImage.clear();
		// The lists are replaced with new ones after being cleared, and loadGridView gives these
		// new lists to a new adapter.
		roomId = new ArrayList<String>();
		roomName = new ArrayList<String>();
		roomMainImage = new ArrayList<String>();
		int len = result.length();
		for (int i = 0; i < len; i++) {
			if (filter == 0) {
				roomId.add(result.getJSONObject(i).getString("RoomId"));
				roomName.add(result.getJSONObject(i).getString("RoomName"));
				roomMainImage.add(result.getJSONObject(i).getString(
						"RoomMainImage"));
				filterResult.put(result.getJSONObject(i));

			} else {
				int hotelrating = ((int) Float.parseFloat(result
						.getJSONObject(i).optString("StarRating", "0")));
				if (filter == hotelrating) {
					roomId.add(result.getJSONObject(i).getString("RoomId"));
					roomName.add(result.getJSONObject(i).getString("RoomName"));
					roomMainImage.add(result.getJSONObject(i).getString(
							"RoomMainImage"));
					filterResult.put(result.getJSONObject(i));

				}

			}
		}

		loadGridView(filter);

	}

	@Override
	public void onClickEvent(View view, Bundle bundle) {

		String roomid = bundle.getString("roomId");
		fragCount = fragCount + 1;
		// The fragment's own arguments bundle is reused and extended, so it still carries
		// "propertyId", which BedRoomDetailfragment reads along with the new "roomId".
		Bundle postbundle = this.getArguments();
		postbundle.putString("roomId", roomid);
		postbundle.putString("PropertyId", PropertyId);
		postbundle.putString("PropertyName", PropertyName);
		// E.g. with fragCount at 1, a tablet click adds the detail fragment with tag "2" to the
		// back stack, and a phone click starts the detail activity with the bundle as its "bundle"
		// extra.
		if (Common.isTablet()) {
			((HomeDetailTabActivity) getActivity()).addChildFragment(
					BedRoomDetailfragment.newInstance(fragCount, postbundle),
					String.valueOf(fragCount), true);
		} else {
			Intent i = new Intent(getActivity(), BedRoomDetailActivity.class);
			i.putExtra("bundle", postbundle);
			startActivity(i);

		}

	}

}
