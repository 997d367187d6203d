/*
 * Shows one attraction, passed in the fragment arguments, as a marker on the Google map hosted in
 * the activity's googlemap fragment, and offers a button that hands its location to an external
 * navigation app. onCreateView resets the static name and coordinate lists from the arguments.
 * mapView then reads those lists to place markers, centre and zoom the camera, and store the first
 * point for navigation. onDestroyView detaches the map listeners and drops the static map and
 * marker references.
 */
package com.fennodex.concierge.attractions;

import android.widget.Toast;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;
import java.util.List;

public class AttractionsMapFragment extends Fragment implements
		GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, View.OnClickListener,
		TitleViewListener {
	/**
	 * Static, so it is shared across instances; it is set in onCreateView and nulled in
	 * onDestroyView.
	 */
	private static GoogleMap googleMap;
	private View mainView;
	/**
	 * Coordinates of the first list entry, set in mapView and used by callMapApp as the navigation
	 * target.
	 */
	private double eventLatitude, eventLongitude;
	/**
	 * Parallel lists: entry i of each gives one marker's name, latitude and longitude. Being
	 * public and static, all instances share them, and onCreateView resets them to exactly one
	 * entry.
	 */
	public static ArrayList<Double> LatitudeMapData = new ArrayList<Double>(),
			LongitudeMapData = new ArrayList<Double>();
	public static ArrayList<String> AttractionName = new ArrayList<String>();
	private static List<Marker> markerList = new ArrayList<Marker>();
	private ImageView show_get_direction_view;
	private TitleView titleview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Detaches any earlier view from its old container before a new one is inflated in its
		// place.
		if (mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}

		mainView = inflater.inflate(R.layout.mapviewfragment, null);
		
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		// Arguments are required. A missing Latitude or Longitude reads as 0.0 through
		// Bundle.getDouble, and a missing AttractionName reads as null.
		Bundle bundle = getArguments();
		AttractionName.clear();
		LatitudeMapData.clear();
		LongitudeMapData.clear();

		AttractionName.add(bundle.getString("AttractionName"));
		LatitudeMapData.add(bundle.getDouble("Latitude"));
		LongitudeMapData.add(bundle.getDouble("Longitude"));

		/* ============ Maps start ===================== */

		Fragment fragment = getActivity()
				.getSupportFragmentManager().findFragmentById(R.id.googlemap);
		// The map fragment is looked up through the activity's fragment manager, not a child
		// manager of this fragment.
		SupportMapFragment supportmapfragment = (SupportMapFragment) fragment;
		googleMap = supportmapfragment.getMap();
		markerList.clear();
		mapView();
		show_get_direction_view = (ImageView) mainView
				.findViewById(R.id.show_get_direction_view);
		show_get_direction_view.setOnClickListener(this);

		// Only phones get the title bar and the portrait lock.
		if(!Common.isTablet()){
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		/* ============ Maps end ===================== */

		return mainView;

	}

	@Override
	public void onDestroyView() {
		// Clearing the listeners and the static field means the map no longer refers to this
		// fragment once its view is gone.
		if (googleMap != null) {
			googleMap.setOnMarkerClickListener(null);
			googleMap.setOnInfoWindowClickListener(null);
			googleMap = null;
		}
		markerList.clear();
		super.onDestroyView();
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	@Override
	public void onRightBtnClick(View v) {

	}
	
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		titleview = new TitleView(getActivity());
		titleview.settitleview("Directions", titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		// Unlike the list screen, the listener is attached here rather than in onResume.
		titleview.setTitleListner(this);
		ViewGroup.LayoutParams lP = header.getLayoutParams();
		lP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lP.width = ViewGroup.LayoutParams.MATCH_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());

	}

	@Override
	public void onClick(View v) {
		if (v.equals(show_get_direction_view)) {
			callMapApp(v);
		}
	}

	// Show route
	public void callMapApp(View v) {
		// Builds a google.navigation query from the stored point, e.g. latitude 48.85 and
		// longitude 2.35 give "google.navigation:q=48.85,2.35".
		String uriStr = "google.navigation:q=" + eventLatitude + "," + eventLongitude;
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(uriStr));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// If no installed app handles the URI, startActivity throws, and a toast is shown
			// instead.
			Toast.makeText(getActivity(), "There are no navigation apps installed.", Toast.LENGTH_SHORT).show();
		}
	}

	// Create Map
	protected void mapView() {
		// Rebuilds every marker from the three static lists. At least one entry is needed, because
		// index 0 is read after the loop. The first marker gets the selected icon and becomes both
		// the camera centre and the navigation target. The camera jumps there, then animates to
		// zoom level 12.
		int len = LatitudeMapData.size();
		double Latitude, Longitude;
		googleMap.clear();
		markerList.clear();
		for (int i = 0; i < len; i++) {
			Latitude = LatitudeMapData.get(i);
			Longitude = LongitudeMapData.get(i);
			String PropertyName = AttractionName.get(i);
			// Common.LOCATION_ON_MAP is overwritten for each marker and finally set to the first
			// entry's point.
			Common.LOCATION_ON_MAP = new LatLng(Latitude, Longitude);
			Marker currmarker = googleMap.addMarker(new MarkerOptions()
					.position(Common.LOCATION_ON_MAP)
					.title(PropertyName)
					.snippet(i * 2 + "K.M. away from Your location")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_hotel_unselect)));
			markerList.add(currmarker);
		}

		markerList.get(0).setIcon(
				BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_select));
		Latitude = LatitudeMapData.get(0);
		Longitude = LongitudeMapData.get(0);
		eventLatitude=Latitude;
		eventLongitude=Longitude;
		Common.LOCATION_ON_MAP = new LatLng(Latitude, Longitude);
		CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(
				Latitude,Longitude));
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(12);
		googleMap.moveCamera(center);
		googleMap.animateCamera(zoom);
		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnInfoWindowClickListener(this);
		@SuppressWarnings("unused")
		GoogleMapOptions options = new GoogleMapOptions().mapType(
				GoogleMap.MAP_TYPE_SATELLITE).compassEnabled(true)
				.rotateGesturesEnabled(true).tiltGesturesEnabled(true)
				.scrollGesturesEnabled(true).zoomControlsEnabled(true)
				.zoomGesturesEnabled(true);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		for (int i = 0; i < markerList.size(); i++) {
			markerList.get(i).equals(marker);
		}
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}
}
