/*
 * Shows the dashboard for one event: a header filled from the SingleEventData bundle and a grid of
 * tiles from DashBoardAdapter. Tapping a tile runs GotoView, which picks the screen for that
 * position and starts it with the same bundle, so the screens reached from here read the event
 * from that one extra. The grid's column count and the adapter's tile sizes are both chosen from
 * the current orientation, which is locked to landscape on tablets and to portrait on other
 * devices.
 */
package com.fennodex.eventviewer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

public class DashBoardView extends BaseActivity{

	private Bundle eventbundle;
	private String eventId;

	private Integer [] dashchildTitle ={
			R.string.agenda,
			R.string.speakers,
			R.string.organiser_detail,
			R.string.sponsors,
			R.string.accomodation,
			R.string.materials,
			R.string.networking,
			R.string.news_update,
			R.string.social_media,
			R.string.register,
			R.string.video,
			R.string.photo,
			R.string.directions,
			R.string.feedback
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grid_layout);
		// This lock decides the six- or three-column layout set below.
		setRequestedOrientation(Common.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		eventbundle = this.getIntent().getBundleExtra("SingleEventData");
		// The launching intent must carry a SingleEventData bundle, since it is read here and for
		// the header fields with no null check.
		eventId = eventbundle.getString("EventId");

		// On API levels above 8 the thread policy is replaced with one that permits everything, so
		// StrictMode reports nothing for this thread.
		if (Build.VERSION.SDK_INT > 8) 
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		} 

		final GridView gridView = (GridView) findViewById(R.id.grid_view);

		TextView title_id = (TextView)findViewById(R.id.title_id);
		TextView event_date =(TextView)findViewById(R.id.event_date);
		TextView view = (TextView) findViewById(R.id.venue_name);
		TextView venue_address = (TextView)findViewById(R.id.venue_address);

		String EventName = eventbundle.getString("EventName");
		String startDate = eventbundle.getString("startDate");
		String endDate = eventbundle.getString("endDate");
		String locationId = eventbundle.getString("locationId");

		title_id.setText(EventName);
		event_date.setText(startDate);
		// The address field shows the bundle's locationId string as it is.
		venue_address.setText(locationId);

		Button backBtn = (Button)findViewById(R.id.btnback);
		backBtn.setOnClickListener
		(
			new View.OnClickListener() 
			{		    	
				@Override
				public void onClick(View v) {	    	
					
					finish();
 				   
				}
			}
		);
		
		// Read once here and passed to the adapter, so its tile widths divide the display by the
		// same column count set below.
		int orientaion = getResources().getConfiguration().orientation;
		
		gridView.setAdapter(new DashBoardAdapter(this,orientaion));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				GotoView(position);


			}

		});



		// Must agree with DashBoardAdapter: six columns pairs with its width/6 tiles in landscape,
		// and three columns with its width/3 tiles otherwise.
		if (orientaion==Configuration.ORIENTATION_LANDSCAPE)

			gridView.setNumColumns(6);

		else
			gridView.setNumColumns(3);	

	}

	/**
	 * Maps a tile position to its screen in dashchildTitle order. For example, 4 (accomodation)
	 * opens EventHotelActivity and 6 opens NetwrokingActivity. Each of positions 0 to 13 has a
	 * branch, matching the adapter's fourteen tiles.
	 */
	protected void GotoView(int position) {

		Intent i  = null;

		if (position == 0) {

			i = new Intent(getApplicationContext(), Agenda.class);


		} else if (position == 1) {


			i = new Intent(getApplicationContext(), Speakers.class);


		} else if (position == 2) {

			i = new Intent(getApplicationContext(), Organiser.class);



		} else if (position == 3) {


			i = new Intent(getApplicationContext(), Sponsors.class);


		} else if (position == 5) {

			i = new Intent(getApplicationContext(), Materials.class);

		} else if (position == 11) {

			i = new Intent(getApplicationContext(), EventPhoto.class);

		} else if (position == 10) {

			i = new Intent(getApplicationContext(), EventVideo.class);

		} else if (position == 7) {

			i = new Intent(getApplicationContext(), EventAlerts.class);

		} else if (position == 8) {

			i = new Intent(getApplicationContext(), SocialMedia.class);

		} else if (position == 9) {

			i = new Intent(getApplicationContext(), EventRegistration.class);

		} else if (position == 4) {

			i = new Intent(getApplicationContext(), EventHotelActivity.class);

		} else if (position == 12) {

			i = new Intent(getApplicationContext(), DirectionsActivity.class);
		}else if(position == 13){
			
			i = new Intent(getApplicationContext(), FeedBackActivity.class);
		}else if(position == 6){
			

			i = new Intent(getApplicationContext(), NetwrokingActivity.class);	
		
		}

		// Forwards the event bundle under the same key the shown screens read it from, plus the
		// tapped position as id.
		i.putExtra("SingleEventData", eventbundle);
		i.putExtra("id", position);	
		startActivity(i);

	}


}
