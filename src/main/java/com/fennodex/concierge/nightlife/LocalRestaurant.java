/*
 * An activity that lists bars and restaurants fetched from the hotel web service. onCreate builds
 * the title bar and starts the request. HttpClient then calls Complete, which reads the shared
 * response array and fills the list through a new adapter. Tapping a row opens its detail, as a
 * side fragment in landscape or as a separate activity otherwise. titleview is created in onCreate
 * and only gets its listener in onResume, so the title bar must exist before the activity resumes.
 */
package com.fennodex.concierge.nightlife;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.nightlife.activity.LocalRestaurantDetail;
import com.fennodex.concierge.nightlife.detail.LocalRestaurantDetailFragment;
import com.fennodex.concierge.nightlife.list.LocalRestaurantList;
import com.fennodex.concierge.nightlife.list.ViewHolder;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalRestaurant extends BaseActivity implements
		AsyncDownloadComplete, TitleViewListener {

	private LocalRestaurantList adapter;
	private ListView list;
	private JSONArray result;
	/**
	 * Holds the response objects; it is cleared and refilled on each non-empty response.
	 */
	private ArrayList<JSONObject> finalResult = new ArrayList<JSONObject>();
	/**
	 * Holds the ViewHolder of the most recently tapped row.
	 */
	protected ViewHolder holder;
	private TitleView titleview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_n_fragment);
		list = (ListView) findViewById(R.id.casino_list);
		// Both branches pass the same values: the title and left button are visible and the right
		// button is hidden.
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		loadList();
	}

	/**
	 * Each call creates a new TitleView and appends it to the header layout.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Local Restaurant";
		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);
		header.addView(titleview.getview());

	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is attached here rather than in onCreate, so it depends on setTitleBar
		// having already set titleview.
		titleview.setTitleListner(this);
	}

	@Override
	public void onLeftBtnClick(View v) {
		// The back and close buttons both just close the activity.
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
	private void loadList() {
		JSONObject jsonObj = new JSONObject();
		try {
			// The endpoint is Common.webHotelService with the method name appended. The request
			// carries an empty JSON body and the authorisation key. Any exception here leaves the
			// list empty, with no message.
			HttpClient client = new HttpClient(Common.webHotelService
					+ "GetBarRestaurantList"
					, this, jsonObj, 
					Common.serviceAuthorisationKey);      
			client.setListener(this);
		} catch (Exception e) {}
	}
	private void load(JSONArray result, int rowLayout) {
		// Each response builds a fresh adapter that replaces the previous one.
		adapter = new LocalRestaurantList(this, result, rowLayout);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// Each row's tag carries its ViewHolder, which supplies the item id and index.
				holder = (ViewHolder) view.getTag();
				final String Id = holder.id;
				final int position = holder.index;
				
				if (Common.isTablet()) {
					// On tablets a tap opens the detail only when the row's tag equals "old",
					// ignoring case. On phones every tap opens it.
					if(holder.tag.equalsIgnoreCase("old")){
						loadRestaurantDetail(position,Id);
						holder.tag = "old";
					}
				} else {
					loadRestaurantDetail(position,Id);
				}
			}
		});
	}
	
	protected void loadRestaurantDetail(int position, String id) {
		// The orientation is read at tap time, so the same tap can lead to either a fragment or an
		// activity.
		int orientation = getResources().getConfiguration().orientation;
		Bundle RestaurantBundle = new Bundle();
		RestaurantBundle.putInt("position", position);
		RestaurantBundle.putString("Id", id);
		// Landscape shows the detail in a fragment beside the list
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			Fragment prevFrag = fragmentManager
					.findFragmentByTag("BarRestaurantDetailFragment");
			if (null != prevFrag) {
				// Removing the earlier fragment with the same tag in the same transaction leaves
				// only one detail fragment in the container.
				fragmentTransaction.remove(prevFrag);
			}

			LocalRestaurantDetailFragment fragment = new LocalRestaurantDetailFragment();

			fragment.setArguments(RestaurantBundle);
			fragmentTransaction.add(R.id.fragment_container, fragment,
					"BarRestaurantDetailFragment");
			fragmentTransaction.commit();

		} else {
			Intent in = new Intent(LocalRestaurant.this,
					LocalRestaurantDetail.class);
			// In portrait the position and id travel as one bundle under the "restaurantBundle"
			// extra.
			in.putExtra("restaurantBundle", RestaurantBundle);
			startActivity(in);
		}
	}

	@Override
	public void Complete() {
		// The array comes from a static getter on HttpClient, not from the client instance created
		// in loadList.
		result = HttpClient.getJsonArray();
		int len = result.length();
		// An empty array leaves both the list and finalResult as they were.
		if(len == 0 ){			
		}
		else{			
			finalResult.clear();
			for (int i = 0; i < len; i++) {
				try {
					finalResult.add(result.getJSONObject(i));
				} catch (JSONException e) {
					// An entry that is not a JSON object is skipped in finalResult, but the
					// adapter still receives the full array.
					e.printStackTrace();
				}
			}
			load(result, R.layout.night_life_list_row);
		}
	}

}
