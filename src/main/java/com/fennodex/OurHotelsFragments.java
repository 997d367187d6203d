/*
 * Shows a list of hotels as a phone list or tablet pager, plus a Google Map with one marker per
 * hotel, and lets the user narrow the list by star rating or spa. The full hotel array comes from
 * a web call when online, or from an offline database record when not. It is stored in the static
 * result field, and each filter copies a subset into filterResult. The list or pager, the map
 * markers in markerList, the map pager screens and onHotelClick all use the same index into
 * filterResult, so every view must be rebuilt after filterResult changes.
 */
package com.fennodex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.AnimationFactory;
import com.fennodex.lib.Common;
import com.fennodex.lib.ConnectionDetector;
import com.fennodex.lib.MySwitch;
import com.fennodex.offlinedb.HotelOffline;
import com.fennodex.view.CustomOptions;
import com.fennodex.view.HorizontalPager;
import com.fennodex.view.HorizontalPager.OnScreenSwitchListener;
import com.fennodex.wheel.ArrayWheelAdapter;
import com.fennodex.wheel.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Our Hotels fragment
 */

@SuppressWarnings("unused")
public class OurHotelsFragments extends Fragment implements OnClickListener,
		OnMarkerClickListener, OnInfoWindowClickListener,
		AsyncDownloadComplete, TitleViewListener, OnCheckedChangeListener {

	private ListView listView;

	private View our_hotel_menu;

	private TitleView titleview;

	/**
	 * Full, unfiltered hotel array. Being static, it is shared by every instance of this fragment
	 * and keeps its value when a new instance is created.
	 */
	public static JSONArray result;

	private MySwitch isSpa;

	private ViewFlipper flipper;

	private Button btnOption;

	private LinearLayout menu;

	private ViewFlipper mapflipper;

	private RelativeLayout _map;

	private HorizontalPager horizontalPager;

	private RelativeLayout hotel_categories_view;

	private TextView hotel_categories_text, mapNlist;

	private View mainView;

	private Button btnDone;

	private LinearLayout wheel_view;

	/**
	 * Order matters: index 0 means no filter, and indices 1 to 3 hold 5, 4 and 3 stars. Both the
	 * Done handler and optionView translate between index and rating using this order.
	 */
	private String[] hotelcategories = new String[] { "All Categories",
			"5 Star Hotels", "4 Star Hotels", "3 Star Hotels" };

	private WheelView categorieswheel;

	private Float distance = 0.0f;

	private HorizontalPager horizontal_grid_view;

	private ConnectionDetector cd;

	private int height;

	private int width;

	/**
	 * Subset of result that is currently displayed. Its index i matches list row i, pager card i
	 * and markerList entry i.
	 */
	private JSONArray filterResult;

	/**
	 * Caches the screen size so the later layout code can size the wheel, the flipper and the
	 * tablet cards as fractions of the screen.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Point size = Common.getScreenSize(getActivity());
		height = size.y;
		width = size.x;

	}

	/**
	 * Shows a one-button dialog with the message; both OK and Cancel just dismiss it.
	 */
	public void showdialog(String msg) {

		CustomDialog customdialog = new CustomDialog(getActivity());

		customdialog.dialogSingleButton(msg);

		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {

				customDialog.dismiss();

			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {

				customDialog.dismiss();

			}
		});

		customdialog.show();

	}

	/**
	 * Builds the root view, locks the orientation, loads hotel data from the network or the
	 * offline record, and wires the category wheel. An InflateException is swallowed, and the
	 * method then returns whatever mainView holds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detaches a view kept from an earlier call from its old parent before mainView is
		// replaced by a fresh inflation.
		if (mainView != null) {
			ViewGroup parent = ((ViewGroup) mainView.getParent());
			if (parent != null)
				parent.removeView(mainView);
		}
		try {

			mainView = LayoutInflater.from(getActivity()).inflate(
					R.layout.our_hotel_grid_layout, null);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			menu = (LinearLayout) mainView.findViewById(R.id.menu);
			menu.setVisibility(LinearLayout.GONE);

			// The options menu is inflated on its own and is only attached to menu when the
			// Options button is pressed (onRightBtnClick).
			our_hotel_menu = LayoutInflater.from(getActivity()).inflate(
					R.layout.our_hotel_menu, null);
			mapflipper = (ViewFlipper) mainView.findViewById(R.id.mapflipper);
			wheel_view = (LinearLayout) mainView.findViewById(R.id.wheel_view);

			// Tablets run in landscape with no back button in the title bar, and the category
			// wheel takes a third of the screen width. Phones stay in portrait with all three
			// title bar parts shown.
			if (Common.isTablet()) {

				setTitleBar(View.VISIBLE, View.GONE, View.VISIBLE);
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

				ViewGroup.LayoutParams wheel = wheel_view.getLayoutParams();
				wheel.width = width / 3;

				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			} else {

				setTitleBar(View.VISIBLE, View.VISIBLE, View.VISIBLE);
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			}

			// Permits every operation on the main thread. getInfoContents relies on this when it
			// opens the hotel image URL directly while building the info window.
			if (android.os.Build.VERSION.SDK_INT > 8) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			// Chooses the data source. Offline, the cached "HotelDetail" record is parsed; online,
			// loadList starts a request and the data arrives later in Complete.
			cd = new ConnectionDetector(getActivity());
			/**
			 * Without a connection, use the hotel data saved offline
			 * **/
			if (!cd.isConnectingToInternet()) {

				try {

					// Any failure here leaves result unchanged. Because the field is static, it
					// may still hold data from an earlier instance, and the length check below
					// decides between showing that data and showing the dialog.
					HotelOffline HData = ((BaseActivity) getActivity()).db
							.getSingleRecord("HotelDetail");
					result = new JSONArray(HData.getData().toString());

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
				}

				if (result != null && result.length() != 0) {

					try {
						loadHotelData(Common.getstarRating());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// optionView runs only after data is loaded. Until then flipper stays null,
					// and onRightBtnClick returns early.
					optionView();
				} else {

					showdialog("Please connect to working internet connection");
				}

			} else {
				try {
					loadList();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			btnDone = (Button) mainView.findViewById(R.id.btnDone);
			btnDone.setOnClickListener(this);

			// The wheel lists the same strings as hotelcategories, so its current item index can
			// be used directly with that array in the Done handler.
			categorieswheel = (WheelView) mainView
					.findViewById(R.id.hotel_categories_filter);
			categorieswheel.setViewAdapter(new ArrayWheelAdapter<String>(
					getActivity(), hotelcategories));

		} catch (InflateException e) {

		}

		return mainView;
	}

	private void setSpaSwitcxh() {

	}

	/**
	 * Reacts only to the spa switch and reads the switch's displayed text, not isChecked, to
	 * decide which filter to apply.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isSpa.equals(buttonView)) {

			if (isSpa.getCurrentText().toString().equalsIgnoreCase("On")) {

				loadHotelWithSpaData("On");

			} else {

				loadHotelWithSpaData("Off");
			}

		}

	}

	/**
	 * Builds a TitleView with the given visibilities and adds it to the header container. This
	 * must run before onResume, which registers this fragment as the title listener.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		/******************** Title View ********************/

		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);

		titleview = new TitleView(getActivity());

		titleview.settitleview("Northwind Stays", titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);

		header.addView(titleview.getview());

	}

	/**
	 * titleview is created in onCreateView, so it exists by the time the fragment resumes, and its
	 * back/options clicks are routed here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner(this);

	}

	/**
	 * googleMap and markerList are static, so the listeners that point back to this fragment are
	 * detached and the marker list is emptied before the fragment goes away.
	 */
	@Override
	public void onDestroy() {
		if (googleMap != null) {
			googleMap.setOnMarkerClickListener(null);
			googleMap.setOnInfoWindowClickListener(null);
			googleMap.setInfoWindowAdapter(null);
			googleMap = null;
		}
		markerList.clear();
		super.onDestroy();
	}

	/**
	 * Posts channel and language parameters to the hotel details service. The HttpClient calls
	 * Complete on this fragment when the response is ready.
	 */
	public void loadList() throws JSONException {

		JSONObject jsonObj = new JSONObject();

		jsonObj.put("channelId", "17");
		jsonObj.put("languageCode", "en");

		HttpClient call = new HttpClient(Common.webHotelService
				+ "GetHotelDetailsWebApi", getActivity(), jsonObj,
				Common.serviceAuthorisationKey);

		call.setListener(this);

	}

	/**
	 * Reads the downloaded array from the static HttpClient accessor, applies the saved star
	 * rating filter, and wires the options menu. Nothing is shown when the array is empty.
	 */
	@Override
	public void Complete() {

		result = HttpClient.getJsonArray();

		if (result.length() != 0) {
			try {
				loadHotelData(Common.getstarRating());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			optionView();
		}

	}

	/**
	 * Static, so it outlives one fragment instance. It is cleared in onDestroy.
	 */
	private static GoogleMap googleMap;

	/**
	 * Markers in filterResult order. Position i is used to find the matching hotel in the info
	 * window, marker click and pager switch handlers.
	 */
	private static List<Marker> markerList = new ArrayList<Marker>();

	/**
	 * Rebuilds every marker from filterResult, highlights and centres on the first one, installs
	 * the marker and info window handlers, and then rebuilds the map pager. filterResult must
	 * already be set by loadHotelData or loadHotelWithSpaData.
	 */
	protected void mapView() throws JSONException {

		FragmentManager fmanager = getActivity().getSupportFragmentManager();
		Fragment fragment = fmanager.findFragmentById(R.id.googlemap);

		SupportMapFragment supportmapfragment = (SupportMapFragment) fragment;

		googleMap = supportmapfragment.getMap();

		int len = filterResult.length();
		googleMap.clear();
		markerList.clear();

		for (int i = 0; i < len; i++) {

			JSONObject obj = filterResult.getJSONObject(i);
			double Latitude = Double.parseDouble(obj.getString("Latitude"));
			double Longitude = Double.parseDouble(obj.getString("Longitude"));

			/** Code for find distance between two lat and lang **/

			float distancefloat = (float) Common.getDistance(Latitude,
					Longitude);

			// US symbols force a dot decimal separator, so Float.parseFloat can read the text
			// back. For example, 12.3456 formats to "12.35" and parses to 12.35.
			DecimalFormat df = new DecimalFormat("##.##",
					new DecimalFormatSymbols(Locale.US));
			String formate = df.format(distancefloat);

			Float HotelDistance = Float.parseFloat(formate);
			String DistanceTest = null;
			// The distance snippet is only set for hotels within the 200 limit; other markers get
			// a null snippet.
			boolean flag = YouAreInLondon(obj);
			if (flag) {

				DistanceTest = HotelDistance + " K.M. away from Your location";
			}

			String PropertyName = obj.getString("PropertyName");

			// Overwritten on each pass, so after the loop Common.LOCATION_ON_MAP holds the last
			// hotel's position.
			Common.LOCATION_ON_MAP = new LatLng(Latitude, Longitude);

			Marker currmarker = googleMap
					.addMarker(new MarkerOptions()
							.position(Common.LOCATION_ON_MAP)
							.title(PropertyName)
							.snippet(DistanceTest)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.map_hotel_unselect)));

			markerList.add(currmarker);
		}

		// Highlights and centres on the first hotel, when the filter left one.
		if (!markerList.isEmpty()) {
			markerList.get(0).setIcon(
					BitmapDescriptorFactory
							.fromResource(R.drawable.map_hotel_select));

			CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerList.get(
					0).getPosition(), 13);

			googleMap.moveCamera(center);
		}

		googleMap.setOnMarkerClickListener(this);

		googleMap.setOnInfoWindowClickListener(this);

		// getInfoWindow returns null, so the map keeps its default frame and puts the view from
		// getInfoContents inside it.
		googleMap.setInfoWindowAdapter(new InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {

				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {

				JSONObject obj = null;
				View v = null;
				try {

					/** Initialise star rating images for hotels **/
					int image_full_star = R.drawable.star;
					int image_half_star = R.drawable.star_half;
					int image_empty_star = R.drawable.star_blank;
					/** **** */

					for (int i = 0; i < markerList.size(); i++) {

						// Finds the hotel by the marker's position in markerList, which matches
						// its index in filterResult.
						if (markerList.get(i).equals(marker)) {

							obj = filterResult.getJSONObject(i);

						}
					}

					v = getActivity().getLayoutInflater().inflate(
							R.layout.hotel_detail_template_map, null);

					ImageView onestar = (ImageView) v
							.findViewById(R.id.onestar);
					ImageView twostar = (ImageView) v
							.findViewById(R.id.twostar);
					ImageView threestar = (ImageView) v
							.findViewById(R.id.threestar);
					ImageView fourstar = (ImageView) v
							.findViewById(R.id.fourstar);
					ImageView fivestar = (ImageView) v
							.findViewById(R.id.fivestar);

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

					TextView hotel_distance = (TextView) v
							.findViewById(R.id.hotel_distance_from);

					String PropertyName = obj.getString("PropertyName");
					String hotelAddress = obj.getString("PropertyAddress");
					String PostalCode = obj.getString("PostalCode");
					String PhoneNumber = obj.getString("PhoneNumber");
					String Email = obj.getString("Email");
					float _hotelrating = Float.parseFloat(obj
							.getString("StarRating"));

					hotel_name.setText(PropertyName);
					hotel_address.setText(hotelAddress + " " + PostalCode);

					String currHotel_Image = obj.getString("DefaultImage");

					String currency = getString(R.string.currency);
					hotel_price.setText(currency + " "
							+ obj.getString("StartingPrice"));

					// The image is fetched and decoded on the calling thread before the view is
					// returned. An IOException only leaves the image empty.
					try {

						InputStream is = new URL(currHotel_Image)
								.openConnection().getInputStream();
						try {
							Bitmap bmp = BitmapFactory.decodeStream(is);
							hotel_image.setImageBitmap(bmp);
						} finally {
							is.close();
						}

					} catch (IOException e) {
						e.printStackTrace();
					}

					// Star drawing: every index below the rating gets a full star, and an index
					// exactly half below it becomes a half star. For rating 3.5, indices 0 to 2
					// are full, index 3 is half and index 4 is empty. Rating 4.2 shows five full
					// stars, because 4 < 4.2.
					for (int i = 0; i < 5; i++) {

						if (i < _hotelrating) {

							imageViewlist.get(i).setImageResource(
									image_full_star);
						} else {
							imageViewlist.get(i).setImageResource(
									image_empty_star);
						}

						if (_hotelrating - i == 0.5) {

							imageViewlist.get(i).setImageResource(
									image_half_star);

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

		loadMapHotelPager();

	}

	/**
	 * Rebuilds the map pager, with one small card per entry of filterResult in the same order as
	 * the markers, so screen i and marker i describe the same hotel.
	 */
	@SuppressLint("NewApi")
	private void loadMapHotelPager() throws JSONException {

		((BaseActivity) getActivity()).imageLoader.clearDiscCache();
		((BaseActivity) getActivity()).imageLoader.clearMemoryCache();

		horizontalPager = (HorizontalPager) mainView
				.findViewById(R.id.horizontalPager);

		// Old cards are dropped first; otherwise a new filter would append to the previous cards
		// and break the index match with markerList.
		horizontalPager.removeAllViewsInLayout();
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int len = filterResult.length();

		/** code for Star rating **/
		int image_full_star = R.drawable.star;
		int image_half_star = R.drawable.star_half;
		int image_empty_star = R.drawable.star_blank;
		/** **** */

		for (int j = 0; j < len; j++) {

			final JSONObject obj = filterResult.getJSONObject(j);

			float _hotelrating = Float.parseFloat(obj
					.getString("StarRating"));

			View custom = inflater.inflate(R.layout.hotel_details_template_map,
					null);

			// Fixed 100 px width with wrap-content height for each card.
			custom.setLayoutParams(new LayoutParams(100,
					LayoutParams.WRAP_CONTENT));

			TextView Hname = (TextView) custom.findViewById(R.id.hotel_name);

			ImageView template_hotel_image = (ImageView) custom
					.findViewById(R.id.template_hotel_image);
			template_hotel_image.setScaleType(ImageView.ScaleType.FIT_XY);

			TextView Hprice = (TextView) custom.findViewById(R.id.hotel_price);

			ImageView onestar = (ImageView) custom.findViewById(R.id.onestar);
			ImageView twostar = (ImageView) custom.findViewById(R.id.twostar);
			ImageView threestar = (ImageView) custom
					.findViewById(R.id.threestar);
			ImageView fourstar = (ImageView) custom.findViewById(R.id.fourstar);
			ImageView fivestar = (ImageView) custom.findViewById(R.id.fivestar);

			ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();

			imageViewlist.add(onestar);
			imageViewlist.add(twostar);
			imageViewlist.add(threestar);
			imageViewlist.add(fourstar);
			imageViewlist.add(fivestar);

			Hname.setText(obj.getString("PropertyName"));

			String currHotel_Image = obj.getString("DefaultImage");

			((BaseActivity) getActivity()).imageLoader.displayImage(
					currHotel_Image, template_hotel_image, Common.optionsSmall);

			String currency = getString(R.string.currency);
			Hprice.setText(currency + " " + obj.getString("StartingPrice"));

			// Same star rule as in getInfoContents: for example, 2.5 gives two full, one half and
			// two empty.
			for (int i = 0; i < 5; i++) {

				if (i < _hotelrating) {

					imageViewlist.get(i).setImageResource(image_full_star);
				} else {
					imageViewlist.get(i).setImageResource(image_empty_star);
				}

				if (_hotelrating - i == 0.5) {

					imageViewlist.get(i).setImageResource(image_half_star);

				}
			}

			horizontalPager.addView(custom);

		}

		// Switching pager screens moves the map to the matching marker (see
		// onScreenSwitchListener).
		horizontalPager.setOnScreenSwitchListener(onScreenSwitchListener);
		horizontalPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

	}

	/**
	 * Wires the options menu: map/list toggle, category picker and spa switch. It also shows the
	 * label for the saved star rating. On tablets the flipper fills the screen height and a third
	 * of its width.
	 */
	protected void optionView() {

		flipper = (ViewFlipper) our_hotel_menu.findViewById(R.id.flipper);

		if (Common.isTablet()) {
			ViewGroup.LayoutParams flipperlp = flipper.getLayoutParams();
			flipperlp.height = height;
			flipperlp.width = width / 3;
		}

		_map = (RelativeLayout) our_hotel_menu
				.findViewById(R.id.layout_mapView);

		mapNlist = (TextView) our_hotel_menu.findViewById(R.id.mapNlist);

		_map.setOnClickListener(this);

		hotel_categories_view = (RelativeLayout) our_hotel_menu
				.findViewById(R.id.hotel_categories_view);
		hotel_categories_view.setOnClickListener(this);

		hotel_categories_text = (TextView) our_hotel_menu
				.findViewById(R.id.hotel_categories);

		// The labels run All, 5, 4, 3 stars, so rating n sits at index 6 - n.
		hotel_categories_text.setText(hotelcategories[Common.getstarRating() == 0 ? 0
				: 6 - Common.getstarRating()]);

		// The switch gets both click and check listeners. onClick ignores it because it matches
		// none of its branches, so filtering happens only through onCheckedChanged.
		isSpa = (MySwitch) our_hotel_menu.findViewById(R.id.isSpa);
		isSpa.setOnClickListener(this);
		isSpa.setOnCheckedChangeListener(this);

	}

	/**
	 * Back closes the hosting activity with a slide-right transition.
	 */
	@Override
	public void onLeftBtnClick(View v) {

		getActivity().finish();

		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	/**
	 * Toggles the options menu, keyed on the button's own text: "Options" attaches and shows the
	 * menu, "Hide" removes it. The button is stored in btnOption, which the onClick handler later
	 * relabels back to "Options".
	 */
	@Override
	public void onRightBtnClick(View v) {

		btnOption = (Button) v;

		// flipper is set only by optionView, which runs after hotel data has loaded. Before that,
		// the button does nothing.
		if (flipper == null) {
			return;
		}

		if (btnOption.getText().toString().equals("Options")) {

			menu.addView(our_hotel_menu);
			menu.setVisibility(LinearLayout.VISIBLE);

			flipper.setInAnimation(Common.inFromTopAnimation());
			flipper.setOutAnimation(Common.outToTopAnimation());

			flipper.setDisplayedChild(1);
			btnOption.setText("Hide");

		} else if (btnOption.getText().toString().equals("Hide")) {

			menu.removeAllViews();
			menu.setVisibility(LinearLayout.GONE);

			flipper.setInAnimation(Common.inFromTopAnimation());
			flipper.setOutAnimation(Common.outToTopAnimation());

			flipper.setDisplayedChild(0);

			btnOption.setText("Options");
		}

		// Any toggle also closes the category wheel.
		wheel_view.setVisibility(View.GONE);

	}

	/**
	 * Routes clicks for the map/list toggle, the category row, the wheel's Done button and the
	 * call buttons on tablet cards. Views are matched by identity, except the call button, which
	 * is matched by id.
	 */
	@Override
	public void onClick(View v) {

		if (v != null) {

			if (v.equals(_map)) {

				// The label shows the mode to switch to. "Map View" means the list is showing, so
				// markers are rebuilt before the flip. "List View" only flips back.
				if (mapNlist.getText().toString().equals("Map View")) {

					markerList.clear();

					try {

						mapView();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					AnimationFactory.flipTransition(mapflipper,
							AnimationFactory.FlipDirection.RIGHT_LEFT);

					menu.removeAllViews();
					menu.setVisibility(LinearLayout.GONE);

					mapNlist.setText("List View");
					btnOption.setText("Options");

				} else if (mapNlist.getText().toString().equals("List View")) {

					AnimationFactory.flipTransition(mapflipper,
							AnimationFactory.FlipDirection.RIGHT_LEFT);

					menu.removeAllViews();
					menu.setVisibility(LinearLayout.GONE);

					mapNlist.setText("Map View");
					btnOption.setText("Options");
				}

			}

			else if (v.equals(hotel_categories_view)) {

				wheel_view.setVisibility(View.VISIBLE);

			} else if (v.equals(btnDone)) {

				// Index 0 clears the filter. Other indices are parsed from the label's first two
				// characters: "5 Star Hotels" gives "5 ", which trims to 5.
				int selectedindex = categorieswheel.getCurrentItem();

				if (selectedindex == 0) {

					Common.setstarRating(0);
				}

				else {

					int currrating = Integer.parseInt(hotelcategories[selectedindex]
							.substring(0, 2).trim());

					Common.setstarRating(currrating);
				}

				hotel_categories_text.setText(hotelcategories[selectedindex]);

				// The list is filtered first because mapView reads the filterResult that
				// loadHotelData writes.
				try {
					loadHotelData(Common.getstarRating());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				menu.removeAllViews();
				menu.setVisibility(LinearLayout.GONE);

				btnOption.setText("Options");

				try {
					mapView();

				} catch (JSONException e) {
					e.printStackTrace();
				}

				wheel_view.setVisibility(View.GONE);
			} else if (v.getId() == R.id.hotel_call_btn && v.getTag() != null) {

				// strip the " (0) " part from the number, as the phone list does
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:"
						+ v.getTag().toString().replace(" (0) ", "")));
				startActivity(callIntent);
			}
		}
	}

	/**
	 * Shows a CustomOptions popup anchored at the given view.
	 */
	public void addFilter(View v) {

		CustomOptions c = new CustomOptions(getActivity());

		c.show(v);
	}

	/**
	 * Opens the detail screen for the hotel whose marker index matches, passing the index as text.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {

		for (int i = 0; i < markerList.size(); i++) {

			if (markerList.get(i).equals(marker)) {

				onHotelClick(i + "");
				break;
			}
		}

	}

	/**
	 * Returns true when the rounded distance from Common.getDistance is between 0 and 200
	 * inclusive, a unit the snippet calls kilometres. Missing or unparsable coordinates return
	 * false.
	 */
	protected Boolean YouAreInLondon(JSONObject obj) {

		try {
			double Latitude = Double.parseDouble(obj.getString("Latitude"));
			double Longitude = Double.parseDouble(obj.getString("Longitude"));

			/** Code for find distance between two lat and lang **/

			float distancefloat = (float) Common.getDistance(Latitude,
					Longitude);

			// Rounding to two decimals mirrors mapView, so both use the same value. For example,
			// 200.004 rounds to 200.0 and still counts.
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			String formate = df.format(distancefloat);

			Float Distance = Float.parseFloat(formate);

			/** Anything within 200 km counts as being nearby **/

			if (Distance >= 0 && Distance <= 200) {

				return true;
			}

		} catch (NumberFormatException e) {

			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Moves the map pager to the tapped marker's screen. Returning false keeps the map's default
	 * marker behaviour of centring and opening the info window.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		for (int i = 0; i < markerList.size(); i++) {

			if (markerList.get(i).equals(marker)) {

				horizontalPager.setCurrentScreen(i, true);
			}
		}

		return false;
	}

	/**
	 * With "On", keeps only hotels whose IsSpa is "1"; with anything else, shows the whole list.
	 * Both cases start from result, so a star rating filter applied earlier is not kept. The list
	 * or pager and the map are then rebuilt.
	 */
	private void loadHotelWithSpaData(String flag) {

		filterResult = null;

		if (flag.equalsIgnoreCase("On")) {

			filterResult = new JSONArray();
			int len = result.length();
			for (int i = 0; i < len; i++) {

				try {

					if (result.getJSONObject(i).getString("IsSpa")
							.equalsIgnoreCase("1")) {
						filterResult.put(result.getJSONObject(i));

					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON error stops the scan, and the hotels collected so far stay in
					// filterResult.
					break;
				}

			}

		} else {

			// filterResult then refers to the same array as result.
			filterResult = result;

		}

		if (Common.isTablet()) {

			loadHorizontalView(filterResult);

		} else {

			loadGridView(filterResult);
		}

		try {
			mapView();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies into filterResult every hotel whose integer star rating equals filterData, or every
	 * hotel when it is 0, then rebuilds the tablet pager or phone list. It clears the image
	 * loader's disc and memory caches first. A non-numeric StarRating throws NumberFormatException
	 * to the caller.
	 */
	private void loadHotelData(int filterData) throws NumberFormatException,
			JSONException {

		((BaseActivity) getActivity()).imageLoader.clearDiscCache();
		((BaseActivity) getActivity()).imageLoader.clearMemoryCache();

		filterResult = new JSONArray();

		int len = result.length();

		for (int i = 0; i < len; i++) {

			if (filterData == 0) {
				filterResult.put(result.getJSONObject(i));
			}

			else {
				// Truncates toward zero, so "4.5" counts as a 4-star hotel.
				int hotelrating = (int) Float.parseFloat(result.getJSONObject(
						i).getString("StarRating"));

				if (filterData == hotelrating) {

					filterResult.put(result.getJSONObject(i));
				}

			}
		}

		if (Common.isTablet()) {

			loadHorizontalView(filterResult);

		} else {

			loadGridView(filterResult);
		}
	}

	/**
	 * Tablet layout: sizes the pager to the full screen, removes earlier content, and fills it
	 * through BindSpaPager.
	 */
	private void loadHorizontalView(JSONArray filterData) {

		horizontal_grid_view = (HorizontalPager) mainView
				.findViewById(R.id.horizontal_grid_view);

		ViewGroup.LayoutParams lp = horizontal_grid_view.getLayoutParams();
		lp.height = height;
		lp.width = width;

		horizontal_grid_view.setLayoutParams(lp);

		horizontal_grid_view.removeAllViews();

		BindSpaPager(horizontal_grid_view, filterData, R.layout.ourhotelchild,
				getActivity());
		horizontal_grid_view.setOnScreenSwitchListener(onhorizontalviewSwitchListener);
		horizontal_grid_view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

	}

	/**
	 * Builds the card row inside a Runnable posted to the container, so the views are added on a
	 * later pass of the UI thread. The container is returned before any cards exist. Each card is
	 * bound by BindPage and tagged with its index for onHotelClick.
	 */
	public ViewGroup BindSpaPager(final ViewGroup container,
			final JSONArray arr, final int templateId, final Context context) {

		try {

			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			container.post(new Runnable() {

				@Override
				public void run() {

					int arrlen = arr.length();

					HorizontalScrollView horizontallayout = new HorizontalScrollView(
							context);

					horizontallayout.setHorizontalScrollBarEnabled(false);

					// Width covers one screen width plus 20 px per card. For example, with a width
					// of 1280 and 3 hotels, this is 3*1280 + 60 = 3900.
					horizontallayout.setLayoutParams(new LayoutParams(width
							* arrlen + (arrlen * 20), LayoutParams.WRAP_CONTENT));

					LinearLayout mainlayout = new LinearLayout(context);

					mainlayout.setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

					mainlayout.setOrientation(LinearLayout.HORIZONTAL);

					mainlayout.setGravity(Gravity.CENTER);

					for (int i = 0; i < arrlen; i++) {

						ViewGroup hotelCard = (ViewGroup) inflater.inflate(
								templateId, null);

						LinearLayout sublayout = new LinearLayout(context);
						sublayout.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						sublayout.setOrientation(LinearLayout.HORIZONTAL);
						sublayout.setGravity(Gravity.CENTER);

						try {
							JSONObject obj = arr.getJSONObject(i);
							BindPage(hotelCard, obj, i, context);
							// Each card is a quarter of the screen wide and two thirds as tall,
							// with a 20 px left gap. For example, a 1280x800 screen gives 320x533
							// cards.
							LinearLayout.LayoutParams hotelCardLp = new LinearLayout.LayoutParams(

							width / 4,

							(int) (height / 1.5)

							);
							hotelCardLp.setMargins(20, 0, 0, 0);

							hotelCard.setLayoutParams(hotelCardLp);

							sublayout.addView(hotelCard);

							// The tag is the hotel's index in filterResult, which onHotelClick
							// parses back into a number.
							hotelCard.setTag(i);

							hotelCard.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									onHotelClick(v.getTag().toString());
								}
							});

						} catch (JSONException e) {

							e.printStackTrace();
						}

						mainlayout.addView(sublayout, i);

					}

					horizontallayout.addView(mainlayout);

					container.addView(horizontallayout);

					container.requestLayout();
				}
			});

		} catch (Exception e) {
			Log.e("ERROR", e.toString());
		}

		// Returned at once; the posted Runnable fills the container later.
		return container;
	}

	/**
	 * Fills one tablet card from a hotel object: image, name, address with postal code, phone,
	 * email and stars. The image and the call button both lead elsewhere: the image opens the
	 * detail screen, and the call button is handled in onClick.
	 */
	protected void BindPage(ViewGroup el, JSONObject jobj, int index,
			Context context) {

		ImageView our_hotel_image = (ImageView) el
				.findViewById(R.id.our_hotel_image);

		our_hotel_image.setTag(index);

		our_hotel_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				onHotelClick(v.getTag().toString());
			}
		});

		TextView our_hotel_title = (TextView) el
				.findViewById(R.id.our_hotel_title);
		TextView our_hotel_address = (TextView) el
				.findViewById(R.id.our_hotel_address);
		ImageView hotel_call_btn = (ImageView) el
				.findViewById(R.id.hotel_call_btn);
		TextView ph_number = (TextView) el.findViewById(R.id.ph_number);
		TextView EmailId = (TextView) el.findViewById(R.id.EmailId);

		ImageView onestar = (ImageView) el.findViewById(R.id.onestar);
		ImageView twostar = (ImageView) el.findViewById(R.id.twostar);
		ImageView threestar = (ImageView) el.findViewById(R.id.threestar);
		ImageView fourstar = (ImageView) el.findViewById(R.id.fourstar);
		ImageView fivestar = (ImageView) el.findViewById(R.id.fivestar);

		// This fragment's onClick matches the call button by id and dials the phone number stored
		// below as its tag.
		hotel_call_btn.setOnClickListener(this);

		String hotelName = null, hotelAddress = null, hotel_Phone_No = null, hotelImage = null, Email = null, PostalCode = null;
		Float hotel_rating = null;

		// A missing key stops reading here. Fields read after it stay null and are shown as such.
		try {

			hotelImage = jobj.getString("NormalImage");

			hotelName = jobj.getString("PropertyName");

			hotelAddress = jobj.getString("PropertyAddress");
			PostalCode = jobj.getString("PostalCode");

			hotel_Phone_No = jobj.getString("PhoneNumber");

			Email = jobj.getString("Email");

			hotel_rating = Float.parseFloat(jobj.getString("StarRating"));

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		((BaseActivity) getActivity()).imageLoader.displayImage(hotelImage,
				our_hotel_image, Common.optionsSmall);

		our_hotel_title.setText(hotelName);

		our_hotel_address.setText(hotelAddress + " " + PostalCode);

		hotel_call_btn.setTag(hotel_Phone_No);
		ph_number.setText(hotel_Phone_No);
		EmailId.setText(Email);

		showStarRating(el, hotel_rating, onestar, twostar, threestar, fourstar,
				fivestar);
	}

	/**
	 * Draws five stars using the full, half and empty rule from getInfoContents. hotel_rating is
	 * unboxed in the comparisons.
	 */
	private void showStarRating(View convertView, Float hotel_rating,
			ImageView onestar, ImageView twostar, ImageView threestar,
			ImageView fourstar, ImageView fivestar) {

		/** code for Star rating **/

		int image_full_star = R.drawable.star;
		int image_half_star = R.drawable.star_half;
		int image_empty_star = R.drawable.star_blank;

		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();

		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);

		// For a rating of 1.5: index 0 is full, index 1 is half, and indices 2 to 4 are empty.
		for (int i = 0; i < 5; i++) {

			if (i < hotel_rating) {

				imageViewlist.get(i).setImageResource(image_full_star);
			} else {
				imageViewlist.get(i).setImageResource(image_empty_star);
			}

			if (hotel_rating - i == 0.5) {

				imageViewlist.get(i).setImageResource(image_half_star);

			}
		}

	}

	/**
	 * Tablet card pager listener; it reacts to no screen change.
	 */
	private final OnScreenSwitchListener onhorizontalviewSwitchListener = new OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(final int screen) {
		}
	};

	/**
	 * Keeps the map in step with the map pager. Screen i selects marker i, moves the camera there,
	 * zooms to 16 and opens its info window, and all other markers get the unselected icon.
	 */
	private final OnScreenSwitchListener onScreenSwitchListener = new OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(final int screen) {

			// Highlight and center the marker for the current screen,
			// reset all other marker icons.

			for (int i = 0; i < markerList.size(); i++) {

				if (i == screen) {

					markerList
							.get(i)
							.setIcon(
									BitmapDescriptorFactory
											.fromResource(R.drawable.map_hotel_select));

					CameraUpdate center = CameraUpdateFactory
							.newLatLng(markerList.get(i).getPosition());
					// The camera is first moved to the marker without animation, and then only the
					// zoom is animated.
					CameraUpdate zoom = CameraUpdateFactory.zoomTo(16);

					googleMap.moveCamera(center);
					googleMap.animateCamera(zoom);
					markerList.get(i).showInfoWindow();

				} else {

					markerList
							.get(i)
							.setIcon(
									BitmapDescriptorFactory
											.fromResource(R.drawable.map_hotel_unselect));
				}
			}

			Log.d("HorizontalPager", "switched to screen: " + screen);
		}
	};

	/*************************** Hotel Grid Adapter ****************/

	private void loadGridView(JSONArray filterData) {

		// Phone layout: a new HotelAdapter over the filtered array replaces the list's previous
		// adapter.
		listView = (ListView) mainView.findViewById(R.id.grid_view);

		HotelAdapter adapter = new HotelAdapter(getActivity(), filterData);
		listView.setAdapter(adapter);

	}

	/**
	 * Opens the hotel detail activity for filterResult entry pos, packing the hotel's identity,
	 * contact, location and facility flags into a "HotelBundle" extra. The position must refer to
	 * the current filterResult, which is why every view's indices are rebuilt on each filter.
	 */
	public void onHotelClick(String pos) {

		Intent in = new Intent(getActivity(), HomeDetailTabActivity.class);

		String pId = null;
		String pName = null;
		String pLati = null;
		String plong = null;
		String isSpa = null;
		String PAddress = null;
		String HImage = null;
		String HPhone = null;
		String HEmail = null;

		Integer position = Integer.parseInt(pos);

		String IsRestaurant = null;

		String IsSpaces = null;

		String IsFitness = null;

		try {

			// A missing key stops reading, and the values after it stay null. isSpa and IsFitness
			// are put into the bundle as they are, while the other fields are converted with
			// toString().
			JSONObject clickeObject = filterResult.getJSONObject(position);

			pId = clickeObject.getString("PropertyId");
			pName = clickeObject.getString("PropertyName");
			pLati = clickeObject.getString("Latitude");
			plong = clickeObject.getString("Longitude");

			PAddress = clickeObject.getString("PropertyAddress");

			HImage = clickeObject.getString("NormalImage");

			HEmail = clickeObject.getString("Email");

			HPhone = clickeObject.getString("PhoneNumber");

			isSpa = clickeObject.getString("IsSpa");

			IsRestaurant = clickeObject.getString("IsRestaurant");

			IsSpaces = clickeObject.getString("IsSpaces");
			IsFitness = clickeObject.getString("IsFitness");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Bundle toSend = new Bundle();

		toSend.putString("isSpa", isSpa);

		toSend.putString("IsFitness", IsFitness);

		toSend.putString("IsRestaurant", IsRestaurant.toString());

		toSend.putString("IsSpaces", IsSpaces.toString());

		toSend.putString("propertyId", pId.toString());

		toSend.putString("PropertyName", pName.toString());

		toSend.putString("PropertyAddress", PAddress.toString());

		toSend.putString("NormalImage", HImage.toString());

		toSend.putString("Email", HEmail.toString());

		toSend.putString("PhoneNumber", HPhone.toString());

		toSend.putString("Latitude", pLati.toString());

		toSend.putString("Longitude", plong.toString());

		// Tab 0 selects the first tab of the detail screen, and "HomePage" is sent as true.
		toSend.putInt("Tab_id", 0);

		in.putExtra("HotelBundle", toSend);

		in.putExtra("HomePage", true);

		startActivity(in);
	}

}
