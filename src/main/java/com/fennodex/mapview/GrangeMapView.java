/*
 * Shows a list of hotels, passed as a JSON string in the fragment arguments, both as markers on a
 * Google map and as swipeable pages in a HorizontalPager. load parses the arguments and copies the
 * hotels into filterResult. mapView then adds one marker per entry and loadMapHotelPager one page
 * per entry, so marker i, page i and filterResult entry i describe the same hotel. Swiping the
 * pager highlights and centers the matching marker, tapping a marker moves the pager, and tapping
 * an info window opens the hotel's detail activity. The map and the marker list are static, so
 * every instance of the fragment shares them.
 */
package com.fennodex.mapview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fennodex.TitleView;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.view.HorizontalPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrangeMapView extends Fragment implements GoogleMap.OnMarkerClickListener,GoogleMap.OnInfoWindowClickListener,TitleViewListener{	
	private View mainView;
	/**
	 * Static, so it outlives a single fragment instance; load reassigns it each time it finds
	 * hotels.
	 */
	private static GoogleMap googleMap = null;
    /**
     * Position i here matches filterResult entry i and pager page i; mapView clears and refills it
     * on every build.
     */
    private static  List<Marker> markerList = new ArrayList<Marker>();
     private TitleView titleview;
    private HorizontalPager horizontalPager;
  
    private int width,height;
    private String[] hotelcategories = new String[]{"All Categories","5 Star Hotels","4 Star Hotels","3 Star Hotels"};
    /**
     * Hotels kept by loadHotelData from result; the markers, the pager pages and onHotelClick all
     * index into this array, not into result.
     */
    private JSONArray filterResult;
    /**
     * Whole parsed hotel list from the arguments; being public and static, it is shared by every
     * instance.
     */
    public static JSONArray result;
    /**
     * Runs when the pager settles on a page: the marker with the same index gets the selected
     * icon, the camera centers on it and zooms to 16, and its info window opens, while every other
     * marker gets the unselected icon.
     */
    private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener=
            new HorizontalPager.OnScreenSwitchListener(){
                @Override
                public void onScreenSwitched(int screen) {
               
                	for(int i=0;i<markerList.size();i++){
                		if(i==screen){
                			markerList.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_select));
                			CameraUpdate center=CameraUpdateFactory.newLatLng(markerList.get(i).getPosition());
                    	    CameraUpdate zoom=CameraUpdateFactory.zoomTo(16);
                    	    
                    	    // moveCamera jumps to the marker at once, and animateCamera then
                    	    // animates only the zoom level.
                    	    googleMap.moveCamera(center);
                    	    googleMap.animateCamera(zoom);
                    	    markerList.get(i).showInfoWindow();
                		}
                		else{
                    		markerList.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_unselect));
                    		}}
          
                    Log.d( "HorizontalPager", "switched to screen: " +screen);
                }
            };
  
 
 
