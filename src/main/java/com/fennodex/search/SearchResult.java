/*
 * Shows hotel search results as a list and as map markers, lets the user narrow them with
 * distance, price, star and facility filters, re-sort them, and open one hotel's details. The
 * search request from the launching Intent goes through HttpClient; Complete then stores the full
 * hotel array, builds the list adapter and filter controls, and copies every hotel into
 * finalResult. Each filter change writes resultFilter, publishes it with Common.setSearchFilter,
 * reruns one of four pipelines that rebuild finalResult from the full array, and calls
 * loadHotelData to redraw the list, markers and, on phones, the swipeable hotel pager. Markers and
 * pager screens are built from finalResult in the same order, so one index ties all three
 * together. An autocomplete box fetches place suggestions; picking one fetches its coordinates,
 * stores them through Common and recomputes the distance range.
 */
package com.fennodex.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.AlertDialogManager;
import com.fennodex.lib.AnimationFactory;
import com.fennodex.lib.Common;
import com.fennodex.lib.MySwitch;
import com.fennodex.mapview.googleplaces.LoadFinishListener;
import com.fennodex.search.list.SearchListAdapter;
import com.fennodex.search.placedetail.PlacesTask;
import com.fennodex.search.viewholder.ViewHolder;
import com.fennodex.tabdetail.resultset.ResultSet;
import com.fennodex.view.HorizontalPager;
import com.fennodex.view.HorizontalPager.OnScreenSwitchListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult extends BaseActivity implements
		OnClickListener, OnMarkerClickListener, OnInfoWindowClickListener,
		AsyncDownloadComplete, TitleViewListener, OnCheckedChangeListener,
		OnItemSelectedListener, LoadFinishListener {
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_ID = "id";
	public static final String KEY_SONG = "song";
	public static final String KEY_THUMB_URL = "thumb_url";
	public static final String KEY_TITLE = "title";
	private static final String TAG = "PlacesListActivity";
	/**
	 * Raw JSON text of the search request from the "searchingString" extra. Both hotel-open paths
	 * parse it again to copy OfferPackageId, typeId, PromoCode and CustomerCode into the detail
	 * request.
	 */
	private String jObjStr;
	/**
	 * Whole search response from HttpClient. Besides Hotels it supplies FacilityList for the
	 * facility switches, and ResultSets plus the check-in and check-out strings used in the header
	 * and when a hotel is opened.
	 */
	private JSONObject result;
	/**
	 * Full, unfiltered hotel array from the response. Every filter pipeline starts again from this
	 * array, so it is the one source finalResult is rebuilt from, and its order is the order
	 * filtered results come out in.
	 */
	JSONArray HotellistData = null;
	private SearchListAdapter listAdapter;
	private ListView listView = null;
	private Button btn_option = null;
	private TextView search_string = null;
	private TextView checkIn_Checkout_date = null;
	private JSONArray FacilitiesFilter;
	private LinearLayout facilitesList = null;
	private Button edit_search;
	private MySwitch switch_5_star;
	private MySwitch switch_4_star;
	private MySwitch switch_3_star;
	private Spinner sorting_filter;
	/**
	 * Current filter state under the keys rating, facifilter, pricemin, pricemax, distancemin and
	 * distancemax. Each change is copied to Common.setSearchFilter before a pipeline runs, because
	 * the pipelines read the filter back through Common.getSearchFilter rather than from this
	 * field.
	 */
	private JSONObject resultFilter;
	private JSONArray starRatingfilter;
	private JSONArray filterfacilities;
	private SeekBar price_bar;
	private SeekBar distance_bar = null;
	/**
	 * Facility ids whose switches are on; stored under facifilter and matched against each hotel's
	 * FacilityId values.
	 */
	private ArrayList<String> newfacilities;
	private int width;
	private int height;
	private GoogleMap googleMap;// GoogleMap Object
	/**
	 * Marker i always stands for finalResult.get(i). mapView adds the markers in finalResult
	 * order, and the marker-to-hotel lookups in onInfoWindowClick, getInfoContents and the pager
	 * all rely on that index match. Each instance of this activity has its own copy of these
	 * fields.
	 */
	private List<Marker> markerList = new ArrayList<Marker>();
	private boolean IsOnMap;
	private HorizontalPager horizontalPager;
	/**
	 * Hotels currently shown, in display order. The filter methods may point this field at a new
	 * list, so keep no other reference to it across a filter change.
	 */
	private ArrayList<JSONObject> finalResult = new ArrayList<JSONObject>();
	private TextView minPrice;
	private TextView maxPrice;
	private TextView price;
	private TextView distancefrom;
	private TextView maxDistance;
	private TextView minDistance;
	private ViewFlipper flipper;
	private ViewFlipper mapflipper;
	private RelativeLayout map;
	private TextView mapNlist;
	/**
	 * Sorted ascending by intializeFilter and finised, so index 0 holds the smallest value and the
	 * last index the largest; the seek bar ends come from these two positions.
	 */
	private ArrayList<Float> arrayDistance;
	private ArrayList<Float> arrayPrices;
	private String tag;
	private TitleView titleview;
	/**
	 * Positions in this array are the codes sorttheList switches on (0 distance, 1 and 2 price, 3
	 * and 4 stars), so reordering entries changes which sort each label runs.
	 */
	String[] sorting_option = { "Sort by Distance from address",
			"Price - Low to High", "Price - High to Low",
			"Star Rating - Low to High", "Star Rating - High to Low" };
	public AutoCompleteTextView textView;
	public ArrayAdapter<String> adapter;
	/**
	 * Autocomplete predictions in the same order as the adapter entries, so the position passed to
	 * onItemClick selects the matching prediction and its reference.
	 */
	private ArrayList<JSONObject> resultdata = new ArrayList<JSONObject>();
	AlertDialogManager alert = new AlertDialogManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result_screen);
		googleautocomplete();
		getId();
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager
				.findFragmentById(R.id.googlemap);
		SupportMapFragment supportmapfragment = (SupportMapFragment) fragment;
		// Getting a reference to the map
		googleMap = supportmapfragment.getMap();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// inti starts the search and only then looks up the flippers; the tablet branch below
		// reads flipper, so it must come after this call.
		inti();
		
		Point size = Common.getScreenSize(SearchResult.this);
		width = size.x;
		height = size.y;
		
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// On tablets the flipper takes the full screen height and a third of the width, using
			// integer division; a 1280 by 800 landscape screen gives 426 by 800.
			LayoutParams flipperlp = flipper.getLayoutParams();
			flipperlp.height = height;
			flipperlp.width = width / 3;
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Finds the result list and the edit-search button; a click on the button reaches onClick,
	 * which closes this screen.
	 */
	private void getId() {
		listView = (ListView) findViewById(android.R.id.list);
		edit_search = (Button) findViewById(R.id.edit_search);
		edit_search.setOnClickListener(this);
	}

	private void googleautocomplete() {
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		textView= (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		adapter.setNotifyOnChange(true);
		textView.setAdapter(adapter);
		// Each qualifying text change starts a new suggestion request for the whole current text;
		// earlier requests are not cancelled, so their results can still arrive and replace the
		// adapter.
		textView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is how many characters the change inserted. Typing one character gives 1,
				// and 1 % 3 == 1, so every keystroke starts a lookup; a four-character paste (4 %
				// 3 == 1) does too, while a deletion (count 0) or a two-character paste does not.
				if (count % 3 == 1) {
					adapter.clear();
					GetPlaces task = new GetPlaces();
					task.execute(new String[] { textView.getText().toString() });
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Picking a suggestion asks the Places details service for that place; the answer comes
		// back through finised.
		textView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String selection = ((TextView) arg1).getText().toString();
				String reference = null;
				try {
					// arg2 indexes resultdata, which onPostExecute fills in the same order as the
					// adapter's entries; a failed lookup is only logged.
					reference = resultdata.get(arg2).getString("reference");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String referenceString = "reference=" + reference
						+ "&sensor=true" + "&key=" + "YOUR_GOOGLE_PLACES_API_KEY";
				String url = Common.googleApis + "maps/api/place/details/json?";
				PlacesTask placesTask = new PlacesTask();
				// Invoking the AsyncTask to send a connection to Google Place
				// for the place details using the url created above
				placesTask.execute(url + referenceString);
				placesTask.setListener(SearchResult.this);
			}
		});
	}

	/**
	 * Builds the sort spinner from sorting_option; its selection reaches onItemSelected, which
	 * sorts finalResult in place and redraws.
	 */
	private void setsortingfilter() {
		sorting_filter = (Spinner) findViewById(R.id.sorting_filter);
		ArrayAdapter<String> ArrayAdapter1 = new ArrayAdapter<String>(this,
				R.layout.spinnerrow, R.id.spinnerText, sorting_option);
		sorting_filter.setAdapter(ArrayAdapter1);
		sorting_filter.setOnItemSelectedListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				try {
					loadmapList(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each star switch reports through both onClick and onCheckedChanged, and both map 3, 4 and 5
	 * stars to rating slots 2, 1 and 0. The performClick calls at the end push each switch's
	 * current On/Off state into the rating filter, so this must run after intializeFilter has
	 * created resultFilter.
	 */
	private void setStarCategoriesSwitch() {
		switch_5_star = (MySwitch) findViewById(R.id.switch_5_star);
		switch_4_star = (MySwitch) findViewById(R.id.switch_4_star);
		switch_3_star = (MySwitch) findViewById(R.id.switch_3_star);

		switch_3_star.setOnClickListener(SearchResult.this);
		switch_4_star.setOnClickListener(SearchResult.this);
		switch_5_star.setOnClickListener(SearchResult.this);

		switch_3_star.setOnCheckedChangeListener(SearchResult.this);
		switch_4_star.setOnCheckedChangeListener(this);
		switch_5_star.setOnCheckedChangeListener(this);
		switch_3_star.performClick();
		switch_4_star.performClick();
		switch_5_star.performClick();
	}

	/**
	 * Builds the title bar into the header and keeps its right button as btn_option; that button's
	 * text, "Options" or "Hide", is the only record of whether the options panel is showing.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);

		titleview = new TitleView(this);
		titleview.settitleview("Search Result", titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);
		btn_option = titleview.getButtonView();

		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner(this);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		JSONObject obj = null;
		for (int i = 0; i < markerList.size(); i++) {
			if (markerList.get(i).equals(marker)) {
				obj = finalResult.get(i);
			}
		}
		JSONObject data = new JSONObject();
		try {
			String resultSets = result.getString("ResultSets");
			JSONArray resultSetArray = new JSONArray(resultSets);

			String checkIn = result.getString("CheckInString");
			String checkOut = result.getString("CheckOutString");

			data.put("ResultSets", resultSetArray);
			data.put("CheckIn", checkIn);
			data.put("CheckOut", checkOut);
			data.put("LanguageId", "1");
			data.put("Tag", tag);

			JSONObject jsonObj = new JSONObject(jObjStr);

			data.put("OfferPackageId", jsonObj.getString("OfferPackageId"));
			data.put("typeId", jsonObj.getString("typeId"));
			data.put("PromotionCode", jsonObj.getString("PromoCode"));
			data.put("CustomerCode", jsonObj.getString("CustomerCode"));
		
			data.put("PromoCode", jsonObj.getString("PromoCode"));
			data.put("ChannelId", "17");
			data.put("IsOnMap", false);
			String PId = obj.getString("PropertyId");
			data.put("MapHotelIds", PId);
			Intent in = new Intent(this, ResultSet.class);
			in.putExtra("PropertyId", PId);
			in.putExtra("Data", data.toString());
			startActivity(in);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds every marker from finalResult. finalResult must be non-empty, because the first
	 * marker is read without a check; loadHotelData only calls this in that case. The first hotel
	 * gets the selected icon and the camera centres on it at zoom 13, while pager swipes and
	 * marker clicks later zoom to 16.
	 */
	protected void mapView() throws JSONException {
		int len = finalResult.size();
		// Clearing the map removes the old markers before markerList is emptied, so no stale
		// marker can keep an index that no longer matches finalResult.
		googleMap.clear();
		markerList.clear();
		for (int i = 0; i < len; i++) {
			JSONObject obj = finalResult.get(i);
			double Latitude = Double.parseDouble(obj.getString("Latitude"));
			double Longitude = Double.parseDouble(obj.getString("Longitude"));
			String PropertyName = obj.getString("PropertyName");
			float distancefloat = (float) Common.getDistance(Latitude,
					Longitude);
			// Locale.US makes the decimal separator a dot so parseFloat accepts the text, and
			// "##.##" keeps at most two decimals; 3.14159 becomes 3.14, which is the value shown
			// in the snippet.
			float distance = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US))
					.format(distancefloat));

			LatLng LOCATION_ON_MAP = new LatLng(Latitude, Longitude);
			Marker currmarker = googleMap.addMarker(new MarkerOptions()
					.position(LOCATION_ON_MAP).title(PropertyName)
					.snippet(distance + "K.M. away from Your location")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_hotel_unselect)));
			markerList.add(currmarker);
		}

		markerList.get(0).setIcon(
				BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_select));
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(),13);
		googleMap.moveCamera(center);
		googleMap.setOnMarkerClickListener(SearchResult.this);
		googleMap.setOnInfoWindowClickListener(SearchResult.this);
		
		// Returning null from getInfoWindow makes the map draw its default frame and ask
		// getInfoContents for the body.
		googleMap.setInfoWindowAdapter(new InfoWindowAdapter() {
			// Use default InfoWindow frame
			@Override
			public View getInfoWindow(Marker arg0) {
				return null;
			}

			// Defines the contents of the InfoWindow
			@Override
			public View getInfoContents(Marker marker) {

				View v = null;
				JSONObject obj = null;
				try {
					int image_full_star = R.drawable.star;
					int image_half_star = R.drawable.star_half;
					int image_empty_star = R.drawable.star_blank;

					// Same index rule as onInfoWindowClick: the matching marker's position picks
					// the hotel from finalResult.
					for (int i = 0; i < markerList.size(); i++) {
						if (markerList.get(i).equals(marker)) {
							obj = finalResult.get(i);
						}
					}

					// Getting view from the layout file
					v = getLayoutInflater().inflate(
							R.layout.hotel_detail_template_map, null);
					
					ImageView onestar = (ImageView) v.findViewById(R.id.onestar);
					ImageView twostar = (ImageView) v.findViewById(R.id.twostar);
					ImageView threestar = (ImageView) v.findViewById(R.id.threestar);
					ImageView fourstar = (ImageView) v.findViewById(R.id.fourstar);
					ImageView fivestar = (ImageView) v.findViewById(R.id.fivestar);
					
					ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
					imageViewlist.add(onestar);
					imageViewlist.add(twostar);
					imageViewlist.add(threestar);
					imageViewlist.add(fourstar);
					imageViewlist.add(fivestar);
					
					
					ImageView hotel_image = (ImageView) v
							.findViewById(R.id.hotel_image);

					TextView hotel_name = (TextView) v
							.findViewById(R.id.hotel_name);
					TextView hotel_address = (TextView) v
							.findViewById(R.id.hotel_address);
					TextView hotel_price = (TextView) v
							.findViewById(R.id.hotel_price);
					TextView view = (TextView) v
							.findViewById(R.id.hotel_distance_from);
					
					
					String PropertyName = obj.getString("PropertyName");
					String hotelAddress = obj.getString("Address");
					String PostalCode = obj.getString("PostalCode");
					
					// The rating is truncated to whole stars for the loop below, while the
					// half-star check reads the exact value again.
					int _hotelrating = (int) Float.parseFloat(obj.getString("StarRating"));
				
					hotel_name.setText(PropertyName);
					hotel_address.setText(hotelAddress + " " + PostalCode);
					
					String currHotel_Image = obj.getString("DefaultImageUrl");
					hotel_price.setText(getResources().getString(
							R.string.currency)
							+ " " + obj.getString("StartingFrom"));

					imageLoader.displayImage(currHotel_Image, hotel_image,
							Common.optionsSmall);

					// The loop sets star slots 1 to 4; slot 0 keeps whatever the layout gives it.
					// For a 3.5 rating, _hotelrating is 3, so slots 1 and 2 are full, slot 3 is
					// first set empty and then half because 3.5 - 3 == 0.5, and slot 4 is empty.
					for (int j = 1; j < 5; j++) {
						if (j < _hotelrating) {
							imageViewlist.get(j).setImageResource(image_full_star);
						} else {
							imageViewlist.get(j).setImageResource(image_empty_star);
						}

						if (Float.parseFloat(obj.getString("StarRating")) - j == 0.5) {
							imageViewlist.get(j).setImageResource(image_half_star);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					v = null;
				}
				return v;

			}
		});
		GoogleMapOptions options = new GoogleMapOptions();
		options.mapType(GoogleMap.MAP_TYPE_SATELLITE).compassEnabled(true)
				.rotateGesturesEnabled(true).tiltGesturesEnabled(true)
				.scrollGesturesEnabled(true).zoomControlsEnabled(true)
				.zoomGesturesEnabled(true);

		// Only phones get the swipeable hotel pager; marker clicks likewise skip the pager on
		// tablets.
		if (!Common.isTablet()) {
			loadMapHotelPager();
		}
	}

	@SuppressLint("NewApi")
	private void loadMapHotelPager() {

		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
		 horizontalPager = (HorizontalPager) findViewById(R.id.horizontalPager);
		 horizontalPager.removeAllViewsInLayout();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int len = finalResult.size();
		int image_full_star = R.drawable.star;
		int image_half_star = R.drawable.star_half;
		int image_empty_star = R.drawable.star_blank;

		for (int i = 0; i < len; i++) {
			try {

				JSONObject obj = finalResult.get(i);
				int _hotelrating = (int) Float.parseFloat(obj
						.getString("StarRating"));

				View custom = inflater.inflate(
						R.layout.hotel_details_template_map, null);
				// Pages are laid out 100 pixels wide with content height.
				custom.setLayoutParams(new ViewGroup.LayoutParams(100,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				TextView Hname = (TextView) custom
						.findViewById(R.id.hotel_name);
				ImageView template_hotel_image = (ImageView) custom
						.findViewById(R.id.template_hotel_image);
				template_hotel_image.setScaleType(ScaleType.FIT_XY);
				TextView Hprice = (TextView) custom
						.findViewById(R.id.hotel_price);
				
				ImageView onestar = (ImageView) custom.findViewById(R.id.onestar);
				ImageView twostar = (ImageView) custom.findViewById(R.id.twostar);
				ImageView threestar = (ImageView) custom.findViewById(R.id.threestar);
				ImageView fourstar = (ImageView) custom.findViewById(R.id.fourstar);
				ImageView fivestar = (ImageView) custom.findViewById(R.id.fivestar);
				
				ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
				imageViewlist.add(onestar);
				imageViewlist.add(twostar);
				imageViewlist.add(threestar);
				imageViewlist.add(fourstar);
				imageViewlist.add(fivestar);
			

				Hname.setText(obj.getString("PropertyName"));
				String currHotel_Image = obj.getString("DefaultImageUrl");
				imageLoader.displayImage(currHotel_Image,
						template_hotel_image, Common.optionsSmall);
				Hprice.setText(getResources().getString(R.string.currency)
						+ " " + obj.getString("StartingFrom"));

				// Same star rule as the info window: for a 4.5 rating, slots 1 to 3 are full and
				// slot 4 is half.
				for (int j = 1; j < 5; j++) {
					if (j < _hotelrating) {
						imageViewlist.get(j).setImageResource(image_full_star);
					} else {
						imageViewlist.get(j).setImageResource(image_empty_star);
					}

					if (Float.parseFloat(obj.getString("StarRating")) - j == 0.5) {
						imageViewlist.get(j).setImageResource(image_half_star);
					}
				}
				horizontalPager.addView(custom);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		
		// Swiping pages is what moves the map selection; see onScreenSwitchListener.
		horizontalPager.setOnScreenSwitchListener(onScreenSwitchListener);
		horizontalPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
	

	}

	/**
	 * Swiping to screen i gives marker i the selected icon, resets every other marker to the
	 * unselected icon, zooms to 16 on marker i and opens its info window.
	 */
	private final OnScreenSwitchListener onScreenSwitchListener = new OnScreenSwitchListener() {

		@Override
		public void onScreenSwitched(int screen) {
			for(int i=0;i<markerList.size();i++)
			{
				if(i==screen)
				{
					markerList.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_select));	
					CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerList.get(i).getPosition(),16);
					googleMap.moveCamera(center);
					markerList.get(i).showInfoWindow();
				}
				else
				{
					markerList.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_unselect));
				}
			}
			Log.d("HorizontalPager", "switched to screen: " + screen);
		}
	};

	/**
	 * The search request starts before the flipper views are looked up; Complete reads flipper,
	 * mapflipper and mapNlist, and onCreate needs flipper for tablets.
	 */
	private void inti() {
		try {
			loadmapList(getIntent());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		map = (RelativeLayout) findViewById(R.id.layout_mapView);
		map.setOnClickListener(this);
		mapflipper = (ViewFlipper) findViewById(R.id.mapflipper);
		mapNlist = (TextView) findViewById(R.id.mapNlist);

	}

	/**
	 * Reads the searchingString and Tag extras; IsOnMap decides whether Complete flips straight to
	 * the map. Bad request text throws before the client is built, so no request is made and the
	 * caller only logs it.
	 */
	private void loadmapList(Intent data) throws JSONException {
		jObjStr = data.getStringExtra("searchingString");
		System.out.println("==jobj"+jObjStr);
		tag = data.getStringExtra("Tag");

		JSONObject jsonObj = new JSONObject(jObjStr);
		String param = jsonObj.toString();
		System.out.println("==param"+param);
		IsOnMap = new JSONObject(param).getBoolean("IsOnMap");
		Log.e("Data", param);

		// The client reports back through Complete because of setListener(this).
		HttpClient client = new HttpClient(
				(Common.SearchService + "GetSearchList"), SearchResult.this,
				jsonObj, Common.serviceAuthorisationKey);
		client.setListener(this);
	}

	@Override
	public void Complete() {
		result = HttpClient.getJsonObject();

		try {
			String hotelListStr = result.getString("Hotels");
			HotellistData = new JSONArray(hotelListStr);
			 int len = HotellistData.length();
			 System.out.println("==ho"+HotellistData.length());
			 // The loop reads DailyAmenities and every ExtrasIncluded entry for each hotel; a
			 // hotel missing either key throws into the catch below, which keeps any array already
			 // parsed.
			 if (len != 0) {
			 for(int i = 0; i < HotellistData.length(); i++)
			 {
				 JSONObject obj = HotellistData.getJSONObject(i);
				 String dailyAminities = obj.getString("DailyAmenities");
				 System.out.println("==ho"+dailyAminities);
				 
				 JSONArray ar = obj.getJSONArray("ExtrasIncluded");
				 int arlen = ar.length();
				 System.out.println("==hoExtrasIncluded"+ar.length());
				 if (arlen!=0) {
					 for(int j = 0; j < ar.length(); j++)
					 {
						 JSONObject object = ar.getJSONObject(j);
						String ExtrasName =  object.getString("ExtrasName");
						String ImageLink = object.getString("ImageLink");
						
					 }
				 }
					 
			 }
			
			
			 }
			 
		} catch (JSONException e) {
			e.printStackTrace();
			// An unparsed Hotels value leaves the field null; an empty array here makes length()
			// below work and leads to the error dialog.
			if (HotellistData == null)
				HotellistData = new JSONArray();
		}

		int len = HotellistData.length();

		if (len != 0) {
			loadlist();
			Log.e("HotellistData", result.toString());

			try {
				intializeFilter();
				setDistanceFilter();
				setPriceFilter();
				setfacilitiesFilter();
				setStarCategoriesSwitch();
				// After the setups, finalResult is refilled with every hotel in response order and
				// redrawn through loadHotelData.
				finalResult.clear();
				for (int i = 0; i < len; i++) {
					finalResult.add(HotellistData.getJSONObject(i));
				}
				loadHotelData();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The sort spinner is wired last, after finalResult holds the full list it will sort.
			setsortingfilter();

		} else {

			errorDialog("In This date booking is not available");
		}

		// When the search came from the map, the map side is flipped in and the label set to "List
		// View", the same state onClick toggles.
		if (IsOnMap) {
			AnimationFactory.flipTransition(mapflipper,
					AnimationFactory.FlipDirection.RIGHT_LEFT);
			flipper.setDisplayedChild(0);
			mapNlist.setText("List View");
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (switch_3_star.equals(buttonView)) {
			try {

				if (switch_3_star.getCurrentText().toString()
						.equalsIgnoreCase("On")) {
					updateRatingArray(3, 2);
				} else {

					updateRatingArray(0, 2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		else if (switch_4_star.equals(buttonView)) {

			try {
				if (switch_4_star.getCurrentText().toString()
						.equalsIgnoreCase("On")) {
					updateRatingArray(4, 1);
				} else {

					updateRatingArray(0, 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (switch_5_star.equals(buttonView)) {

			try {
				if (switch_5_star.getCurrentText().toString()
						.equalsIgnoreCase("On")) {
					updateRatingArray(5, 0);
				} else {

					updateRatingArray(0, 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(map)) {
			if (mapNlist.getText().toString().equals("Map View")) {
				AnimationFactory.flipTransition(mapflipper,
						AnimationFactory.FlipDirection.RIGHT_LEFT);
				flipper.setDisplayedChild(0);
				mapNlist.setText("List View");
				btn_option.setText("Options");

			} else if (mapNlist.getText().toString().equals("List View")) {
				AnimationFactory.flipTransition(mapflipper,
						AnimationFactory.FlipDirection.RIGHT_LEFT);
				flipper.setDisplayedChild(0);
				mapNlist.setText("Map View");
				btn_option.setText("Options");

			}
		} else if (switch_3_star.equals(v)) {
			try {

				if (switch_3_star.getCurrentText().toString()
						.equalsIgnoreCase("On")) {
					updateRatingArray(3, 2);
				} else {

					updateRatingArray(0, 2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		else if (switch_4_star.equals(v)) {

			try {
				if (switch_4_star.getCurrentText().toString()
						.equalsIgnoreCase("On")) {
					updateRatingArray(4, 1);
				} else {

					updateRatingArray(0, 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (switch_5_star.equals(v)) {

			try {
				if (switch_5_star.getCurrentText().toString()
						.equalsIgnoreCase("On")) {
					updateRatingArray(5, 0);
				} else {

					updateRatingArray(0, 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (edit_search.equals(v)) {
			// If the options panel is open, its toggle is clicked first to close it, then the
			// screen closes with the back slide animation.
			if (btn_option.getText().toString().equals("Hide"))
				btn_option.performClick();
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	/**
	 * Writes star value i into rating slot j, publishes the filter and reruns the star pipeline.
	 * Slots 0, 1 and 2 start as 5, 4 and 3, and a switched-off star stores 0. Turning 4 stars off
	 * calls (0, 1): [5,4,3] becomes [5,3] after the removal, then [5,0,3] after the insert.
	 */
	private void updateRatingArray(int i, int j) throws JSONException {
		JSONArray ratingArray = null;
		try {
			String ratingstr = resultFilter.getString("rating");
			ratingArray = new JSONArray(ratingstr);
			ratingArray.getJSONObject(2).remove("Star3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayList<Integer> list = new ArrayList<Integer>();
		int len = ratingArray.length();
		if (ratingArray != null) {
			for (int lp = 0; lp < len; lp++) {
				// The cast to Integer holds because every slot is written as an int and parsed
				// back from the JSON text as a small integer.
				list.add((Integer) ratingArray.get(lp));
			}
		}

		// Removing and then inserting at j keeps the array at three slots with the others
		// unchanged.
		list.remove(j);
		list.add(j, i);

		JSONArray jsArray = new JSONArray(list);

		resultFilter.remove("rating");

		resultFilter.put("rating", jsArray);

		// The filter is published before RateingMethod, which reads it back from Common.
		Common.setSearchFilter(resultFilter);
		RateingMethod();
		try {
			loadHotelData();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} // Update ListView
	}

	/**
	 * Only redraws from finalResult and never filters. With hotels, it sets the black header
	 * count, the list and the markers, and mapView also rebuilds the phone pager. With none, it
	 * hides the list and the dates and shows the red message. It uses the header views that
	 * bindDataToView binds.
	 */
	private void loadHotelData() throws NumberFormatException, JSONException {
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();

		if (finalResult.size() != 0) {
			listView.setVisibility(View.VISIBLE);
			for (int i = 0; i < finalResult.size(); i++) {
				Log.e("Filter Object at " + i + " data", finalResult.get(i)
						.toString());
			}

			String searchstr;
			searchstr = finalResult.size() + " " + "Hotels Available for";
			checkIn_Checkout_date.setVisibility(View.VISIBLE);
			search_string.setText(searchstr);
			search_string.setTextColor(Color.BLACK);
			loadMainListView(finalResult);
			// mapView also clears markerList, so both clears leave it empty before rebuilding.
			markerList.clear();
			mapView();
		} else {
			listView.setVisibility(View.GONE);
			String searchstr = "There is NO RECORD found for your Searching Criteria!!!!!!"
					+ " "
					+ " Please Change the data of filters for Result";
			checkIn_Checkout_date.setVisibility(View.INVISIBLE);
			search_string.setText(searchstr);
			search_string.setTextColor(Color.RED);
		}

	}

	/**
	 * Sorts finalResult in place by spinner position. Distances compare after rounding to two
	 * decimals, and stars compare after truncating to whole stars, so 4.0 and 4.5 tie. Every
	 * filter pipeline rebuilds finalResult in response order, so the chosen sort does not survive
	 * a later filter change.
	 */
	private void sorttheList(final int arg2) {
		Collections.sort(finalResult, new Comparator<JSONObject>() {

			@Override
			public int compare(JSONObject lhs, JSONObject rhs) {

				try {

					if (arg2 == 0) {

						String Latitudelhs;
						Latitudelhs = lhs.getString("Latitude");
						String Longitudelhs = lhs.getString("Longitude");
						float distancefloatlhs = (float) Common.getDistance(
								Double.parseDouble(Latitudelhs), Double.parseDouble(Longitudelhs));
						Float Distancelhs = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloatlhs));

						String Latituderhs = rhs.getString("Latitude");
						String Longituderhs = rhs.getString("Longitude");
						float distancefloatrhs = (float) Common.getDistance(Double.parseDouble(Latituderhs), Double.parseDouble(Longituderhs));
						Float Distancerhs = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloatrhs));

						return Distancelhs.compareTo(Distancerhs);

					} else if (arg2 == 1) {

						Float StartingFromlhs = Float.parseFloat(lhs.getString("StartingFrom"));

						Float StartingFromrhs = Float.parseFloat(rhs.getString("StartingFrom"));

						return StartingFromlhs.compareTo(StartingFromrhs);
					} else if (arg2 == 2) {

						Float StartingFromlhs = Float.parseFloat(lhs.getString("StartingFrom"));

						Float StartingFromrhs = Float.parseFloat(rhs.getString("StartingFrom"));

						return StartingFromrhs.compareTo(StartingFromlhs);
					} else if (arg2 == 3) {

						Integer hotelratinglhs = (int) Float.parseFloat(lhs.getString("StarRating"));
						Integer hotelratingrhs = (int) Float.parseFloat(rhs.getString("StarRating"));
						return hotelratinglhs.compareTo(hotelratingrhs);

					} else if (arg2 == 4) {

						Integer hotelratinglhs = (int) Float.parseFloat(lhs.getString("StarRating"));
						Integer hotelratingrhs = (int) Float.parseFloat(rhs.getString("StarRating"));
						return hotelratingrhs.compareTo(hotelratinglhs);

					}

				} catch (JSONException e) {
				}

				return arg2;
			}
		});
	}

	/**
	 * Pipeline order is distance, price, stars, facilities, each stage taking the previous stage's
	 * survivors, with bounds inclusive at both ends. The star stage adds a hotel once for each
	 * slot equal to its truncated rating, so a 4.7 hotel counts as 4. The facility stage keeps a
	 * hotel that has at least one selected facility, adding it only once; with no facilities
	 * selected, the star survivors are the result.
	 */
	private void DistanceMethod() throws JSONException {

		JSONObject jsonObject = Common.getSearchFilter();
		ArrayList<JSONObject> faciResult;
		ArrayList<JSONObject> RatingResult;
		ArrayList<JSONObject> distanceResult;
		ArrayList<JSONObject> priceResult;

		faciResult = new ArrayList<JSONObject>();
		RatingResult = new ArrayList<JSONObject>();
		distanceResult = new ArrayList<JSONObject>();
		priceResult = new ArrayList<JSONObject>();

		finalResult.clear();
		faciResult.clear();
		distanceResult.clear();
		RatingResult.clear();
		priceResult.clear();

		Log.e("Filter Object data", jsonObject.toString());

		float distancemin = Float.parseFloat(jsonObject
				.getString("distancemin"));
		float distancemax = Float.parseFloat(jsonObject
				.getString("distancemax"));

		int len = HotellistData.length();

		for (int i = 0; i < len; i++) {
			String Latitude = HotellistData.getJSONObject(i)
					.getString("Latitude");
			String Longitude = HotellistData.getJSONObject(i).getString(
					"Longitude");
			float distancefloat = (float) Common.getDistance(Double.parseDouble(Latitude), Double.parseDouble(Longitude));
			Float Distance = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US))
					.format(distancefloat));
			// Both ends are inclusive: with distancemin 0.5 and distancemax 3.2, a hotel 3.2 away
			// is kept and one 3.21 away is not.
			if (distancemin <= Distance & Distance <= distancemax) {
				distanceResult.add(HotellistData.getJSONObject(i));
			}
		}

		float pricemin = Float.parseFloat(jsonObject.getString("pricemin"));
		float pricemax = Float.parseFloat(jsonObject.getString("pricemax"));

		int distsize = distanceResult.size();
		for (int i = 0; i < distsize; i++) {
			Float StartingFrom = Float.parseFloat(distanceResult.get(i)
					.getString("StartingFrom"));
			if (pricemin <= StartingFrom & StartingFrom <= pricemax) {

				priceResult.add(distanceResult.get(i));
			}
		}

		JSONArray ratingArray = jsonObject.getJSONArray("rating");

		int ratinglen = ratingArray.length();
		int prilen = priceResult.size();
		for (int i = 0; i < prilen; i++) {
			if (ratinglen != 0) {
				for (int j = 0; j < ratinglen; j++) {
					int currrating = (Integer) ratingArray.get(j);
					int hotelrating = (int) Float.parseFloat(priceResult.get(i)
							.getString("StarRating"));
					if (currrating == hotelrating) {

						RatingResult.add(priceResult.get(i));

					}
				}
			}

		}

		String str = jsonObject.getString("facifilter");

		JSONArray facifilter = new JSONArray(str);

		int facifilterlen = facifilter.length();
		if (facifilterlen != 0) {
			int ratesize = RatingResult.size();
			for (int i = 0; i < ratesize; i++) {
				for (int j = 0; j < facifilterlen; j++) {
					ArrayList<Integer> counter = new ArrayList<Integer>();

					String FaciId = facifilter.getString(j);
					String Facilities = RatingResult.get(i).getString(
							"FacilitiesName");
					JSONArray jsonaaray = new JSONArray(Facilities);
					int jsonaaraylen = jsonaaray.length();
					for (int k = 0; k < jsonaaraylen; k++) {
						JSONObject jobj = jsonaaray.getJSONObject(k);
						if (jobj.getString("FacilityId").equalsIgnoreCase(
								FaciId)) {
							counter.add(k);

						}

					}
					// The contains check stops a hotel matching several selected facilities from
					// being added more than once.
					if (counter.size() > 0 && !faciResult.contains(RatingResult.get(i))) {
						faciResult.add(RatingResult.get(i));
					}
					counter.clear();
				}
			}
			finalResult = faciResult;
		} else {
			finalResult = RatingResult;

		}

	}

	/**
	 * Same stages and rules as DistanceMethod with price checked before distance; every stage is a
	 * plain filter over the previous one, so for the same filter it gives the same hotels in
	 * response order.
	 */
	private void PriceMethod() throws JSONException {

		JSONObject jsonObject = Common.getSearchFilter();
		ArrayList<JSONObject> faciResult;
		ArrayList<JSONObject> RatingResult;
		ArrayList<JSONObject> distanceResult;
		ArrayList<JSONObject> priceResult;

		faciResult = new ArrayList<JSONObject>();
		RatingResult = new ArrayList<JSONObject>();
		distanceResult = new ArrayList<JSONObject>();
		priceResult = new ArrayList<JSONObject>();

		finalResult.clear();
		faciResult.clear();
		distanceResult.clear();
		RatingResult.clear();
		priceResult.clear();

		Log.e("Filter Object data", jsonObject.toString());

		float pricemin = Float.parseFloat(jsonObject.getString("pricemin"));
		float pricemax = Float.parseFloat(jsonObject.getString("pricemax"));

		int len = HotellistData.length();
		for (int i = 0; i < len; i++) {
			Float StartingFrom = Float.parseFloat(HotellistData
					.getJSONObject(i).getString("StartingFrom"));
			if (pricemin <= StartingFrom & StartingFrom <= pricemax) {
				priceResult.add(HotellistData.getJSONObject(i));
			}
		}

		float distancemin = Float.parseFloat(jsonObject
				.getString("distancemin"));
		float distancemax = Float.parseFloat(jsonObject
				.getString("distancemax"));

		int pricelen = priceResult.size();

		for (int i = 0; i < pricelen; i++) {
			String Latitude = priceResult.get(i).getString("Latitude");
			String Longitude = priceResult.get(i).getString("Longitude");
			float distancefloat = (float) Common.getDistance(Double.parseDouble(Latitude),
					Double.parseDouble(Longitude));

			Float Distance = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US))
					.format(distancefloat));
			if (distancemin <= Distance & Distance <= distancemax) {
				distanceResult.add(priceResult.get(i));
			}
		}

		JSONArray ratingArray = jsonObject.getJSONArray("rating");

		int ratinglen = ratingArray.length();
		int dislen = distanceResult.size();
		for (int i = 0; i < dislen; i++) {
			if (ratinglen != 0) {
				for (int j = 0; j < ratinglen; j++) {
					int currrating = (Integer) ratingArray.get(j);
					int hotelrating = (int) Float.parseFloat(distanceResult.get(
							i).getString("StarRating"));
					if (currrating == hotelrating) {
						RatingResult.add(distanceResult.get(i));
					}
				}
			}

		}

		String str = jsonObject.getString("facifilter");

		JSONArray facifilter = new JSONArray(str);

		int facifilterlen = facifilter.length();
		if (facifilterlen != 0) {
			int ratesize = RatingResult.size();
			for (int i = 0; i < ratesize; i++) {
				for (int j = 0; j < facifilterlen; j++) {
					ArrayList<Integer> counter = new ArrayList<Integer>();

					String FaciId = facifilter.getString(j);
					String Facilities = RatingResult.get(i).getString(
							"FacilitiesName");
					JSONArray jsonaaray = new JSONArray(Facilities);
					int jsonaaraylen = jsonaaray.length();
					for (int k = 0; k < jsonaaraylen; k++) {
						JSONObject jobj = jsonaaray.getJSONObject(k);
						if (jobj.getString("FacilityId").equalsIgnoreCase(
								FaciId)) {
							counter.add(k);

						}

					}
					if (counter.size() > 0 && !faciResult.contains(RatingResult.get(i))) {
						faciResult.add(RatingResult.get(i));
					}
					counter.clear();
				}
			}
			finalResult = faciResult;
		} else {
			finalResult = RatingResult;
		}

	}

	/**
	 * Unlike the other pipelines, the facility stage comes first and requires every selected
	 * facility, then stars, price and distance follow. It also writes the header count and list
	 * with the facility-only set before the later stages; loadHotelData then redraws from the
	 * final set. Any exception, number parsing included, is only logged, and finalResult stays as
	 * cleared at the start.
	 */
	private void FaciMethod() {
		try {

			JSONObject jsonObject = Common.getSearchFilter();

			ArrayList<JSONObject> faciResult;
			ArrayList<JSONObject> RatingResult;
			ArrayList<JSONObject> distanceResult;
			ArrayList<JSONObject> priceResult;
			ArrayList<JSONObject> hotelList, displayData;

			faciResult = new ArrayList<JSONObject>();
			RatingResult = new ArrayList<JSONObject>();
			distanceResult = new ArrayList<JSONObject>();
			priceResult = new ArrayList<JSONObject>();

			hotelList = new ArrayList<JSONObject>();
			displayData = new ArrayList<JSONObject>();
			finalResult.clear();
			faciResult.clear();
			distanceResult.clear();
			RatingResult.clear();
			priceResult.clear();
			hotelList.clear();
			displayData.clear();

			String str = jsonObject.getString("facifilter");

			JSONArray facifilter = new JSONArray(str);
			int facifilterlen = facifilter.length();
			if (facifilterlen != 0) {
				String searchstr;

				int len = HotellistData.length();

				for (int i = 0; i < len; i++) {
					faciResult.add(HotellistData.getJSONObject(i));
				}

				ArrayList<String> arraylistfaci = new ArrayList<String>();
				for (int i = 0; i < facifilterlen; i++) {
					String FaciId = facifilter.getString(i);
					arraylistfaci.add(FaciId);
				}
				for (int i = 0; i < faciResult.size(); i++) {

					ArrayList<String> arraylisthotelfaci = new ArrayList<String>();
					JSONObject singleHotel = faciResult.get(i);
					String Facilities = singleHotel.getString("FacilitiesName");

					JSONArray jsonaaray = new JSONArray(Facilities);
					for (int j = 0; j < jsonaaray.length(); j++) {

						String facilityStr = jsonaaray.get(j).toString();
						JSONObject SingleFacility = new JSONObject(facilityStr);
						String FacilityIdFromSingleObject = SingleFacility
								.getString("FacilityId");

						arraylisthotelfaci.add(FacilityIdFromSingleObject);

					}
					// keep only hotels offering every selected facility
					if (arraylisthotelfaci.containsAll(arraylistfaci)) {
						// Index i is valid in HotellistData because faciResult was copied from it
						// in the same order.
						displayData.add(HotellistData.getJSONObject(i));

					}
				}

				int resultLength = displayData.size();
				searchstr = resultLength + " " + "Hotels Available for";
				search_string.setText(searchstr);
				loadMainListView(displayData);
				// hotelList feeds the later stages, so with facilities selected only the hotels
				// holding all of them go on to the star check.
				hotelList.addAll(displayData);

			} else {
				int len = HotellistData.length();

				String searchstr = len + " " + "Hotels Available for";

				search_string.setText(searchstr);
				for (int i = 0; i < len; i++) {
					hotelList.add(HotellistData.getJSONObject(i));
				}
				loadMainListView(hotelList);
			}

			JSONArray ratingArray = jsonObject.getJSONArray("rating");

			int ratinglen = ratingArray.length();
			int hotellen = hotelList.size();

			for (int i = 0; i < hotellen; i++) {
				if (ratinglen != 0) {
					for (int j = 0; j < ratinglen; j++) {
						int currrating = (Integer) ratingArray.get(j);
						int hotelrating = (int) Float
								.parseFloat(hotelList.get(i).getString(
										"StarRating"));
						if (currrating == hotelrating) {

							RatingResult.add(hotelList.get(i));

						}
					}
				}

			}

			float pricemin = Float.parseFloat(jsonObject
					.getString("pricemin"));
			float pricemax = Float.parseFloat(jsonObject
					.getString("pricemax"));

			int ratesize = RatingResult.size();
			for (int i = 0; i < ratesize; i++) {
				Float StartingFrom = Float.parseFloat(RatingResult.get(i)
						.getString("StartingFrom"));
				if (pricemin <= StartingFrom & StartingFrom <= pricemax) {
					priceResult.add(RatingResult.get(i));
				}

			}

			float distancemin = Float.parseFloat(jsonObject
					.getString("distancemin"));
			float distancemax = Float.parseFloat(jsonObject
					.getString("distancemax"));

			int pricelen = priceResult.size();

			for (int i = 0; i < pricelen; i++) {
				String Latitude = priceResult.get(i).getString("Latitude");
				String Longitude = priceResult.get(i).getString("Longitude");
				float distancefloat = (float) Common.getDistance(
						Double.parseDouble(Latitude),
						Double.parseDouble(Longitude));

				Float Distance = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US))
						.format(distancefloat));
				if (distancemin <= Distance & Distance <= distancemax) {
					distanceResult.add(priceResult.get(i));
				}
			}
			finalResult = distanceResult;
		}

		catch (Exception e) {
			Log.e("tag", e.toString());
		}
	}

	/**
	 * Pipeline order is stars, price, distance, then facilities with the at-least-one rule. JSON
	 * errors are caught here, so updateRatingArray still goes on to redraw.
	 */
	private void RateingMethod() {

		JSONObject jsonObject = Common.getSearchFilter();
		ArrayList<JSONObject> faciResult;
		ArrayList<JSONObject> RatingResult;
		ArrayList<JSONObject> distanceResult;
		ArrayList<JSONObject> priceResult;

		faciResult = new ArrayList<JSONObject>();
		RatingResult = new ArrayList<JSONObject>();
		distanceResult = new ArrayList<JSONObject>();
		priceResult = new ArrayList<JSONObject>();

		finalResult.clear();
		faciResult.clear();
		distanceResult.clear();
		RatingResult.clear();
		priceResult.clear();

		Log.e("Filter Object data", jsonObject.toString());
		try {
			JSONArray ratingArray = jsonObject.getJSONArray("rating");
			int ratinglen = ratingArray.length();
			int len = HotellistData.length();
			for (int i = 0; i < len; i++) {
				// With slots [5,0,3], a 4.5 hotel truncates to 4, matches no slot and is dropped;
				// a 3.0 hotel matches slot 2 once and is kept.
				if (ratinglen != 0) {
					for (int j = 0; j < ratinglen; j++) {
						int currrating = (Integer) ratingArray.get(j);
						int hotelrating = (int) Float.parseFloat(HotellistData
								.getJSONObject(i).getString("StarRating"));
						if (currrating == hotelrating) {

							RatingResult.add(HotellistData.getJSONObject(i));

						}
					}
				}

			}

			float pricemin = Float.parseFloat(jsonObject
					.getString("pricemin"));
			float pricemax = Float.parseFloat(jsonObject
					.getString("pricemax"));

			int ratesize = RatingResult.size();
			for (int i = 0; i < ratesize; i++) {
				Float StartingFrom = Float.parseFloat(RatingResult.get(i)
						.getString("StartingFrom"));
				if (pricemin <= StartingFrom & StartingFrom <= pricemax) {
					priceResult.add(RatingResult.get(i));
				}

			}

			float distancemin = Float.parseFloat(jsonObject
					.getString("distancemin"));
			float distancemax = Float.parseFloat(jsonObject
					.getString("distancemax"));

			int pricelen = priceResult.size();

			for (int i = 0; i < pricelen; i++) {
				String Latitude = priceResult.get(i).getString("Latitude");
				String Longitude = priceResult.get(i).getString("Longitude");
				float distancefloat = (float) Common.getDistance(
						Double.parseDouble(Latitude),
						Double.parseDouble(Longitude));

				Float Distance = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US))
						.format(distancefloat));
				if (distancemin <= Distance & Distance <= distancemax) {
					distanceResult.add(priceResult.get(i));
				}
			}

			String str = jsonObject.getString("facifilter");

			JSONArray facifilter = new JSONArray(str);

			int facifilterlen = facifilter.length();
			if (facifilterlen != 0) {
				int dislen = distanceResult.size();
				for (int i = 0; i < dislen; i++) {
					for (int j = 0; j < facifilterlen; j++) {
						ArrayList<Integer> counter = new ArrayList<Integer>();

						String FaciId = facifilter.getString(j);
						String Facilities = distanceResult.get(i).getString(
								"FacilitiesName");
						JSONArray jsonaaray = new JSONArray(Facilities);
						int jsonaaraylen = jsonaaray.length();
						for (int k = 0; k < jsonaaraylen; k++) {
							JSONObject jobj = jsonaaray.getJSONObject(k);
							if (jobj.getString("FacilityId")
									.equalsIgnoreCase(FaciId)) {
								counter.add(k);

							}

						}
						if (counter.size() > 0 && !faciResult.contains(distanceResult.get(i))) {
							faciResult.add(distanceResult.get(i));
						}
						counter.clear();
					}
				}
				finalResult = faciResult;

			} else {
				finalResult = distanceResult;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the given hotels into a new JSONArray and gives it to the adapter that loadlist
	 * created, then reattaches the adapter; loadlist must therefore run first.
	 */
	private void loadMainListView(ArrayList<JSONObject> hotels) {
		JSONArray Result = new JSONArray();
		int len = hotels.size();
		for (int i = 0; i < len; i++) {
			Result.put(hotels.get(i));
		}
		listAdapter.refresAdapter(Result);
		listView.setAdapter(listAdapter);

	}

    /**
     * OK closes the dialog and finishes this screen; cancel only closes the dialog.
     */
    private void errorDialog(String string) {
		CustomDialog customdialog = new CustomDialog(this);
		customdialog.dialogSingleButton(string);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {

				customDialog.dismiss();
				finish();
			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});
		customdialog.show();
	}

	/**
	 * Adds one switch row per FacilityList entry at index i, so rows follow list order. Each
	 * switch is tagged with PropertyAmenityId, which the pipelines compare case-insensitively with
	 * each hotel's FacilityId. newfacilities is created fresh here, so the selection starts empty
	 * after each response, and the block at the end publishes it and runs FaciMethod once.
	 */
	private void setfacilitiesFilter() {

		newfacilities = new ArrayList<String>();
		filterfacilities = new JSONArray();
		facilitesList = (LinearLayout) findViewById(R.id.facilitesList);
		try {
			String facilityListStr = result.getString("FacilityList");
			FacilitiesFilter = new JSONArray(facilityListStr);

			Log.e("All Facilities", FacilitiesFilter.toString());

			int len = FacilitiesFilter.length();

			for (int i = 0; i < len; i++) {

				View switchFilterView = LayoutInflater.from(this).inflate(
						R.layout.switchfilter, null);
				TextView text = (TextView) switchFilterView
						.findViewById(R.id.text);

				MySwitch mySwitch = (MySwitch) switchFilterView
						.findViewById(R.id.switch_btn);

				JSONObject jObj = FacilitiesFilter.getJSONObject(i);
				String FacilitiesName = jObj.getString("PropertyAmenityName");
				String FacilitiesId = jObj.getString("PropertyAmenityId");

				text.setText(FacilitiesName);
				mySwitch.setTag(FacilitiesId);
				filterfacilities.put(i, FacilitiesId);

				mySwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton v,
							boolean isChecked) {
						Log.e("tag", "control came");

						try {
							// When checked, the handler finds this switch among the rows and uses
							// its On/Off text to add or remove the id; when unchecked, it removes
							// the id.
							if (isChecked) {

								int childCount = facilitesList.getChildCount();
								for (int k = 0; k < childCount; k++) {
									MySwitch mySwitch = (MySwitch) facilitesList
											.getChildAt(k).findViewById(
													R.id.switch_btn);
									if (mySwitch.equals(v)) {
										if (mySwitch.getCurrentText()
												.toString()
												.equalsIgnoreCase("On")) {

											newfacilities.add(v.getTag()
													.toString());
										} else {
											String currentId = (String) v
													.getTag();

											for (int j = 0; j < newfacilities
													.size(); j++) {
												String id = newfacilities
														.get(j);

												if (currentId.equals(id)) {
													newfacilities.remove(j);
												}

											}

										}
									}

								}

							} else {

								String currentId = (String) v.getTag();

								for (int j = 0; j < newfacilities.size(); j++) {
									String id = newfacilities.get(j);

									if (currentId.equals(id)) {
										newfacilities.remove(j);
									}

								}

							}

							Log.e("Myswitch", "" + v.getTag());

							// The facility pipeline runs after each switch change and the list and
							// markers are redrawn from its result.
							resultFilter.remove("facifilter");
							resultFilter.put("facifilter", newfacilities);
							Common.setSearchFilter(resultFilter);
							FaciMethod();
							loadHotelData();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

				facilitesList.addView(switchFilterView, i);
			}

			try {
				resultFilter.remove("facifilter");
				resultFilter.put("facifilter", newfacilities);
				Common.setSearchFilter(resultFilter);
				FaciMethod();
				loadHotelData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Price bounds come from the ends of the sorted arrayPrices, which needs at least one hotel;
	 * Complete only gets here when hotels exist. Labels show values rounded to two places with a
	 * pound sign, while the first filter stores the exact min and max so every hotel's price lies
	 * inside it.
	 */
	private void setPriceFilter() {
		price_bar = (SeekBar) findViewById(R.id.price_bar);
		price = (TextView) findViewById(R.id.price);
		minPrice = (TextView) findViewById(R.id.minPrice);
		maxPrice = (TextView) findViewById(R.id.maxPrice);

		int len = arrayPrices.size();

		Float max = arrayPrices.get(len - 1);
		Float min = arrayPrices.get(0);
		BigDecimal bigmax = round(max, 2);
		maxPrice.setText("");
		System.out.println("BigMax:" + bigmax);
		maxPrice.setText("£" + bigmax.toString());
		float fmax = bigmax.floatValue();

		BigDecimal bigmin = round(min, 2);
		minPrice.setText("£" + bigmin.toString());
		float fmin = bigmin.floatValue();

		price_bar.setProgress(100);
		price.setText("£" + bigmax.toString());

		resultFilter.remove("pricemax");
		resultFilter.remove("pricemin");
		try {
			resultFilter.put("pricemax", max);
			resultFilter.put("pricemin", min);
			Common.setSearchFilter(resultFilter);
			PriceMethod();
			loadHotelData();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		price_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// progress is a float so progress / 100 is not integer division: progress 50 with
				// fmin 40 and fmax 140 gives 40 + 0.5 × 100 = 90, whereas int division would give
				// 0 and pin the price at 40.
				float progress;
				progress = seekBar.getProgress();

				float selectedMaxPrice = 0;

				// map the 0..100 progress onto the min..max price range
				selectedMaxPrice = fmin + (progress / 100) * (fmax - fmin);

				BigDecimal bigSelectedMaxPrice = round(selectedMaxPrice, 2);

				price.setText("£" + bigSelectedMaxPrice.toString());

				resultFilter.remove("pricemax");
				resultFilter.remove("pricemin");
				try {
					resultFilter.put("pricemax", selectedMaxPrice);
					// The lower price bound stays at the rounded minimum; only the upper bound
					// follows the slider.
					resultFilter.put("pricemin", fmin);
					Common.setSearchFilter(resultFilter);
					PriceMethod();
					loadHotelData();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Builds the BigDecimal from Float.toString, so rounding starts from the float's short decimal
	 * text rather than its binary expansion; HALF_UP then turns a value printed as 2.675 into
	 * 2.68.
	 */
	private BigDecimal round(float d, int decimalPlace) {
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd;
	}

	/**
	 * Same shape as setPriceFilter: bounds from the ends of the sorted arrayDistance, labels
	 * rounded with " K.M", the bar set to 100, and a first filter using the exact min and max so
	 * every hotel passes.
	 */
	private void setDistanceFilter() {

		distance_bar = (SeekBar) findViewById(R.id.distance_bar);
		distancefrom = (TextView) findViewById(R.id.distancefrom);
		maxDistance = (TextView) findViewById(R.id.maxDistance);
		minDistance = (TextView) findViewById(R.id.minDistance);

		int len = arrayDistance.size();
		Float max = arrayDistance.get(len - 1);
		Float min = arrayDistance.get(0);
		float x = max;
		BigDecimal bigmax = round(x, 2);

		maxDistance.setText(bigmax + " K.M");

		float y = min;
		BigDecimal bigmin = round(y, 2);

		minDistance.setText(bigmin + " K.M");

		distancefrom.setText(bigmax + " K.M");
		distance_bar.setProgress(100);

		resultFilter.remove("distancemin");
		resultFilter.remove("distancemax");
		try {
			resultFilter.put("distancemin", min);
			resultFilter.put("distancemax", max);
			Common.setSearchFilter(resultFilter);
			DistanceMethod();
			loadHotelData();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		distance_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				float progress;
				progress = seekBar.getProgress();
				float selectedMaxDistance = 0;

				// Inside this listener, bigmax and bigmin are the rounded BigDecimal bounds
				// declared above.
				float fmax = bigmax.floatValue();

				float fmin = bigmin.floatValue();

				// Re-rounding to two decimals matches how each hotel's distance is rounded, so
				// DistanceMethod compares like with like. With fmin 0.5, fmax 3.2 and progress 37,
				// 0.5 + 0.37 × 2.7 = 1.499, formatted as 1.5.
				selectedMaxDistance = fmin + (progress / 100) * (fmax - fmin);
				selectedMaxDistance = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US))
						.format(selectedMaxDistance));
				distancefrom.setText(selectedMaxDistance + " " + "K.M");
				resultFilter.remove("distancemin");
				resultFilter.remove("distancemax");
				try {
					resultFilter.put("distancemax", selectedMaxDistance);
					resultFilter.put("distancemin", fmin);
					Common.setSearchFilter(resultFilter);
					DistanceMethod();
					loadHotelData();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * The adapter wraps the full HotellistData; filtered sets reach it later through
	 * refresAdapter. A row click reads PropertyId from the row's ViewHolder tag and opens
	 * ResultSet with the same request fields as onInfoWindowClick.
	 */
	private void loadlist() {

		listAdapter = new SearchListAdapter(SearchResult.this, HotellistData,
				new View.OnClickListener() {
					public void onClick(View v) {
						JSONObject data = new JSONObject();

						try {
							String resultSets = result
									.getString("ResultSets");
							JSONArray resultSetArray = new JSONArray(resultSets);

							String checkIn = result.getString("CheckInString");
							String checkOut = result
									.getString("CheckOutString");

							data.put("ResultSets", resultSetArray);
							data.put("CheckIn", checkIn);
							data.put("CheckOut", checkOut);
							data.put("LanguageId", "1");
							data.put("Tag", tag);
							JSONObject jsonObj = new JSONObject(jObjStr);
							data.put("OfferPackageId",
									jsonObj.getString("OfferPackageId"));
							data.put("typeId", jsonObj.getString("typeId"));
							data.put("PromotionCode",
									jsonObj.getString("PromoCode"));
							data.put("CustomerCode",
									jsonObj.getString("CustomerCode"));
							data.put("PromoCode",
									jsonObj.getString("PromoCode"));
							data.put("ChannelId", "17");
							data.put("IsOnMap", false);

							ViewHolder holder = (ViewHolder) v.getTag();
							String PId = holder.PropertyId;

							data.put("MapHotelIds", PId);
							Intent in = new Intent(SearchResult.this,
									ResultSet.class);
							in.putExtra("PropertyId", PId);
							in.putExtra("Data", data.toString());
							startActivity(in);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		listView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();

		int resultLength = HotellistData.length();

		try {
			// Binding the header views here is what lets loadHotelData write to search_string and
			// checkIn_Checkout_date later.
			bindDataToView(result, resultLength);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Collects each hotel's price and two-decimal distance and sorts both lists ascending. It then
	 * starts a new resultFilter with all three star slots on as 5, 4 and 3, and bounds 0 to 100
	 * that setDistanceFilter and setPriceFilter replace with the ranges from the sorted lists.
	 */
	private void intializeFilter() throws JSONException {
		arrayPrices = new ArrayList<Float>();
		arrayDistance = new ArrayList<Float>();

		for (int i = 0; i < HotellistData.length(); i++) {

			Float startingFrom = Float.parseFloat(HotellistData.getJSONObject(i)
					.getString("StartingFrom"));
			String Latitude = HotellistData.getJSONObject(i).getString("Latitude");
			String Longitude = HotellistData.getJSONObject(i).getString("Longitude");
			float distancefloat = (float) Common.getDistance(Double.parseDouble(Latitude),
					Double.parseDouble(Longitude));
			float distance = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US))
					.format(distancefloat));
			arrayPrices.add(startingFrom);
			arrayDistance.add(distance);

		}

		Collections.sort(arrayPrices);
		Collections.sort(arrayDistance);

		resultFilter = new JSONObject();
		starRatingfilter = new JSONArray();
		try {

			starRatingfilter.put(0, 5);
			starRatingfilter.put(1, 4);
			starRatingfilter.put(2, 3);

			resultFilter.put("rating", starRatingfilter);
			resultFilter.put("facifilter", newfacilities);

			resultFilter.put("pricemin", "0");
			resultFilter.put("pricemax", "100");
			resultFilter.put("distancemin", "0");
			resultFilter.put("distancemax", "100");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Common.setSearchFilter(resultFilter);

	}

	/**
	 * The count shown is the unfiltered total; the filter paths later overwrite it with their own
	 * counts.
	 */
	private void bindDataToView(JSONObject result, int resultLength)
			throws JSONException {
		search_string = (TextView) findViewById(R.id.search_string);
		checkIn_Checkout_date = (TextView) findViewById(R.id.checkIn_Checkout_date);
		String checkIn = result.getString("CheckInString");
		String checkOut = result.getString("CheckOutString");
		String searchstr = resultLength + " " + "Hotels Available for";
		search_string.setText(searchstr);
		checkIn_Checkout_date.setText(checkIn + " To " + checkOut);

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

		if (btn_option.getText().toString().equals("Options")) {
			flipper.setInAnimation(Common.inFromTopAnimation());
			flipper.setOutAnimation(Common.outToTopAnimation());
			flipper.setDisplayedChild(1);
			btn_option.setText("Hide");
		} else if (btn_option.getText().toString().equals("Hide")) {
			flipper.setInAnimation(Common.inFromTopAnimation());
			flipper.setOutAnimation(Common.outToTopAnimation());
			flipper.setDisplayedChild(0);
			btn_option.setText("Options");
		}
	}
	
	/**
	 * Highlights the clicked marker, zooms to 16 on it and opens its info window, resetting the
	 * others; on phones the pager jumps to the same index. Returning false lets the map also run
	 * its default marker-click behaviour.
	 */
	public boolean onMarkerClick(Marker arg0) {
		for (int i = 0; i < markerList.size(); i++) {
			if (markerList.get(i).equals(arg0)) {
				if(!Common.isTablet()){		
					horizontalPager.setCurrentScreen(i, true);				
				}		
                markerList.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_select));
				CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerList.get(i).getPosition(),16);
				googleMap.moveCamera(center);

				markerList.get(i).showInfoWindow();
			} else {
                markerList.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_unselect));
			}
		}

		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		Log.e("selected VIew", sorting_option[arg2]);
		sorttheList(arg2);
		Log.e("Before Sorted Result", finalResult.size() + "");
		Log.e("Sorted Result", finalResult.size() + "");
		try {
			loadHotelData();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void finised(JSONObject placesDetail) {
		Log.e("JsonObject place detail", placesDetail.toString());
		try {
			Double latitude = Double.parseDouble(placesDetail
					.getString("latitude"));
			Double longitude = Double.parseDouble(placesDetail
					.getString("longitude"));
			
			Common.setLatitude(latitude);
			Common.setlongitude(longitude);

			arrayDistance = null;
			arrayDistance = new ArrayList<Float>();

			for (int i = 0; i < HotellistData.length(); i++) {
				String Latitude = HotellistData.getJSONObject(i).getString("Latitude");
				String Longitude = HotellistData.getJSONObject(i).getString("Longitude");
				float distancefloat = (float) Common.getDistance(Double.parseDouble(Latitude), Double.parseDouble(Longitude));
				float distance = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloat));
				arrayDistance.add(distance);

			}

			Collections.sort(arrayDistance);
			resultFilter.remove("distancemin");
			resultFilter.remove("distancemax");

			int len = arrayDistance.size();
			// Needs at least one hotel, as arrayDistance holds one distance per entry of
			// HotellistData.
			Float max = arrayDistance.get(len - 1);
			Float min = arrayDistance.get(0);

			resultFilter.put("distancemin", min);
			resultFilter.put("distancemax", max);
			maxDistance.setText(max + " K.M");
			minDistance.setText(min + " K.M");
			distancefrom.setText(max + " K.M");
			Common.setSearchFilter(resultFilter);
			DistanceMethod();
			loadHotelData();
	
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Fetches place suggestions off the main thread in doInBackground and fills the autocomplete
	 * adapter on the main thread in onPostExecute.
	 */
	class GetPlaces extends AsyncTask<String, Void, ArrayList<JSONObject>> {
		@Override
		protected ArrayList<JSONObject> doInBackground(String... args) {

			Log.d("gottaGo", "doInBackground");

			ArrayList<JSONObject> predictionsArr = new ArrayList<JSONObject>();

			try {
				// The typed text is URL-encoded as UTF-8 so spaces and symbols survive in the
				// query string; results are limited to geocode types in English.
				URL googlePlaces = new URL(
						Common.googleApis + "maps/api/place/autocomplete/json?input="
								+ URLEncoder.encode(args[0], "UTF-8")
								+ "&types=geocode&language=en&sensor=true"
								+ "&key=" + getResources().getString(R.string.samplegoogleAPIKey));

				URLConnection tc = googlePlaces.openConnection();

				BufferedReader in = new BufferedReader(new InputStreamReader(
						tc.getInputStream()));

				String line;
				StringBuffer sb = new StringBuffer();

				try {
					while ((line = in.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					// The finally block closes the reader even when a read fails partway.
					in.close();
				}

				JSONObject predictions = new JSONObject(sb.toString());

				JSONArray ja = new JSONArray(predictions.getString("predictions"));

				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = (JSONObject) ja.get(i);
					predictionsArr.add(jo);
				}

			} catch (IOException e) {
				Log.e("YourApp", "GetPlaces : doInBackground", e);
			} catch (JSONException e) {
				Log.e("YourApp", "GetPlaces : doInBackground", e);
			}

			// On an IO or JSON error, whatever predictions were already collected are returned,
			// possibly none, so onPostExecute still receives a list.
			return predictionsArr;

		}

		@Override
		protected void onPostExecute(ArrayList<JSONObject> result) {

			Log.d("YourApp", "onPostExecute : " + result.size());
			// A fresh adapter replaces the old one on each result, so suggestions from earlier
			// requests do not pile up.
			adapter = new ArrayAdapter<String>(getBaseContext(),android.R.layout.select_dialog_item);
			adapter.setNotifyOnChange(true);
			textView.setAdapter(adapter);
			resultdata.clear();
			// resultdata now refers to this result list, whose order matches the adapter entries
			// added below; the clear above empties only the previous list.
			resultdata=result;

			for (int i = 0; i < result.size(); i++) {
				JSONObject jObj = result.get(i);

				String string = null;

				try {
					string = jObj.getString("description");
					jObj.getString("reference");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("YourApp", "onPostExecute : result = " + string);
				adapter.add(string);
				adapter.notifyDataSetChanged();
			}

			Log.d("YourApp", "onPostExecute : autoCompleteAdapter"
					+ adapter.getCount());
		}
	}

}
