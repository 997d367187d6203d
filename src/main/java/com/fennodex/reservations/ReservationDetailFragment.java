/*
 * Shows one saved hotel reservation and lets the user change it. onCreateView reads a booking id
 * and email from the arguments and posts them to the booking summary service. On a success reply,
 * inti fills the header, dates, star rating and map, and builds one row per room; each row keeps
 * its state in a ViewHolderEnhanceList tag, while finalRoomsData keeps a modification entry for
 * every room that is not cancelled. Results from the extras, upgrade, date and guest screens
 * arrive through the public methods that take an Intent; the extras and upgrade paths rebuild a
 * modification XML in UpdateDataOnServer and post it through ChannelBooking. Removing a room posts
 * a cancellation XML and reopens the reservation screen when the reply has no error.
 */
package com.fennodex.reservations;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fennodex.HomePhoneActivity;
import com.fennodex.HomeTabActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.reservations.excheckin.ExpressCheckIn;
import com.fennodex.reservations.modify.ModifieExtras;
import com.fennodex.reservations.modify.ModifieReservation;
import com.fennodex.reservations.modify.UpgradeRoom;
import com.fennodex.signin.Base64;
import com.fennodex.signin.SessionManager;
import com.fennodex.tabdetail.channelprocess.ChannelBooking;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Implements the title bar, map marker and view click callbacks itself, so the same instance is
 * handed to TitleView, the GoogleMap and the check-in button. Many fields are filled only when the
 * summary reply arrives, so methods that read them, such as upgradeRoom or onClick, depend on inti
 * having run first.
 */
