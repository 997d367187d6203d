/*
 * Shows the sightseeing tours passed in the launching intent as a list, and opens a detail screen
 * for the tour the user taps. onCreate parses the "TourList" extra into a JSONArray, and load
 * hands that array to the list adapter along with a click listener. The listener finds the clicked
 * tour by id, copies its fields into activity fields and sends them as extras to TourDetails. The
 * title bar is built in onCreate and gets its listener in onResume, so setTitleBar must run before
 * onResume.
 */
package com.fennodex.concierge.sightseeingtours;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.search.viewholder.ViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sightseeing_list extends BaseActivity implements TitleViewListener{
	private ListView lv;
	private TitleView titleview;
	private String tag,imageurl;
	private JSONArray TourListArray;
	private JSONObject TourListJSON;
	private SightseeingToursListAdapter adapter;
	private String NumberOfDays,Price;
	private ArrayList<String> dept;
	private String TourName,TourTypeId,departuretime,departurename,departureId,departureaddress;
	private String agentid;
	private String tourprovider;
	private String tourid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sightseeing_list);
		dept = new ArrayList<String>();
		
		lv = (ListView) findViewById(R.id.listoftours);
		
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		
		// If the extra is missing or is not valid JSON, the exception is swallowed and
		// TourListArray stays null, and that null is still passed to load.
		try{
			String TourListData = getIntent().getStringExtra("TourList");
			TourListJSON = new JSONObject(TourListData);
			TourListArray = TourListJSON.getJSONArray("TourList");
		}catch(Exception e)
		{}
		
		load(TourListArray, R.layout.list_of_sight_seen_tours);
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
	/**
	 * Builds the adapter over mainJSON with the given row layout; mainJSON is final so the click
	 * listener can search the same array the rows were built from.
	 */
	private void load(final JSONArray mainJSON, int style)
	{
		adapter = new SightseeingToursListAdapter(sightseeing_list.this, mainJSON, style,  new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
				JSONArray TourListArray1 = mainJSON;
				int len = TourListArray1.length();
				// The row's ViewHolder is expected as the clicked view's tag, and its tag field
				// holds the tour id to look up.
				ViewHolder holder = (ViewHolder) v.getTag();
				
				String tourID = holder.tag;
				for(int i=0;i<len;i++)
				{
					JSONObject jObj = mainJSON.getJSONObject(i);
					String tourId = jObj.getString("TourId");
					
					// Ids are compared ignoring case; if several entries share an id, each match
					// overwrites the fields, so the last one wins.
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
						JSONArray DepartureList = jObj.getJSONArray("DepartureList");
						// dept is recreated for each matched tour so departures from an earlier
						// click do not pile up, while the single departure fields keep only the
						// last departure's values.
						dept = new ArrayList<String>();
						for(int j=0;j<DepartureList.length();j++)
						{
							JSONObject obj2 = DepartureList.getJSONObject(j);
							departuretime = obj2.getString("DepartureTime");
							departurename = obj2.getString("DepartureName");
							departureId = obj2.getString("DepartureId");
							departureaddress = obj2.getString("Address");
							// Each entry is "time-name", so a time of "09:00" and a name of
							// "Harbour" give "09:00-Harbour".
							dept.add(departuretime+"-"+departurename);
							System.out.println("=dept="+dept.size());
							
						
						}
					}
				}
				// If no entry matched, the extras carry whatever an earlier click left in the
				// fields, or nulls on the first click; any exception above skips the launch
				// silently.
				Intent intent = new Intent(sightseeing_list.this,TourDetails.class);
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
				intent.putExtra("departureId", departureId);
				intent.putExtra("departureaddress", departureaddress);
				startActivity(intent);
				}catch(Exception e){}
				
			}
		});	
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}
	/** This method is used to set Title text With Top_Bar Visibility & Right & Left Button Labels*/
	private void setTitleBar(int titlevisi, int leftbtnvisi,int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Sightseeing Tours";
		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi,leftString, leftbtnvisi,rightString,rightbtnvisi);
		header.addView(titleview.getview());
	}
	@Override
	protected void onResume() {
		super.onResume();
		// titleview was created in onCreate, so it is set by the time onResume runs.
		titleview.setTitleListner(this);
	}
	
}
