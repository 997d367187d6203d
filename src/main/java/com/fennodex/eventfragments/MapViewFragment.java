/*
 * Shows one location from the fragment arguments as a marker on an embedded map and lets the user
 * hand it to a navigation app. onCreateView copies the arguments into static parallel lists and
 * takes the map from the activity's map fragment. mapView then draws one marker per list entry,
 * highlights the first, centers on it at zoom 13 and stores its coordinates for callMapApp. The
 * lists, marker list and map are static, so every instance shares them, and onCreateView clears
 * them before each load. On phones a title bar with a back button is added.
 */
package com.fennodex.eventfragments;

import android.widget.Toast;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MapViewFragment extends Fragment implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener, View.OnClickListener,
        TitleViewListener {
    private View mainView;
    /**
     * Shared by every instance of the class; it is replaced on each onCreateView, and
     * onDestroyView detaches this fragment's listeners from it.
     */
    private static GoogleMap googleMap;
    /**
     * Parallel lists: index i of LatitudeMapData, LongitudeMapData and PropertyNameMapData
     * together describe one marker, so mapView needs all three the same size; coordinates are kept
     * as strings and parsed with Double.parseDouble.
     */
    public static ArrayList<String> LatitudeMapData = new ArrayList<String>();
    public static ArrayList<String> LongitudeMapData = new ArrayList<String>();
    public static ArrayList<String> PropertyNameMapData = new ArrayList<String>();
    private RelativeLayout show_get_direction_view;
    /**
     * Index i matches index i of the data lists; entry 0 is the marker drawn as selected.
     */
    private static List<Marker> markerList = new ArrayList<Marker>();
    /**
     * Set by mapView from entry 0 and read by callMapApp to build the navigation URI.
     */
    private double eventLatitude;
	private double eventLongitude;
	private TitleView titleview;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // A view kept from an earlier creation must be detached from its old parent before it can
        // be returned again, or the framework refuses to add it.
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
        // If inflation throws InflateException, mainView keeps the earlier view, which is still
        // null on the first creation.
        try {
            mainView = inflater.inflate(R.layout.mapviewfragment, container, false);
        } catch (InflateException e) {
            /* keep the previously inflated view if inflation fails */
        }
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  

        Bundle bundle = this.getArguments();
        // Clearing first leaves exactly one entry per list, the location passed in the arguments.
        PropertyNameMapData.clear();
		LatitudeMapData.clear();
		LongitudeMapData.clear();
		
		PropertyNameMapData.add(bundle.getString("locationId"));
        LatitudeMapData.add(bundle.getString("Latitude"));
        LongitudeMapData.add(bundle.getString("Longitude"));
            // The map fragment is looked up in the activity's fragment manager, so R.id.googlemap
            // must be reachable there.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.googlemap);
            SupportMapFragment supportmapfragment = (SupportMapFragment) fragment;
            googleMap = supportmapfragment.getMap();
            markerList.clear();
            mapView();
        
        show_get_direction_view = (RelativeLayout) mainView.findViewById(R.id.show_get_direction_view);
        show_get_direction_view.setOnClickListener(this);
        if (!Common.isTablet()) {
        	setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        return mainView;
    }
    @Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {
		
	}
	
 /**
  * Any TitleView added earlier is removed first so the header holds only one.
  */
 private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
    	
    	RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
    	if (titleview != null)
    		header.removeView(titleview.getview());
    	String leftString = getResources().getString(R.string.back);
    	String rightString = getResources().getString(R.string.options);
		titleview = new TitleView(getActivity());
		titleview.settitleview("Directions", titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);  
		titleview.setTitleListner(this);
		ViewGroup.LayoutParams lP = header.getLayoutParams();
		lP.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lP.width = RelativeLayout.LayoutParams.FILL_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}
 	@Override
	public void onClick(View v) {
		// Only the get-directions view is registered with this listener here.
		if(v.equals(show_get_direction_view))
		{
			callMapApp(v);
		}
	}
    public void callMapApp(View v) {
    	// For example latitude 12.5 and longitude 77.25 give "google.navigation:q=12.5,77.25".
    	String uriStr  = "google.navigation:q=" + eventLatitude + ","+ eventLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no navigation apps installed.", Toast.LENGTH_SHORT).show();
        }
        }
    
    
    /**
     * Rebuilds every marker from the static lists, marks the first one selected, remembers its
     * coordinates and moves the camera there.
     */
    protected void mapView() {
        int len = LatitudeMapData.size();
        // Clearing the map and marker list keeps repeated calls from stacking duplicate markers.
        googleMap.clear();
        markerList.clear();
        double Latitude, Longitude;
        for (int i = 0; i < len; i++) {
            Latitude = Double.parseDouble(LatitudeMapData.get(i));
            Longitude = Double.parseDouble(LongitudeMapData.get(i));
            String PropertyName = PropertyNameMapData.get(i);
            LatLng LOCATION_ON_MAP = new LatLng(Latitude, Longitude);
            Marker currmarker = googleMap.addMarker(new MarkerOptions().position(LOCATION_ON_MAP).title(PropertyName).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_unselect)));
            markerList.add(currmarker);

        }
        // Needs at least one entry; an empty list would fail here on get(0).
        markerList.get(0).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_select));
        Latitude = Double.parseDouble(LatitudeMapData.get(0));
		Longitude = Double.parseDouble(LongitudeMapData	.get(0));
		eventLatitude=Latitude;
		eventLongitude=Longitude;
        // Zoom level 13 centered on the first marker's position.
        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 13);

        googleMap.moveCamera(center);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnInfoWindowClickListener(this);

        GoogleMapOptions options = new GoogleMapOptions();
        options.mapType(GoogleMap.MAP_TYPE_SATELLITE)
                .compassEnabled(true).rotateGesturesEnabled(true).tiltGesturesEnabled(true).scrollGesturesEnabled(true).zoomControlsEnabled(true).zoomGesturesEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the listeners stops the shared static map from calling back into this fragment
        // after its view is gone.
        if (googleMap != null) {
            googleMap.setOnMarkerClickListener(null);
            googleMap.setOnInfoWindowClickListener(null);
        }
    }
    
    @Override
    public boolean onMarkerClick(Marker marker) {
         for(int i=0; i<markerList.size(); i++){
            if(markerList.get(i).equals(marker)){
            }
        }
        // Returning false lets the map run its default marker handling, which centers on the
        // marker and opens its info window.
        return false;

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }
    
}
