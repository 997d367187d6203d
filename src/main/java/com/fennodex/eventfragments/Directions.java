/*
 * Shows an event's location on a Google map and hands off turn-by-turn directions to an external
 * navigation app. onCreateView inflates a HorizontalScroll holding two panes, a legs list (menu)
 * and the map view (app). init wires the buttons and panes. onCreateView then finds the map
 * fragment, marks the event and centres the camera on it. The event coordinates are kept in static
 * fields, so the static onClick_City and the nested listener can build the navigation URI, which
 * is why onCreateView must run before any of them.
 */
package com.fennodex.eventfragments;

import android.widget.Toast;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.fennodex.R;
import com.fennodex.lib.Common;
import com.fennodex.lib.GPSTracker;
import com.fennodex.lib.ViewUtils;
import com.fennodex.mapview.GoogleParser;
import com.fennodex.mapview.Parser;
import com.fennodex.mapview.Route;
import com.fennodex.mapview.Segment;
import com.fennodex.view.HorizontalScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the marker, info-window and view click listeners itself, so onClick tells its buttons
 * apart by comparing the clicked view with each stored field.
 */
public class Directions extends Fragment implements
		GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener,
		android.view.View.OnClickListener {

	/**
	 * Static, so the map and coordinates are shared by every instance and the last onCreateView to
	 * run sets them.
	 */
	private static GoogleMap map;
	private static LatLng LOCATION_ON_MAP = null;
	private ImageView show_get_direction_view, show_leg_view;
	private LinearLayout linearLayout;
	private Button btngetDirections, btn_back;
	private HorizontalScroll scrollView;
	private View menu;
	private View app;

	private static double mylatitude = 0;
	private static double mylongitude = 0;
	private static double eventLatitude = 0;
	private static double eventLongitude = 0;
	private String eventId;
	private Bundle eventbundle;
	private GPSTracker gps = null;
	private ListView listView;
	private TextView start_location;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated before init runs, because init passes scrollView to ClickListenerForScrolling
		// and calls initViews on it.
		scrollView = (HorizontalScroll) inflater.inflate(R.layout.directions,
				null);
		// getArguments must be non-null, and every key read below comes from this bundle.
		eventbundle = getArguments();
		eventId = eventbundle.getString("EventId");
		menu = inflater.inflate(R.layout.direction_legs_list_view, null);
		app = inflater.inflate(R.layout.direction_map_view, null);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		// Phones are locked to portrait; tablets keep whatever orientation they have.
		if(!Common.isTablet()){
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// permitAll drops StrictMode thread checks for the calling thread, so disk or network work
		// on it is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Runs after menu and app are inflated, since init looks up views inside both.
		init();
		// The map fragment is looked up in the activity's fragment manager, so the activity layout
		// must contain R.id.direction_map.
		map = ((SupportMapFragment) getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.direction_map)).getMap();
		// parseDouble throws NumberFormatException for non-numeric text and NullPointerException
		// if the key is missing.
		eventLatitude = Double.parseDouble(eventbundle.getString("Latitude"));
		eventLongitude = Double.parseDouble(eventbundle.getString("Longitude"));
		String eventName = eventbundle.getString("EventName");
		String Location = eventbundle.getString("locationId");
		LOCATION_ON_MAP = new LatLng(eventLatitude, eventLongitude);
		MapsInitializer.initialize(getActivity());
		map.addMarker(new MarkerOptions().position(LOCATION_ON_MAP)
				.title(eventName).snippet(Location));

		// The camera jumps to the event at once, then animates only the zoom to level 12.
		CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(
				eventLatitude, eventLongitude));
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(12);
		map.moveCamera(center);
		map.animateCamera(zoom);

		map.setOnMarkerClickListener(this);

		map.setOnInfoWindowClickListener(this);

		GoogleMapOptions options = new GoogleMapOptions();
		options.mapType(GoogleMap.MAP_TYPE_SATELLITE)
				.compassEnabled(true)
				.rotateGesturesEnabled(true)
				.tiltGesturesEnabled(true)
				.scrollGesturesEnabled(true)
				.zoomControlsEnabled(true)
				.zoomGesturesEnabled(true);

		return scrollView;
	}

	private void init() {
		start_location = (TextView) app.findViewById(R.id.start_location);
		btn_back = (Button) app.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
        btngetDirections=(Button)app.findViewById(R.id.btngetDirections);
        btngetDirections.setOnClickListener(this);
		// A tap anywhere on the map pane goes to onClick_City, which starts external navigation.
		app.setOnClickListener(new ClickListenerForScrolling(getActivity(),
				scrollView, menu));
		show_get_direction_view = (ImageView) app
				.findViewById(R.id.show_get_direction_view);
		show_get_direction_view.setOnClickListener(this);
		show_leg_view = (ImageView) app.findViewById(R.id.show_leg_view);
		show_leg_view.setOnClickListener(this);
		// Hidden until btngetDirections is pressed in onClick.
		show_leg_view.setVisibility(View.GONE);
		linearLayout = (LinearLayout) app.findViewById(R.id.get_direction_view);
		hide_get_direction_view = (Button) app.findViewById(R.id.hide_get_direction_view);
		hide_get_direction_view.setOnClickListener(this);
		listView = (ListView) menu.findViewById(R.id.list);
		ViewUtils.initListView(getActivity(), listView, "Menu ", 30,android.R.layout.simple_list_item_1);
		// set the custom size for the menu and app view.
		View[] children = new View[] { menu, app };
		// Index 1 is app in children, so the map pane, not the legs list, is the one passed to
		// initViews.
		int scrollToViewIdx = 1;
		scrollView.initViews(children, scrollToViewIdx,
				new SizeCallbackForMenu(btn_back));

	}
	
	private Button hide_get_direction_view;
	@Override
	public void onClick(View v) {
		if (v.equals(btn_back)) {
			// overridePendingTransition is called after finish so the closing screen plays the
			// reverse slide.
			getActivity().finish();
			getActivity()
					.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}else if(v.equals(show_get_direction_view)){
			onClick_Burnaby(v);
		}else if(v.equals(show_leg_view)){
			app.performClick();
		}else if(v.equals(hide_get_direction_view)){
			linearLayout.setVisibility(View.GONE);
		}else if(v.equals(btngetDirections)){
			// This hides the directions panel, then clicks the map pane, which launches navigation
			// through ClickListenerForScrolling, then reveals the leg button.
			linearLayout.setVisibility(View.GONE);
			app.performClick();
			show_leg_view.setVisibility(View.VISIBLE);
		}
		

	}

	private void GpsCurrlocation() {
		gps = new GPSTracker(getActivity());

		// check if GPS enabled
		if (gps.canGetLocation()) {

			mylatitude = gps.getLatitude();
			mylongitude = gps.getLongitude();

		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
		}
	}

	private static ArrayList<Route> directions(final GeoPoint start,
			final GeoPoint dest) {

		String jsonURL = Common.googleApis + "maps/api/directions/json?";
		StringBuffer sBuf1 = new StringBuffer(jsonURL);
		sBuf1.append("origin=");
		sBuf1.append(start.getLatitudeE6() / 1E6);
		sBuf1.append(',');
		sBuf1.append(start.getLongitudeE6() / 1E6);
		sBuf1.append("&destination=");
		sBuf1.append(dest.getLatitudeE6() / 1E6);
		sBuf1.append(',');
		sBuf1.append(dest.getLongitudeE6() / 1E6);
		sBuf1.append("&sensor=true&mode=bicycling");

		StringBuffer sBuf2 = new StringBuffer(jsonURL);
		sBuf2.append("origin=");
		sBuf2.append(start.getLatitudeE6() / 1E6);
		sBuf2.append(',');
		sBuf2.append(start.getLongitudeE6() / 1E6);
		sBuf2.append("&destination=");
		sBuf2.append(dest.getLatitudeE6() / 1E6);
		sBuf2.append(',');
		sBuf2.append(dest.getLongitudeE6() / 1E6);
		sBuf2.append("&sensor=true&mode=driving");

		StringBuffer sBuf3 = new StringBuffer(jsonURL);
		sBuf3.append("origin=");
		sBuf3.append(start.getLatitudeE6() / 1E6);
		sBuf3.append(',');
		sBuf3.append(start.getLongitudeE6() / 1E6);
		sBuf3.append("&destination=");
		sBuf3.append(dest.getLatitudeE6() / 1E6);
		sBuf3.append(',');
		sBuf3.append(dest.getLongitudeE6() / 1E6);
		sBuf3.append("&sensor=true&mode=walking");

		Parser parser1, parser2, parser3;
		parser1 = new GoogleParser(sBuf1.toString());
		parser2 = new GoogleParser(sBuf2.toString());
		parser3 = new GoogleParser(sBuf3.toString());

		Route r1 = parser1.parse();
		Route r2 = parser2.parse();
		Route r3 = parser3.parse();
		ArrayList<Route> arr = new ArrayList<Route>();
		arr.add(r1);
		arr.add(r2);
		arr.add(r3);
		return arr;

	}

	private static List<Segment> currsegment;

	/**
	 * Recentres on the tapped marker and zooms in to level 20, closer than the initial level 12.
	 */
	public boolean onMarkerClick(final Marker marker) {

		CameraUpdate center = CameraUpdateFactory.newLatLng(marker.getPosition());
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(20);
		map.moveCamera(center);
		map.animateCamera(zoom);
		// Returning false tells the Maps API the event is not consumed, so its default marker
		// behaviour also runs.
		return false;

	}

	public void onInfoWindowClick(Marker arg0) {

	}

	/**
	 * Opens a google.navigation URI, e.g. "google.navigation:q=49.25,-123.1". If no installed app
	 * handles it, a toast says so.
	 */
	public static void onClick_City(final Context context) {
		String uriStr = "google.navigation:q=" + eventLatitude + ","
				+ eventLongitude;
		android.content.Intent intent = new android.content.Intent(
				android.content.Intent.ACTION_VIEW, android.net.Uri
						.parse(uriStr));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(context, "There are no navigation apps installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same URI as onClick_City, but it uses the fragment's own startActivity and getActivity, so
	 * the View argument is not read.
	 */
	public void onClick_Burnaby(final View v){
		String uriStr = "google.navigation:q=" + eventLatitude + ","
				+ eventLongitude;
		android.content.Intent intent = new android.content.Intent(
				android.content.Intent.ACTION_VIEW, android.net.Uri
						.parse(uriStr));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getActivity(), "There are no navigation apps installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onClick_Surrey(View v) {
		
	}
	
	

	/**
	 * Static nested class with no reference to the fragment; it reaches the event coordinates only
	 * through the static onClick_City.
	 */
	static class ClickListenerForScrolling implements View.OnClickListener {

		boolean menuOut = false;
		HorizontalScrollView scrollView;
		Context _mcontext;
		View menu;

		/**
		 * Menu must NOT be out/shown to start with.
		 */
		public ClickListenerForScrolling(Context mcontext,
				HorizontalScrollView scrollView, View menu) {
			super();
			this._mcontext = mcontext;
			this.scrollView = scrollView;
			this.menu = menu;
		}
		
		@Override
		public void onClick(View v) {
			// Only the stored context is used; every click starts navigation whatever view was
			// tapped.
			onClick_City(_mcontext);
		}

	}

	/**
	 * Sizes the HorizontalScroll panes so the menu pane leaves room for btnSlide's width.
	 */
	static class SizeCallbackForMenu implements HorizontalScroll.SizeCallback {
		int btnWidth;
		View btnSlide;

		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
		}

		@Override
		public void onGlobalLayout() {
			// Until this layout pass runs, btnWidth is 0 and the menu pane gets the full width.
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			final int menuIdx = 0;
			if (idx == menuIdx) {
				// For example, w = 480 and btnWidth = 80 make the menu pane 400 wide; the app pane
				// keeps the full 480.
				dims[0] = w - btnWidth;
			}
		}

	}
}