public class ReservationDetailFragment extends Fragment implements
		TitleViewListener, OnMarkerClickListener, OnInfoWindowClickListener,
		OnClickListener {
	/**
	 * Root of the inflated layout. Every findViewById in this class goes through it, so it must be
	 * set in onCreateView before loadbookingDetail or any row builder runs.
	 */
	private View mainView;
	/**
	 * Inflater taken from the application context and used for the room rows and extra rows; the
	 * main layout uses the inflater passed to onCreateView instead.
	 */
	private LayoutInflater _inflater;
	private TitleView titleview;
	/**
	 * Static, so every instance of this fragment shares these lists.
	 */
	public static ArrayList<String> LatitudeMapData = new ArrayList<String>();
	/**
	 * Index-aligned with LatitudeMapData: mapView pairs entry i of both lists to place marker i,
	 * so the two lists must always be filled together.
	 */
	public static ArrayList<String> LongitudeMapData = new ArrayList<String>();

	private GoogleMap googleMap;
	/**
	 * Summary reply from GetBookingSummaryByBookingId. onClick later hands it to ExpressCheckIn,
	 * which reads PropertyCode, ChannelPropertyCode, ReservationNo and GuestLastName from it.
	 */
	private JSONObject result;
	private String Longitude;
	private String Latitude;
	private LinearLayout modifiedView;
	private String OfferPackageName;
	private String OfferPackageDetails;
	private String OfferPackageType;
	private boolean IsOfferPackageBooking;

	private TextView vattax;

	private String PropertyId;

	/**
	 * Raw roomsummaryList from the first reply, in service order and including cancelled rooms.
	 * changeDates rebuilds the rows from it, pairing room i with entry i of the new ResultSets.
	 */
	private JSONArray currRoomData;

	private TextView checkOut_day_of_month;
	private TextView checkOut_month_year;
	private TextView checkin_day_of_Month;
	private TextView checkin_month_year;
	private String TotalChild;
	private String TotalAdult;
	private LinearLayout CHECK_IN;
	/**
	 * Together with ExpressCheckinStatus, this picks the check-in button label and whether the
	 * button shows at all; see the four cases in inti.
	 */
	private boolean IsExpressCheckinShow;
	private TextView ischeckedin;
	/**
	 * True when the guest has already checked in. onClick then opens PostExpressCheckinDetail
	 * instead of asking the server for a new express check-in.
	 */
	private boolean ExpressCheckinStatus;

	/**
	 * Posts ReservationNo, Email and a fixed ChannelId with the service authorisation key. The
	 * reply is handled in Complete(), which reads it from the static HttpClient.getJsonObject()
	 * rather than from this client instance.
	 */
	private void loadbookingDetail() {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ReservationNo", BookingId);
			jsonObj.put("Email", EmailId);
			jsonObj.put("ChannelId", "17");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Replaced with an empty object, so until the reply arrives onClick passes ExpressCheckIn
		// an object with no keys. Its first getString then throws, and the JSONException is caught
		// there.
		result = new JSONObject();
		HttpClient client = new HttpClient(Common.webHotelService
				+ "GetBookingSummaryByBookingId", (BaseActivity) getActivity(),
				jsonObj, Common.serviceAuthorisationKey);
		client.setListener(new AsyncDownloadComplete() {

			private String message;

			@Override
			public void Complete() {

				result = HttpClient.getJsonObject();
				Log.e("Modify Page Booking Detail", result.toString());
				message = null;
				try {
					// When the reply has no Message key, message stays null. The equalsIgnoreCase
					// call below then throws NullPointerException, which the catch (Exception)
					// turns into the error dialog.
					message = result.getString("Message");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					// modifiedView has been hidden since onCreateView and is shown only here. A
					// Message other than success or failed (compared ignoring case) leaves it
					// hidden and shows no dialog.
					if (message.equalsIgnoreCase("success")) {
						modifiedView.setVisibility(View.VISIBLE);
						inti(result);
					} else if (message.equalsIgnoreCase("failed")) {
						// showdialog finishes the host activity on OK, so a failed lookup closes
						// the screen rather than letting the user retry.
						showdialog("Please enter valid data !!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showdialog("ERROR DATA !!");
				}
			}
		});

	}

	private ImageView onestar;
	private ImageView twostar;
	private ImageView threestar;
	private ImageView fourstar;
	private ImageView fivestar;
	private String Address = "";
	private TextView titleinfo;
	private String CurrencyCode;
	private Boolean IsPrepaidBooking = false;
	/**
	 * Binds the header views and copies the summary into fields used later by the map, the XML
	 * builders and the check-in button. Each getString throws JSONException on a missing key, and
	 * the single catch at the end then skips every later step, so one absent field leaves the star
	 * rating, room rows and map unfilled. NumberFormatException from the Float.parseFloat calls is
	 * not caught here; it reaches the caller's catch (Exception), which shows the error dialog.
	 */
	private void inti(JSONObject DetailData) {

		onestar = (ImageView) mainView.findViewById(R.id.onestar);
		twostar = (ImageView) mainView.findViewById(R.id.twostar);
		threestar = (ImageView) mainView.findViewById(R.id.threestar);
		fourstar = (ImageView) mainView.findViewById(R.id.fourstar);
		fivestar = (ImageView) mainView.findViewById(R.id.fivestar);
		titleinfo = (TextView) mainView.findViewById(R.id.titleinfo);
		TextView hotel_name = (TextView) mainView.findViewById(R.id.hotel_name);
		TextView booking_number = (TextView) mainView
				.findViewById(R.id.booking_number);
		TextView hotel_address_pincode = (TextView) mainView
				.findViewById(R.id.hotel_address_pincode);
		TextView country_Name = (TextView) mainView
				.findViewById(R.id.country_Name);
		TextView Hotel_phone_number = (TextView) mainView
				.findViewById(R.id.Hotel_phone_number);
		ImageView template_hotel_image = (ImageView) mainView
				.findViewById(R.id.template_hotel_image);
		TextView etaMsg = (TextView) mainView.findViewById(R.id.etaMsg);

		checkin_day_of_Month = (TextView) mainView
				.findViewById(R.id.checkin_day_of_Month);
		checkin_month_year = (TextView) mainView
				.findViewById(R.id.checkin_month_year);
		checkOut_day_of_month = (TextView) mainView
				.findViewById(R.id.checkOut_day_of_month);
		checkOut_month_year = (TextView) mainView
				.findViewById(R.id.checkOut_month_year);
		// Kept as a field because UpgradeRoomData and changeDates rewrite the total after the
		// first fill.
		total_price_booking = (TextView) mainView
				.findViewById(R.id.total_price);
		vattax = (TextView) mainView.findViewById(R.id.vattax);

		try {
			String PropertyCountry = DetailData.getString("PropertyCountry");

			String StarRating = DetailData.getString("StarRating");

			OfferPackageType = DetailData.getString("OfferPackageType");
			OfferPackageName = DetailData.getString("OfferPackageName");
			OfferPackageDetails = DetailData.getString("OfferPackageDetails");
			IsOfferPackageBooking = DetailData
					.getBoolean("IsOfferPackageBooking");

			ReservationId = DetailData.getString("ReservationId");
			// Two different numbers are kept. ReservationId goes into the reservationno element of
			// every XML sent, while ChannelReservationNo is shown as the booking number and passed
			// to the express check-in screens.
			ChannelReservationNo = DetailData.getString("ReservationNo");

			Latitude = DetailData.getString("Latitude");
			Longitude = DetailData.getString("Longitude");
			String PropertyTelephoneNo = DetailData
					.getString("PropertyTelephoneNo");

			String NormalImage_1024X768 = DetailData
					.getString("NormalImage_1024X768");

			NoOfRooms = DetailData.getString("NoOfRooms");

			TotalGuest = DetailData.getString("TotalGuest");
			@SuppressWarnings("unused")
			String GuestPhoneNumber = DetailData.getString("GuestPhoneNumber");

			String PropertyPostCode = DetailData.getString("PropertyPostCode");
			@SuppressWarnings("unused")
			String PropertyEmail = DetailData.getString("PropertyEmail");
			PropertyAddress = DetailData.getString("PropertyAddress");
			String PropertyCity = DetailData.getString("PropertyCity");

			// this is property id
			PropertyId = DetailData.getString("ChannelPropertyCode");

			// Separate from PropertyId, which comes from ChannelPropertyCode above. PropertyCode
			// is only passed to PostExpressCheckinDetail, while PropertyId is written as
			// propertycode in the XML and sent as MapHotelIds.
			PropertyCode = DetailData.getString("PropertyCode");
			// The card list arrives as a JSON string inside the reply, so it is parsed a second
			// time into an array.
			propertyCreditCard = new JSONArray(DetailData.getString("creditcardList"));

			CheckInString = DetailData.getString("CheckIn");
			CheckOutString = DetailData.getString("CheckOut");
			EtaCheckIn = DetailData.getString("EtaCheckIn");
			CurrencyCode = DetailData.getString("CurrencyCode");
			TotalCostAfterTax = Float.parseFloat(DetailData
					.getString("TotalCostAfterTax"));
			// Boolean.valueOf(String) is true only for "true" in any letter case; any other value,
			// an empty string included, gives false.
			IsPrepaidBooking=Boolean.valueOf(DetailData
					.getString("IsPrepaidBooking"));
			PropertyName = DetailData.getString("PropertyName");
			etaMsg.setText(EtaCheckIn);
			
			ExpressCheckinStatus=Boolean.parseBoolean(DetailData.getString("ExpressCheckinStatus"));
			
			IsExpressCheckinShow=Boolean.parseBoolean(DetailData.getString("IsExpressCheckinShow"));
			
		
			// Four outcomes. Checked in and shown gives the "Checked In" label with the arrival
			// message visible. Not checked in and shown gives "Express CheckIn" with the message
			// hidden. When IsExpressCheckinShow is false, the whole CHECK_IN block is hidden in
			// both cases, so onClick cannot be reached.
			if(ExpressCheckinStatus){
				if(IsExpressCheckinShow){
					ischeckedin.setText("Checked In");
					etaMsg.setVisibility(View.VISIBLE);
				}else{
					CHECK_IN.setVisibility(View.GONE);
				}
			}else{
				if(IsExpressCheckinShow){
					ischeckedin.setText("Express CheckIn");
					etaMsg.setVisibility(View.GONE);
				}else{
					CHECK_IN.setVisibility(View.GONE);
				}
			}
			
			

			String GuestFirstName = DetailData.getString("GuestFirstName");
			String GuestLastName = DetailData.getString("GuestLastName");
			@SuppressWarnings("unused")
			String guest = GuestFirstName + " " + GuestLastName;
			@SuppressWarnings("unused")
			String GuestEmail = DetailData.getString("GuestEmail");
			@SuppressWarnings("unused")
			String GuestCountry = DetailData.getString("GuestCountry");

			@SuppressWarnings("unused")
			String HotelPageUrl = DetailData.getString("HotelPageUrl");
			@SuppressWarnings("unused")
			String PropertyFax = DetailData.getString("PropertyFax");

			TotalChild = DetailData.getString("TotalChild");
			TotalAdult = DetailData.getString("TotalAdult");

			// StarRating must parse as a float, such as "3.5"; showStarRating then draws full,
			// half and blank stars from it.
			Float rating_star = Float.parseFloat(StarRating);
			/** star rating images of the hotel **/

			showStarRating(rating_star);

			// Fixed label; the total beside it is TotalCostAfterTax as sent by the service.
			vattax.setText("( VAT inclusive )");
			hotel_name.setText(PropertyName);

			booking_number.setText(ChannelReservationNo);
			hotel_address_pincode.setText(PropertyAddress + " "
					+ PropertyPostCode + " " + PropertyCity);
			country_Name.setText(PropertyCountry);
			Hotel_phone_number.setText(PropertyTelephoneNo);

			((BaseActivity) getActivity()).imageLoader.displayImage(
					NormalImage_1024X768, template_hotel_image,
					Common.optionsBig);

			// ManagedDate splits the service date string into the month name, day and year shown
			// in separate views. A day of 5 is shown as "5", with no padding.
			ManagedDate checkIn = new ManagedDate(CheckInString);
			String checkInMonth = checkIn.getMonthString();
			int checkInDay = checkIn.getDay();
			int checkInyear = checkIn.getYear();
			checkin_day_of_Month.setText(checkInDay + "");
			checkin_month_year.setText(checkInMonth + " " + checkInyear);

			ManagedDate checkOut = new ManagedDate(CheckOutString);
			String checkOutMonth = checkOut.getMonthString();
			int checkOutDay = checkOut.getDay();
			int checkOutyear = checkOut.getYear();
			checkOut_day_of_month.setText(checkOutDay + "");
			checkOut_month_year.setText(checkOutMonth + " " + checkOutyear);
			// The currency prefix is the app string resource read in onCreateView, not the
			// CurrencyCode from the reply; CurrencyCode only goes into the modification XML.
			total_price_booking.setText(currency + " " + TotalCostAfterTax);

			String roomsummary = DetailData.getString("roomsummaryList");
			
			// Like creditcardList, the room list arrives as a JSON string. It is kept in
			// currRoomData so changeDates can rebuild the rows from the same source.
			currRoomData = new JSONArray(roomsummary);
			addRoomRow(currRoomData);
			// Runs after the room rows are built, so a failure here cannot stop them. Non-numeric
			// coordinates make Double.parseDouble throw NumberFormatException inside mapView, and
			// that exception leaves this method uncaught.
			mapView();

			// The wording depends only on IsOfferPackageBooking; OfferPackageName is placed into
			// the sentence as sent.
			if (IsOfferPackageBooking) {
				titleinfo.setText("Your booking has been done with Promo Code "
						+ OfferPackageName + " at");
			} else {
				titleinfo.setText("Your booking at");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refills the shared coordinate lists with this booking's single position and draws one marker
	 * per entry with the unselected icon. It then switches the first marker to the selected icon
	 * and centres the camera on it at zoom 13. It reads PropertyName, so inti must have set that
	 * first.
	 */
	protected void mapView() {
		LatitudeMapData.clear();
		LongitudeMapData.clear();
		LatitudeMapData.add(Latitude);
		LongitudeMapData.add(Longitude);
		// The map is looked up through the activity's fragment manager, so the host layout must
		// contain a SupportMapFragment with id googlemap; any other fragment there fails the cast.
		Fragment fragment = getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.googlemap);
		SupportMapFragment supportmapfragment = (SupportMapFragment) fragment;
		googleMap = supportmapfragment.getMap();
		double Latitude;
		double Longitude;
		Marker currmarker;

		int len = LatitudeMapData.size();

		// Clearing both the map and markerList first keeps repeated calls from stacking duplicate
		// markers, and keeps markerList index i matching coordinate entry i.
		googleMap.clear();
		markerList.clear();

		for (int i = 0; i < len; i++) {
			Latitude = Double.parseDouble(LatitudeMapData.get(i));
			Longitude = Double.parseDouble(LongitudeMapData.get(i));
			LatLng LOCATION_ON_MAP = new LatLng(Latitude, Longitude);

			currmarker = googleMap.addMarker(new MarkerOptions()
					.position(LOCATION_ON_MAP)
					.title(PropertyName)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_hotel_unselect)));

			markerList.add(currmarker);
		}
		// Index 0 exists here because the two add calls above put exactly one coordinate into each
		// list.
		markerList.get(0).setIcon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.map_hotel_select));

		double latitude = Double.parseDouble(LatitudeMapData.get(0));
		double longitude = Double.parseDouble(LongitudeMapData.get(0));
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(
				markerList.get(0).getPosition(), 13);
		googleMap.moveCamera(center);
		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnInfoWindowClickListener(this);

		GoogleMapOptions option = new GoogleMapOptions();
		option.mapType(GoogleMap.MAP_TYPE_SATELLITE).compassEnabled(true)
				.rotateGesturesEnabled(true).tiltGesturesEnabled(true)
				.scrollGesturesEnabled(true).zoomControlsEnabled(true)
				.zoomGesturesEnabled(true);
	}

	/**
	 * Returning false leaves the map's default marker handling in place, which centres on the
	 * marker and opens its info window.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		for (int i = 0; i < markerList.size(); i++) {
			if (markerList.get(i).equals(marker)) {
			}

		}
		return false;
	}

	private String ChannelReservationNo;

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	/**
	 * markers shown on the map
	 */
	private List<Marker> markerList = new ArrayList<Marker>();

	private String finalString;

	private JSONArray propertyCreditCard;
	private Object currency;
	private String roomNameString = "";
	private String extraNameString = "";

	private LinearLayout addRoomRow;
	private String NoOfRooms;
	private String TotalGuest;
	private String BookingId;
	private String EmailId;

	/**
	 * One inflated row per room in service order, cancelled rooms included, so row index r belongs
	 * to room number r + 1. Each row's tag is its ViewHolderEnhanceList.
	 */
	private ArrayList<View> rowRoomView = new ArrayList<View>();
	/**
	 * Holds only rooms that are not cancelled, so a position here matches the row index only when
	 * no cancelled row comes before it. keptIndexOfRow and rowIndexOfKeptRoom convert between the
	 * two.
	 */
	private JSONArray finalRoomsData;// store all room data like adult , child
										// etc

	private Float extraAddOnPrice = 0.0f;
	private String PropertyAddress;
	private String PropertyName;

	private String ReservationId;

	private TextView total_price_booking;

	private String RoomId;

	private boolean iSCardDetail = false;

	private String Title = "";
	private String FirstName = "";
	private String LastName = "";
	private String Email = "";
	private String PhoneNum = "";
	private String City = "";

	/**
	 * Every ReservationRoomId is appended each time rows are built, by addRoomRow and again by
	 * addRoomRowAfterChange. getCancelationXml writes one room element per entry.
	 */
	private JSONArray reservationRoomIdStr = new JSONArray();
	private String CheckInString;
	private String CheckOutString;
	/**
	 * JSON forms of the booker and guest, filled from the session or from the guest screen.
	 * LoadGuestAndBookerDetail copies them into the flat string fields that UpdateDataOnServer
	 * writes.
	 */
	private JSONObject BookerDetail;
	private String bookerTitle = "";
	private String bookerFirstName = "";
	private String bookerLastName = "";
	private String bookerEmail = "";
	private String bookerPhoneNum = "";
	private String bookerAddress = "";
	private String bookerCity = "";
	private String SpecialRequest = "";
	private JSONObject GuestDetail;

	/**
	 * Passed to the upgrade screen as PropertyVat; no shown code changes it.
	 */
	private float propertyVat = 20.0f;
	private boolean isExtraAdded = false;

	private SessionManager session;
	
	
	private int REQUEST_CHANGE_DATES=1000;
	
	/**
	 * Order matters here. The currency string, detail objects and session must exist before
	 * loadbookingDetail starts, and modifiedView is hidden so nothing shows until a success reply.
	 * The arguments must carry BOOKING_ID and EMAIL_ID; if getArguments returned null,
	 * bundle.getString would throw NullPointerException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_inflater = (LayoutInflater) getActivity().getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.reservationdetail, null);
		
		currency=getString(R.string.currency);
		
		GuestDetail=new JSONObject();
		BookerDetail=new JSONObject();
		
		session = new SessionManager(getActivity());
		
		modifiedView = (LinearLayout) mainView.findViewById(R.id.modifiedView);
		modifiedView.setVisibility(View.GONE);

		ischeckedin=(TextView) mainView.findViewById(R.id.ischeckedin);
		CHECK_IN=(LinearLayout) mainView.findViewById(R.id.CHECK_IN);
		
		CHECK_IN.setOnClickListener(this);
		// Both branches build the same title bar; only phones are also locked to portrait.
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		Bundle bundle = getArguments();

		BookingId = bundle.getString("BOOKING_ID");
		EmailId = bundle.getString("EMAIL_ID");

		// rowRoomView is a field, so it is cleared here before the reply builds new rows;
		// otherwise row index r could point at a row from an earlier view.
		rowRoomView.clear();

		loadbookingDetail();
		// loadSessionData runs at once, while inti waits for the network reply, so session values
		// are in place before any modification XML can be built.
		if(session.isLoggedIn()){
			loadSessionData();
		}
		return mainView;
	}

	private Spinner title_drop_down;

	private float TotalCostAfterTax;
	
	private float modified_total_price=0.0f;
	private String Error;
	private String EtaCheckIn="";
	
	/**
	 * Copies the signed-in user into the flat guest and booker fields and into both JSON objects,
	 * so a later upgrade or extras change can be submitted without the guest screen. Title is "Mr"
	 * when gender equals "male" ignoring case, otherwise "Mrs". The name is split on single spaces
	 * and only the first and last parts are kept: "Ana Maria Lopez" gives FirstName "Ana" and
	 * LastName "Lopez", and a one-word name fills both with that word. A null gender or name
	 * throws NullPointerException, which the JSONException catch does not handle.
	 */
	private void loadSessionData() {
		BookerDetail=null;
		BookerDetail=new JSONObject();
		
		HashMap<String, String> user=session.getUserFullDetails();
		
		String name=user.get("name");
		String email=user.get("email");
		String accountID=user.get("ID");
		String Gender=user.get("gender");
		String dob=user.get("dob");
		String Phone=user.get("phone");
		String City=user.get("city");
		String Country=user.get("country");
		String Postcode=user.get("pincode");
		String AddressSession=user.get("address");
		
		
		
		try {
			String title="";
			
			if(Gender.toLowerCase().equals("male")){
				title="Mr";
			}else{
				title="Mrs";
			}
			
				String[] names=name.split(" ");
				
				
			this.Title=title;
			this.FirstName=names[0];
			this.LastName=names[names.length-1];
			this.Email=email;
			this.PhoneNum=Phone;
			this.Address=AddressSession;
			this.City=City;
			
			
			this.bookerTitle=title;
			this.bookerFirstName=names[0];
			this.bookerLastName=names[names.length-1];
			this.bookerEmail=email;
			this.bookerPhoneNum=Phone;
			// Address was set to AddressSession a few lines above, so the booker and the guest get
			// the same address.
			this.bookerAddress=Address;
			this.bookerCity=City;
			this.SpecialRequest="";
			
			
			
				BookerDetail.put("Title", title);
				BookerDetail.put("FirstName", names[0]);
				BookerDetail.put("LastName", names[names.length-1]);
				BookerDetail.put("Email", email);
				BookerDetail.put("PhoneNum", Phone);
				BookerDetail.put("Address", AddressSession);
				BookerDetail.put("Country", Country);
				BookerDetail.put("City", City);
				BookerDetail.put("PostCode", Postcode);
				BookerDetail.put("SpecialRequest", "");
				
				GuestDetail.put("Title", title);
				GuestDetail.put("FirstName", names[0]);
				GuestDetail.put("LastName", names[names.length-1]);
				GuestDetail.put("Email", this.Email);
				GuestDetail.put("PhoneNum", this.PhoneNum);
				GuestDetail.put("Address",this.Address);
				GuestDetail.put("Country", Country);
				GuestDetail.put("City",this.City);
				
		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		
	}

	
	/**
	 * Builds the room list in two passes. The first inflates and tags every row so loadRowDetail
	 * can find any row by index; the second reads each room and fills its row. finalRoomsData is
	 * started fresh, so afterwards it holds exactly the non-cancelled rooms of roomData, in order.
	 */
	private void addRoomRow(final JSONArray roomData) {
		finalRoomsData = new JSONArray();

		addRoomRow = (LinearLayout) mainView.findViewById(R.id.addRoomRow);
		addRoomRow.removeAllViewsInLayout();

		// Counts every room, cancelled ones too; each holder keeps a copy of this count.
		NumberofRooms = 0;
		NumberofRooms = roomData.length();
		int i;
		
		for (i = 0; i < NumberofRooms; i++) {

			View order_room_row = _inflater.inflate(
					R.layout.modifie_room_row, null);

			ViewHolderEnhanceList ViewHolderEnhanceList_ = new ViewHolderEnhanceList();
			order_room_row.setTag(ViewHolderEnhanceList_);
			// onCreateView cleared rowRoomView before the request, so after this loop row i of the
			// list is room i of roomData.
			rowRoomView.add(order_room_row);	
			addRoomRow.addView(order_room_row);
		}

	
		
		for ( i = 0; i < NumberofRooms; i++) {

			JSONObject Jobj;
			try {
			
					Jobj = roomData
							.getJSONObject(i);

				
				int roomNumber = i + 1;
				String RoomName = Jobj.getString("RoomName");
				String AdultCount = Jobj.getString("Adult");
				String ChildCount = Jobj.getString("Child");
				// ChannelRateTypeId and RateTypeId both read RateTypeId here, so ratecode, RateId
				// and ratename all get the same value; addRoomRowAfterChange reads
				// ChannelRateTypeId instead.
				String ChannelRateTypeId = Jobj.getString("RateTypeId");
				@SuppressWarnings("unused")
				String ChannelRoomTypeId = Jobj.getString("RoomTypeId");
				
				String RateTypeId=Jobj.getString("RateTypeId");
				String RoomTypeId=Jobj.getString("RoomTypeId");
				
				String RoomCostAfterTax = Jobj.getString("RoomCostAfterTax");
				

				
				// The daily rates stay a JSON string. They are parsed below into PriceArryDaily
				// and stored back as a string, which UpdateDataOnServer parses again for Date,
				// AmountBeforeTax and AmountAfterTax.
				String dailyPrice= Jobj.getString("dailyroomrateList");
				
				
				String CancellationPolicy = Jobj
						.getString("CancellationPolicy");
				String RoomSequenceNo=Jobj.getString("RoomSequenceNo");
			
				// The extras list also arrives as a JSON string. A room with any extra sets
				// isExtraAdded, and no shown code sets it back to false.
				JSONArray dailyextras= new JSONArray(Jobj.getString("daliyextrasList"));
				
				if(dailyextras.length()>0){
					isExtraAdded=true;
				}
				
				Boolean IsRoomCancel=Boolean.valueOf(Jobj.getString("IsRoomCancel"));
				String RoomImage=Jobj.getString("RoomImage");
				
				String ReservationRoomId=Jobj.getString("ReservationRoomId");
				// Appended for every room, cancelled or not, unlike finalRoomsData below.
				reservationRoomIdStr.put(ReservationRoomId);
				
				JSONObject finalObj= new JSONObject();
				finalObj.put("adult", AdultCount);
				finalObj.put("child", ChildCount);
				finalObj.put("infant","0");
				finalObj.put("ratecode", ChannelRateTypeId);
				finalObj.put("RateId", RateTypeId);
				finalObj.put("ratename", ChannelRateTypeId);
				finalObj.put("roomtypename", RoomName);
				finalObj.put("RoomId", RoomTypeId);
				finalObj.put("DailyExtras", dailyextras);
				finalObj.put("ReservationRoomId", ReservationRoomId);
				finalObj.put("ChannelRoomTypeId", ChannelRoomTypeId);
				
				// Both cost keys take RoomCostAfterTax, so the XML later sends the same value for
				// roomcostbeforetax and roomcostaftertax.
				finalObj.put("roomcostbeforetax",RoomCostAfterTax+"");
				finalObj.put("roomcostaftertax",RoomCostAfterTax+"");

				JSONArray PriceArryDaily=new JSONArray(dailyPrice);
				
				finalObj.put("PriceArryDaily",PriceArryDaily.toString());			
				finalObj.put("dailypricedate","10-jan-2014");
				finalObj.put("cancelationpolicytext",CancellationPolicy);
				
				finalObj.put("ExtrasIncluded", dailyextras);
				
				// finalRoomsData holds only rooms that are not cancelled. keptIndexOfRow and
				// rowIndexOfKeptRoom turn row positions into its positions and back.
				if(!IsRoomCancel){
					finalRoomsData.put(finalObj);
				}
				
				
				
				
				/** upgrade room details **/ 
				
				Boolean isAvailableUpgradeRoom=Boolean.valueOf(Jobj.getString("IsAvailableUpgradeRoom"));
				// The upgrade fields are read for every room, so a room missing one of them throws
				// JSONException here and its row is left unfilled.
				String channelUpgradeRoomId=Jobj.getString("ChannelUpgradeRoomId");
				String channelUpgradeRoomName=Jobj.getString("ChannelUpgradeRoomName");
				String UpgradedRoomPrice=Jobj.getString("UpgradedRoomPrice");
				
				// roomNumber is 1-based, and reservationPMSno is passed empty on this first load.
				// RoomCostAfterTax is given both as the price and as roomCostBeforeTax, which
				// later becomes the upgrade's DifferencePriceFrom. A JSONException for one room is
				// caught below, so only that row stays blank and the remaining rooms still load.
				loadRowDetail(roomNumber, RoomName, AdultCount, ChildCount,
						CancellationPolicy, dailyextras, RoomCostAfterTax, "",
						ReservationRoomId, finalObj, IsRoomCancel, RoomImage,isAvailableUpgradeRoom,channelUpgradeRoomName,channelUpgradeRoomId,UpgradedRoomPrice,RoomSequenceNo,RoomCostAfterTax);
				
		
						
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private int NumberofRooms;

	/**
	 * Fills the holder and widgets of row roomNumber - 1. It serves the first load, a date change
	 * and an upgrade, so it resets what a reused row already shows: the extras list is emptied
	 * before addFreeEnhance refills it. The row view must already exist in rowRoomView, or get
	 * throws IndexOutOfBoundsException.
	 */
	private void loadRowDetail(final int roomNumber, String roomId,
			String AdultCount, String childCount, String cancellationPolicytxt,
			JSONArray dailyextras, String price, String reservationPMSno,
			String reservationRoomId, JSONObject finalObj, Boolean isRoomCancel, 
			String roomImage, Boolean isAvailableUpgradeRoom, String channelUpgradeRoomName, 
			String channelUpgradeRoomId, String upgradedRoomPrice, String roomSequenceNo, String roomCostBeforeTax) throws JSONException {
		
		View rowView = rowRoomView.get(roomNumber - 1);
		ViewHolderEnhanceList holder=(ViewHolderEnhanceList) rowView.getTag();
		holder.roomNumber=roomNumber;
		holder.roomId=roomId;
		holder.AdultCount=AdultCount;
		holder.childCount=childCount;
		holder.cancellationPolicy=cancellationPolicytxt;
		holder.dailyextras=dailyextras;
		// Float.parseFloat throws NumberFormatException on a non-numeric price, and the callers'
		// JSONException catches do not handle it.
		holder.price=Float.parseFloat(price);
		holder.reservationPMSno=reservationPMSno;
		holder.reservationRoomId=reservationRoomId;
		holder.finalobj=finalObj;
		holder.isRoomCancel=isRoomCancel;
		holder.NumberofRooms=NumberofRooms;
		holder.ChannelUpgradeRoomId=channelUpgradeRoomId;
		holder.roomSequenceNo=roomSequenceNo;
		holder.roomCostBeforeTax=roomCostBeforeTax;
				
		// get value by id
		LinearLayout extra_enhance_list = (LinearLayout) rowView
				.findViewById(R.id.extra_enhance_list);		
	    LinearLayout ADD_MORE_EXTRA = (LinearLayout) rowView
				.findViewById(R.id.ADD_MORE_EXTRA);				
		
		ImageView cancelationpolicy = (ImageView) rowView
				.findViewById(R.id.cancelationpolicy);		
		
		
		ImageView deleteRoom=(ImageView) rowView.findViewById(R.id.deleteRoom);
		deleteRoom.setVisibility(View.GONE);
		
		TextView Upgrade_txt = (TextView) rowView.findViewById(R.id.Upgrade_txt);
		
		// The policy text is stored as the view's tag so the click listener reads it back at click
		// time.
		cancelationpolicy.setTag(cancellationPolicytxt);
		cancelationpolicy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String canceltxt=v.getTag().toString();
				
				CustomDialog customdialog = new CustomDialog(getActivity());

				customdialog.dialogSingleButton(canceltxt);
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
		});
		
		
		if(NumberofRooms==1){
			deleteRoom.setVisibility(View.GONE);
		}
				
		LinearLayout UPGRADE_ROOM = (LinearLayout) rowView
				.findViewById(R.id.UPGRADE_ROOM);
		// The upgrade, extras and delete controls carry the holder as their tag, so their
		// listeners read the holder's values when clicked rather than values captured when the row
		// was built. This is what lets UpgradeRoomData and addExtraToRoom change a row without
		// attaching new listeners.
		UPGRADE_ROOM.setTag(holder);
		
		UPGRADE_ROOM.setVisibility(View.GONE);	
		
		TextView room_type = (TextView) rowView.findViewById(R.id.room_type);
		TextView no_of_adult = (TextView) rowView.findViewById(R.id.no_of_adult);
		TextView no_of_children = (TextView) rowView.findViewById(R.id.no_of_children);
		TextView room_Number = (TextView) rowView.findViewById(R.id.room_Number);		
		TextView room_no = (TextView) rowView.findViewById(R.id.room_no);
		
		TextView total_price = (TextView) rowView.findViewById(R.id.total_price);

		// set text on widget
		room_type.setText(roomId);
		
		no_of_adult.setText(AdultCount + " " + "Adult" + ",");
		
		no_of_children.setText(childCount + " " + "Child");
		
		room_no.setVisibility(View.GONE);
		total_price.setText(currency+" "+price);

			
		/** opens the extras screen for this room **/

	
		ADD_MORE_EXTRA.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The holder comes from the tag set just after this listener; a click cannot
				// happen before that line runs.
				ViewHolderEnhanceList holder=(ViewHolderEnhanceList) v.getTag();
			
				JSONObject jobj=holder.finalobj;
				Intent in = new Intent(getActivity(), ModifieExtras.class);
				in.putExtra("PropertyId", PropertyId);
				in.putExtra("CheckInString", CheckInString);
				in.putExtra("CheckOutString", CheckOutString);
				in.putExtra("FinalObj", jobj.toString());
				// RoomIndex is the zero-based row index; updateRoomExtra reads it back, and
				// addExtraToRoom uses it directly on rowRoomView.
				in.putExtra("RoomIndex",holder.roomNumber-1);
				in.putExtra("ReservationPMSno", holder.reservationPMSno);
				
				// Started through the activity with request code 4, so the result is delivered to
				// the activity rather than to this fragment.
				getActivity().startActivityForResult(in,4);
			}
		});
		
		ADD_MORE_EXTRA.setTag(holder);
		
		UPGRADE_ROOM.setVisibility(isAvailableUpgradeRoom ? View.VISIBLE : View.GONE);
		UPGRADE_ROOM.setVisibility(IsPrepaidBooking? View.GONE : View.VISIBLE);   
		
		if (isAvailableUpgradeRoom) {
			UPGRADE_ROOM.setVisibility(View.VISIBLE);
			// The label joins the upgrade room name and price as sent, for example "Upgrade To
			// Suite With40 " followed by the currency string.
			Upgrade_txt.setText("Upgrade To " + channelUpgradeRoomName
					+ " With" + upgradedRoomPrice
					+ " " + currency  +" ");
		} else {
			UPGRADE_ROOM.setVisibility(View.GONE);
		}
		
		UPGRADE_ROOM.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolderEnhanceList holder=(ViewHolderEnhanceList) v.getTag();
				
				// Passes the holder's current values. extrasAdded is the array that addFreeEnhance
				// or addExtraToRoom last stored, and upgradeRoom sends it on to the upgrade
				// screen.
				upgradeRoom(holder.roomNumber,holder.reservationPMSno,holder.reservationRoomId,holder.ChannelUpgradeRoomId,holder.roomSequenceNo,holder.roomCostBeforeTax,holder.extrasAdded);
				
			}
		});
		UPGRADE_ROOM.setVisibility(View.GONE);

		deleteRoom.setTag(holder);
		deleteRoom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CustomDialog customdialog = new CustomDialog(getActivity());
				customdialog
						.displaydailog("Do you want to remove this Room from Booking?");
				customdialog.setCustomListner(new DialogListener() {

					@Override
					public void onDialogOK(
							CustomDialog customDialog) {
						customDialog.dismiss();
							
						// Reads the holder from the clicked view's tag when the user confirms, so
						// the row's current holder values are used.
						ViewHolderEnhanceList holder=(ViewHolderEnhanceList) v.getTag();
						
						
						RemoveRoomFromBooking(holder.roomNumber,holder.reservationPMSno,holder.reservationRoomId);
						
						
					}

					@Override
					public void onDialogCancel(
							CustomDialog customDialog) {
						customDialog.dismiss();
					}
				});
				customdialog.show();


				
			}
		});

		
		
		// A cancelled row shows a notice and hides its actions. It is also absent from
		// finalRoomsData, so the modification XML leaves it out.
		if(isRoomCancel){
			room_Number.setVisibility(View.VISIBLE);
			room_Number.setText("This Room Is Canceled!");
			ADD_MORE_EXTRA.setVisibility(View.GONE);
			UPGRADE_ROOM.setVisibility(View.GONE);
			deleteRoom.setVisibility(View.GONE);
		}else{
			
			room_Number.setVisibility(View.GONE);
		}
		
		deleteRoom.setVisibility(View.GONE);

		
		
		
		/** clear the extras list before adding the room's extras */
		extra_enhance_list.removeAllViews();
	
		// Fills the extras list and sets the holder's extrasAdded and totaladdonCost from
		// dailyextras.
		addFreeEnhance(roomNumber, extra_enhance_list, rowView,dailyextras,holder);

	}

	/**
	 * Finishes the host activity and opens ModifieReservation with the same booking id and email,
	 * so the screen reloads from the server and shows the reservation as it now stands.
	 */
	private void ModifiyBookingRefresh() {
		getActivity().finish();
		Intent modifieBooking= new Intent(getActivity(), ModifieReservation.class);
		modifieBooking.putExtra("BOOKING_ID", BookingId);
		modifieBooking.putExtra("EMAIL_ID", EmailId);
		
		startActivity(modifieBooking);
		
	}

	/**
	 * Posts a single-room cancellation. The XML goes out as xmlbooking beside an authentictoken,
	 * through ChannelBooking to Common.bookingService; Complete checks the reply and passes it to
	 * parseCancelXml.
	 */
	private void RemoveRoomFromBooking(final int roomNumber,String reservationPMSno, final String reservationRoomId) {
		String stringCancel = "";
		try {
			
			// getCancelationXmlForSingleRoom returns an empty string if serialisation fails, and
			// that empty string is what gets sent.
			stringCancel = getCancelationXmlForSingleRoom(reservationRoomId);
			
			
			// Convert string to bytes array with name of user and password
			byte[] utf8data = (new String(mName + "|" + mPassword))
					.getBytes("UTF-8");
			// encode the bytes data with base 64
			String authentictoken = Base64.encodeBytes(utf8data);

			/** connection with server **/
			JSONObject jsonObj = new JSONObject();
			// The XML travels as a string value in the JSON body, beside the token built above.
			jsonObj.put("xmlbooking", stringCancel);
			jsonObj.put("authentictoken", authentictoken);

			ChannelBooking downloadFile = new ChannelBooking(
					(BaseActivity) getActivity(), jsonObj);
			downloadFile.setListener(new AsyncDownloadComplete() {

				@Override
				public void Complete() {
					try {
						// The reply is read as a String; null is treated as a server error.
						if (ChannelBooking.getJsonArray() != null) {
							String BookingString = ChannelBooking
									.getJsonArray();
							Log.e("Response", BookingString);
							DocumentBuilderFactory dbf = DocumentBuilderFactory
									.newInstance();
							DocumentBuilder db = dbf.newDocumentBuilder();
							InputSource is = new InputSource();
							is.setCharacterStream(new StringReader(
									BookingString));

							// The parse result is discarded; the call only rejects a reply that is
							// not well-formed XML. That SAXException is caught below and ends the
							// callback with a stack trace and no dialog.
							db.parse(is);

							// Any occurrence of "Error" anywhere in the reply text counts as a
							// failure, whatever element it appears in.
							if (BookingString.contains("Error")) {
								showdialog("Server Side Error!! Please Try Again Later!! ");
							} else {
								try {
									Log.e("Final result",
											ChannelBooking.getJsonArray());
								} catch (NullPointerException e) {

								}

								try {
									// parseCancelXml parses the same text again and shows the
									// confirmation that leads to the refresh.
									parseCancelXml(BookingString);
								} catch (ParserConfigurationException e1) {
									e1.printStackTrace();
								} catch (SAXException e1) {
									e1.printStackTrace();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}

						} else {
							Log.e("Final result Response",
									ChannelBooking.getJsonArray());
							showdialog("Server Error !! Please Try Again.");
						}

					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			});
			// execute starts the post to the booking service; Complete runs when it finishes.
			downloadFile.execute(Common.bookingService);

		} catch (Exception e1) {
			e1.printStackTrace();

		}
		
		
	}

	/**
	 * Builds the same document as getCancelationXmlForSingleRoom, but with one room element for
	 * every id in reservationRoomIdStr. If reading an entry throws, the room element is still
	 * written, without its attribute.
	 */
	private String getCancelationXml() {

		// build the cancellation xml for all rooms
		XmlSerializer xmlSerializer = Xml.newSerializer();
		String cancelString = "";
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			// Element order: processbooking wraps browserdetails, cancelrooms, bookingdetails with
			// status canceled, and cancelremarks with a fixed general remark.
			xmlSerializer.startTag("", "processbooking");
			xmlSerializer.startTag("", "browserdetails");
			xmlSerializer.startTag("", "browserinfo");
			xmlSerializer.text("Android App");
			xmlSerializer.endTag("", "browserinfo");
			xmlSerializer.startTag("", "device");
			xmlSerializer.text(Common.isTablet() ? "Tablet" : "Android Phone");
			xmlSerializer.endTag("", "device");
			xmlSerializer.endTag("", "browserdetails");

			// <cancelrooms>
			// <room reservationroomid="" />
			// </cancelrooms>
			xmlSerializer.startTag("", "cancelrooms");
			for (int i = 0; i < reservationRoomIdStr.length(); i++) {
				xmlSerializer.startTag("", "room");
				try {
					xmlSerializer.attribute("", "reservationroomid",
							reservationRoomIdStr.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				xmlSerializer.endTag("", "room");
			}
			xmlSerializer.endTag("", "cancelrooms");

			// Booking Details
			xmlSerializer.startTag("", "bookingdetails");

			xmlSerializer.startTag("", "channelid");
			xmlSerializer.text("17");
			xmlSerializer.endTag("", "channelid");

			xmlSerializer.startTag("", "propertycode");
			xmlSerializer.text(PropertyId);
			xmlSerializer.endTag("", "propertycode");

			xmlSerializer.startTag("", "reservationno");
			xmlSerializer.text(ReservationId);
			xmlSerializer.endTag("", "reservationno");

			xmlSerializer.startTag("", "bookingstatus");
			xmlSerializer.text("canceled");
			xmlSerializer.endTag("", "bookingstatus");

			xmlSerializer.endTag("", "bookingdetails");

			// cancelremarks

			xmlSerializer.startTag("", "cancelremarks");

			xmlSerializer.startTag("", "general");
			xmlSerializer.text("test");
			xmlSerializer.endTag("", "general");

			xmlSerializer.endTag("", "cancelremarks");
			xmlSerializer.endTag("", "processbooking");
			// endDocument closes open tags and flushes the serializer, so writer holds the
			// complete document only after this call.
			xmlSerializer.endDocument();
			// On any exception above, cancelString stays empty and the empty string is returned.
			cancelString = writer.toString();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return cancelString;
	}

	/**
	 * Builds the cancellation document for one ReservationRoomId, with the channel id, PropertyId,
	 * ReservationId and status canceled; on failure it returns an empty string.
	 */
	private String getCancelationXmlForSingleRoom(String reservationRoomId) {

		// build the cancellation xml for a single room
		XmlSerializer xmlSerializer = Xml.newSerializer();
		String cancelString = "";
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startTag("", "processbooking");
			xmlSerializer.startTag("", "browserdetails");
			xmlSerializer.startTag("", "browserinfo");
			xmlSerializer.text("Android App");
			xmlSerializer.endTag("", "browserinfo");
			xmlSerializer.startTag("", "device");
			xmlSerializer.text(Common.isTablet() ? "Tablet" : "Android Phone");
			xmlSerializer.endTag("", "device");
			xmlSerializer.endTag("", "browserdetails");

			// <cancelrooms>
			// <room reservationroomid="" />
			// </cancelrooms>
			xmlSerializer.startTag("", "cancelrooms");

			xmlSerializer.startTag("", "room");
			// XmlSerializer only accepts attributes directly after startTag, so the id must be
			// written before any text or child element.
			xmlSerializer.attribute("", "reservationroomid", reservationRoomId);

			xmlSerializer.endTag("", "room");

			xmlSerializer.endTag("", "cancelrooms");

			// Booking Details
			xmlSerializer.startTag("", "bookingdetails");

			xmlSerializer.startTag("", "channelid");
			xmlSerializer.text("17");
			xmlSerializer.endTag("", "channelid");

			xmlSerializer.startTag("", "propertycode");
			xmlSerializer.text(PropertyId);
			xmlSerializer.endTag("", "propertycode");

			xmlSerializer.startTag("", "reservationno");
			xmlSerializer.text(ReservationId);
			xmlSerializer.endTag("", "reservationno");

			xmlSerializer.startTag("", "bookingstatus");
			xmlSerializer.text("canceled");
			xmlSerializer.endTag("", "bookingstatus");

			xmlSerializer.endTag("", "bookingdetails");

			// cancelremarks

			xmlSerializer.startTag("", "cancelremarks");

			xmlSerializer.startTag("", "general");
			xmlSerializer.text("test");
			xmlSerializer.endTag("", "general");

			xmlSerializer.endTag("", "cancelremarks");
			xmlSerializer.endTag("", "processbooking");
			xmlSerializer.endDocument();
			cancelString = writer.toString();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return cancelString;
	}
	
	/**
	 * Prepares the room search for the upgrade screen: stay dates, the room's sequence number, its
	 * current cost as the price base, fixed search settings, and the room's occupancy from
	 * finalRoomsData. roomIndex keeps the row index so UpgradeRoomData can find the row when the
	 * result returns.
	 */
	protected void upgradeRoom(int roomNumber, String reservationPMSno, String ReservationRoomId,String ChannelUpgradeRoomId,String roomSequenceNo,String roomCostBeforeTax, JSONArray extrasAdded) {
		
	
		JSONObject jsonObj1;
		try {
			jsonObj1 = new JSONObject();

			jsonObj1.put("CheckIn", CheckInString);
			jsonObj1.put("CheckOut", CheckOutString);
			jsonObj1.put("RoomSequenceNo", roomSequenceNo);
			// On first load roomCostBeforeTax holds RoomCostAfterTax, since addRoomRow passes that
			// value for both.
			jsonObj1.put("DifferencePriceFrom", roomCostBeforeTax);
			jsonObj1.put("LanguageId", "1");
			jsonObj1.put("Tag", "HomeView");
			jsonObj1.put("IsOnMap", false);
			jsonObj1.put("OfferPackageId", "0");
			jsonObj1.put("typeId", "0");
			jsonObj1.put("CorporateCode", "");
			jsonObj1.put("PromoCode", "0");
			jsonObj1.put("ChannelId", "17");
			jsonObj1.put("MapHotelIds", PropertyId);


			// Must run before RoomIds is put, because getroomJson sets RoomId. finalRoomsData leaves
			// out cancelled rooms, so the row index is first turned into a position in it.
			jsonObj1.put("ResultSets", getroomJson(keptIndexOfRow(roomNumber-1)));
			
			// RoomId was set by getroomJson on the line above; it is empty when that position had
			// no entry in finalRoomsData.
			jsonObj1.put("RoomIds", RoomId);
			
			// Kept as the row index, not the finalRoomsData position; UpgradeRoomData converts it
			// with keptIndexOfRow.
			roomIndex=roomNumber-1;
			jsonObj1.put("SearchType", "upgrade");
			
			Intent in= new Intent(getActivity(), UpgradeRoom.class);
			in.putExtra("PropertyId", PropertyId);
			in.putExtra("PropertyVat", propertyVat);
			in.putExtra("CheckInString", CheckInString);
			in.putExtra("reservationPMSno", reservationPMSno);
			in.putExtra("ReservationRoomId", ReservationRoomId);
			in.putExtra("ChannelUpgradeRoomId", ChannelUpgradeRoomId);

			in.putExtra("CheckOutString", CheckOutString);
			in.putExtra("extrasAdded", extrasAdded.toString());
			in.putExtra("Data", jsonObj1.toString());
			// Started through the activity with request code 2, so the result comes back to the
			// activity.
			getActivity().startActivityForResult(in, 2);
		
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Returns a one-element occupancy array for position roomNumber of finalRoomsData and sets
	 * RoomId to that room's ChannelRoomTypeId; position 0 gives the name "Room1". When roomNumber
	 * equals the array length, getJSONObject throws, the JSONException is caught, and an empty
	 * array is returned with RoomId left empty.
	 */
	public JSONArray getroomJson(int roomNumber) throws JSONException {
		 RoomId = "";
		JSONArray rooms = new JSONArray();

		try {
			
		
				int len=finalRoomsData.length();
				if(len>=roomNumber){
				JSONObject Jobj = finalRoomsData.getJSONObject(roomNumber);
				
					JSONObject jsonOb = new JSONObject();

					jsonOb.put("Name", "Room" + (roomNumber + 1));
					jsonOb.put("Adult", Jobj.getString("adult"));
					jsonOb.put("Child", Jobj.getString("child"));
					jsonOb.put("Infants", "0");
					rooms.put(jsonOb);

					String ChannelRoomTypeId = null;

					ChannelRoomTypeId = Jobj.getString("ChannelRoomTypeId");
					

					// RoomId was reset to "" at the start of this method, so it receives only this
					// room's id.
					if (RoomId != "")
						RoomId = RoomId + "," + ChannelRoomTypeId;
					else
						RoomId = ChannelRoomTypeId;
				}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rooms;
	}

	/**
	 * For each extra of a room, inflates a display row and adds TotalPrice to both the
	 * fragment-wide modified_total_price and this room's addoncost. It also joins the dates for
	 * display and appends an addon object to holder.extrasAdded in the shape UpdateDataOnServer
	 * reads. Two extras priced "10" and "5.5" leave totaladdonCost at 15.5.
	 */
	private void addFreeEnhance(final int roomNumber,final LinearLayout extra_enhance_list, View rowView,JSONArray jsonArray,ViewHolderEnhanceList holder) {
		
		float addoncost=0.0f;
		int len=jsonArray.length();
		
		for(int i=0;i<len;i++){
			JSONObject jObj;
			try {
				jObj = jsonArray.getJSONObject(i);
				String addOn_Date =jObj.getString("daliyextrasdateList");
				String addOn_text = jObj.getString("ExtrasName");
				String addOn_price = jObj.getString("TotalPrice");
				String addOn_Id = jObj.getString("ExtrasId");
				// optString returns an empty string for a missing key, so these three never throw,
				// unlike the getString calls above.
				String IncludeDate=jObj.optString("IncludeDate");
				String IncludeQuantity=jObj.optString("IncludeQuantity");
				String TotalQuantity=jObj.optString("TotalQuantity");
				
				
				// add Extra add on in to extra_enhance_list
				final View enhance_child = _inflater.inflate(
						R.layout.modifie_extra_row, null);
				// modified_total_price is never reset here; changeDates sets it to 0 before
				// rebuilding rows, so it then holds only the new totals.
				modified_total_price+=Float.parseFloat(addOn_price);
				addoncost+=Float.parseFloat(addOn_price);

			

				/** access each row's text views and image view by their id **/
				TextView enhancement_name = (TextView) enhance_child
						.findViewById(R.id.enhancement_name);
				TextView enhancement_price = (TextView) enhance_child
						.findViewById(R.id.enhancement_price);
				TextView includedDates = (TextView) enhance_child
						.findViewById(R.id.includedDates);
				
				ImageView  remove_enhancement= (ImageView) enhance_child
						.findViewById(R.id.remove_enhancement);
				// Existing extras cannot be removed from this screen, so the remove control is
				// hidden.
				remove_enhancement.setVisibility(View.GONE);

				/** set the text on the textview by their value **/
				enhancement_name.setText(addOn_text);
				enhancement_price.setText(currency +
						" " + addOn_price);


					String allDates="";			
			
				JSONObject	newAddon = new JSONObject();
				JSONArray addONfinalList = new JSONArray();

					JSONArray ExtraDatesArray=new JSONArray(addOn_Date);
					int dateslen=ExtraDatesArray.length();
					for(int j=0;j<dateslen;j++){
						String dateStr=ExtraDatesArray.getJSONObject(j).getString("Date");
						String Quantity=ExtraDatesArray.getJSONObject(j).getString("Quantity");
						String PerUnitPrice=ExtraDatesArray.getJSONObject(j).optString("PerUnitPrice");
						String IsAlreadyIncluded=ExtraDatesArray.getJSONObject(j).optString("IsAlreadyIncluded");
						
						// allDates starts as the literal "", so the first date is taken alone and
						// later ones are joined with a comma: dates A and B give "A, B".
						if(allDates==""){
							allDates=dateStr;
						}else{
							allDates=allDates+", "+dateStr;
						}
						
						JSONObject jobj= new JSONObject();
						try{
						jobj.put("Date", dateStr);
						jobj.put("Quantity", Quantity);
						jobj.put("PerUnitPrice", PerUnitPrice);
						jobj.put("IsAlreadyIncluded", IsAlreadyIncluded);
						}catch(JSONException e){
							e.printStackTrace();
						}
						
						addONfinalList.put(jobj);
						
					}
					
					
					includedDates.setText(allDates);
					

				
				try {
					newAddon.put("addOn_text", addOn_text);
					newAddon.put("addOn_price", addOn_price);
					newAddon.put("propertyId", PropertyId);
					newAddon.put("channelId", "17");
					newAddon.put("addOn_Id", addOn_Id);
					newAddon.put("finalArrayList", addONfinalList);
					newAddon.put("TotalPrice", addOn_price);
					newAddon.put("TotalQuantity", TotalQuantity);
					// Marks the addon as already on the booking; addExtraToRoom keeps this flag on
					// merged extras.
					newAddon.put("alreadyIncluded", "1");
					newAddon.put("includedate", IncludeDate);
					newAddon.put("includequantity", IncludeQuantity);
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				
				// The holder's array is only ever added to here. UpgradeRoomData gives the holder
				// a new empty array before reloading a row, so the old room's extras do not
				// remain.
				holder.extrasAdded.put(newAddon);
				
				
				// extra details kept on the row view
				Bundle bundle = new Bundle();
				bundle.putInt("roomNumber", roomNumber);
				bundle.putString("finalArrayList", addONfinalList.toString());
				bundle.putString("addOn_text", addOn_text);
				bundle.putString("addOn_price", addOn_price + "");
				bundle.putString("selectedRow", "yes");
				bundle.putString("propertyId", PropertyId);
				bundle.putString("channelId", addOn_Id);
				bundle.putString("Id", addOn_Id);
				bundle.putString("RateId", addOn_Id);

				enhance_child.setTag(bundle);

				extra_enhance_list.addView(enhance_child);
				
			
			} catch (JSONException e) {
				
			}
			
		}
		
		// The sum of TotalPrice for the extras processed above; an extra that failed before its
		// price was parsed is left out.
		holder.totaladdonCost=addoncost;
	}
	


	/*
	 * show star on the basis of star rating
	 */

	private void showStarRating(Float hotel_rating) {

		// Sets five star views from a rating. Star i (0-based) is full when i is less than the
		// rating, otherwise blank, and is switched to half when the rating minus i is exactly 0.5.
		// For 3.5, stars 0 to 2 are full, star 3 passes both tests and ends half, and star 4 is
		// blank; for 4.0, four are full and one is blank. The tablet and phone branches pick the
		// same drawables.
		int fullStarImage = 0;
		int blankStarImage = 0;
		int halfStarImage = 0;

		if (Common.isTablet()) {
			fullStarImage = R.drawable.star;
		} else {
			fullStarImage = R.drawable.star;
		}

		if (Common.isTablet()) {
			blankStarImage = R.drawable.star_blank;
		} else {
			blankStarImage = R.drawable.star_blank;
		}

		if (Common.isTablet()) {
			halfStarImage = R.drawable.star_half;
		} else {
			halfStarImage = R.drawable.star_half;
		}

		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);

		for (int i = 0; i < 5; i++) {

			if (i < hotel_rating) {
				imageViewlist.get(i).setImageResource(fullStarImage);
			} else {
				imageViewlist.get(i).setImageResource(blankStarImage);

			}
			// Runs after the full-or-blank choice, so for a .5 rating it replaces the full star
			// chosen for that position.
			if (hotel_rating - (i) == 0.5) {
				imageViewlist.get(i).setImageResource(halfStarImage);
			}
		}
	}

	/**
	 * Shows a single-button message. OK finishes the host activity, so every caller's message ends
	 * the screen; cancel only dismisses the dialog.
	 */
	public void showdialog(String string) {
		CustomDialog customdialog = new CustomDialog(getActivity());

		customdialog.dialogSingleButton(string);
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
	 * Builds a new TitleView with the back label and a fixed title and adds it to the header; the
	 * listener is attached later, in onResume.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String titleString = "Reservation Summary";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString,
				leftbtnvisi, titleString, rightbtnvisi);
		header.addView(titleview.getview());

	}

	@Override
	public void onResume() {
		super.onResume();

		// onResume runs after onCreateView, so titleview already exists when the listener is
		// attached.
		titleview.setTitleListner(this);
	}

	private String mPassword = "YOUR_PASSWORD";
	private String mName = "YOUR_USERNAME";

	/**
	 * Joins the RoomId of each room in finalRoomsData with commas: rooms with ids 12 and 15 give
	 * "12,15". On a JSONException it returns what was joined so far.
	 */
	private String getRoomId() {
		String roomid = "";

		try {
			for (int i = 0; i < finalRoomsData.length(); i++) {
				JSONObject obj = finalRoomsData.getJSONObject(i);

				if (roomid == "") {
					roomid = obj.getString("RoomId");
				} else {
					roomid = roomid + "," + obj.getString("RoomId");
				}
			}
			return roomid;
		} catch (JSONException e) {

		}

		return roomid;
	}	
	/**
	 * Collects the ReservationRoomId of each non-cancelled room in finalRoomsData order. It stops
	 * early on a missing key and returns the ids gathered so far.
	 */
	private JSONArray getRoomIdArray() {
		JSONArray roomidArray= new JSONArray();

		try {
			for (int i = 0; i < finalRoomsData.length(); i++) {
				roomidArray.put(finalRoomsData.getJSONObject(i).getString("ReservationRoomId"));	
			}
			return roomidArray;
		} catch (JSONException e) {

		}

		return roomidArray;
	}

	/**
	 * Builds the occupancy array for every room in finalRoomsData, named "Room1", "Room2" and so
	 * on by position. It sets RoomId to their ReservationRoomIds joined by commas, whereas the
	 * one-room overload uses ChannelRoomTypeId.
	 */
	public JSONArray getroomJson() throws JSONException {
		RoomId = "";
		JSONArray rooms = new JSONArray();

		try {
			int len=finalRoomsData.length();
		
				for (int i = 0; i < len; i++) {
				JSONObject Jobj = finalRoomsData.getJSONObject(i);
				
					JSONObject jsonOb = new JSONObject();

					jsonOb.put("Name", "Room" + (i + 1));
					jsonOb.put("Adult", Jobj.getString("adult"));
					jsonOb.put("Child", Jobj.getString("child"));
					jsonOb.put("Infants", "0");
					rooms.put(jsonOb);

					String ReservationRoomId = null;

						ReservationRoomId = Jobj.getString("ReservationRoomId");
						

					if (RoomId != "")
						RoomId = RoomId + "," + ReservationRoomId;
					else
						RoomId = ReservationRoomId;
				
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rooms;
	}
	/**
	 * Both title buttons close the host activity.
	 */
	@Override
	public void onLeftBtnClick(View v) {

		getActivity().finish();

	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();

	}

	/**
	 * Row index of the room being upgraded; set by upgradeRoom and read by UpgradeRoomData when
	 * the result arrives.
	 */
	private int roomIndex = 0;

	/**
	 * One JSON string of extras per row, cancelled rows included; rebuilt before each
	 * UpdateDataOnServer call.
	 */
	private ArrayList<String> FinalExtraAdded;

	/**
	 * Reads every row's holder in row order, so entry r holds row r's extrasAdded as a string.
	 */
	private ArrayList<String> getFinalExtraAddedAddOnRoomWise() {

		ArrayList<String> finalarray = new ArrayList<String>();

		for (int i = 0; i < rowRoomView.size(); i++) {
			View rowView = rowRoomView.get(i);
			ViewHolderEnhanceList ViewHolder = (ViewHolderEnhanceList) rowView
					.getTag();

			finalarray.add(ViewHolder.extrasAdded.toString());

		}

		return finalarray;

	}

	/**
	 * Counts the rows before rowIndex that are not cancelled, which gives that row's position in
	 * finalRoomsData. For rows kept, cancelled, kept, row 2 maps to position 1.
	 * Boolean.TRUE.equals treats a null isRoomCancel as not cancelled.
	 */
	private int keptIndexOfRow(int rowIndex) {
		int kept = 0;
		for (int r = 0; r < rowIndex; r++) {
			ViewHolderEnhanceList h = (ViewHolderEnhanceList) rowRoomView.get(r).getTag();
			if (!Boolean.TRUE.equals(h.isRoomCancel)) {
				kept++;
			}
		}
		return kept;
	}

	/**
	 * Finds the row of the keptIndex-th non-cancelled room. kept starts at -1 and is raised on
	 * each non-cancelled row, and the pre-increment reaches keptIndex on the right one. For rows
	 * kept, cancelled, kept, position 1 gives row 2. When fewer rooms are kept, keptIndex itself
	 * is returned.
	 */
	private int rowIndexOfKeptRoom(int keptIndex) {
		int kept = -1;
		for (int r = 0; r < rowRoomView.size(); r++) {
			ViewHolderEnhanceList h = (ViewHolderEnhanceList) rowRoomView.get(r).getTag();
			if (!Boolean.TRUE.equals(h.isRoomCancel) && ++kept == keptIndex) {
				return r;
			}
		}
		return keptIndex;
	}

	/**
	 * Copies the guest and booker objects into the flat fields written by UpdateDataOnServer. A
	 * missing key throws at that point, so fields after it keep their earlier values.
	 */
	private void LoadGuestAndBookerDetail() {

		try {
			Title = GuestDetail.getString("Title");
			FirstName = GuestDetail.getString("FirstName");
			LastName = GuestDetail.getString("LastName");
			Email = GuestDetail.getString("Email");
			PhoneNum = GuestDetail.getString("PhoneNum");
			Address = GuestDetail.getString("Address");
			GuestDetail.getString("Country");
			City = GuestDetail.getString("City");

			bookerTitle = BookerDetail.getString("Title");
			bookerFirstName = BookerDetail.getString("FirstName");
			bookerLastName = BookerDetail.getString("LastName");
			bookerEmail = BookerDetail.getString("Email");
			bookerPhoneNum = BookerDetail.getString("PhoneNum");
			bookerAddress = BookerDetail.getString("Address");
			bookerCity = BookerDetail.getString("City");
			SpecialRequest = BookerDetail.getString("SpecialRequest");
			BookerDetail.getString("Country");
			String postCode = BookerDetail.getString("PostCode");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts a modification XML the same way RemoveRoomFromBooking posts a cancellation, then hands
	 * a reply without "Error" to parseXml. Any exception while preparing the post is only logged,
	 * so the user sees nothing.
	 */
	private void Submit(String string) throws JSONException {

		try {
			// Convert string to bytes array with name of user and password
			byte[] utf8data = (new String(mName + "|" + mPassword))
					.getBytes("UTF-8");
			// encode the bytes data with base 64
			String authentictoken = Base64.encodeBytes(utf8data);

			// connection with server
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("xmlbooking", string);
			jsonObj.put("authentictoken", authentictoken);

			ChannelBooking downloadFile = new ChannelBooking(getActivity(),
					jsonObj);
			downloadFile.setListener(new AsyncDownloadComplete() {

				@Override
				public void Complete() {

					try {
						if (ChannelBooking.getJsonArray() != null) {
							 String BookingString = ChannelBooking
									.getJsonArray();
							DocumentBuilderFactory dbf = DocumentBuilderFactory
									.newInstance();
							DocumentBuilder db = dbf.newDocumentBuilder();
							InputSource is = new InputSource();
							is.setCharacterStream(new StringReader(
									BookingString));

							// As in the cancel path, this parse only rejects malformed XML; its
							// SAXException is caught below with no dialog.
							db.parse(is);

							if (BookingString.contains("Error")) {
								showdialog("Server Side Error!! Please Try Again Later!! ");
							} else {
								try {
									
									Log.e("Final result",
											ChannelBooking.getJsonArray());
								} catch (NullPointerException e) {

								}

								try {
									parseXml(BookingString);
								} catch (ParserConfigurationException e1) {
									e1.printStackTrace();
								} catch (SAXException e1) {
									e1.printStackTrace();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}

						} else {
							
							showdialog("Server Error !! Please Try Again.");
						}

					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			});
			downloadFile.execute(Common.bookingService);

		} catch (Exception e1) {
			Log.e("Error", e1.toString());
		}

	}
	

	/**
	 * When the reply has no "Error", takes the text of the first ReservationNo inside each Success
	 * element, with the last one winning. If one is found, it opens the home screen and then
	 * ModifieReservation with that number, both with clear-top and new-task flags. Otherwise it
	 * shows the error dialog with the reply text.
	 */
	private void parseXml(String bookingString)
			throws ParserConfigurationException, SAXException, IOException {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputSource is = new InputSource();

		is.setCharacterStream(new StringReader(bookingString));

		Document doc = db.parse(is);

		if (bookingString.contains("Error")) {
			showdialog("Server Side Error!! Please Try Again Later!! "
					+ "Error: " + bookingString);

		} else {

			NodeList nodes = doc.getElementsByTagName("Success");

			String ReservationNo = null;

			for (int i = 0; i < nodes.getLength(); i++) {
				// A Success element without a ReservationNo child gives null here, and
				// getCharacterDataFromElement then throws NullPointerException.
				Element line = (Element) ((Element) nodes.item(i))
						.getElementsByTagName("ReservationNo").item(0);
				ReservationNo = getCharacterDataFromElement(line);
			}
			if (ReservationNo != null) {

				Intent homeActivity = new Intent(getActivity(), Common
						.isTablet() ? HomeTabActivity.class
						: HomePhoneActivity.class);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(homeActivity);

				Intent in = new Intent(getActivity(), ModifieReservation.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.putExtra("BOOKING_ID", ReservationNo);
				// Email is the guest email from the session or the guest screen; it stays "" if
				// neither has filled it.
				in.putExtra("EMAIL_ID", Email);

				startActivity(in);

			} else {

				showdialog("Server Side Error!! Please Try Again Later!! "
						+ "Error: " + bookingString);
			}

		}

	}
	
	/**
	 * Returns the text of the element's first child when that child is text or CDATA, otherwise
	 * "". <ReservationNo>AB12</ReservationNo> gives "AB12" and an empty element gives "". Text
	 * split by a comment returns only the part before the comment.
	 */
	public static String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		String data = "";
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			data = cd.getData();
		}

		return data;
	}

	
	/**
	 * Converts a service date string, through ManagedDate.toBookingDateString, into the form
	 * written to the booking XML.
	 */
	private String getServiceString(String st) {
		ManagedDate date = new ManagedDate(st);

		return date.toBookingDateString();
	}

	/**
	 * Parses the reply only to reject malformed XML. If the text contains "Error", it shows an
	 * error with the reply text; otherwise it shows a confirmation whose OK reloads the
	 * reservation through ModifiyBookingRefresh.
	 */
	private void parseCancelXml(String bookingString)
			throws ParserConfigurationException, SAXException, IOException {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputSource is = new InputSource();

		is.setCharacterStream(new StringReader(bookingString));

		db.parse(is);

		if (bookingString.contains("Error")) {
			showdialog("Server Side Error!! Please Try Again Later!! "
					+ "Error: " + bookingString);
		} else {
			CustomDialog customdialog = new CustomDialog(getActivity());

			customdialog.dialogSingleButton("Your Booking has been canceled !!!");
			customdialog.setCustomListner(new DialogListener() {

				@Override
				public void onDialogOK(CustomDialog customDialog) {
					customDialog.dismiss();
					ModifiyBookingRefresh();
				}

				@Override
				public void onDialogCancel(CustomDialog customDialog) {
					customDialog.dismiss();
				}
			});
			customdialog.show();
		}
	}

	/**
	 * Text written as bookingstatus in the modification XML; UpgradeRoomData and updateRoomExtra
	 * both set it to "upgrade" before calling UpdateDataOnServer.
	 */
	private String MODIFICATION_TAG;

	/**
	 * Per-row state stored as each row view's tag. It is non-static, so each instance refers to
	 * this fragment. Listeners read its fields at click time, and UpdateDataOnServer reads
	 * extrasAdded through getFinalExtraAddedAddOnRoomWise.
	 */
	public class ViewHolderEnhanceList {
		public String AdultCount ;
		public String ChannelUpgradeRoomId ;
		public int NumberofRooms;
		public String cancellationPolicy;
		public String childCount;
		public JSONArray dailyextras;
		public JSONObject finalobj;
		public Boolean isRoomCancel ;
		public  float price ;
		public String reservationPMSno;
		public String reservationRoomId;
		public String roomCostBeforeTax;
		public String roomId;
		public int roomNumber;
		public String roomSequenceNo;
		public  float totaladdonCost;					
		
		/**
		 * Addon objects with addOn_Id, addOn_text, TotalPrice, TotalQuantity, includedate,
		 * includequantity and finalArrayList. UpdateDataOnServer reads all of these keys, so every
		 * entry added here must carry them.
		 */
		public JSONArray extrasAdded = new JSONArray();
		
	}
	
	
	/**
	 * Applies the upgrade screen's result. The first entry of FinalRoomData replaces the room at
	 * roomIndex, both in its row and in finalRoomsData; the total is recomputed from the kept
	 * rooms, and the booking is submitted with status upgrade. Any exception, a missing extra
	 * included, is only printed.
	 */
	public void UpgradeRoomData(Intent data) {
		
		Toast.makeText(getActivity(), "upgrade text data", Toast.LENGTH_LONG).show();

		
		try {
			


			Log.e("FinalRoomData", data.getStringExtra("FinalRoomData"));
			
			JSONObject UpgradedFinalRoomData=new JSONArray(data.getStringExtra("FinalRoomData")).getJSONObject(0);

			/**Set Room as per new changes**/
			
			
			String RoomName=UpgradedFinalRoomData.getString("roomtypename");
			String AdultCount=UpgradedFinalRoomData.getString("adult");
			String ChildCount=UpgradedFinalRoomData.getString("child");
			
			
			String CancellationPolicy=UpgradedFinalRoomData.getString("cancelationpolicytext");
			JSONArray dailyextras = new JSONArray(UpgradedFinalRoomData.getString("DailyExtras"));
			
			String RoomCostAfterTax = UpgradedFinalRoomData.getString("roomcostaftertax");
			String RoomCostBeforeTax = UpgradedFinalRoomData.getString("roomcostbeforetax");
			
			String ReservationPMSno=UpgradedFinalRoomData.getString("ReservationPMSno");
			String ReservationRoomId=UpgradedFinalRoomData.getString("ReservationRoomId");
			
			
			
			View rowView = rowRoomView.get(roomIndex);

			ViewHolderEnhanceList holder=(ViewHolderEnhanceList) rowView.getTag();
			// Reset before loadRowDetail so addFreeEnhance refills the holder only from the
			// upgraded room's DailyExtras.
			holder.extrasAdded=new JSONArray();
			
			// Fixed arguments mark the row as not cancelled, with no upgrade offer, and with
			// sequence number "0".
			loadRowDetail(roomIndex+1, RoomName, AdultCount, ChildCount,
					CancellationPolicy, dailyextras, RoomCostAfterTax, ReservationPMSno, 
					ReservationRoomId, UpgradedFinalRoomData, false, "Image Url",false,"Upgraded","0","0", "0", RoomCostBeforeTax);
									
			
			/** Update Final Data Array of Rooms **/
			
			ArrayList<JSONObject> arrayFinalRoomdata= new ArrayList<JSONObject>();
			arrayFinalRoomdata.clear();
			// Copied into a list so one entry can be replaced by position, then written back into
			// a new finalRoomsData in the same order.
			for (int i = 0; i <finalRoomsData.length(); i++) {	
			arrayFinalRoomdata.add(finalRoomsData.getJSONObject(i));
			}

			finalRoomsData=new JSONArray();

			// The upgraded room replaces the entry of its row. finalRoomsData leaves out
			// cancelled rooms, so the row index is first turned into a position in it.
			arrayFinalRoomdata.set(keptIndexOfRow(roomIndex), UpgradedFinalRoomData);
			
			
			/** New total amount for all rooms **/
			TotalCostAfterTax=0;
			
			// TotalCostAfterTax becomes the sum of roomcostaftertax over the kept rooms only,
			// without extras. Rooms at 100 and 150, with the second upgraded to 180, give 280.
			for (int i = 0; i <arrayFinalRoomdata.size(); i++) {
				JSONObject Obj=arrayFinalRoomdata.get(i);
				TotalCostAfterTax=TotalCostAfterTax+Float.parseFloat(Obj.getString("roomcostaftertax"));
				finalRoomsData.put(Obj);
			}

			
			total_price_booking.setText(currency+" "+TotalCostAfterTax);
			
			// Rebuilt after the row reload, so the upgraded row's new extrasAdded is what gets
			// sent.
			FinalExtraAdded=getFinalExtraAddedAddOnRoomWise();
			MODIFICATION_TAG="upgrade";
			
			Log.e("FinalExtraAdded", FinalExtraAdded.toString());
			
			UpdateDataOnServer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds the full booking modification XML from finalRoomsData, FinalExtraAdded and the guest
	 * and booker fields, then submits it. FinalExtraAdded must hold one entry per row, because
	 * each kept room reads the entry of its row.
	 */
	private void UpdateDataOnServer() {
	
		
		
		
		// Writes the price details of each kept room, with its daily rates and extras. Then come
		// the booking details, guest, booker, remarks and an empty card block. A JSONException
		// from any missing key stops the build, and nothing is submitted.
		try {
			// build the booking modification xml
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();

			xmlSerializer.setOutput(writer);

			xmlSerializer.startTag("", "processbooking");
			xmlSerializer.startTag("", "browserdetails");
			xmlSerializer.startTag("", "browserinfo");

			xmlSerializer.text("Android App");
			xmlSerializer.endTag("", "browserinfo");
			xmlSerializer.startTag("", "device");

			xmlSerializer.text(Common.isTablet() ? "Tablet" : "Android Phone");
			xmlSerializer.endTag("", "device");

			xmlSerializer.endTag("", "browserdetails"); 
			/*
			 * Individual Rooms Prices In xml
			 */
			
			xmlSerializer.startTag("", "roompricedetails");
			
			
			String[] roomNameArray = new String[finalRoomsData.length()];
			
			// Loops over finalRoomsData positions, so only non-cancelled rooms are written.
			for (int i = 0; i <finalRoomsData.length(); i++) {
				JSONObject jObjfinal = finalRoomsData.getJSONObject(i);
				
				// FinalExtraAdded holds one entry per row, cancelled rows included, so the row of
				// this kept room is looked up first.
				String extraAddedObj = FinalExtraAdded.get(rowIndexOfKeptRoom(i));
				// Each row's extras were stored as a JSON string, so they are parsed back into an
				// array here.
				JSONArray extraAddedforRoom = new JSONArray(extraAddedObj);
				roomNameArray[i] =jObjfinal.getString("roomtypename");
				xmlSerializer.startTag("", "room");
				xmlSerializer.attribute("", "roomtypecode",
						jObjfinal.getString("RoomId"));
				xmlSerializer.attribute("", "ratecode",
						jObjfinal.getString("ratecode"));
				xmlSerializer.attribute("", "adult",
						jObjfinal.getString("adult"));
				xmlSerializer.attribute("", "child",
						jObjfinal.getString("child"));
				
				xmlSerializer.attribute("", "roomcostbeforetax",
						jObjfinal.getString("roomcostbeforetax"));

				xmlSerializer.attribute("", "roomcostaftertax",
						jObjfinal.getString("roomcostaftertax"));

						
				xmlSerializer.attribute("", "reservationroomid",
						jObjfinal.getString("ReservationRoomId"));

				// Stored as a string by the row builders, so it is parsed again here.
				JSONArray PriceArryDaily=new JSONArray(jObjfinal.getString("PriceArryDaily"));
				
				int	pricearraylen=PriceArryDaily.length();

				for (int j = 0; j < pricearraylen; j++) {
				
					JSONObject jObj=	PriceArryDaily.getJSONObject(j);
					String manageDate = getServiceString(jObj.getString("Date"));
					
					// The amounts go through Float.parseFloat and back to text, so "100" is
					// written as "100.0".
					float firststayAmountAfter = Float.parseFloat(jObj
							.getString("AmountAfterTax"));
					float firststayAmountBefore = Float.parseFloat(jObj
							.getString("AmountBeforeTax"));

					xmlSerializer.startTag("", "stayrates ");
					xmlSerializer.attribute("", "date", manageDate.toString());
					xmlSerializer.attribute("", "amountbeforetax",
							firststayAmountBefore+"");

					xmlSerializer.attribute("", "amountaftertax",
							firststayAmountAfter+"");
					xmlSerializer.endTag("", "stayrates ");
				}
				
				xmlSerializer.startTag("", "extrasincluded");

				String[] extraArray = new String[extraAddedforRoom.length()];

				for (int j = 0; j < extraAddedforRoom.length(); j++) {

					JSONObject jOBj = extraAddedforRoom.getJSONObject(j);

					xmlSerializer.startTag("", "extra");

					xmlSerializer.attribute("", "extraid",
							jOBj.getString("addOn_Id"));

					float TotalPrice = Float.parseFloat(jOBj
							.getString("TotalPrice"));
					// Likewise re-printed as a float: a TotalPrice of "12" is written as "12.0".
					xmlSerializer.attribute("", "totalprice",
							TotalPrice+"");

					xmlSerializer.attribute("", "totalquantity",
							jOBj.getString("TotalQuantity"));
					String includedate = jOBj.getString("includedate");
					xmlSerializer.attribute("", "includedate", includedate);
					xmlSerializer.attribute("", "includequantity",
							jOBj.getString("includequantity"));
					xmlSerializer.startTag("", "extraname");

					String extraName = jOBj.getString("addOn_text");
					xmlSerializer.text(extraName);
					extraArray[j] = extraName;
					xmlSerializer.endTag("", "extraname");

					JSONArray addONfinalList = new JSONArray();
					try {
						addONfinalList = jOBj
								.getJSONArray("finalArrayList");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					xmlSerializer.startTag("", "dates");
					
					for (int k = 0; k < addONfinalList.length(); k++) {

						JSONObject datesobject = addONfinalList.getJSONObject(k);
						xmlSerializer.startTag("", "date");
						xmlSerializer.attribute("", "quantity",
								datesobject.getString("Quantity"));
						String manageDate = "";
					
						// With includedate "1", each date entry gets its own converted date; any
						// other value writes "forwholestay" for every entry instead.
						if (includedate.equals("1")) {
							manageDate = getServiceString(datesobject.getString("Date"));
						} else {
							manageDate = "forwholestay";
						}
						xmlSerializer.attribute("", "date", manageDate.toString());
						xmlSerializer.attribute("", "priceperunit",
								datesobject.getString("PerUnitPrice"));
						xmlSerializer.attribute("", "alreadyincluded",
								datesobject.getString("IsAlreadyIncluded"));
						xmlSerializer.endTag("", "date");
					}
					xmlSerializer.endTag("", "dates");

					xmlSerializer.endTag("", "extra");

				}
				xmlSerializer.endTag("", "extrasincluded");
				
				xmlSerializer.startTag("", "cancelationpolicytext");
				xmlSerializer.text(jObjfinal.getString("cancelationpolicytext"));
				xmlSerializer.endTag("", "cancelationpolicytext");
				
				xmlSerializer.endTag("", "room");
				
				
			}
			
			
			
			
			
			xmlSerializer.endTag("", "roompricedetails");

			/*
			 * Individual Rooms Prices has finish here
			 */

			xmlSerializer.startTag("", "bookingdetails");
			xmlSerializer.startTag("", "channelid");

			xmlSerializer.text("17");
			xmlSerializer.endTag("", "channelid");

			xmlSerializer.startTag("", "propertycode");

		
			xmlSerializer.text(PropertyId);
			xmlSerializer.endTag("", "propertycode");

			xmlSerializer.startTag("", "bookingstatus");
			xmlSerializer.text(MODIFICATION_TAG);
			xmlSerializer.endTag("", "bookingstatus");

			xmlSerializer.startTag("", "reservationno");
			// String concatenation writes "null" if ReservationId was never set.
			xmlSerializer.text(ReservationId + "");
			xmlSerializer.endTag("", "reservationno");

			String CheckIn = getServiceString(CheckInString);

			xmlSerializer.startTag("", "checkindate");
			xmlSerializer.text(CheckIn.toString());
			xmlSerializer.endTag("", "checkindate");

			String CheckOut = getServiceString(CheckOutString);

			xmlSerializer.startTag("", "checkoutdate");
			xmlSerializer.text(CheckOut.toString());
			xmlSerializer.endTag("", "checkoutdate");

			xmlSerializer.startTag("", "currencycode");
			xmlSerializer.text(CurrencyCode);
			xmlSerializer.endTag("", "currencycode");

			xmlSerializer.startTag("", "noofrooms");
			xmlSerializer.text(NoOfRooms + "");
			xmlSerializer.endTag("", "noofrooms");

			xmlSerializer.startTag("", "totalguest");
			xmlSerializer.text(TotalGuest + "");
			xmlSerializer.endTag("", "totalguest");
			
			
			xmlSerializer.startTag("", "totaladult");
			xmlSerializer.text(TotalAdult + "");
			xmlSerializer.endTag("", "totaladult");

			xmlSerializer.startTag("", "totalchild");
			xmlSerializer.text(TotalChild + "");
			xmlSerializer.endTag("", "totalchild");
			
			xmlSerializer.startTag("", "totalcostaftertax");
			// Written as a float, for example 280.0.
			xmlSerializer.text(TotalCostAfterTax + "");
			xmlSerializer.endTag("", "totalcostaftertax");

			xmlSerializer.endTag("", "bookingdetails");

			xmlSerializer.startTag("", "guestdetails");

			xmlSerializer.startTag("", "guest");
			xmlSerializer.attribute("", "title", Title);
			xmlSerializer.attribute("", "firstname", FirstName);
			xmlSerializer.attribute("", "lastname", LastName);

			xmlSerializer.attribute("", "telephone", PhoneNum);
			xmlSerializer.attribute("", "email", Email);
			xmlSerializer.attribute("", "address", Address);
			// The guest country code and postcode are fixed literals, not the Country and PostCode
			// held in GuestDetail.
			xmlSerializer.attribute("", "countrycode", "IN");
			xmlSerializer.attribute("", "city", City);
			xmlSerializer.attribute("", "postcode", "110085");
			xmlSerializer.endTag("", "guest");

			xmlSerializer.endTag("", "guestdetails");





			xmlSerializer.startTag("", "bookerdetails");

			xmlSerializer.startTag("", "booker");
			xmlSerializer.attribute("", "title", bookerTitle);
			xmlSerializer.attribute("", "firstname", bookerFirstName);
			xmlSerializer.attribute("", "lastname", bookerLastName);

			xmlSerializer.attribute("", "telephone", bookerPhoneNum);
			xmlSerializer.attribute("", "email", bookerEmail);
			xmlSerializer.attribute("", "address", bookerAddress);
			xmlSerializer.attribute("", "countrycode", "IN");

			xmlSerializer.attribute("", "city", bookerCity);
			xmlSerializer.attribute("", "postcode", "110085");

			xmlSerializer.endTag("", "booker");

			xmlSerializer.endTag("", "bookerdetails");

			xmlSerializer.startTag("", "bookingremarks");
			xmlSerializer.startTag("", "general");

			xmlSerializer.text(SpecialRequest);
			xmlSerializer.endTag("", "general");

			xmlSerializer.endTag("", "bookingremarks");

		

			 // The card block is sent with every attribute empty.
			 xmlSerializer.startTag("", "creditcarddetails");
			 xmlSerializer.startTag("","ccdetail");
			 xmlSerializer.attribute("","cctype","");
			 xmlSerializer.attribute("","ccnumber","");
			 xmlSerializer.attribute("","ccexpiry","");
			 xmlSerializer.attribute("","ccname","");
			 xmlSerializer.attribute("","ccvvno","");
			 xmlSerializer.endTag("","ccdetail");
			 xmlSerializer.endTag("","creditcarddetails");
			
			xmlSerializer.endTag("", "processbooking");

			

			// endDocument must run before toString so the writer holds the complete, closed
			// document.
			xmlSerializer.endDocument();
			finalString = writer.toString();

			// Submit starts an asynchronous post, so the log line below runs before the reply
			// arrives.
			Submit(finalString);
			
			Log.e("finalString of CardDetail", finalString.toString());
		} catch (FileNotFoundException e) {
			System.err.println("FileNotFoundException: " + e.getMessage());
		} catch (IOException e) {
			System.err.println("Caught IOException: " + e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	

	
	/**
	 * Applies the date-change screen's result: RESULT holds ResultSets as a JSON string plus the
	 * new CheckInString and CheckOutString. It updates the date views, rebuilds every row with the
	 * new rates and shows their sum. Unlike the upgrade and extras paths, it posts nothing.
	 */
	public void changeDates(Intent data) {
		String result = data.getStringExtra("RESULT");

		try {

			JSONObject jsonObj = new JSONObject(result);
			JSONArray ResultSets = new JSONArray(jsonObj.getString("ResultSets"));

		
			CheckInString = jsonObj.getString("CheckInString");
			CheckOutString = jsonObj.getString("CheckOutString");

			ManagedDate checkIn = new ManagedDate(CheckInString);
			String checkInMonth = checkIn.getMonthString();
			int checkInDay = checkIn.getDay();
			int checkInyear = checkIn.getYear();

			checkin_day_of_Month.setText(checkInDay + "");
			checkin_month_year
					.setText(checkInMonth + " " + checkInyear + "");

			ManagedDate checkOut = new ManagedDate(CheckOutString);
			String checkOutMonth = checkOut.getMonthString();
			int checkOutDay = checkOut.getDay();
			int checkOutyear = checkOut.getYear();
			checkOut_day_of_month.setText(checkOutDay + "");
			checkOut_month_year.setText(checkOutMonth + " " + checkOutyear
					+ "");
			
			// Reset first because addRoomRowAfterChange and addFreeEnhance both add to it. Extras
			// there carry TotalPrice "0", so the shown total is the room costs alone.
			modified_total_price=0;
			addRoomRowAfterChange(currRoomData,ResultSets);
			total_price_booking.setText(currency+" "+modified_total_price);
			
		
			Log.e("Result Set after modification", ResultSets.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Rebuilds the rows like addRoomRow, but room i takes its cost and daily prices from entry i
	 * of resultSets. Both arrays must therefore be in the same order, and resultSets must have an
	 * entry for every room, cancelled ones too. It reads the ChannelRateTypeId and
	 * ChannelRoomTypeId keys for ratecode and ChannelRoomTypeId, where addRoomRow takes both from
	 * RateTypeId and RoomTypeId.
	 */
	private void addRoomRowAfterChange(final JSONArray roomData, JSONArray resultSets) {
		finalRoomsData = new JSONArray();
		addRoomRow = (LinearLayout) mainView.findViewById(R.id.addRoomRow);
		rowRoomView.clear();
		addRoomRow.removeAllViewsInLayout();

		NumberofRooms = 0;
		NumberofRooms = roomData.length();

		int i;
		
		for (i = 0; i < NumberofRooms; i++) {

			View order_room_row = _inflater.inflate(
					R.layout.modifie_room_row, null);

			
			ViewHolderEnhanceList ViewHolderEnhanceList_ = new ViewHolderEnhanceList();
			order_room_row.setTag(ViewHolderEnhanceList_);
			rowRoomView.add(order_room_row);

			addRoomRow.addView(order_room_row);
		}
		
			
		for (i = 0; i < NumberofRooms; i++) {

			JSONObject Jobj;
			try {
				
					Jobj = roomData
							.getJSONObject(i);
				
				int roomNumber=i+1;
				String RoomName = Jobj.getString("RoomName");
				String AdultCount = Jobj.getString("Adult");
				String ChildCount = Jobj.getString("Child");
				String ChannelRateTypeId = Jobj.getString("ChannelRateTypeId");
				@SuppressWarnings("unused")
				String ChannelRoomTypeId = Jobj.getString("ChannelRoomTypeId");
				String RateTypeId=Jobj.getString("RateTypeId");
				String RoomTypeId=Jobj.getString("RoomTypeId");
				
				
				// Only the first rate and its first room rate are used; their TotalCost becomes
				// the room cost.
				JSONObject ModifieRates=	new JSONArray(resultSets.getJSONObject(i).getString("Rates")).getJSONObject(0);
				JSONObject RoomRates=	new JSONArray(ModifieRates.getString("RoomRates")).getJSONObject(0);
				
				float ratecostBertax=Float.parseFloat(RoomRates.getString("TotalCost"));
				
				float RoomCostBeforeTax = ratecostBertax;
				// Adds zero, so after tax equals before tax: a TotalCost of 120 gives 120 for
				// both.
				float RoomCostAfterTax = ratecostBertax+ (0*ratecostBertax) ;
				
				// Added for every room in roomData, cancelled ones included, so the displayed
				// total counts them too.
				modified_total_price=modified_total_price+RoomCostAfterTax;

				

				/** daily prices **/
				JSONArray ModifiedailyPrice= new JSONArray(RoomRates.getString("DailyPrices"));
				JSONArray PriceArryDaily=new JSONArray();
					for(int j=0;j<ModifiedailyPrice.length();j++){
						JSONObject modiObj=ModifiedailyPrice.getJSONObject(j);
						JSONObject obj=new JSONObject();
												
						float AmountBeforeTax = Float.parseFloat(modiObj.getString("Price"));
						float AmountAfterTax = AmountBeforeTax + (0*AmountBeforeTax);
						obj.put("AmountBeforeTax", AmountBeforeTax);
						obj.put("AmountAfterTax", AmountAfterTax);
						obj.put("Date", modiObj.getString("Date"));
						PriceArryDaily.put(obj);
					}
		
				String CancellationPolicy = Jobj
						.getString("CancellationPolicy");
				String RoomSequenceNo=Jobj.getString("RoomSequenceNo");

				
				/** daily extras **/
				JSONArray ModifiedailyExtra=new JSONArray(RoomRates.getString("DailyExtras")); 
				
				JSONArray dailyextras=new JSONArray();
				for(int j=0;j<ModifiedailyExtra.length();j++){
					JSONObject modiObj = ModifiedailyExtra.getJSONObject(j);
					JSONObject obj=new JSONObject();

					// Each extra date is given Quantity "1" and no PerUnitPrice or
					// IsAlreadyIncluded, so addFreeEnhance's optString fills those with empty
					// strings.
					JSONArray ExtraDatesArray=new JSONArray(modiObj.getString("ExtrasDate"));
					int dateslen=ExtraDatesArray.length();
					JSONArray modifiedDatesArray= new JSONArray();
					
					for(int k=0;k<dateslen;k++){
						JSONObject datesobj=new JSONObject();
						JSONObject objDatesExtra=ExtraDatesArray.getJSONObject(k);
						
						datesobj.put("Date", objDatesExtra.getString("extrasDate"));
						datesobj.put("Quantity", "1");
						modifiedDatesArray.put(datesobj);
					}

					obj.put("daliyextrasdateList", modifiedDatesArray);
					obj.put("ExtrasName", modiObj.getString("Name"));
					// A zero TotalPrice means these extras add nothing to modified_total_price.
					obj.put("TotalPrice", "0");
					obj.put("ExtrasId", modiObj.getString("DaliyExtraItemId"));
					dailyextras.put(obj);
				}
				
				if(dailyextras.length()>0){
					isExtraAdded=true;
				}
				
				String Price=RoomCostAfterTax+"";
				// Read from the summary room entry; a room without ReservationPMSno throws here,
				// and its row is left unfilled.
				String ReservationPMSno=Jobj.getString("ReservationPMSno");
				String ReservationRoomId=Jobj.getString("ReservationRoomId");
				Boolean IsRoomCancel=Boolean.valueOf(Jobj.getString("IsRoomCancel"));
				
				String RoomImage=Jobj.getString("RoomImage");
				
				// Appended again, so reservationRoomIdStr now also holds the ids added by the
				// first load.
				reservationRoomIdStr.put(ReservationRoomId);
				
				JSONObject finalObj= new JSONObject();
				finalObj.put("adult", AdultCount);
				finalObj.put("child", ChildCount);
				finalObj.put("infant","0");
				finalObj.put("ratecode", ChannelRateTypeId);
				finalObj.put("RateId", RateTypeId);
				finalObj.put("ratename", ChannelRateTypeId);
				finalObj.put("roomtypename", RoomName);
				finalObj.put("RoomId", RoomTypeId);
				finalObj.put("DailyExtras", dailyextras);
				finalObj.put("ReservationPMSno", ReservationPMSno);
				finalObj.put("ChannelRoomTypeId", ChannelRoomTypeId);
				finalObj.put("ReservationRoomId", ReservationRoomId);
				
				finalObj.put("roomcostbeforetax",RoomCostBeforeTax+"");
				finalObj.put("roomcostaftertax",RoomCostAfterTax+"");
				
				finalObj.put("PriceArryDaily",PriceArryDaily.toString());			
				finalObj.put("cancelationpolicytext",CancellationPolicy);
				
				finalObj.put("ExtrasIncluded", dailyextras);
				
				finalObj.put("RoomSequenceNo", RoomSequenceNo);
				
				if(!IsRoomCancel){
					finalRoomsData.put(finalObj);
				}
				
								
				// Price is the float turned into text, such as "120.0"; the upgrade arguments are
				// fixed as not available.
				loadRowDetail(roomNumber, RoomName, AdultCount, ChildCount,
						CancellationPolicy, dailyextras, Price, ReservationPMSno, ReservationRoomId, finalObj,IsRoomCancel,RoomImage,false,"Upgraded","0","0", RoomSequenceNo,RoomCostBeforeTax+"");
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("Error In bind modifie data", e.getMessage().toString());
			}

		}
	}
	
	/**
	 * Applies the extras screen's result to row RoomIndex (0 when that extra is absent), rebuilds
	 * the per-row extras list and submits the whole booking with status upgrade. The row's
	 * displayed extras are not redrawn here.
	 */
	public void updateRoomExtra(Intent data) {
		try {
			int RoomIndex = data.getIntExtra("RoomIndex", 0);
			JSONArray ExtraAdded = new JSONArray(
					data.getStringExtra("ExtraAdded"));
			final String ReservationPMSno = data.getStringExtra("ReservationPMSno");
			
			addExtraToRoom(ReservationPMSno,RoomIndex,ExtraAdded);
			
			
			FinalExtraAdded=null;
			FinalExtraAdded=getFinalExtraAddedAddOnRoomWise();
			MODIFICATION_TAG="upgrade";
			UpdateDataOnServer();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Merges extras returned from the extras screen into one row's extrasAdded. An incoming extra
	 * whose id matches an existing extra, ignoring case, is combined with it. Other
	 * incoming extras are appended as they are. Existing extras that no longer appear are then
	 * added back, so nothing already on the room is lost.
	 */
	private void addExtraToRoom(String reservationPMSno, int roomNumber, JSONArray extraAdded) {
		
		
		try {
			
			
			// roomNumber here is the zero-based RoomIndex from the extras screen, used directly as
			// the row index.
			View rowView = rowRoomView.get(roomNumber);

			ViewHolderEnhanceList ViewHolder=(ViewHolderEnhanceList) rowView.getTag();
			
			JSONArray extraAddedArray=ViewHolder.extrasAdded;
			JSONArray newExtraArray=new JSONArray();
			
			
			int len=extraAddedArray.length();
			
			for(int j=0; j<extraAdded.length();j++){
				
				boolean isMatched=false;
				
				JSONObject newExtraObj=extraAdded.getJSONObject(j);
				String newExtraId=newExtraObj.getString("addOn_Id");

				
				// the already added extra with the same id is compared, or the last one when none has it
				int i=0;
				// Stops at the first existing extra whose id matches the incoming one ignoring
				// case, or at the last index when none matches. With existing ids A, B, C and
				// incoming B, i is 1; with incoming D, i is 2 and the id test below fails. With no
				// existing extras, len is 0, the test below is false, and the incoming extra is
				// appended as it is.
				while(i<len-1 && !extraAddedArray.getJSONObject(i).getString("addOn_Id").equalsIgnoreCase(newExtraId)){
					i++;
				}
				if(i<len){
					JSONObject obj=extraAddedArray.getJSONObject(i);
					
					String extraId=obj.getString("addOn_Id");
					
					
					if(extraId.equalsIgnoreCase(newExtraId)){
						
						
						JSONObject newAddon = new JSONObject();
						
						newAddon.put("addOn_text", obj.getString("addOn_text"));
						newAddon.put("propertyId", obj.getString("propertyId"));
						newAddon.put("channelId", obj.getString("channelId"));
						newAddon.put("addOn_Id", obj.getString("addOn_Id"));
						
						JSONArray dailyDateANdQuantity=new JSONArray(obj.getString("finalArrayList"));
						JSONArray newdailyDateANdQuantity=new JSONArray(newExtraObj.getString("finalArrayList"));
						JSONArray addONfinalList = new JSONArray();
						
						float totalAddOnPrice = 0;
						int totalQuantity = 0;		

					// The merged lists are concatenated, not combined by date. An existing entry
					// with quantity 1 at 10 on two dates and an incoming entry with quantity 2 at
					// 10 on one date give three entries, TotalQuantity 4 and TotalPrice 40.
					for (int k = 0; k < dailyDateANdQuantity.length(); k++) {

						JSONObject dateAndQantityObj = dailyDateANdQuantity
								.getJSONObject(k);
						
						JSONObject jobj = new JSONObject();
						jobj.put("Date", dateAndQantityObj.getString("Date"));
						
						// Integer.parseInt requires whole-number quantities. A value like "1.5"
						// throws NumberFormatException, which the JSONException catch does not
						// handle.
						int Quantity = Integer.parseInt(dateAndQantityObj
								.getString("Quantity"));
							
							totalQuantity=totalQuantity+Quantity;
							
						
						jobj.put("Quantity", Quantity);
						float perUnitPriceAddon = Float
								.parseFloat(dateAndQantityObj
										.getString("PerUnitPrice"));
						
						totalAddOnPrice=totalAddOnPrice+(Quantity*perUnitPriceAddon);
						
						jobj.put("PerUnitPrice", perUnitPriceAddon);

						jobj.put("IsAlreadyIncluded",
								dateAndQantityObj.getString("IsAlreadyIncluded"));

						addONfinalList.put(jobj);

					}
					
					for (int l = 0; l < newdailyDateANdQuantity.length(); l++) {

						JSONObject dateAndQantityObj = newdailyDateANdQuantity
								.getJSONObject(l);
						
						JSONObject jobj = new JSONObject();
						jobj.put("Date", dateAndQantityObj.getString("Date"));
						
						int Quantity = Integer.parseInt(dateAndQantityObj
								.getString("Quantity"));
							
							totalQuantity=totalQuantity+Quantity;
							
						
						jobj.put("Quantity", Quantity);
						float perUnitPriceAddon = Float
								.parseFloat(dateAndQantityObj
										.getString("PerUnitPrice"));
						
						totalAddOnPrice=totalAddOnPrice+(Quantity*perUnitPriceAddon);
						
						jobj.put("PerUnitPrice", perUnitPriceAddon);

						jobj.put("IsAlreadyIncluded",
								dateAndQantityObj.getString("IsAlreadyIncluded"));

						addONfinalList.put(jobj);

					}

					newAddon.put("finalArrayList", addONfinalList);
					newAddon.put("TotalPrice",totalAddOnPrice);
					newAddon.put("addOn_price",totalAddOnPrice);
					newAddon.put("TotalQuantity",totalQuantity);
					// The merged extra keeps the existing extra's includedate and includequantity,
					// not the incoming ones.
					newAddon.put("alreadyIncluded","1");
					newAddon.put("includedate",obj.getString("includedate"));
					newAddon.put("includequantity",obj.getString("includequantity"));
					
					isMatched=true;
					
					newExtraArray.put(newAddon);
					
						
					}else{

						// This branch runs when no existing extra has the incoming id. The
						// incoming extra is added here if newExtraArray already holds an entry
						// with another id; otherwise it is added below. Existing extras are put
						// back by the loop after this one.
						int newlen=newExtraArray.length();
												
						for(int k=0;k<newlen;k++){

							String ExtraIdnew=newExtraArray.getJSONObject(k).getString("addOn_Id");

							
							// Compares against extraId of the last existing extra, since the
							// search above ended there.
							if(!extraId.equalsIgnoreCase(ExtraIdnew)){
								isMatched=true;
								newExtraArray.put(newExtraObj);
								break;
							}else{
								isMatched=false;
							}


						}
						
					}
					
				}

				
				// Covers incoming extras that found no match and were not already added in the
				// branch above.
				if(!isMatched){
					newExtraArray.put(newExtraObj);
				}
				
			}
			
			// Puts back each existing extra whose id is not yet in newExtraArray: existing A and B
			// with incoming A give the merged A followed by B.
			for(int i=0;i<extraAddedArray.length();i++){
				
				
				JSONObject obj=extraAddedArray.getJSONObject(i);
				boolean alreadyAdded=false;
				String extraId=obj.getString("addOn_Id");

				int length=newExtraArray.length();
				
				for(int k=0;k<length;k++){
					String addOn_Id=newExtraArray.getJSONObject(k).getString("addOn_Id");
					if(extraId.equalsIgnoreCase(addOn_Id)){
						alreadyAdded=true;
						break;
					}
				}
				if(!alreadyAdded){
					newExtraArray.put(obj);
				}

				
			}
			
			
			Log.e("Finalextradata", newExtraArray.toString());
			ViewHolder.extrasAdded=null;
			// Replaces the row's array, so the next getFinalExtraAddedAddOnRoomWise call sends the
			// merged extras.
			ViewHolder.extrasAdded=newExtraArray;
			
			Log.e("Finalextradata", ViewHolder.extrasAdded.toString());
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * Replaces both detail objects from the guest screen's result and copies them into the flat
	 * fields, so the next modification XML carries the new names and contacts. Nothing is posted
	 * here.
	 */
	public void updateGuestDetail(Intent data){
		try {
			GuestDetail=new JSONObject(data.getStringExtra("GuestDetail"));
			BookerDetail=new JSONObject(data.getStringExtra("BookerDetail"));
			LoadGuestAndBookerDetail();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		
		// Only the check-in block is registered with this listener; other clicks are ignored.
		if(v.equals(CHECK_IN)){
			
			// An already checked-in booking opens the detail screen with values saved by inti;
			// otherwise the server is asked first.
			if(ExpressCheckinStatus){
				Intent in= new Intent(getActivity(),PostExpressCheckinDetail.class);
				in.putExtra("PropertyCode", PropertyCode);
				in.putExtra("PropertyId", PropertyId);
				in.putExtra("BookingNumber", ChannelReservationNo);
				in.putExtra("CheckInDate", CheckInString);
				in.putExtra("CheckOutDate", CheckOutString);
				in.putExtra("Eta", EtaCheckIn);
				startActivity(in);
			}
			
			else{

				ExpressCheckIn(result);
				
			}
		}
		
	}
	private String PropertyCode;
	/**
	 * Reads the property codes, reservation number and guest last name from the summary reply and
	 * posts them to SourceExpressCheckin. On success it opens the express check-in screen with the
	 * reply; otherwise showdialog shows the server message and closes the screen on OK. A missing
	 * key in obj is caught, its message is kept in Error, and no request is sent.
	 */
	protected void ExpressCheckIn(JSONObject obj) {
		Error=null;
		JSONArray jsongetArray=new JSONArray();
		
				try {
					String PropertyCode = obj.getString("PropertyCode");
					String propertyId = obj.getString("ChannelPropertyCode");
					final String ChannelReservationNo = obj.getString("ReservationNo");
					final String lastName=obj.getString("GuestLastName");
					
					
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("propcode",PropertyCode);
				
				jsonObj.put("ReservationNo", ChannelReservationNo);
				jsonObj.put("gstLname", lastName);
				HttpClient client = new HttpClient(Common.webHotelService
						+ "SourceExpressCheckin", (BaseActivity) getActivity(), jsonObj,Common.serviceAuthorisationKey);
				client.setListener(new AsyncDownloadComplete() {

					
					@Override
					public void Complete() {
						JSONObject result = HttpClient.getJsonObject();
						String message = null;
						try {
							// A null reply, or a reply without Message, leaves message null, which
							// takes the error branch below.
							message = result != null ? result.getString("Message") : null;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						String PropertyCode=null;
						String PropertyId=null;
						
						try {
							 PropertyCode = obj.getString("PropertyCode");
							 PropertyId = obj.getString("ChannelPropertyCode");
						
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						
						if ("success".equalsIgnoreCase(message)) {
							
							Intent in = new Intent(getActivity(),
									ExpressCheckIn.class);
							in.putExtra("PropertyCode", PropertyCode);
							in.putExtra("PropertyId", PropertyId);
							in.putExtra("Object", result.toString());
							// Started from the fragment with request code 1, so the result is
							// routed back to this fragment's onActivityResult.
							startActivityForResult(in,1);
						} else {
							// With a null message, the dialog is shown with null text.
							showdialog(message);
							
						}
							
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
					Error=e.getMessage();
				}
		
		
		
	}


}