@SuppressLint("NewApi")
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
	Point size = Common.getScreenSize(getActivity());
	width = size.x;
	height = size.y;
}
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) 
{
	
			// A view can have only one parent, so a view left from an earlier creation is detached
			// from its old container first.
			if (mainView != null) {
				ViewGroup parent = (ViewGroup) mainView.getParent();
				if (parent != null)
					parent.removeView(mainView);

			}
			try {
				// Inflated without a parent; the fragment framework attaches the returned view
				// itself.
				mainView = LayoutInflater.from(getActivity()).inflate(R.layout.grangemapview, null);

				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				// Both branches build the same title bar, and only the locked orientation differs:
				// landscape on tablets, portrait otherwise.
				if (Common.isTablet())
				{
					// setTitleBar looks up the header inside mainView, so it must run after the
					// inflate above.
					setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else
				{
					setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				if (android.os.Build.VERSION.SDK_INT > 8) {
					 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		             StrictMode.setThreadPolicy(policy);
				}
			// load fills the map and the pager; a JSONException from parsing the arguments is
			// caught below, and the view is still returned.
			load();
			
			} catch (InflateException e) {

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If inflation threw, this returns whatever mainView held before, which is null on
			// first creation.
			return mainView;
			 }
 private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
	 
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString=getResources().getString(R.string.options);

		titleview = new TitleView(getActivity());
		titleview.settitleview("Hotel Around Me", titlevisi, leftString, leftbtnvisi,rightString,rightbtnvisi);
		header.addView(titleview.getview());
	
	}
 @Override
	public void onResume() {
		super.onResume();
		// titleview is created by setTitleBar during onCreateView, which runs before onResume.
		titleview.setTitleListner(GrangeMapView.this);
	}
/**
 * Expects arguments holding a "JsonArray" string and an int "index" into it. A malformed string
 * throws JSONException to onCreateView, and an empty array leaves the map and the pager untouched.
 */
public void load() throws JSONException{
    Bundle bundle=getArguments();
    result = new JSONArray(bundle.getString("JsonArray"));
    if (result.length() != 0) {
    	try {
    	// Filter 0 keeps every hotel, so filterResult ends up with the same entries as result.
    	loadHotelData(0);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The map is found by id in the activity's fragment manager, and the cast requires that
		// fragment to be a SupportMapFragment.
		Fragment fragment = getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.googlemap);
		SupportMapFragment supportmapfragment = (SupportMapFragment) fragment;
		googleMap = supportmapfragment.getMap();
		markerList.clear();
		try
		{
			mapView();
		} catch (JSONException e) {
			
			e.printStackTrace();
			// If building the markers fails, the pager is left unpositioned.
			return;
		}
		// "index" is a position in the caller's whole list, which the map shows unfiltered.
		int index = getArguments().getInt("index");
    
    // Move the pager to the page of the marker at the requested index
    for(int i=0;i<markerList.size();i++){
   
    	// Each entry is a separate marker, so the match comes at i equal to index, and the pager
    	// ends on that page.
    	if(markerList.get(i).equals(markerList.get(index))){
    	horizontalPager.setCurrentScreen(i, true);
    }
    
   }
    }
}

/**
 * Rebuilds every marker from filterResult and highlights the one at the argument index. It then
 * centers the camera on that marker, registers this fragment for marker and info-window clicks,
 * and builds the pager.
 */
protected void mapView() throws JSONException {
	int len=filterResult.length();
	 // Removes markers from an earlier run, since the static map may still hold them.
	 googleMap.clear();
     markerList.clear();

	int i = 0;
	double Latitude ;
	double Longitude;
	 for(i=0 ;i< len;i++)
	    {
	 	JSONObject obj = filterResult.getJSONObject(i);

		// Coordinates are stored as strings in the JSON, so a value that is not a number throws
		// NumberFormatException.
		Latitude = Double
				.parseDouble(obj.getString("Latitude"));
		Longitude = Double.parseDouble(obj
				.getString("Longitude"));
		String PropertyName = obj
				.getString("PropertyName");

	// Common.LOCATION_ON_MAP is shared state; after the loop it holds the last hotel's position
	// and is overwritten below with the selected hotel's position.
	Common.LOCATION_ON_MAP = new LatLng(
			Latitude, Longitude);

	
	Marker currmarker = googleMap
			.addMarker(new MarkerOptions()
					.position(Common.LOCATION_ON_MAP)
					.title( PropertyName)
					.snippet(String.valueOf((i*2))+"K.M. away from Your location")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_hotel_unselect)));
	markerList.add(currmarker);
     }
	 // index must lie in 0..len-1, because it indexes both markerList and filterResult, which have
	 // the same length here.
	 int index = getArguments().getInt("index");
     
		markerList.get(index).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_select));
		
		JSONObject obj = filterResult.getJSONObject(index);
		
		 Latitude = Double.parseDouble(obj.getString("Latitude"));
			 Longitude = Double.parseDouble(obj
					.getString("Longitude"));
		
			Common.LOCATION_ON_MAP = new LatLng(
					Latitude, Longitude);
			CameraUpdate center=CameraUpdateFactory.newLatLng(new LatLng(Latitude, Longitude));
    	    CameraUpdate zoom=CameraUpdateFactory.zoomTo(16);
    	    
    	    // Only the selected marker starts with its info window open.
    	    markerList.get(index).showInfoWindow();
    	    googleMap.moveCamera(center);
    	    googleMap.animateCamera(zoom);
     // Marker taps go to onMarkerClick and info-window taps to onInfoWindowClick below.
     googleMap.setOnMarkerClickListener(this);
     googleMap.setOnInfoWindowClickListener(this);
		
	GoogleMapOptions options=new GoogleMapOptions();
	options.mapType(GoogleMap.MAP_TYPE_SATELLITE)
		 .compassEnabled(true)
		 .rotateGesturesEnabled(true)
		 .tiltGesturesEnabled(true)
		 .scrollGesturesEnabled(true)
		 .zoomControlsEnabled(true)
		 .zoomGesturesEnabled(true);
	
	
	// Built after the markers so that page j matches marker j.
	loadMapHotelPager();
}

