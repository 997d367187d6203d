/*
 * Shows one property as a marker on a Google map and offers navigation to it. onCreateView copies
 * the name, latitude and longitude from the arguments into three static lists. It then takes the
 * GoogleMap from the SupportMapFragment with id googlemap in the activity's fragment manager.
 * mapView draws a marker per list entry, highlights the first and moves the camera there. Tapping
 * the directions panel starts a navigation intent to the stored coordinates. The map reference and
 * marker list are static, so they are shared by all instances until onDestroyView clears them.
 */
package com.fennodex.hoteldetailtab;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fennodex.R;
import com.fennodex.lib.Common;

import java.util.ArrayList;
import java.util.List;

public class MapViewFragment extends Fragment implements
		GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

	/**
	 * Set in onCreateView and set to null in onDestroyView, so mapView may only run while the view
	 * exists.
	 */
	private static GoogleMap googleMap;
	private View mainView;
	private double HLatitude;
	private double HLongitude;
	/**
	 * The three lists are parallel: index i in each describes the same marker, and mapView reads
	 * them together.
	 */
	public static ArrayList<String> LatitudeMapData = new ArrayList<String>();
	public static ArrayList<String> LongitudeMapData = new ArrayList<String>();
	public static ArrayList<String> PropertyNameMapData = new ArrayList<String>();
	/**
	 * Holds markers in the same order as the lists, so index 0 is the marker given the selected
	 * icon and the camera target.
	 */
	private static List<Marker> markerList = new ArrayList<Marker>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/** Inflate the layout for this fragment **/

		if (mainView != null) {
			// A view kept from an earlier call is detached from its old parent, because a view can
			// have only one parent.
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}
		// If inflation throws InflateException it is swallowed and mainView keeps the view from an
		// earlier call.
		try {

			mainView = inflater
					.inflate(R.layout.mapviewfragment, container, false);
		} catch (InflateException e) {
		}
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		// The arguments must hold "Latitude" and "Longitude" as decimal strings.
		// Double.parseDouble throws NumberFormatException on text such as "abc" and
		// NullPointerException on a missing key; "48.85" gives 48.85.
		Bundle bundle = getArguments();
		PropertyNameMapData.clear();
		LatitudeMapData.clear();
		LongitudeMapData.clear();
		String PropertyName = bundle.getString("PropertyName");
		PropertyNameMapData.add(PropertyName);
		LatitudeMapData.add(bundle.getString("Latitude"));
		LongitudeMapData.add(bundle.getString("Longitude"));
		HLatitude = Double.parseDouble(LatitudeMapData.get(0));
		HLongitude = Double.parseDouble(LongitudeMapData.get(0));
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		// The map fragment is looked up in the activity's fragment manager, and the cast throws
		// ClassCastException if that id holds any other fragment type.
		Fragment fragment = fragmentManager.findFragmentById(R.id.googlemap);
		
		SupportMapFragment supportmapfragment = (SupportMapFragment) fragment;
		googleMap = supportmapfragment.getMap();
		
		markerList.clear();
		mapView();
		TextView get_direction_txt = (TextView) mainView
				.findViewById(R.id.get_direction_txt);
		get_direction_txt.setText("Get Directions to  " + PropertyName);
		RelativeLayout show_get_direction_view = (RelativeLayout) mainView
				.findViewById(R.id.show_get_direction_view);
		show_get_direction_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callMapApp(v);

			}
		});
		return mainView;
	}

	public void callMapApp(View v) {
		// For example, 48.85 and 2.35 give "google.navigation:q=48.85,2.35". If no installed app
		// handles the intent, startActivity throws ActivityNotFoundException and a toast says so.
		String uriStr = "google.navigation:q="+HLatitude+","+HLongitude;
		Intent intent = new  Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriStr));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "There are no navigation apps installed.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Clears every marker from the map and the list, then rebuilds them from the parallel lists.
	 * Each position is also written to Common.LOCATION_ON_MAP, which after the loop holds the last
	 * entry. The lists must not be empty, since index 0 is read afterwards; onCreateView always
	 * adds one entry before calling here.
	 */
	protected void mapView() {
		int len = LatitudeMapData.size();
		googleMap.clear();
		markerList.clear();
		for (int i = 0; i < len; i++) {
			double Latitude = Double.parseDouble(LatitudeMapData.get(i));
			double Longitude = Double.parseDouble(LongitudeMapData.get(i));
			String PropertyName = PropertyNameMapData.get(i);

			Common.LOCATION_ON_MAP = new LatLng(Latitude, Longitude);
			Marker currmarker = googleMap.addMarker(new MarkerOptions()
					.position(Common.LOCATION_ON_MAP).title(PropertyName)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_hotel_unselect)));
			markerList.add(currmarker);

		}
		markerList.get(0).setIcon(
				BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_select));
		// The camera first jumps to zoom 16 on the first marker and is then animated to zoom 18,
		// facing east and tilted 50 degrees, so the user sees a short zoom-in.
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerList.get(0)
				.getPosition(), 16);
		googleMap.moveCamera(center);

		/** move Camera To zoom in & out **/
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(markerList.get(0).getPosition()) // Sets the center of the map to
															// the first marker
				.zoom(18) // Sets the zoom
				.bearing(90) // Sets the orientation of the camera to east
				.tilt(50) // Sets the tilt of the camera to 50 degrees
				.build(); // Creates a CameraPosition from the builder
		googleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));

		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnInfoWindowClickListener(this);
		GoogleMapOptions viewtype = new GoogleMapOptions();
		 viewtype.mapType(GoogleMap.MAP_TYPE_SATELLITE)
                 .compassEnabled(true)
                 .rotateGesturesEnabled(true)
                 .tiltGesturesEnabled(true)
                 .scrollGesturesEnabled(true)
                 .zoomControlsEnabled(true)
                 .zoomGesturesEnabled(true);

	}

	/**
	 * Returning false lets the map run its default marker behaviour, centring on the marker and
	 * opening its info window.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		int len = markerList.size();
		for (int i = 0; i < len; i++) {
			boolean isEqual = markerList.get(i).equals(marker);
			

		}
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	/**
	 * Dropping the static map and markers here keeps no map reference after the view is gone. The
	 * static lists are not cleared here but are cleared on the next onCreateView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		googleMap = null;
		markerList.clear();
	}

}
