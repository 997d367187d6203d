/*
 * Shows sightseeing tours as two linked lists: categories and the tours of the selected category.
 * onCreate builds the title bar and finds both lists, then loadList starts a request through
 * HttpClient. When the response arrives, Complete fills the categories, shows the first category's
 * tours, and makes category taps reload the tour list through load. load builds the tour adapter;
 * its row click finds the tapped tour in the same array and opens TourDetails with that tour's
 * fields and departures. The copied tour fields and the departure list are instance state,
 * overwritten on each tour click.
 */
package com.fennodex.concierge.sightseeingtours;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennodex.BaseActivity;
import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.search.viewholder.ViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SightseeingToursTabActivity extends BaseActivity  implements AsyncDownloadComplete, TitleViewListener {

	private ListView tourlist,categorylist;
	/**
	 * Category rows built from each response entry's CategoryName; row i matches result index i as
	 * long as every entry has a CategoryName.
	 */
	private ArrayList<Categorylist> Category;
	/**
	 * Departure labels of the last tapped tour, each in time-name form; cleared at the start of
	 * every tour click.
	 */
	private ArrayList<String> dept;
	private TitleView titleview;
	private SightseeingToursListTabAdapter adapter;
	private String TourName,NumberOfDays,Price;
	private String TourTypeId;
	private ArrayList<JSONObject> finalResult = new ArrayList<JSONObject>();
	/**
	 * The departure fields end up holding only the last departure of the tapped tour, since each
	 * loop pass overwrites them.
	 */
	private String imageurl,agentid,tourprovider,tourid,departuretime,departurename,departureId,departureaddress;
	/**
	 * Full category array from the last response; category taps index into it.
	 */
	private JSONArray result;
	/**
	 * Adapter position of the highlighted category row, -1 when none. It is static, so every
	 * instance shares it and it keeps its value after this activity finishes.
	 */
	private static int highlightedPosition=-1;
	private String tag;
	GrangeApplication globalInstance;
	private ArrayAdapter<String> CategoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sightseeing_tab_tourlist);
		dept = new ArrayList<String>();
		Category = new ArrayList<Categorylist>();
		globalInstance = (GrangeApplication) getApplicationContext();

		// Both branches build the same title bar, with back shown and close hidden; only the
		// locked orientation differs.
		if (Common.isTablet()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		try {
			categorylist = (ListView) findViewById(R.id.categorylist);
			tourlist = (ListView) findViewById(R.id.tourlistdata);

			// The list views are found first because Complete fills categorylist and tourlist once
			// the response arrives.
			loadList();
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.concierge.sightseeingtours C:SightseeingToursTabActivity F:onCreate E:ExceptionWith:" + e.toString());
		}
	}

	private void loadList() { 
		final JSONObject jsonObj = new JSONObject(); 
		try {
			// The request always asks for agent 1.
			jsonObj.put("AgentId", "1"); 	

			// Sends the agent id as the JSON body with an ApiKey header; setListener makes this
			// activity's Complete the callback that reads the result.
			HttpClient client=new HttpClient(Common.SightseeingToursListURL,this,jsonObj,"ApiKey",Common.serviceAuthorisationKey);
			client.setListener(this);
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.concierge.sightseeingtours C:SightseeingToursTabActivity F:loadList E:ExceptionWith:" + e.toString());
		}
	}

	private void setTitleBar(int titlevisi,int leftbtnvisi,int rightbtnvisi)
	{
		try {
			LinearLayout header = (LinearLayout) findViewById(R.id.header);

			String leftString = getResources().getString(R.string.back);
			String rightString = getResources().getString(R.string.close);
			String titleString = "Sightseeing Tours";

			titleview = new TitleView(this);
			titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
			header.addView(titleview.getview());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();		
		titleview.setTitleListner((TitleViewListener) this);		
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}

	@Override
	public void Complete() {
		try {	

			// Reads the response through HttpClient's static getJsonArray; an empty array leaves
			// both lists untouched.
			result=HttpClient.getJsonArray();	
			int len=result.length();
			if(len != 0){
			finalResult.clear();		

			// An entry without CategoryName is printed and skipped, so later category rows shift
			// one place against their result indices.
			for(int i=0;i<len;i++){
				try {
					String tourcategory = result.getJSONObject(i).getString("CategoryName");
					Category.add(new Categorylist(tourcategory));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			ArrayAdaterItem adapter=new ArrayAdaterItem(this, R.layout.sight_list_row, Category);
			categorylist.setAdapter(adapter);
			categorylist.setSelection(0);

			// The first category's tours are shown at start; len is at least 1 here, so index 0
			// exists.
			JSONArray TourListArray = result.getJSONObject(0).getJSONArray("TourList");
			load(TourListArray,R.layout.list_of_sight_seen_tours_tab);	
			
			
			categorylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				// getChildAt counts only visible rows, so adapter positions are offset by the
				// first visible position.
				int first = parent.getFirstVisiblePosition();
				// Clears the row at adapter position 0 if it is on screen; once it has scrolled
				// off, the index is negative and getChildAt returns null.
				View firstRow = parent.getChildAt(0 - first);
				if (firstRow != null) {
					firstRow.setBackgroundColor(Color.WHITE);
				}
				view.setBackgroundColor(Color.LTGRAY);
					// The old highlight is cleared only when it differs from the tapped row and is
					// still on screen; for example, highlightedPosition 5 with first visible row 3
					// clears child 2.
					if (highlightedPosition == -1) {// nothing selected
					} else if (highlightedPosition == position) {
					} else {
						View prev = parent.getChildAt(highlightedPosition - first);
						if (prev != null) {
							prev.setBackgroundColor(Color.WHITE);
						}
					}
					highlightedPosition = position;
						
					// categoryPosition is the tapped row's adapter position and picks the same index in
					// result.
					int categoryPosition = parent.getPositionForView(view);									
				
				try {
					// Tapping category 2 loads result[2].TourList and replaces the tour list's
					// adapter.
					JSONArray TourListArray = result.getJSONObject(categoryPosition).getJSONArray("TourList");
					load(TourListArray, R.layout.list_of_sight_seen_tours_tab);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
			});
			}
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.concierge.sightseeingtours C:SightseeingToursTabActivity F:Complete E:ExceptionWith:" + e.toString());
		}

	}
	private void load(JSONArray resultArray, int sightlistRowView)
	{
		// Each call builds a new adapter. The click listener captures resultArray, so it searches
		// only the tours of the category shown when this adapter was built.
		adapter = new SightseeingToursListTabAdapter(this, resultArray, sightlistRowView,new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				try {
					
					JSONArray TourListArray = resultArray;
					int len = TourListArray.length();
					// The row's ViewHolder tag carries the tour id. Matching is case-insensitive;
					// if no tour matches, the tour fields keep the values set by the previous
					// click.
					ViewHolder holder=(ViewHolder) v.getTag();
					String  tourID=holder.tag;
					dept.clear();
					for(int i=0;i<len;i++){
						JSONObject jObj = TourListArray.getJSONObject(i);
						String tourId = jObj.getString("TourId");
						if(tourID.equalsIgnoreCase(tourId))
						{
							imageurl = jObj.getString("ImageUrl");
							TourName = jObj.getString("TourName");
							TourTypeId = jObj.getString("TourTypeId");	
							NumberOfDays = jObj.getString("NumberOfDays");
							Price = jObj.getString("Price");
							agentid = jObj.getString("AgentId");
							tourprovider = jObj.getString("TourProvider");
							tourid = jObj.getString("TourId");	

							// Departures {09:00, A} and {10:00, B} give dept [09:00-A, 10:00-B],
							// while departuretime, departurename, departureId and departureaddress
							// end with the values of the last entry.
							JSONArray DepartureList = jObj.getJSONArray("DepartureList");
							for(int j=0;j<DepartureList.length();j++){
								JSONObject obj2 = DepartureList.getJSONObject(j);
								departuretime = obj2.getString("DepartureTime");
								departurename = obj2.getString("DepartureName");
								departureId = obj2.getString("DepartureId");
								departureaddress = obj2.getString("Address");
								dept.add(departuretime + "-" + departurename);
							}
	  					}
					}


					// dept is sent as the departurename list, and the single departurename string
					// goes under PickupPiint, the key TourDetails reads.
					Intent intent = new Intent(SightseeingToursTabActivity.this, TourDetails.class);
					intent.putExtra("Tourname", TourName);
					intent.putExtra("TourTypeId", TourTypeId);
					intent.putExtra("NumberOfDays", NumberOfDays);
					intent.putExtra("Price", Price);
					intent.putExtra("AgentId", agentid);
					intent.putExtra("TourId", tourid);
					intent.putExtra("ImageUrl", imageurl);
					intent.putExtra("TourProvider", tourprovider);
					intent.putExtra("departuretime", departuretime);
					intent.putStringArrayListExtra("departurename", dept);
					intent.putExtra("PickupPiint", departurename);
					intent.putExtra("departureId", departureId);
					intent.putExtra("departureaddress", departureaddress);
					startActivity(intent);	
				
				}catch(Exception e){Log.d("", e.toString()+ "");}
				
			}
			});
			
		// setSelection(0) scrolls the new tour list back to its first row.
		tourlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		tourlist.setSelection(0);
	}

}