@SuppressLint("NewApi")
private void loadMapHotelPager() throws JSONException {
	
	 horizontalPager = (HorizontalPager)mainView.findViewById(R.id.horizontalPager);
     // Clears the pages of a previous build before adding one page per hotel.
     horizontalPager.removeAllViewsInLayout();

    
    LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    int len=filterResult.length();
   
    
     int image_full_star=R.drawable.star;
    int image_half_star=R.drawable.star_half;
    int image_empty_star=R.drawable.star_blank;
    
	for(int j=0;j<len;j++)
	{
		
		JSONObject obj = filterResult.getJSONObject(j);
		// A missing or non-numeric value counts as no stars.
		float _hotelrating=(float)obj.optDouble("StarRating", 0);
		
		final View custom = inflater.inflate(R.layout.hotel_details_template_map,null);
	
		// Each page gets a fixed width of 100 pixels and the height its content needs.
		custom.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
    	final TextView Hname = (TextView)custom.findViewById(R.id.hotel_name);
    	final ImageView template_hotel_image = (ImageView)custom.findViewById(R.id.template_hotel_image);
    	template_hotel_image.setScaleType(ImageView.ScaleType.FIT_XY);
    	   
    	final TextView Hprice = (TextView)custom.findViewById(R.id.hotel_price);
        final ImageView onestar=(ImageView)custom.findViewById(R.id.onestar);
        final ImageView twostar=(ImageView)custom.findViewById(R.id.twostar);
        final ImageView threestar=(ImageView)custom.findViewById(R.id.threestar); 
        final ImageView fourstar=(ImageView)custom.findViewById(R.id.fourstar);
        final ImageView fivestar=(ImageView)custom.findViewById(R.id.fivestar);
        ArrayList<ImageView> imageViewlist=new ArrayList<ImageView>();
        imageViewlist.add(onestar);
        imageViewlist.add(twostar);
        imageViewlist.add(threestar);
        imageViewlist.add(fourstar);
        imageViewlist.add(fivestar);
      
        Hname.setText(obj.getString("PropertyName"));

		String currHotel_Image = obj.getString("DefaultImage");
		
		((BaseActivity) getActivity()).imageLoader.displayImage(currHotel_Image, template_hotel_image, Common.optionsSmall);
		
        String currency = getString(R.string.currency);
       Hprice.setText(currency+" "+obj.getString("StartingPrice"));
       // Each star position below the rating is full and the rest are empty, but a position
       // exactly half a star below the rating becomes half. For 3.5, stars 1 to 3 are full, star 4
       // is half (3.5 - 3 == 0.5) and star 5 is empty. For 3.2, star 4 is full because 3 < 3.2.
       for (int i = 0; i < 5; i++) {
			if(i<_hotelrating)
			{
				imageViewlist.get(i).setImageResource(image_full_star);
			}
			else
			{
				imageViewlist.get(i).setImageResource(image_empty_star);
			}
			if(_hotelrating-i ==0.5)
			{
				imageViewlist.get(i).setImageResource(image_half_star);
			}
       }
       horizontalPager.addView(custom);
		
		
	}
	
     // From here on, page switches drive marker highlighting through onScreenSwitchListener.
     horizontalPager.setOnScreenSwitchListener(onScreenSwitchListener);
     horizontalPager.setOverScrollMode(HorizontalPager.OVER_SCROLL_ALWAYS);
    
}

/**
 * Moves the pager to the page of the tapped marker. Returning false lets the map also run its
 * default handling, which centers on the marker and opens its info window.
 */
