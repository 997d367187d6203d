/*
 * Shows the restaurants of one property in a grid and opens a restaurant's details when one is
 * tapped. onCreate reads the property id from the arguments. onCreateView inflates the layout and
 * posts a request with this fragment as listener. Complete takes the reply, stores the restaurant
 * ids and names in the arguments bundle and builds the grid. A tap reported by the adapter through
 * onClickEvent opens the details as a child fragment on tablets or as a new activity on phones.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridRestaurantFragment extends Fragment implements AsyncDownloadComplete, ClickEventListener  {
	
	/**
	 * Static, so all instances share it: newInstance sets it, each restaurant tap raises it by
	 * one, and the new value becomes the detail fragment's count.
	 */
	private static int fragCount;

	private Bundle bundle;
	private View mainView;
	private String PropId;
	/**
	 * Static, so the latest reply is shared by every instance of this fragment.
	 */
	public static JSONArray result;
	private GridView gridView;
	private JSONArray filterResult;

	/**
	 * The count is written into the caller's own bundle, which then becomes the arguments, so the
	 * caller's bundle gains the "count" key.
	 */
	public static GridRestaurantFragment newInstance(int count, Bundle bdl) {
		GridRestaurantFragment frag = new GridRestaurantFragment();
		Bundle bundle = bdl;
		bundle.putInt("count", count);
		fragCount = count;
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		PropId=bundle.getString("propertyId");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.frag_child, container, false);
		try {
			// The grid is not built here; it appears only after Complete receives a non-empty
			// reply.
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainView;
	}
	
	public void loadList() throws JSONException
	{
		JSONObject jsonObj=new JSONObject();
		
		jsonObj.put("propertyId", PropId);
		jsonObj.put("languageCode", Common.getlanguage());
		
		// The reply is delivered to Complete through the listener set on the next line.
		HttpClient client = new HttpClient(Common.webHotelService + "GetRestaurantListByProperty",(BaseActivity) getActivity(),jsonObj,Common.serviceAuthorisationKey);
		client.setListener(this);
	}

	private void loadGridView() throws NumberFormatException, JSONException {
		
		gridView = (GridView) mainView.findViewById(R.id.grid_view);
		// Landscape gets three columns and any other orientation gets one; the adapter is given
		// the same orientation value.
		int orientaion = this.getResources().getConfiguration().orientation;
		GridRestaurantAdapter adapter =	new GridRestaurantAdapter(getActivity(), orientaion, filterResult,bundle);
		gridView.setAdapter(adapter);
		adapter.setonclicklistener(this);
		
		if (orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(3);
		} else {
			gridView.setNumColumns(1);
		}
		// Grid item clicks do nothing; taps reach onClickEvent through the listener set on the
		// adapter.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,	int position, long id) {
			}
		});
	}

	@Override
	public void Complete() {
		// The reply can arrive after the fragment has left its activity.
		if (getActivity() == null) {
			return;
		}
		result = HttpClient.getJsonArray();
		// An empty reply leaves the grid unbuilt, and a parse failure is only printed.
		if (result.length() != 0) {
			try {
				loadRoomData();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void loadRoomData() throws NumberFormatException, JSONException
	{
		// A new array each time, so a repeated reply replaces the list instead of adding to it.
		filterResult = new JSONArray();
		int len = result.length();
		
		String[] RestaurantIdArray = new String[len];
		String[] RestaurantNameArray = new String[len];
		
		for (int i = 0; i < len; i++)
		{
			JSONObject obj = result.getJSONObject(i);
			filterResult.put(obj);
			// getString throws when an item lacks either key, which ends the loop and leaves the
			// grid unbuilt.
			String RestaurantId=obj.getString("RestaurantId");
			String RestaurantName=obj.getString("RestaurantName");
			
			RestaurantIdArray[i] = RestaurantId;
			RestaurantNameArray[i] = RestaurantName;
		}
		
		// bundle is the arguments object read in onCreate, so these arrays reach the adapter and
		// are copied into every detail bundle built in onClickEvent.
		bundle.putStringArray("RestaurantIdArray", RestaurantIdArray);
		bundle.putStringArray("RestaurantNameArray", RestaurantNameArray);
		
		loadGridView();
	}

	@Override
	public void onClickEvent(View view,Bundle bundle) {
		String RestaurantId = bundle.getString("RestaurantId");
		
		// For example, a fragCount of 2 gives the detail fragment a count of 3.
		fragCount = fragCount + 1;
		String fragtag = "RestaurantHome";
		// This is a copy of this fragment's own arguments, so RestaurantId and fragtag stay off
		// them and each detail keeps its own.
		Bundle postbundle=new Bundle(getArguments());
		postbundle.putString("RestaurantId", RestaurantId);
		
		postbundle.putString("fragtag",fragtag);
		
		// On tablets the host activity must be a HomeDetailTabActivity. On phones the bundle
		// travels under the extra "bundle".
		if (Common.isTablet()) {
			((HomeDetailTabActivity) getActivity()).addChildFragment(RestaurantDetailfragment.newInstance(fragCount, postbundle),
					fragtag, true);
		} else {
			Intent i = new Intent(getActivity(), RestaurantDetailActivity.class);
			i.putExtra("bundle", postbundle);
			startActivity(i);
		}
	}

}
