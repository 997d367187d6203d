/*
 * Shows one hotel's contact details and its location: the address, phone, email, image and
 * coordinates come from the fragment arguments, a marker is placed on a map owned by the activity,
 * and taps on the email, phone and directions rows open outside apps. onCreateView runs its steps
 * in a fixed order: inflate, size the content panel, copy the arguments into fields and into the
 * static coordinate lists, then draw markers and bind views. The map, the three coordinate lists
 * and the marker list are static, so they are shared by every instance and refilled on each
 * creation. onDestroyView detaches the map listeners and drops the map reference.
 */
package com.fennodex.hoteldetailtab;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

import java.util.ArrayList;
import java.util.List;

public class CoantactUsHotelFragment extends Fragment implements View.OnClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
 
    /**
     * Taken in onCreateView from the SupportMapFragment that the activity's fragment manager holds
     * under R.id.contact_us_googlemap; set to null again in onDestroyView.
     */
    private static GoogleMap googleMap;
    /**
     * These three lists are read in parallel by index in mapView, so they must keep equal lengths;
     * onCreateView leaves exactly one entry in each.
     */
    public static ArrayList<String> LatitudeMapData = new ArrayList<String>();
    public static ArrayList<String> LongitudeMapData = new ArrayList<String>();
    public static ArrayList<String> PropertyNameMapData = new ArrayList<String>();
    private static List<Marker> markerList = new ArrayList<Marker>();
    
    private int height,width;
    private View mainView;
    private String PropertyAddress, PropertyName, NormalImage ,Email, PhoneNumber, pId, postalCode;
    private RelativeLayout show_get_direction_view;
    private double HLatitude, HLongitude;
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// A view kept from an earlier creation is detached from its old parent before a new one is
    	// inflated.
    	if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
        try {
            mainView = inflater.inflate(R.layout.contact_us_hotel_fragment, container, false);
        } catch (InflateException e) {
          
        }
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // The screen size must be read before loadHotelContentView, which sizes the panel from it
        // and needs mainView already inflated.
        Point point = Common.getScreenSize(getActivity());
		width = point.x;
		height = point.y;
		loadHotelContentView();
		
		// The arguments bundle is required, and "Latitude" and "Longitude" must be decimal
		// strings, because Double.parseDouble throws on null or malformed text.
		Bundle bundle = this.getArguments();
		pId = bundle.getString("propertyId");
		PropertyAddress = bundle.getString("PropertyAddress");
		PropertyName = bundle.getString("PropertyName");
		NormalImage = bundle.getString("NormalImage");
		Email = bundle.getString("Email");
		PhoneNumber = bundle.getString("PhoneNumber");
		postalCode = bundle.getString("PostalCode");
		
		// Each list is cleared before adding, so index 0 is always this hotel; mapView highlights
		// and centres on that index.
		PropertyNameMapData.clear();
		LatitudeMapData.clear();
		LongitudeMapData.clear();
		PropertyNameMapData.add(bundle.getString("PropertyName"));
		LatitudeMapData.add(bundle.getString("Latitude"));
		LongitudeMapData.add(bundle.getString("Longitude"));
		// These are kept as fields so that callMapApp can build its navigation URI without
		// re-parsing.
		HLatitude = Double.parseDouble(LatitudeMapData.get(0));
		HLongitude = Double.parseDouble(LongitudeMapData.get(0));
		
        Fragment fragment =getActivity().getSupportFragmentManager().findFragmentById(R.id.contact_us_googlemap);
 	    SupportMapFragment supportmapfragment = (SupportMapFragment) fragment;
 	    googleMap = supportmapfragment.getMap();
 	    markerList.clear();
		mapView();
		BindControls();
        return mainView;
    }
    
    /**
     * Replaces every marker with one unselected marker per list index, swaps the icon of the first
     * marker to the selected one, then zooms to level 12 and centres on index 0. An empty list
     * makes markerList.get(0) throw.
     */
    protected void mapView() {
		int len =  LatitudeMapData.size();
		googleMap.clear();
		markerList.clear();
		 double Latitude, Longitude;
		for(int i=0;i<len;i++){
			Latitude = Double.parseDouble(LatitudeMapData.get(i));
			Longitude = Double.parseDouble(LongitudeMapData.get(i));
			String PropertyName = PropertyNameMapData.get(i);
			// Common.LOCATION_ON_MAP is shared state overwritten for each marker, and it is reset
			// to index 0 after the loop.
			Common.LOCATION_ON_MAP = new LatLng(Latitude,Longitude);
				Marker currmarker = googleMap.addMarker(new MarkerOptions().position(Common.LOCATION_ON_MAP).title(PropertyName).snippet("")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_unselect)));
				markerList.add(currmarker);
		}
		markerList.get(0).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_select));
		Latitude = Double.parseDouble(LatitudeMapData.get(0));
		Longitude = Double.parseDouble(LongitudeMapData.get(0));
		Common.LOCATION_ON_MAP = new LatLng(Latitude,Longitude);
		CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(Latitude, Longitude));
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(12);
		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnInfoWindowClickListener(this);
		final GoogleMapOptions options = new GoogleMapOptions()
         .mapType(GoogleMap.MAP_TYPE_HYBRID)
         .compassEnabled(true)
         .rotateGesturesEnabled(true)
         .tiltGesturesEnabled(true)
         .scrollGesturesEnabled(true)
         .zoomControlsEnabled(true)
         .zoomGesturesEnabled(true);
		// Zoom is applied first and the centre second; both are immediate moves with no animation.
		googleMap.moveCamera(zoom);
		googleMap.moveCamera(center);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the listeners stops the static map from holding a reference to this fragment
		// after its view is gone.
		if (googleMap != null) {
			googleMap.setOnMarkerClickListener(null);
			googleMap.setOnInfoWindowClickListener(null);
			googleMap = null;
		}
		markerList.clear();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		for (int i = 0; i < markerList.size(); i++) {
			if (markerList.get(i).equals(marker)) {
	          
			}
		}
		// Returning false leaves the map's default marker-click behaviour in place.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		
	}
 
    /**
     * Binds the views and click actions. It must run after inflation and after the argument fields
     * are filled, since it reads both.
     */
    private void BindControls(){
    	
    	LinearLayout email_view = (LinearLayout)mainView.findViewById(R.id.email_view);
    	LinearLayout contact_number_view = (LinearLayout)mainView.findViewById(R.id.contact_number_view);
    	show_get_direction_view = (RelativeLayout)mainView.findViewById(R.id.show_get_direction_view);
		show_get_direction_view.setOnClickListener(this);
		
    	ImageView hotel_image = (ImageView)mainView.findViewById(R.id.hotel_image);
		hotel_image.setScaleType(ImageView.ScaleType.FIT_XY);
		TextView hotel_address = (TextView)mainView.findViewById(R.id.hotel_address);
		TextView emailId = (TextView)mainView.findViewById(R.id.emailId);
		TextView phn_numb = (TextView)mainView.findViewById(R.id.phn_numb);
		TextView get_direction_txt = (TextView)mainView.findViewById(R.id.get_direction_txt);
		
		((BaseActivity) getActivity()).imageLoader.displayImage(NormalImage, hotel_image, Common.optionsBig);
		get_direction_txt.setText("Get Directions to  "+PropertyName);
		// A missing postal code is shown as the text "null", because string concatenation turns a
		// null into that word.
		hotel_address.setText(PropertyAddress + ", " + postalCode);
		phn_numb.setText(PhoneNumber);
		emailId.setText(Email);
		email_view.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				  // The message/rfc822 type narrows the chooser to mail apps, and EXTRA_EMAIL has
				  // to be a String array even for one address.
				  Intent i = new Intent(Intent.ACTION_SEND);
				  i.setType("message/rfc822");
				  i.putExtra(Intent.EXTRA_EMAIL, new String[]{Email});
				  try {
				      startActivity(Intent.createChooser(i, "Send mail..."));
				  } catch (ActivityNotFoundException ex) {
				      Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				  }
					  
			  }
		 });
		contact_number_view.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
					// Drops the " (0) " part before dialling, so "+44 (0) 123" becomes "+44123".
					String phone_num = PhoneNumber.replace(" (0) ", "");
					Common.startDialActivity(phone_num, getActivity());
			  }
		 });
    }
    
    @Override
	public void onClick(View v) {
		if (v.equals(show_get_direction_view)) {
			callMapApp(v);
		}
	}
    
	 /**
	  * On tablets the panel becomes a third of the screen wide and height/3.2 tall; on phones only
	  * the height changes, to height/2.2. With a height of 1920 that gives 600 on a tablet and 872
	  * on a phone, after the int cast truncates 872.7.
	  */
	 private void loadHotelContentView(){
		RelativeLayout ln = (RelativeLayout) mainView.findViewById(R.id.hotel_content_view);
		ViewGroup.LayoutParams lp = ln.getLayoutParams();
	    if(Common.isTablet()){
	     lp.height = (int) (height/3.2);
	     lp.width = (int )(width/3.0);
	    }
	    else lp.height = (int) (height/2.2);
	 }
	 
	 public void callMapApp(View v){
         // The doubles are turned into text with Double.toString, so 51.5 and -0.12 give
         // "google.navigation:q=51.5,-0.12".
         String uriStr = "google.navigation:q="+HLatitude+","+HLongitude;
         Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriStr));
         try {
             startActivity(intent);
         } catch (ActivityNotFoundException ex) {
             Toast.makeText(getActivity(), "There are no navigation apps installed.", Toast.LENGTH_SHORT).show();
         }
	 }
}
