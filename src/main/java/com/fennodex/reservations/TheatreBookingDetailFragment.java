/*
 * Fetches one theatre booking by email and booking reference, then fills a summary screen with
 * show, seats, date, price, venue, a seat-plan page and a map marker. onCreateView reads the
 * arguments, builds the title bar and calls loadbookingDetail. That method posts JSON to
 * Booking/BookingDetails through HttpClient. When the response Status is "200", the listener hands
 * the "d" object to init, which fills the views and then calls mapView. The coordinate lists,
 * marker list and map are static, so all instances share them; onDestroyView detaches the map
 * listeners and empties the marker list.
 */
package com.fennodex.reservations;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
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
import com.fennodex.lib.AnimationFactory;
import com.fennodex.lib.AnimationFactory.FlipDirection;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.signin.SessionManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TheatreBookingDetailFragment extends Fragment implements
		TitleViewListener, OnMarkerClickListener, OnInfoWindowClickListener,
		OnClickListener {
	private LayoutInflater _inflater;
	/**
	 * Static, so the map and its listeners outlive a single fragment view. It is assigned in
	 * mapView and released in onDestroyView.
	 */
	private static GoogleMap googleMap;

	private View mainView;
	private SessionManager session;

	private TitleView titleview;

	private int width, height;
	/**
	 * Coordinates are kept as strings; mapView clears both lists and adds this booking's pair
	 * before reading them by index.
	 */
	public static ArrayList<String> LatitudeMapData = new ArrayList<String>();
	public static ArrayList<String> LongitudeMapData = new ArrayList<String>();
	/**
	 * Holds the markers added by mapView; index 0 is the one given the highlighted icon and the
	 * camera focus.
	 */
	private static List<Marker> markerList = new ArrayList<Marker>();
	private RelativeLayout image_view_theater;
	private LinearLayout venue_info;
	private String BookingId, EmailId;
	private WebView webView;
	private JSONObject result = new JSONObject();
	/**
	 * Set by init from the response and read later by mapView for the marker title and snippet.
	 */
	private String Theater, TheaterAddress, Latitude, Longitude, currency;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_inflater = (LayoutInflater) getActivity().getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mainView = inflater.inflate(R.layout.theaterbookingdetail, null);

		currency = getString(R.string.currency);
		session = new SessionManager(getActivity());
		Point size = Common.getScreenSize(getActivity());
		width = size.x;
		height = size.y;

		// Both branches build the same title bar; only phones are also locked to portrait.
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		// Expects a bundle holding BOOKING_ID and EMAIL_ID, as TheatreBookingDetail supplies; with
		// no bundle, getString would throw NullPointerException.
		Bundle bundle = getArguments();
		BookingId = bundle.getString("BOOKING_ID");
		EmailId = bundle.getString("EMAIL_ID");

		// Only starts the request; the views stay unfilled until the response arrives in the
		// listener.
		loadbookingDetail();
		return mainView;
	}

	/**
	 * Sends a body of the form {"email": EmailId, "bookingReferenceId": BookingId}. Exceptions
	 * while building the request are swallowed, so no dialog appears for them.
	 */
	private void loadbookingDetail() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("email", EmailId);
			jsonObj.put("bookingReferenceId", BookingId);
			String Url = Common.theaterUrl + "Booking/BookingDetails";

			HttpClient downloadFile = new HttpClient((BaseActivity) getActivity(),
					jsonObj, Url);
			downloadFile.setListener(new AsyncDownloadComplete() {

				@Override
				public void Complete() {
					// The response is read from a static on HttpClient rather than from this
					// request's instance. A null response does nothing at all, not even a dialog.
					String json = HttpClient.getResponseString();
					if (json != null) {
						Log.e("Theaters Data", json.toString());
						try {
							JSONObject jsonObj = new JSONObject(json);
							// Status is compared as the string "200", so any other status is
							// ignored without a dialog. A missing Status key throws and ends in
							// the error dialog.
							if (jsonObj.getString("Status").equals("200")) {

								// getString returns the text of "d" whether it holds a nested
								// object or JSON text, and the JSONObject constructor parses
								// either one.
								JSONObject theatreresult = new JSONObject(jsonObj
										.getString("d"));
								// init catches only JSONException, so a NumberFormatException from
								// its number parsing reaches the catch below and shows the dialog.
								init(theatreresult);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							// Pressing OK in this dialog finishes the host activity.
							showdialog("Unable to load booking details.");

						}
					}
				}

			});
		} catch (Exception e) {
		}
	}

	private void init(JSONObject theatreresult) {
		try {
			JSONObject basket = theatreresult.getJSONObject("basket");
			String StartFrom = basket.getString("StartFrom");
			String LastTo = basket.getString("LastTo");
			String SeatArea = basket.getString("SeatArea");
			String SeatRow = basket.getString("SeatRow");
			// A non-numeric Quantity throws NumberFormatException here, which ends in the
			// load-failure dialog.
			int qty = Integer.parseInt(basket.getString("Quantity"));
			String strSeats = "";
			// Builds the seat label from the inclusive range. For StartFrom 5, LastTo 7 and
			// SeatRow "B" the result is "B5-B6-B7". When LastTo is below StartFrom the label stays
			// empty.
			for (int i = Integer.parseInt(StartFrom); i <= Integer
					.parseInt(LastTo); i++) {
				if (strSeats.equalsIgnoreCase(""))
					strSeats = SeatRow + i;
				else
					strSeats = strSeats + "-" + SeatRow + i;
			}
			String RefId = basket.getString("RefId");
			String PerformDate = basket.getString("PerformDate");
			String Time = basket.getString("Time");
			String ShowName = basket.getString("ShowName");
			Theater = basket.getString("Theater");
			TheaterAddress = basket.getString("TheaterAddress");
			Latitude = basket.getString("Latitude");
			Longitude = basket.getString("Longitude");
			String ImageUrl = basket.getString("ImageUrl");

			// The price is formatted by roundofDecimal, for example 12.5 becomes "12.50". Non-numeric
			// text leaves it at 0.
			float faceValue = 0;
			try {
				faceValue = Float.valueOf(basket.getString("FaceValue"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String price = roundofDecimal(faceValue);

			TextView areaName = (TextView) mainView.findViewById(R.id.areaName);
			venue_info = (LinearLayout) mainView.findViewById(R.id.venue_info);
			webView = (WebView) mainView.findViewById(R.id.WebViewtheater);

			// SeatPlanImageUrl is optional; without it loadImage receives null.
			String ImageUri = null;
			try {
				ImageUri = basket.getString("SeatPlanImageUrl");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Must follow the webView lookup above, since loadImage configures that field.
			loadImage(ImageUri);
			ImageView closeImageView = (ImageView) mainView
					.findViewById(R.id.closeImageView);
			closeImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					image_view_theater.setVisibility(View.GONE);

				}
			});
			// The close listener above reads image_view_theater only when clicked, so assigning
			// the field here is still in time. The seat-plan overlay starts hidden, venue_info
			// shows it and the close image hides it.
			image_view_theater = (RelativeLayout) mainView
					.findViewById(R.id.image_view_theater);
			image_view_theater.setVisibility(View.GONE);
			venue_info.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					image_view_theater.setVisibility(View.VISIBLE);

				}
			});

			areaName.setText(SeatArea);
			TextView seatNumbers = (TextView) mainView
					.findViewById(R.id.seatNumbers);
			seatNumbers.setText(strSeats);

			TextView theater_name = (TextView) mainView
					.findViewById(R.id.theater_name);
			TextView booking_number = (TextView) mainView
					.findViewById(R.id.booking_number);
			ImageView theatre_image = (ImageView) mainView
					.findViewById(R.id.theatre_image);
			TextView booking_day_of_Month = (TextView) mainView
					.findViewById(R.id.booking_day_of_Month);
			TextView booking_month_year = (TextView) mainView
					.findViewById(R.id.booking_month_year);
			TextView venue_name = (TextView) mainView
					.findViewById(R.id.venue_name);
			TextView venue_address = (TextView) mainView
					.findViewById(R.id.venue_address);
			TextView total_price_booking = (TextView) mainView
					.findViewById(R.id.total_price);
			TextView vattax = (TextView) mainView.findViewById(R.id.vattax);
			theater_name.setText(ShowName);
			booking_number.setText(RefId);
			// ManagedDate parses PerformDate; the day goes in one view and the month name with the
			// year in another.
			ManagedDate md = new ManagedDate(PerformDate);
			String dayOfMonth = md.getDay() + "";
			String MonthandYear = md.getMonthString() + " " + md.getYear();
			booking_day_of_Month.setText(dayOfMonth);
			booking_month_year.setText(MonthandYear);
			venue_address.setText(TheaterAddress);
			venue_name.setText(Theater);
			String currency = getResources().getString(R.string.currency);
			total_price_booking.setText(currency + price);
			vattax.setText("");

			((BaseActivity) getActivity()).imageLoader.displayImage(
					ImageUrl, theatre_image, Common.optionsBig);

			// Must run after Theater, TheaterAddress, Latitude and Longitude are set above, since
			// mapView reads them.
			mapView();
			// Flip controls are wired only on phones.
			if (!Common.isTablet()) {
				final ViewFlipper flipper = (ViewFlipper) mainView
						.findViewById(R.id.view_flipper);
				flipper.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Toggles between child 0 and child 1 with a 200 ms flip. The flipper
						// itself and both flip images run the same toggle.
						if (flipper.getDisplayedChild() == 0) {
							AnimationFactory.flipTransition(flipper,
									FlipDirection.RIGHT_LEFT, 200);
							flipper.setDisplayedChild(1);
						} else {
							AnimationFactory.flipTransition(flipper,
									FlipDirection.LEFT_RIGHT, 200);
							flipper.setDisplayedChild(0);
						}

					}
				});

				ImageView flipimage = (ImageView) mainView
						.findViewById(R.id.flipimage);
				ImageView flipimagemap = (ImageView) mainView
						.findViewById(R.id.flipimagemap);
				flipimagemap.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (flipper.getDisplayedChild() == 0) {
							AnimationFactory.flipTransition(flipper,
									FlipDirection.RIGHT_LEFT, 200);
							flipper.setDisplayedChild(1);
						} else {
							AnimationFactory.flipTransition(flipper,
									FlipDirection.LEFT_RIGHT, 200);
							flipper.setDisplayedChild(0);
						}

					}
				});
				flipimage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (flipper.getDisplayedChild() == 0) {
							AnimationFactory.flipTransition(flipper,
									FlipDirection.RIGHT_LEFT, 200);
							flipper.setDisplayedChild(1);
						} else {
							AnimationFactory.flipTransition(flipper,
									FlipDirection.LEFT_RIGHT, 200);
							flipper.setDisplayedChild(0);
						}

					}
				});
			}

		} catch (JSONException e) {
			// A missing key stops filling partway: views already set keep their values, the rest
			// stay blank, and no dialog is shown.
			e.printStackTrace();
		}

	}

	/**
	 * The "#.00" pattern needs no integer digit, so 0.5 becomes ".50" and 0 becomes ".00". The
	 * decimal separator follows the default locale.
	 */
	private static String roundofDecimal(float dd) {
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(dd);

	}

	/**
	 * A wide viewport with overview mode and an initial scale of 1 starts the page zoomed out to
	 * fit, and the built-in zoom lets the user enlarge the seat plan.
	 */
	private void loadImage(String imageUri) {
		 webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.getSettings().setRenderPriority(RenderPriority.HIGH);
		 webView.getSettings().setUseWideViewPort(true);
		 webView.getSettings().setBuiltInZoomControls(true);
		 webView.getSettings().setDisplayZoomControls(true);
		 webView.getSettings().setLoadWithOverviewMode(true);
		 webView.setInitialScale(1);
		 
		try {
			webView.loadUrl(imageUri);
		} catch (Exception e) {
			 webView.loadUrl("http://images.example/2012/12/filenotfound404.jpg?w=300&h=256");
		}
	}

	protected void mapView() {
		LatitudeMapData.clear();
		LongitudeMapData.clear();

		LatitudeMapData.add(Latitude);
		LongitudeMapData.add(Longitude);

		// Requires a SupportMapFragment with id googlemap in the activity's fragment manager; any
		// other fragment type fails the cast.
		Fragment fragment = getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.googlemap);
		SupportMapFragment supportmapfragment = (SupportMapFragment) fragment;
		googleMap = supportmapfragment.getMap();

		int len = LatitudeMapData.size();

		// Removes markers left from an earlier call, so the map and markerList stay in step.
		googleMap.clear();
		markerList.clear();
		Marker currmarker;
		double Latitude;
		double Longitude;
		// Creating MarkerOptions

		for (int i = 0; i < len; i++) {
			// Non-numeric coordinates throw NumberFormatException, which ends in the load-failure
			// dialog.
			Latitude = Double.parseDouble(LatitudeMapData.get(i));
			Longitude = Double.parseDouble(LongitudeMapData.get(i));
			LatLng LOCATION_ON_MAP = new LatLng(Latitude, Longitude);

			currmarker = googleMap.addMarker(new MarkerOptions()
					.position(LOCATION_ON_MAP).title(Theater)
					.snippet(TheaterAddress)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.theater_map1)));
			markerList.add(currmarker);
		}

		// The list has exactly one marker here, because the loop ran over the single pair added
		// above.
		markerList.get(0).setIcon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.map_hotel_select));

		double LatitudeTOCenter = Double.parseDouble(LatitudeMapData.get(0));
		double LongitudeTOCenter = Double.parseDouble(LongitudeMapData.get(0));

		// Centers at zoom level 13 on the first marker.
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerList
				.get(0).getPosition(), 13);
		googleMap.moveCamera(center);

		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnInfoWindowClickListener(this);

		GoogleMapOptions googleoptions = new GoogleMapOptions();
		googleoptions.mapType(GoogleMap.MAP_TYPE_SATELLITE).compassEnabled(true)
				.rotateGesturesEnabled(true).tiltGesturesEnabled(true)
				.scrollGesturesEnabled(true).zoomControlsEnabled(true)
				.zoomGesturesEnabled(true);
	}

	@Override
	public void onDestroyView() {
		// Because googleMap is static, leaving these listeners set would keep this fragment
		// reachable after its view is gone.
		super.onDestroyView();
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
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	/**
	 * OK finishes the host activity and dismisses the dialog; cancel only dismisses it.
	 */
	public void showdialog(String msg) {

		final CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.dialogSingleButton(msg);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
				getActivity().finish();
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
	 * The same "Booking Summary" text is passed for both the title and the right button, and
	 * rightbtnvisi decides whether that right button shows.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String titleString = "Booking Summary";

		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString,
				leftbtnvisi, titleString, rightbtnvisi);
		header.addView(titleview.getview());

	}

	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner(this);
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {

	}
}