@Override
public boolean onMarkerClick(Marker markeron) 
{

	
	for(int i=0;i<markerList.size();i++)
    {
   
		if(markerList.get(i).equals(markeron))
    	{
		
		horizontalPager.setCurrentScreen(i, true);
			
    	}
   
    }
	
	return false;
}



/**
 * A marker's list position equals its filterResult position, so that position identifies the hotel
 * to open.
 */
@Override
public void onInfoWindowClick(Marker markerinfo) {
	
	for(int i=0;i<markerList.size();i++)
    {
		if(markerList.get(i).equals(markerinfo))
        {
            onHotelClick(String.valueOf(i));
            	
			}
    		
    }

}
/**
 * Closes the hosting activity and plays the slide animations in the reverse direction from the
 * ones used on entry.
 */
@Override
public void onLeftBtnClick(View v) 
{
	getActivity().finish();
	getActivity().overridePendingTransition(R.anim.slide_in_left,
			R.anim.slide_out_right);
	
}

@Override
public void onRightBtnClick(View v) {
	
}

/**
 * Rebuilds filterResult from result. Filter 0 keeps every hotel; any other value keeps the hotels
 * whose StarRating, truncated to an int, equals it, so "4.5" matches filter 4. A StarRating that
 * is not a number throws NumberFormatException.
 */
private void loadHotelData(int filter) throws NumberFormatException,
		JSONException {
	filterResult = new JSONArray() ;
	int len=result.length();
	for (int i = 0; i < len; i++) {
		if (filter == 0) {
			filterResult.put(result.getJSONObject(i));
		} else {
			int hotelrating = (int) Float.parseFloat(result.getJSONObject(i)
					.getString("StarRating"));
			if (filter == hotelrating) {
				filterResult.put(result.getJSONObject(i));
			}
		}
	}
}
//Method for click Hotel 
public void onHotelClick(String index) {


	Intent in = new Intent(getActivity(), HomeDetailTabActivity.class);

	// Hold the details of hotel
	
	

	String pId = null, pName = null, PAddress = null, pLati = null, plong = null, HImage = null, HEmail = null, HPhone = null, isSpa = null,IsFitness=null,IsRestaurant=null,IsSpaces=null;

	// index arrives as the decimal string built in onInfoWindowClick.
	Integer position = Integer.parseInt(index);
	try {
		// If any of these keys is missing, getString throws, and the method returns without
		// starting the activity.
		JSONObject clickeObject = filterResult.getJSONObject(position);
		pId = clickeObject.getString("PropertyId");
		pName = clickeObject.getString("PropertyName");
		pLati = clickeObject.getString("Latitude");
		plong = clickeObject.getString("Longitude");
		isSpa = clickeObject.getString("IsSpa");
		IsRestaurant = clickeObject.getString("IsRestaurant");
		IsSpaces = clickeObject.getString("IsSpaces");
		PAddress = clickeObject.getString("PropertyAddress");
		HImage = clickeObject.getString("NormalImage");
		HEmail = clickeObject.getString("Email");
		HPhone = clickeObject.getString("PhoneNumber");
		IsFitness = clickeObject.getString("IsFitness");
	} catch (JSONException e) {
		e.printStackTrace();
		return;
	}

	
	// Put details of Hotel in bundle and call the Another Activity
	Bundle bundle = new Bundle();
	
	//Amenities flag
	bundle.putString("isSpa",isSpa);
	bundle.putString("IsFitness",IsFitness);
	bundle.putString("IsRestaurant",IsRestaurant.toString());
	bundle.putString("IsSpaces",IsSpaces.toString());

	bundle.putString("propertyId",pId.toString());
	bundle.putString("PropertyName",pName.toString());
	bundle.putString("PropertyAddress",PAddress.toString());
	bundle.putString("Latitude",pLati.toString());
	bundle.putString("Longitude",plong.toString());
	bundle.putString("NormalImage",HImage.toString());
	bundle.putString("Email",HEmail.toString());
	bundle.putString("PhoneNumber",HPhone.toString());
	bundle.putInt("Tab_id", 0);
	// HomeDetailTabActivity receives the hotel's fields in the "HotelBundle" extra, along with the
	// fixed Tab_id 0 and HomePage false.
	in.putExtra("HotelBundle", bundle);
	in.putExtra("HomePage", false);
	startActivity(in);
}
}
