/*
 * Shows one tour's details and hands off to booking. onCreate reads the tour fields passed by the
 * tour list; loadList then sends the agent, tour and provider ids to the details service. Complete
 * makes the booking controls visible and fills them from the response and the passed fields. The
 * book button forwards the tour and departure fields to SightSeeingBookNow. On phones, the
 * background scroll view follows the content scroll view at a third of its offset.
 */
package com.fennodex.concierge.sightseeingtours;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.view.MyScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class TourDetails extends BaseActivity  implements AsyncDownloadComplete, TitleViewListener {

	private WebView wv;
	private TextView tvtourheader, tvduration, tvdeparturepoints, tvprice,durations,price,departure;
	private ImageView iv;
	private Button btbook;
	/**
	 * Tour fields copied from the launching intent's extras; description and ShortSummary come
	 * from the details response instead.
	 */
	private String tour, tourtypeid, numberofdays, Price, ShortSummary, description,departuretime,departurename,departureId,departureaddress;
	private String imageurl, TourIds, AgentIds, TourProviders;
	private TitleView titleview;
	/**
	 * Departure labels in time-name form; replaced by the intent's list and deduplicated in
	 * Complete.
	 */
	private ArrayList<String> departures;
	private String ApiKeyvalue="YOUR_API_KEY";
	GrangeApplication globalInstance;
	MyScrollView mBgScrollView, mContentScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalInstance=(GrangeApplication) getApplicationContext();
		departures = new ArrayList<String>();
		setContentView(R.layout.sight_tour_details_book_test);
		if (Common.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		// findid must run first: it assigns btbook, and the click listener setup below uses btbook
		// even if reading the extras fails.
		try {
			findid();
			Bundle extra = getIntent().getExtras();
			if (extra != null) {
				tour = extra.getString("Tourname");
				tourtypeid = extra.getString("TourTypeId");
				numberofdays = extra.getString("NumberOfDays");
				Price = extra.getString("Price"); 
				
				departuretime = extra.getString("departuretime");
				// departurename holds the label list, and PickupPiint holds the last departure's
				// name; both keys match what the tour list puts.
				departures = extra.getStringArrayList("departurename"); 
				departurename = extra.getString("PickupPiint");				
				departureId = extra.getString("departureId");				
				departureaddress = extra.getString("departureaddress");
				
				AgentIds = extra.getString("AgentId");
				TourIds = extra.getString("TourId");
				TourProviders = extra.getString("TourProvider");
				imageurl = extra.getString("ImageUrl"); 		
				
			}
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.concierge.sightseeingtours C:TourDetails F:onCreate E:ExceptionWith:" + e.toString());
		}

		btbook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The departure name is sent twice, under departurename and PickupPoint, and the
				// label list goes as TourStartTime.
				Intent it = new Intent(TourDetails.this,SightSeeingBookNow.class);
				it.putExtra("AgentId", AgentIds);
				it.putExtra("TourId", TourIds);
				it.putExtra("Duration", numberofdays);
				it.putExtra("TourProvider", TourProviders);
				it.putExtra("TourTypeId", tourtypeid);									
				it.putExtra("TourName", tour);	
				it.putExtra("departureId", departureId);
				it.putExtra("departuretime", departuretime);
				it.putExtra("departurename", departurename);			
				it.putExtra("departureaddress", departureaddress);
				it.putExtra("PickupPoint", departurename);
				it.putStringArrayListExtra("TourStartTime", departures);
				startActivity(it);
				
			}
		});
		

			try {
				// loadList runs after the extras are read because its request body uses AgentIds,
				// TourIds and TourProviders.
				loadList();			

				// On phones only, the background follows the content at one third of its offset:
				// content y=300 puts the background at 100, and y=10 puts it at 3 after
				// truncation.
				if (false==Common.isTablet()) {
					mBgScrollView = (MyScrollView) findViewById(R.id.sightSeeingBackground);
					mContentScrollView = (MyScrollView) findViewById(R.id.sightseeingContentView);
					mContentScrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {

						@Override
						public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
							mBgScrollView.scrollTo(0, (int) ((float) y / 3));
						}
					});
				}
			} catch (Exception e) {
				globalInstance.writeLogs("P:com.fennodex.concierge.sightseeingtours C:TourDetails F:onCreate E:ExceptionWith:" + e.toString());
			}

		
	}

	private void findid() {
		iv = (ImageView) findViewById(R.id.imagesight);
		wv = (WebView) findViewById(R.id.webview);
		tvtourheader = (TextView) findViewById(R.id.tvtourname);
		tvduration = (TextView) findViewById(R.id.tvdurationday);
		tvdeparturepoints = (TextView) findViewById(R.id.tvdeparturepoints);
		tvprice = (TextView) findViewById(R.id.tvprice);
		btbook = (Button) findViewById(R.id.btbooknow);
		departure = (TextView) findViewById(R.id.departure);
		durations = (TextView) findViewById(R.id.durationday);
		price = (TextView) findViewById(R.id.price);
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		
		LinearLayout header = (LinearLayout) findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		// The right button reads Book Now, but both callers pass INVISIBLE for it, and
		// onRightBtnClick only finishes.
		String rightString = "Book Now";
		String titleString = "Tour Details";

		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());

	}

	private void loadList() {
		final JSONObject jsonObj = new JSONObject();
		
		try {
			// If an extra was absent, its null id leaves that key out of the body, since
			// JSONObject.put with null removes the mapping.
			jsonObj.put("AgentId", AgentIds);
			jsonObj.put("TourId", TourIds);
			jsonObj.put("TourProvider", TourProviders);
        
  
            HttpClient client=new HttpClient(Common.SightseeingToursDetailsURL,this,jsonObj,"ApiKey",Common.serviceAuthorisationKey) ;   
            // setListener makes Complete the callback. An exception while building the request is
            // ignored with no logging, so Complete never runs and the booking controls stay as
            // laid out.
            client.setListener(this);            
		} catch (Exception e) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner((TitleViewListener) this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Plays the slide-back transition when the user returns to this screen from a later one.
		overridePendingTransition( R.anim.slide_in_left , R.anim.slide_out_right );
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		finish();
		overridePendingTransition( R.anim.slide_in_left , R.anim.slide_out_right );
		
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
	@Override
	public void Complete() {
		try {
			btbook.setVisibility(View.VISIBLE);
			departure.setVisibility(View.VISIBLE);
			durations.setVisibility(View.VISIBLE);
			price.setVisibility(View.VISIBLE);
			
			// A missing Description or ShortSummary throws JSONException, which skips everything
			// below, including the header, price and web view.
			JSONObject object=HttpClient.getJsonObject();
			
			description = object.getString("Description");
			ShortSummary = object.getString("ShortSummary");
		
			imageLoader.displayImage(imageurl, iv,Common.optionsBig);
			tvtourheader.setText(tour);
			tvtourheader.setTextColor(Color.parseColor("#000000"));
			tvtourheader.setTextSize(23);
			tvtourheader.setTypeface(null, Typeface.BOLD);
			tvduration.setText(numberofdays + " " + "Day(s)");
		 
			// remove duplicate departure entries
			Set<String> hs = new HashSet<String>();
		    // HashSet drops duplicates but not in a fixed order: [09:00-A, 09:00-A, 10:00-B]
		    // becomes two labels whose order is unspecified.
		    hs.addAll(departures);
		    departures.clear();
		    departures.addAll(hs);
			// With no departures the departure points text is left empty.
			tvdeparturepoints.setText(departures.isEmpty() ? "" : departures.get(0));
			// The remaining labels are joined with commas and no spaces, for example
			// 09:00-A,10:00-B.
			for(int i = 1 ; i < departures.size() ; i++ )
			{
				tvdeparturepoints.append("," + departures.get(i));
			}
			// Price must parse as a float: 12.5 shows as the currency string plus 12.50. A null or
			// non-numeric price throws, and the description is then never loaded.
			Float fprice =  Float.parseFloat(Price);
			DecimalFormat f = new DecimalFormat("0.00");
			String BookingPrice = f.format(fprice);
			tvprice.setText(getResources().getString(R.string.currency) + BookingPrice);
			tvprice.setTextColor(Color.parseColor("#ff0000"));

			// Renders the description as UTF-8 HTML with no base URL.
			wv.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}


	}
