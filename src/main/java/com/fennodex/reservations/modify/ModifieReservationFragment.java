/*
 * Loads one existing reservation from the booking summary service and shows it, then lets the user
 * change dates, edit guest details, change the card, add extras, upgrade or cancel a single room,
 * cancel the whole booking, or start express check-in. onCreateView reads BOOKING_ID and EMAIL_ID
 * and calls loadbookingDetail, whose callback hands the JSON to inti; inti fills the fields,
 * builds one row per room through addRoomRow and loadRowDetail, and places the hotel marker with
 * mapView. The shared state is finalRoomsData, which holds the non-cancelled rooms in row order,
 * together with the ViewHolderEnhanceList tags on the rowRoomView rows. The public methods
 * changeDates, updateGuestDetail, updateRoomExtra and UpgradeRoomData take the Intent data that
 * other screens return. Changes go out as processbooking XML through ChannelBooking, built by
 * UpdateDataOnServer and sent by Submit; room and booking cancellations take the same route and
 * are answered through parseCancelXml.
 */
package com.fennodex.reservations.modify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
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
import com.fennodex.reservations.MyReservations;
import com.fennodex.reservations.PostExpressCheckinDetail;
import com.fennodex.reservations.excheckin.ExpressCheckIn;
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

public class ModifieReservationFragment extends Fragment implements View.OnClickListener, TitleViewListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

	/**
	 * Per-room state stored as the tag of each room row, and also as the tag of that row's
	 * ADD_MORE_EXTRA, UPGRADE_ROOM and deleteRoom views, so each click handler can read the room
	 * it belongs to without searching. loadRowDetail fills it, and UpgradeRoomData and
	 * addExtraToRoom update it later.
	 */
	public class ViewHolderEnhanceList {
		public int roomNumber;
		public String roomId;
		public String AdultCount;
		public String childCount;
		public String cancellationPolicy;
		public JSONArray dailyextras;
		public float price;
		public int NumberofRooms;
		public float totaladdonCost;
		/**
		 * Starts empty for each new holder. addFreeEnhance appends one object per extra loaded for
		 * the room, addExtraToRoom replaces it with a merged array, and UpgradeRoomData resets it
		 * before reloading the row. Its string form becomes this room's entry in FinalExtraAdded.
		 */
		public JSONArray extrasAdded = new JSONArray();
		public JSONObject finalobj;
		public Boolean isRoomCancel;
		public String reservationPMSno;
		public String reservationRoomId;
		public String ChannelUpgradeRoomId;
		public String roomSequenceNo;
		public String roomCostBeforeTax;
	}

	/**
	 * Static, so the map reference outlives a single fragment instance; mapView sets it and
	 * onDestroyView removes the listeners and nulls it.
	 */
	private static GoogleMap googleMap;
	private String BookingId;
	private String EmailId;
	/**
	 * Holds the last booking summary JSON. It is reset to an empty object before each fetch and is
	 * also the object that onClick passes to ExpressCheckIn.
	 */
	private JSONObject result;
	private String ReservationId;
	private String PropertyId;
	private String PropertyCode;
	private String CheckInString;
	private String CheckOutString;
	private String NoOfRooms;
	private String TotalGuest;
	private String ChannelReservationNo;
	private String PropertyName;
	private String PropertyAddress;
	private String Latitude;
	private String Longitude;
	private boolean ExpressCheckinStatus;
	private String EtaCheckIn;
	private boolean IsExpressCheckinShow;

	private JSONArray propertyCreditCard;
	private String CurrencyCode;
	/**
	 * Parsed from the summary, recomputed in UpgradeRoomData as the sum of room costs plus extra
	 * prices, and written to totalcostaftertax in the modification XML.
	 */
	private float TotalCostAfterTax;
	private JSONObject GuestDetail;
	private JSONObject BookerDetail;
	private String Error;
	private String TotalAdult;
	private String TotalChild;
	private String OfferPackageName;
	private boolean IsOfferPackageBooking;
	private String OfferPackageType;
	private String OfferPackageDetails;

	// Row View Variables
	private LinearLayout addRoomRow;
	private int NumberofRooms;
	/**
	 * One JSON object per non-cancelled room, in room order, using the keys adult, child, RoomId,
	 * ratecode, ReservationRoomId, roomcost*, PriceArryDaily and DailyExtras. addRoomRow and
	 * addRoomRowAfterChange rebuild it, UpgradeRoomData replaces one entry, and the room-id
	 * helpers and UpdateDataOnServer read it.
	 */
	private JSONArray finalRoomsData;
	private Float extraAddOnPrice = 0F;
	private String roomNameString = "";
	private String extraNameString = "";
	private boolean iSCardDetail = false;
	private LinearLayout CANCEL_BOOKING;
	String CancellationPolicyid = "";

	private boolean canModify = false;
	/**
	 * Forwarded to UpgradeRoom as PropertyVat; no code here changes it.
	 */
	private float propertyVat = 20.0F;
	private boolean isExtraAdded = false;

	private int REQUEST_CHANGE_DATES = 1000;
	/**
	 * Zero-based row of the upgrade that is in progress; upgradeRoom sets it and UpgradeRoomData
	 * reads it when the result arrives, so starting a second upgrade first would send that result
	 * to the later row.
	 */
	private int roomIndex = 0;

	/**
	 * Sent as bookingstatus by UpdateDataOnServer and forwarded to CardDetail and
	 * ChangeGuestDetails; each flow sets it first, to cardmodification, guestmodification,
	 * modified or upgrade.
	 */
	private String MODIFICATION_TAG;

	private TitleView titleview;
	private SessionManager session;
	private TextView titleinfo;
	private LinearLayout CHANGE_DATE;
	private LinearLayout CHANGE_CARD_DETAIL;
	private LinearLayout EDIT_GUEST;
	private ImageView onestar;
	private ImageView fivestar;
	private ImageView fourstar;
	private ImageView threestar;
	private ImageView twostar;
	private LinearLayout modifiedView;
	private LinearLayout CHECK_IN;
	private Spinner title_drop_down;

	private String Title = "";
	private String FirstName = "";
	private String LastName = "";
	private String Email = "";
	private String PhoneNum = "";
	private String Address = "";
	private String City = "";

	private String bookerTitle = "";
	private String bookerFirstName = "";
	private String bookerLastName = "";
	private String bookerEmail = "";
	private String bookerPhoneNum = "";
	private String bookerAddress = "";
	private String bookerCity = "";
	
	private TextView vattax;

	private String SpecialRequest = "";
	private LayoutInflater _inflater;
	/**
	 * Reservation room ids of the non-cancelled rooms; getCancelationXml writes one room element
	 * per entry when the whole booking is cancelled.
	 */
	private JSONArray reservationRoomIdStr = new JSONArray();
	
	Bundle bundle;
	/**
	 * The roomsummaryList from the last summary; changeDates rebuilds the rows from it, combined
	 * with the new rates.
	 */
	private JSONArray currRoomData;
	
	/**
	 * Delete icons of the non-cancelled rooms only. addRoomRow checks its size to decide whether
	 * the last room must be cancelled through CANCEL_BOOKING instead.
	 */
	ArrayList<ImageView> deleteRoomCollection;
	
	private View mainView;
	
	private Object currency;

	private TextView checkin_day_of_Month;
	private TextView checkin_month_year;
	private TextView checkOut_day_of_month;
	private TextView checkOut_month_year;
	private TextView total_price_booking;
	private TextView ischeckedin;
    private Boolean IsPrepaidBooking = false;
    
    private String customerCode = "";
    
    /**
     * Static coordinate lists that mapView clears and then fills with the single hotel position
     * before it draws markers.
     */
    public static ArrayList<String> LatitudeMapData = new ArrayList<String>();
	public static ArrayList<String> LongitudeMapData = new ArrayList<String>();
	
	private static List<Marker> markerList = new ArrayList<Marker>();

	/**
	 * Inflates the layout, wires the action buttons, reads the arguments and starts the summary
	 * fetch. Any exception, for example missing arguments, is only logged, and the possibly
	 * half-built view is still returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		try {
			// Rows and extra lines are inflated later with this application-context inflater and a
			// null parent.
			_inflater =  (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mainView = inflater.inflate(
					R.layout.modifie_reservation_fragment, null);

			deleteRoomCollection = new ArrayList<ImageView>();
			
			
			// Every price label uses this string resource as its currency prefix; CurrencyCode
			// from the response only goes into the XML and to other screens.
			currency = getString(R.string.currency);
			GuestDetail = new JSONObject();
			BookerDetail = new JSONObject();
			
			session = new SessionManager(getActivity());

			modifiedView = (LinearLayout) mainView
					.findViewById(R.id.modifiedView);
			
			// Stays hidden until loadbookingDetail's callback receives a success message, so the
			// user never sees empty fields.
			modifiedView.setVisibility(View.GONE);
			
			CHANGE_DATE = (LinearLayout) mainView.findViewById(R.id.CHANGE_DATE);
			CHANGE_DATE.setOnClickListener(this);
			
			CHANGE_CARD_DETAIL = (LinearLayout) mainView.findViewById(R.id.CHANGE_CARD_DETAIL);
			CANCEL_BOOKING = (LinearLayout) mainView.findViewById(R.id.CANCEL_BOOKING);
			EDIT_GUEST = (LinearLayout) mainView.findViewById(R.id.EDIT_GUEST);
			
			CHECK_IN = (LinearLayout) mainView.findViewById(R.id.CHECK_IN);
			ischeckedin = (TextView) mainView.findViewById(R.id.ischeckedin);
			
			
			EDIT_GUEST.setOnClickListener(this);
			CHECK_IN.setOnClickListener(this);
			
			
			
			CHANGE_CARD_DETAIL.setOnClickListener(this);	
			CANCEL_BOOKING.setOnClickListener(this);

			// Both branches build the same title bar; only phones also lock the activity to
			// portrait.
			if (Common.isTablet()) {
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			} else {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			}

			// The arguments must carry BOOKING_ID and EMAIL_ID. A null bundle throws here, which
			// the catch below logs, and then no request is made.
			bundle = this.getArguments();
			BookingId = bundle.getString("BOOKING_ID");
			EmailId = bundle.getString("EMAIL_ID");
			
			// Cleared before the first load so that index roomNumber - 1 in loadRowDetail points
			// at the rows addRoomRow is about to append.
			rowRoomView.clear();
			
			// The fetch is asynchronous, so loadSessionData below runs first and fills the booker
			// fields from the session; inti later skips its booker block for logged-in users, so
			// the session values stay.
			loadbookingDetail();

			if (session.isLoggedIn()) {
				loadSessionData();
			}

		} catch (Exception e) {
			Log.e("reservation", "Exception With:" + e.toString());
		}

		return mainView;
	}

	/**
	 * Posts the reservation number, e-mail and channel id to GetBookingSummaryByBookingId. The
	 * completion listener reads the response from the static HttpClient.getJsonObject(). On a
	 * success message it shows the view and calls inti; on failed it shows a dialog whose OK
	 * closes the screen. Any other message leaves the view hidden.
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

		Log.e("Data", jsonObj.toString());

		// Reset before the request, so a CHECK_IN click before the response passes an empty object
		// to ExpressCheckIn, whose first getString then throws and is caught there.
		result = new JSONObject();

		HttpClient client = new HttpClient(Common.webHotelService + "GetBookingSummaryByBookingId" , (BaseActivity) getActivity(), jsonObj,Common.serviceAuthorisationKey);

		client.setListener(new AsyncDownloadComplete() {

			@Override
			public void Complete() {
				result = HttpClient.getJsonObject();
				
				Log.e("Modifie Page Booking Detail", result.toString());
				String message = null;
				try {
					// If the response has no Message key, message stays null and the
					// equalsIgnoreCase call below throws; the outer catch turns that into the
					// ERROR DATA dialog.
					message = result.getString("Message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if (message.equalsIgnoreCase("success")) {

						modifiedView.setVisibility(View.VISIBLE);
						// inti catches only JSONException, so a NumberFormatException from a
						// price, rating or coordinate reaches the catch below and shows ERROR
						// DATA, after part of the screen is filled.
						inti(result);

					} else if (message.equalsIgnoreCase("failed")) {
						showdialog("Please enter valid data !!");
					}

				} catch (Exception e) {
					e.printStackTrace();
					showdialog("ERROR DATA !!");
				}
			}
		});

	}

	/**
	 * Copies the summary into fields and views. Each key is read with getString, so a single
	 * missing key throws JSONException, which the catch at the end absorbs: every step after that
	 * key, such as the stars, dates, room rows and map, is skipped for that response.
	 */
	private void inti(JSONObject DetailData) {
		
		onestar = (ImageView) mainView.findViewById(R.id.onestar);
		twostar = (ImageView) mainView.findViewById(R.id.twostar);
		threestar = (ImageView) mainView.findViewById(R.id.threestar);
		fourstar = (ImageView) mainView.findViewById(R.id.fourstar);
		fivestar = (ImageView) mainView.findViewById(R.id.fivestar);
		titleinfo = (TextView) mainView.findViewById(R.id.titleinfo);

		
		TextView hotel_name =  (TextView) mainView.findViewById(R.id.hotel_name);
		TextView booking_number = (TextView) mainView.findViewById(R.id.booking_number);
		TextView hotel_address_pincode = (TextView) mainView.findViewById(R.id.hotel_address_pincode);
		TextView country_Name = (TextView) mainView.findViewById(R.id.country_Name);
		TextView Hotel_phone_number = (TextView) mainView.findViewById(R.id.Hotel_phone_number);
		ImageView template_hotel_image = (ImageView) mainView.findViewById(R.id.template_hotel_image);
		
		
		checkin_day_of_Month = (TextView) mainView.findViewById(R.id.checkin_day_of_Month);
		checkin_month_year = (TextView) mainView.findViewById(R.id.checkin_month_year);
		checkOut_day_of_month = (TextView) mainView.findViewById(R.id.checkOut_day_of_month);
		checkOut_month_year = (TextView) mainView.findViewById(R.id.checkOut_month_year);
		total_price_booking = (TextView) mainView.findViewById(R.id.total_price);
		
		
		vattax = (TextView) mainView.findViewById(R.id.vattax);
		
		try 
		{

			String PropertyCountry = DetailData.getString("PropertyCountry");

			String StarRating = DetailData.getString("StarRating");
			
			OfferPackageType = DetailData.getString("OfferPackageType");
			OfferPackageName = DetailData.getString("OfferPackageName");
			OfferPackageDetails = DetailData.getString("OfferPackageDetails");

			IsOfferPackageBooking = DetailData.getBoolean("IsOfferPackageBooking");

			canModify = DetailData.getBoolean("CanModify");

			
			ReservationId = DetailData.getString("ReservationId");
			ChannelReservationNo = DetailData.getString("ReservationNo");
			
			Latitude = DetailData.getString("Latitude");
			Longitude = DetailData.getString("Longitude");
			customerCode = DetailData.getString("GuestCustomerCode");
			
			String PropertyTelephoneNo = DetailData.getString("PropertyTelephoneNo");
			String NormalImage_1024X768 = DetailData.getString("NormalImage_1024X768");
			NoOfRooms = DetailData.getString("NoOfRooms");
			TotalGuest = DetailData.getString("TotalGuest");
			// Several values are read and discarded; they still act as checks, because a missing
			// key throws and stops the method here.
			DetailData.getString("GuestPhoneNumber");
			String PropertyPostCode = DetailData.getString("PropertyPostCode");
			DetailData.getString("PropertyEmail");
			PropertyAddress = DetailData.getString("PropertyAddress");
			String PropertyCity = DetailData.getString("PropertyCity");
			PropertyId = DetailData.getString("ChannelPropertyCode");
			PropertyCode =  DetailData.getString("PropertyCode");
			EtaCheckIn = DetailData.getString("EtaCheckIn");
			
			
			// creditcardList arrives as a JSON array encoded inside a string, so it is parsed a
			// second time. It is forwarded to CardDetail and ChangeGuestDetails.
			propertyCreditCard = new JSONArray(DetailData.getString("creditcardList"));

			CheckInString = DetailData.getString("CheckIn");
			CheckOutString = DetailData.getString("CheckOut");

			CurrencyCode = DetailData.getString("CurrencyCode");
			// Float.parseFloat of a non-numeric value throws NumberFormatException, which is not
			// caught in this method.
			TotalCostAfterTax = Float.parseFloat(DetailData.getString("TotalCostAfterTax"));

			// Boolean.valueOf gives true only for the text true in any case; any other value,
			// including an empty string, gives false.
			IsPrepaidBooking = Boolean.valueOf(DetailData.getString("IsPrepaidBooking"));
			
			PropertyName = DetailData.getString("PropertyName");
			
			
			ExpressCheckinStatus =  Boolean.parseBoolean(DetailData.getString("ExpressCheckinStatus"));
			IsExpressCheckinShow =  Boolean.parseBoolean(DetailData.getString("IsExpressCheckinShow"));

			DetailData.getString("GuestFirstName");
			DetailData.getString("GuestLastName");

			bookerEmail = DetailData.getString("BookerEmail");
			
			// Four cases: status and show both true shows Checked In; status false with show true
			// shows Express CheckIn; whenever show is false the CHECK_IN button is hidden whatever
			// the status is. onClick later uses the status to choose the screen.
			if(ExpressCheckinStatus)
			{
				if(IsExpressCheckinShow)
				{
					ischeckedin.setText("Checked In");
				}
				else
				{
					CHECK_IN.setVisibility(View.GONE);
				}
			}
			else
			{
				if(IsExpressCheckinShow)
				{
					ischeckedin.setText("Express CheckIn");
				}
				else
				{
					CHECK_IN.setVisibility(View.GONE);
				}
				
			}
			
			
			// These guest strings are forwarded one by one to ChangeGuestDetails, and GuestDetail
			// below is the copy that UpdateDataOnServer reads.
			guestEmail = DetailData.getString("GuestEmail");
			guestCountry = DetailData.getString("GuestCountry");
			guestFirstName = DetailData.getString("GuestFirstName");
			guestLastName = DetailData.getString("GuestLastName");
			guestPhoneNumber = DetailData.getString("GuestPhoneNumber");
			guestAddress = DetailData.getString("GuestAddress");
			guestCity = DetailData.getString("GuestCity");
			guestPostCode = DetailData.getString("GuestPostCode");
			guestSpecialRequest = DetailData.getString("SpecialRequest");

			// The key names Title, FirstName, LastName, Email, PhoneNum, Address and City must
			// match those read by UpdateDataOnServer and LoadGuestAndBookerDetail.
			GuestDetail.put("Title", DetailData.getString("GuestTitle"));
			GuestDetail.put("FirstName",guestFirstName);
			GuestDetail.put("LastName", guestLastName);
			GuestDetail.put("Email", guestEmail);
			GuestDetail.put("PhoneNum", guestPhoneNumber);
			GuestDetail.put("Address", guestAddress);
			GuestDetail.put("Country",guestCountry);
			GuestDetail.put("City", guestCity);

			// Only for guests who are not logged in. For logged-in users, loadSessionData has
			// already built BookerDetail and the booker fields from the session.
			if (!session.isLoggedIn())
			{
				BookerDetail = new JSONObject();

				String fname = DetailData.getString("BookerFirstName");
				String lname = DetailData.getString("BookerLastName");
				String email = DetailData.getString("BookerEmail");
				String title = DetailData.getString("BookerTitle");
				String phone = DetailData.getString("BookerPhoneNumber");
				String city = DetailData.getString("BookerCity");
				String country = DetailData.getString("BookerCountry");
				String postcode = DetailData.getString("BookerPostalCode");
				String address = DetailData.getString("BookerAddress");

				BookerDetail.put("FirstName", fname);
				BookerDetail.put("Title", title);
				BookerDetail.put("LastName",lname);
				BookerDetail.put("Email", email);
				BookerDetail.put("PhoneNum", phone);
				BookerDetail.put("Address",address);
				BookerDetail.put("Country", country);
				BookerDetail.put("City",city);
				BookerDetail.put("PostCode",postcode);
				BookerDetail.put("SpecialRequest","");

				// The booker string fields are what UpdateDataOnServer writes into the booker
				// element, so they are copied out of BookerDetail here.
				bookerTitle = BookerDetail.getString("Title");
				bookerFirstName = BookerDetail.getString("FirstName");
				bookerLastName = BookerDetail.getString("LastName");
				bookerEmail = BookerDetail.getString("Email");
				bookerPhoneNum = BookerDetail.getString("PhoneNum");
				bookerAddress = BookerDetail.getString("Address");
				bookerCity = BookerDetail.getString("City");
				SpecialRequest = BookerDetail.getString("SpecialRequest");
				BookerDetail.getString("Country");
				BookerDetail.getString("PostCode");

				Title = title;
				FirstName = fname;
				LastName = lname;
				Email = email;
				PhoneNum = phone;
				Address = address;
				City = city;
			}

			DetailData.getString("HotelPageUrl");
			DetailData.getString("PropertyFax");

			TotalChild = DetailData.getString("TotalChild");
			TotalAdult = DetailData.getString("TotalAdult");

			// A value such as 3.5 draws three full stars, one half star and one blank star; the
			// trace is in showStarRating.
			float rating_star = Float.parseFloat(StarRating);
			
			showStarRating(rating_star);

			vattax.setText("( VAT inclusive )");
			hotel_name.setText(PropertyName);
			booking_number.setText(ChannelReservationNo);
			hotel_address_pincode.setText(PropertyAddress + " " + PropertyPostCode + " " + PropertyCity);
			country_Name.setText(PropertyCountry);
			Hotel_phone_number.setText(PropertyTelephoneNo);
			((BaseActivity) getActivity()).imageLoader.displayImage(NormalImage_1024X768,template_hotel_image, Common.optionsBig);

			
			// ManagedDate parses the service date string; the labels show the day number, then the
			// month name and the year.
			ManagedDate checkIn = new ManagedDate(CheckInString);
			String checkInMonth = checkIn.getMonthString();
			int checkInDay = checkIn.getDay();
			int checkInyear = checkIn.getYear();
			
			checkin_day_of_Month.setText(String.valueOf(checkInDay));
			checkin_month_year.setText(String.valueOf(checkInMonth) + " " + checkInyear);
			
			
			ManagedDate checkOut = new ManagedDate(CheckOutString);
			String checkOutMonth = checkOut.getMonthString();
			int checkOutDay = checkOut.getDay();
			int checkOutyear = checkOut.getYear();
			
			checkOut_day_of_month.setText(String.valueOf(checkOutDay));
			checkOut_month_year.setText(String.valueOf(checkOutMonth) + " " + checkOutyear);
			
			
			total_price_booking.setText(currency + " " +TotalCostAfterTax);
			
			String roomsummary = DetailData.getString("roomsummaryList");

			currRoomData = new JSONArray(roomsummary);

				
			// Rows are built before mapView, so a failure in mapView leaves the room rows in place
			// while the outer catch in loadbookingDetail shows its dialog.
			addRoomRow(currRoomData);
			
			mapView();

			// Offer-package bookings skip the canModify check here, but loadRowDetail has already
			// set CHANGE_DATE from canModify for every row, so its visibility follows canModify in
			// both cases. titleinfo keeps its layout text when canModify is false.
			if (IsOfferPackageBooking) {
				titleinfo.setText("Your booking has been done with Offer " + OfferPackageName	 + " at");
			} else {

				if (!canModify) {
					CHANGE_DATE.setVisibility(View.GONE);
				} else {
					titleinfo.setText("Your booking at");
					CHANGE_DATE.setVisibility(View.VISIBLE);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Draws one marker for the hotel on the SupportMapFragment with id googlemap, found in the
	 * activity's fragment manager. The static lists are cleared and given the single Latitude and
	 * Longitude pair, the map and markerList are cleared, and a marker is added per pair. The
	 * first marker gets the selected icon and the camera is centred on it at zoom 13. A
	 * non-numeric coordinate throws NumberFormatException.
	 */
	protected void mapView() {
		LatitudeMapData.clear();
		LongitudeMapData.clear();
		
		LatitudeMapData.add(Latitude);
		LongitudeMapData.add(Longitude);
		

		Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.googlemap);
		SupportMapFragment mapfragment = (SupportMapFragment) fragment;

		googleMap = mapfragment.getMap();
		int len = LatitudeMapData.size();
		googleMap.clear();
		markerList.clear();
		for (int i = 0; i < len; i++) {
			double Latitude = Double.parseDouble(LatitudeMapData.get(i));
			double Longitude = Double.parseDouble(LongitudeMapData.get(i));

			LatLng LOCATION_ON_MAP = new LatLng(Latitude, Longitude);

			Marker currmarker = googleMap.addMarker(new MarkerOptions().position(LOCATION_ON_MAP)
					.title(PropertyName)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_unselect)));

			markerList.add(currmarker);
		}
			// The lists were just filled with exactly one pair, so index 0 is the hotel marker.
			markerList.get(0).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_select));
			Double.parseDouble(LatitudeMapData.get(0));
			Double.parseDouble(LongitudeMapData.get(0));
		
		
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 13);
		googleMap.moveCamera(center);
		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnInfoWindowClickListener(this);
		new GoogleMapOptions().mapType(GoogleMap.MAP_TYPE_SATELLITE).compassEnabled(true).rotateGesturesEnabled(true).tiltGesturesEnabled(true)
				.scrollGesturesEnabled(true).zoomControlsEnabled(true).zoomGesturesEnabled(true);
	}
	
	/**
	 * Returning false lets the Maps API run its default handling for a marker click, which is
	 * showing the info window and moving the camera to the marker.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		for (int i = 0; i < markerList.size(); i++) {
			if (markerList.get(i).equals(marker)) {

			}
		}
		return false;
	}
	
	@Override
	public void onInfoWindowClick(Marker arg0) {
	}

	/**
	 * Builds BookerDetail and both sets of name fields from the session's user map. The title is
	 * Mr only when gender equals male ignoring case, and Mrs otherwise. The name is split on
	 * single spaces: first middle last gives first and last, and a one-word name fills both fields
	 * with that word. A null gender or name throws NullPointerException, which only onCreateView's
	 * catch handles.
	 */
	private void loadSessionData() {
		BookerDetail = null;
		BookerDetail = new JSONObject();
		HashMap<String, String> user = session.getUserFullDetails();
		String name = user.get("name");
		String email = user.get("email");
		String userId = user.get("ID");
		String Gender = user.get("gender");
		String dob = user.get("dob");
		String Phone = user.get("phone");
		String CitySession = user.get("city");
		String Country = user.get("country");
		String Postcode = user.get("pincode");
		String AddressSession = user.get("address");

		try {
			String title = "Mrs";
			
			
			if (Gender.toLowerCase().equals("male")) {
				title = "Mr";
			}

			String[] names = name.split(" ");
			
			Title = title;
			FirstName = names[0];
			LastName = names[names.length - 1];
			Email = email;
			PhoneNum = Phone;
			Address = AddressSession;
			City = CitySession;

			bookerTitle = title;
			bookerFirstName = names[0];
			bookerLastName = names[names.length - 1];
			bookerEmail = email;
			bookerPhoneNum = Phone;
			bookerAddress = Address;
			bookerCity = City;
			SpecialRequest ="";
			
			BookerDetail.put("Title", title);
			BookerDetail.put("FirstName", names[0]);
			BookerDetail.put("LastName", names[names.length - 1]);
			BookerDetail.put("Email", email);
			BookerDetail.put("PhoneNum", Phone);
			BookerDetail.put("Address", AddressSession);
			BookerDetail.put("Country", Country);
			BookerDetail.put("City", CitySession);
			BookerDetail.put("PostCode", Postcode);
			BookerDetail.put("SpecialRequest","");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	 /**
	  * One inflated row per entry of roomsummaryList, cancelled rooms included, in list order;
	  * positions are addressed as roomNumber - 1 or roomIndex.
	  */
	 private ArrayList<View> rowRoomView = new ArrayList<View>();

	/**
	 * Comma-joined room ids that the getroomJson overloads leave behind as a side effect; callers
	 * read it right after the call as RoomIds.
	 */
	private String RoomId;

	/**
	 * Rebuilds the room rows in two passes. First every row is inflated with an empty holder, so
	 * loadRowDetail can find any row by index; then each room is parsed and filled. A
	 * JSONException in one room leaves that row inflated but empty, and the loop goes on.
	 * rowRoomView is not cleared here, so callers clear it first; otherwise index roomNumber - 1
	 * would reach the old rows.
	 */
	private void addRoomRow(JSONArray roomData) {
		
		try {
			
			
			finalRoomsData = new JSONArray();
			reservationRoomIdStr = new JSONArray();
			addRoomRow = (LinearLayout) mainView.findViewById(R.id.addRoomRow);
			addRoomRow.removeAllViewsInLayout();
			deleteRoomCollection.clear();

			NumberofRooms = 0;
			// Counts every room, cancelled ones too; loadRowDetail uses this total to hide the
			// delete icon for single-room bookings.
			NumberofRooms = roomData.length();
			
			
			
			for (int i = 0; i < NumberofRooms; i++) {

				View order_room_row = _inflater.inflate(R.layout.modifie_room_row, null);
				
				ViewHolderEnhanceList ViewHolderEnhanceList1 = new ViewHolderEnhanceList();
				order_room_row.setTag(ViewHolderEnhanceList1);
				
				rowRoomView.add(order_room_row);
				addRoomRow.addView(order_room_row);
			}

			for (int i = 0; i < NumberofRooms; i++) {

				try {

					JSONObject Jobj = roomData.getJSONObject(i);
					
					int roomNumber = i + 1;
					String RoomName = Jobj.getString("RoomName");
					String AdultCount = Jobj.getString("Adult");
					String ChildCount = Jobj.getString("Child");
					String ChannelRateTypeId = Jobj.getString("RateTypeId");
					Jobj.getString("RoomTypeId");
					String RateTypeId= Jobj.getString("RateTypeId");
					String RoomTypeId= Jobj.getString("RoomTypeId");
					String RoomCostAfterTax= Jobj.getString("RoomCostAfterTax");
					
					String dailyPrice= Jobj.getString("dailyroomrateList");
					
					
					
					String CancellationPolicy = Jobj.getString("CancellationPolicy");
					String RoomSequenceNo = Jobj.getString("RoomSequenceNo");
					
					JSONArray dailyextras = new JSONArray(Jobj.getString("daliyextrasList"));

					// Set once any room has extras and not reset by this method.
					if(dailyextras.length() > 0)
					{
						isExtraAdded = true;
					}

					Boolean IsRoomCancel =  Boolean.valueOf(Jobj.getString("IsRoomCancel"));
					String RoomImage = Jobj.getString("RoomImage");
					String ReservationRoomId = Jobj.getString("ReservationRoomId");

					// Cancelled rooms are left out of both reservationRoomIdStr and
					// finalRoomsData, so those arrays can be shorter than rowRoomView.
					if(!IsRoomCancel)
					{
						reservationRoomIdStr.put(ReservationRoomId);
					}
						
					JSONObject finalObj = new JSONObject();
					
					finalObj.put("adult", AdultCount);
					finalObj.put("child", ChildCount);
					finalObj.put("infant", "0");
					
					// ratecode and ratename both take the value read from the RateTypeId key.
					finalObj.put("ratecode", ChannelRateTypeId);
					finalObj.put("RateId", RateTypeId);
					finalObj.put("ratename", ChannelRateTypeId);
					
					finalObj.put("roomtypename", RoomName);
					
					finalObj.put("RoomId", RoomTypeId);
					finalObj.put("DailyExtras", dailyextras);
					
					finalObj.put("ReservationPMSno", "");
					finalObj.put("ReservationRoomId", ReservationRoomId);
					
					// Both cost keys hold the after-tax amount from the summary;
					// UpdateDataOnServer sends them as roomcostbeforetax and roomcostaftertax.
					finalObj.put("roomcostbeforetax",RoomCostAfterTax
							+ "");
					finalObj.put("roomcostaftertax", RoomCostAfterTax
							+ "");

					JSONArray PriceArryDaily = new JSONArray(dailyPrice);
					finalObj.put("PriceArryDaily", PriceArryDaily.toString());
					finalObj.put("dailypricedate", "10-jan-2014");

					finalObj.put("cancelationpolicytext", CancellationPolicy);
					// optString yields an empty string when the room has no CancelPolicyId, and
					// UpdateDataOnServer then writes an empty id attribute.
					finalObj.put("cancelPolicyId", Jobj.optString("CancelPolicyId"));
					finalObj.put("ExtrasIncluded", dailyextras);
					
					if(!IsRoomCancel)
					{
						finalRoomsData.put(finalObj);
					}
					
					Boolean isAvailableUpgradeRoom = Boolean.valueOf(Jobj.getString("IsAvailableUpgradeRoom"));
					String channelUpgradeRoomId = Jobj.getString("ChannelUpgradeRoomId");
					String channelUpgradeRoomName = Jobj.getString("ChannelUpgradeRoomName");
					String UpgradedRoomPrice = Jobj.getString("UpgradedRoomPrice");
					
					
					// The summary provides no PMS number, so an empty one is passed, and the
					// after-tax cost serves both as the price label and as the cost that
					// upgradeRoom sends as DifferencePriceFrom.
					loadRowDetail(roomNumber, RoomName, AdultCount, ChildCount, CancellationPolicy, dailyextras,RoomCostAfterTax+"","",ReservationRoomId,  finalObj,IsRoomCancel,RoomImage,isAvailableUpgradeRoom,channelUpgradeRoomName,channelUpgradeRoomId, UpgradedRoomPrice, RoomSequenceNo,RoomCostAfterTax);
			
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			// When exactly one non-cancelled room remains, for example three rooms with two
			// cancelled, its delete icon is hidden and CANCEL_BOOKING is shown, so the last room
			// can only be removed by cancelling the booking.
			if(deleteRoomCollection.size() == 1){
				deleteRoomCollection.get(0).setVisibility(View.GONE);
				CANCEL_BOOKING.setVisibility(View.VISIBLE);				
			}
			
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
		
	}

	/**
	 * Fills the holder of row roomNumber - 1 and that row's views, and attaches the click
	 * handlers. roomNumber must be between 1 and rowRoomView.size(). It runs again for the same
	 * row from UpgradeRoomData and addRoomRowAfterChange, which replaces the listeners and redraws
	 * the extras.
	 */
	private void loadRowDetail(int roomNumber, String roomId, String AdultCount, String childCount, String cancellationPolicytxt,
			JSONArray dailyextras, String price,String reservationPMSno, String reservationRoomId, JSONObject finalObj, Boolean isRoomCancel, String roomImage, Boolean isAvailableUpgradeRoom, String channelUpgradeRoomName, String channelUpgradeRoomId, String upgradedRoomPrice, String roomSequenceNo, String roomCostBeforeTax
			) throws JSONException {
		
		View rowView = rowRoomView.get(roomNumber - 1);
		
		ViewHolderEnhanceList holder =  (ViewHolderEnhanceList) rowView.getTag();
		
		holder.roomNumber = roomNumber;
		holder.roomId = roomId; 
		holder.AdultCount = AdultCount;
		holder.childCount = childCount;
		holder.cancellationPolicy = cancellationPolicytxt;
		holder.dailyextras = dailyextras;
		// For example, "120.5" becomes 120.5f; a non-numeric price throws NumberFormatException
		// out of this method.
		holder.price = Float.parseFloat(price);
		holder.reservationPMSno = reservationPMSno;
		holder.reservationRoomId = reservationRoomId;
		holder.finalobj = finalObj;
		holder.isRoomCancel = isRoomCancel;
		holder.NumberofRooms = NumberofRooms;
		holder.ChannelUpgradeRoomId = channelUpgradeRoomId;
		holder.roomSequenceNo = roomSequenceNo;
		holder.roomCostBeforeTax = roomCostBeforeTax;
		
		LinearLayout extra_enhance_list = (LinearLayout) rowView.findViewById(R.id.extra_enhance_list);
		LinearLayout ADD_MORE_EXTRA = (LinearLayout) rowView.findViewById(R.id.ADD_MORE_EXTRA);
		ImageView cancelationpolicy = (ImageView) rowView.findViewById(R.id.cancelationpolicy);
		ImageView deleteRoom = (ImageView) rowView.findViewById(R.id.deleteRoom);
		final TextView Upgrade_txt = (TextView) rowView.findViewById(R.id.Upgrade_txt);
		
		// The cancellation policy text is kept as the icon's tag, and the click handler shows it
		// in a one-button dialog.
		cancelationpolicy.setTag(cancellationPolicytxt);
		
		cancelationpolicy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String canceltxt = v.getTag().toString();

				CustomDialog customdialog = new CustomDialog(getActivity());
				customdialog.dialogSingleButton(canceltxt);
				customdialog.setCustomListner(new DialogListener() {

					@Override
					public void onDialogOK(CustomDialog customDialog)
					{
						customDialog.dismiss();
					}

					@Override
					public void onDialogCancel(CustomDialog customDialog)
					{
						customDialog.dismiss();
					}
				});
				customdialog.show();

			}
		});

		// NumberofRooms includes cancelled rooms, so a booking with a single room never shows a
		// delete icon.
		if (NumberofRooms == 1) {
			deleteRoom.setVisibility(View.GONE);
		}

		LinearLayout UPGRADE_ROOM = (LinearLayout) rowView.findViewById(R.id.UPGRADE_ROOM);
		UPGRADE_ROOM.setTag(holder);
		
		TextView room_type = (TextView) rowView.findViewById(R.id.room_type);
		TextView no_of_adult = (TextView) rowView.findViewById(R.id.no_of_adult);
		TextView no_of_children = (TextView) rowView.findViewById(R.id.no_of_children);
		TextView room_Number = (TextView) rowView.findViewById(R.id.room_Number);
		TextView room_no = (TextView) rowView.findViewById(R.id.room_no);
		TextView total_price = (TextView) rowView.findViewById(R.id.total_price);

		room_type.setText(roomId);
		no_of_adult.setText(AdultCount + " " + "Adult," );
		no_of_children.setText(childCount + " " + "Child");		
		room_no.setVisibility(View.GONE);
		total_price.setText(currency + " "+ price);
		// The handler reads the holder from the tag set just below, before any click can happen.
		// ModifieExtras gets the zero-based row index and is started with request code 4 on the
		// activity; its result comes back through updateRoomExtra.
		ADD_MORE_EXTRA.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				ViewHolderEnhanceList holder = (ViewHolderEnhanceList) v.getTag();
				JSONObject jobj = holder.finalobj;
				Intent in = new Intent(getActivity(),ModifieExtras.class);
				in.putExtra("PropertyId", PropertyId);
				in.putExtra("CheckInString", CheckInString);
				in.putExtra("CheckOutString", CheckOutString);
				in.putExtra("FinalObj", jobj.toString());
				in.putExtra("RoomIndex", holder.roomNumber -1);
				in.putExtra("ReservationPMSno", holder.reservationPMSno);
				getActivity().startActivityForResult(in, 4);
				
			}
		});
		
		ADD_MORE_EXTRA.setTag(holder);
		
		
		if(isAvailableUpgradeRoom)
		{
			UPGRADE_ROOM.setVisibility(View.VISIBLE);
			// For example, room name Deluxe and price 30 produce "Upgrade to Deluxe  with",
			// followed by the currency string and 30.
			Upgrade_txt.setText("Upgrade to " + channelUpgradeRoomName + "  with "+ currency + " "+  upgradedRoomPrice);
		}
		else
		{
			UPGRADE_ROOM.setVisibility(View.GONE);
		}

		// Recomputed for every row from the same flag, so the last row processed decides the
		// visibility.
		if (!canModify) {
			CHANGE_DATE.setVisibility(View.GONE);
		} else {
			CHANGE_DATE.setVisibility(View.VISIBLE);
		}
		
		
		UPGRADE_ROOM.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ViewHolderEnhanceList holder = (ViewHolderEnhanceList) v.getTag();
				// The current holder.extrasAdded travels with the upgrade request, so extras added
				// earlier go to UpgradeRoom.
				upgradeRoom(holder.roomNumber, holder.reservationPMSno, holder.reservationRoomId, holder.ChannelUpgradeRoomId,holder.roomSequenceNo,holder.roomCostBeforeTax, holder.extrasAdded);
			}
		});


		deleteRoom.setTag(holder);
		
		// Asks for confirmation first, and reads the holder only when OK is pressed, so any refill
		// of the row before then is taken into account.
		deleteRoom.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(final View v) {
				

				CustomDialog customdialog = new CustomDialog(getActivity());
				customdialog.displaydailog("Are you sure you want to cancel this room?");
				customdialog.setCustomListner(new DialogListener() {

					@Override
					public void onDialogOK(CustomDialog customDialog) {
						
						customDialog.dismiss();
						ViewHolderEnhanceList holder = (ViewHolderEnhanceList) v.getTag();
						RemoveRoomFromBooking(holder.roomNumber, holder.reservationPMSno, holder.reservationRoomId);
					}

					@Override
					public void onDialogCancel(CustomDialog customDialog) {
						customDialog.dismiss();
					}
				});
				customdialog.show();
					

				
			}
		});
		
		// Cancelled rows get a label and lose their extra, upgrade and delete actions, and they
		// are not put into deleteRoomCollection.
		if (isRoomCancel) {
			
			room_Number.setVisibility(View.VISIBLE);
			room_Number.setText("Cancelled!");
			ADD_MORE_EXTRA.setVisibility(View.GONE);
			UPGRADE_ROOM.setVisibility(View.GONE);
			deleteRoom.setVisibility(View.GONE);


		} else {
			deleteRoomCollection.add(deleteRoom);
			room_Number.setVisibility(View.GONE);
		}

		// Cleared before the extras are added again, so reloading a row does not duplicate its
		// extra lines.
		extra_enhance_list.removeAllViews();

		addFreeEnhance(roomNumber,extra_enhance_list, rowView, dailyextras, holder);
		
		
		
	}

	
	/**
	 * Closes this screen and opens MyReservations with CLEAR_TOP, so after a full cancellation the
	 * user goes back to an existing reservations screen if one is in the back stack.
	 */
	private void ModifiyBookingRefresh() {
		
		getActivity().finish();
		Intent in = new Intent(getActivity(), MyReservations.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}


	/**
	 * Sends a partial cancellation of one room. The XML from getCancelationXmlForSingleRoom and an
	 * auth token are posted through ChannelBooking to Common.bookingService. The reply is first
	 * parsed as XML: a malformed reply throws SAXException and is only logged. A reply containing
	 * Error shows a dialog; otherwise parseCancelXml confirms. cancelledOperation is not set here,
	 * and parseCancelXml treats any value other than booking as a room cancellation.
	 */
	private void RemoveRoomFromBooking(int roomNumber, String reservationPMSno, String reservationRoomId) {
		
		try 
		{

			String UserName = "BOOKING_SERVICE_USER";
			String Password = "BOOKING_SERVICE_PASSWORD";
			
			String stringCancel = getCancelationXmlForSingleRoom(reservationRoomId);
			
			// The token is the Base64 form of the UTF-8 bytes of the user name, a pipe and the
			// password; cancelBooking and Submit build it the same way.
			byte[] utf8data = new String(UserName + "|" + Password).getBytes("UTF-8");
			String authentictoken = Base64.encodeBytes(utf8data);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("xmlbooking", stringCancel);
			jsonObj.put("authentictoken", authentictoken);
			
			
			
			ChannelBooking downloadFile = new ChannelBooking((BaseActivity) getActivity(), jsonObj);
			
			downloadFile.setListener(new AsyncDownloadComplete() {					
					@Override
					public void Complete() {
						
						try {
							if (ChannelBooking.getJsonArray() != null) {
								String BookingString = ChannelBooking.getJsonArray();

								Log.e("Response", BookingString);

								DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
								InputSource is = new InputSource();
								is.setCharacterStream(new StringReader(BookingString));
								// The parsed document is discarded; the call only checks that the
								// reply is well-formed before the string is examined.
								db.parse(is);

								// A plain substring test, so the word Error anywhere in the reply,
								// including inside a value, counts as failure.
								if (BookingString.contains("Error")) {
									showdialog("Server Side Error!! Please Try Again Later!! ");
								} else {
									
									try {
										Log.e("Final result",ChannelBooking.getJsonArray());
									} catch (NullPointerException e) {
									}
									
									try {
										parseCancelXml(BookingString);
									} catch (ParserConfigurationException e) {
										e.printStackTrace();
										
									} catch (SAXException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}

								}
							} else {
								Log.e("Final result Response",String.valueOf(ChannelBooking.getJsonArray()));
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

			downloadFile.execute(new String[] { Common.bookingService });
		} 
		catch (Exception e) 
		{	
			Log.e("tag", e.toString());
		}
		

		
	}
	
	/**
	 * Builds the XML for a full cancellation: browser and device details, a cancelrooms element
	 * with one room per id in reservationRoomIdStr, booking details with status canceled, and a
	 * general remark. With no active rooms the cancelrooms element is empty. If serialization
	 * throws, the catch leaves the result as an empty string, and cancelBooking sends it as it is.
	 */
	private String getCancelationXml() {

		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String cancelString ="";
		
		try {

			xmlSerializer.setOutput(writer);

			xmlSerializer.startTag("","processbooking");

			xmlSerializer.startTag("", "browserdetails");
			xmlSerializer.startTag("", "browserinfo");
			xmlSerializer.text("Android App");
			xmlSerializer.endTag("", "browserinfo");

			xmlSerializer.startTag("", "device");
			// The device text is Tablet or Android Phone, chosen by Common.isTablet(); all four
			// XML builders here write this same header.
			xmlSerializer.text(Common.isTablet() ? "Tablet" : "Android Phone");
			xmlSerializer.endTag("", "device");
			xmlSerializer.endTag("", "browserdetails");	
			
			
			xmlSerializer.startTag("", "cancelrooms");
			
			
			 for(int i =0; i<reservationRoomIdStr.length(); i++)
			 {
				xmlSerializer.startTag("", "room");

				try {
					xmlSerializer.attribute("", "reservationroomid", reservationRoomIdStr.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				xmlSerializer.endTag("", "room");
			 }
			
			xmlSerializer.endTag("", "cancelrooms");
			
			
			xmlSerializer.startTag("", "bookingdetails");

			xmlSerializer.startTag("", "channelid");
			xmlSerializer.text("17");
			xmlSerializer.endTag("", "channelid");

			xmlSerializer.startTag("", "propertycode");
			xmlSerializer.text(PropertyId);
			xmlSerializer.endTag("", "propertycode");

			xmlSerializer.startTag("", "reservationno");
			xmlSerializer.text(BookingId);
			xmlSerializer.endTag("", "reservationno");
			
			xmlSerializer.startTag("", "bookingstatus");
			xmlSerializer.text("canceled");
			xmlSerializer.endTag("", "bookingstatus");

			xmlSerializer.endTag("", "bookingdetails");

			xmlSerializer.startTag("", "cancelremarks");

			xmlSerializer.startTag("", "general");
			xmlSerializer.text("test");
			xmlSerializer.endTag("", "general");

			xmlSerializer.endTag("", "cancelremarks");

			xmlSerializer.endTag("", "processbooking");
			xmlSerializer.endDocument();
			
			cancelString = writer.toString();
			
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cancelString;

	}
	
	/**
	 * Same layout as getCancelationXml, but with exactly one room element, for the given
	 * reservation room id, and status partialCancellation.
	 */
	private String getCancelationXmlForSingleRoom(String reservationRoomId) {

		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String cancelString ="";
		
		try {

			xmlSerializer.setOutput(writer);

			xmlSerializer.startTag("","processbooking");

			xmlSerializer.startTag("", "browserdetails");
			xmlSerializer.startTag("", "browserinfo");
			xmlSerializer.text("Android App");
			xmlSerializer.endTag("", "browserinfo");

			xmlSerializer.startTag("", "device");
			xmlSerializer.text(Common.isTablet() ? "Tablet" : "Android Phone");
			xmlSerializer.endTag("", "device");
			xmlSerializer.endTag("", "browserdetails");	
			
			
			xmlSerializer.startTag("", "cancelrooms");
			
			
			 
				xmlSerializer.startTag("", "room");

				
					xmlSerializer.attribute("", "reservationroomid", reservationRoomId);
				
				
				xmlSerializer.endTag("", "room");
			 
			xmlSerializer.endTag("", "cancelrooms");
			
			
			xmlSerializer.startTag("", "bookingdetails");

			xmlSerializer.startTag("", "channelid");
			xmlSerializer.text("17");
			xmlSerializer.endTag("", "channelid");

			xmlSerializer.startTag("", "propertycode");
			xmlSerializer.text(PropertyId);
			xmlSerializer.endTag("", "propertycode");

			xmlSerializer.startTag("", "reservationno");
			xmlSerializer.text(BookingId);
			xmlSerializer.endTag("", "reservationno");
			
			xmlSerializer.startTag("", "bookingstatus");
			xmlSerializer.text("partialCancellation");
			xmlSerializer.endTag("", "bookingstatus");

			xmlSerializer.endTag("", "bookingdetails");

			xmlSerializer.startTag("", "cancelremarks");

			xmlSerializer.startTag("", "general");
			xmlSerializer.text("test");
			xmlSerializer.endTag("", "general");

			xmlSerializer.endTag("", "cancelremarks");

			xmlSerializer.endTag("", "processbooking");
			xmlSerializer.endDocument();
			
			cancelString = writer.toString();
			
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cancelString;

	}
	

	/** 
	 *  upgrade room on modifie page 
	 */
	
	protected void upgradeRoom(int roomNumber, String reservationPMSno, String ReservationRoomId, String ChannelUpgradeRoomId,String roomSequenceNo,String roomCostBeforeTax, JSONArray extrasAdded) {

		// Prepares an availability search for upgrading one room and opens UpgradeRoom with
		// request code 2 on the activity; UpgradeRoomData receives the result. The search data
		// holds only this room's occupancy and its current cost as DifferencePriceFrom, and
		// roomIndex records which row the result must update.
		try 
		{
				JSONObject jsonObj1 = new JSONObject();
				jsonObj1.put("CheckIn", CheckInString);
				jsonObj1.put("CheckOut", CheckOutString);
				jsonObj1.put("RoomSequenceNo", roomSequenceNo);
				jsonObj1.put("DifferencePriceFrom", roomCostBeforeTax);
				jsonObj1.put("LanguageId", "1");
				jsonObj1.put("Tag", "HomeView");
				jsonObj1.put("IsOnMap", false);
				jsonObj1.put("OfferPackageId", "0");

				jsonObj1.put("typeId", "0");

				jsonObj1.put("customerCode", customerCode);
				jsonObj1.put("GuestCustomerCode", customerCode);
	
				jsonObj1.put("PromoCode", "0");

				jsonObj1.put("ChannelId", "17");
				
				jsonObj1.put("MapHotelIds", PropertyId);

				
				// getroomJson must run before RoomId is read on the next line, because it sets
				// RoomId as a side effect.
				jsonObj1.put("ResultSets", getroomJson(ReservationRoomId,roomNumber-1));
				
				jsonObj1.put("RoomIds", RoomId);
	 			
				roomIndex =  roomNumber -1;
					
				
				jsonObj1.put("SearchType","upgrade");

				Intent in = new Intent(getActivity(), UpgradeRoom.class);				
				in.putExtra("PropertyId", PropertyId);
				in.putExtra("PropertyVat", propertyVat);
				in.putExtra("CheckInString", CheckInString);
				in.putExtra("reservationPMSno", reservationPMSno);
				in.putExtra("ReservationRoomId", ReservationRoomId);
				in.putExtra("ChannelUpgradeRoomId", ChannelUpgradeRoomId);
				in.putExtra("CheckOutString", CheckOutString);
				in.putExtra("extrasAdded", extrasAdded.toString());
				in.putExtra("Data", jsonObj1.toString());
				getActivity().startActivityForResult(in, 2);
	 

		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Collects the finalRoomsData entries whose ReservationRoomId equals the given id. Each match
	 * adds an occupancy entry named Room plus roomNumber + 1, so zero-based index 1 gives Room2,
	 * and adds its room type id to RoomId. With no match the array is empty and RoomId stays
	 * empty.
	 */
	public JSONArray getroomJson(String reservationRoomId, int roomNumber) throws JSONException {
		
		RoomId = "";
		JSONArray rooms = new JSONArray();
		try {
			
			
			 
			for (int i = 0; i < finalRoomsData.length(); i++) 
			{
				JSONObject Jobj = finalRoomsData.getJSONObject(i);
					if(Jobj.getString("ReservationRoomId").equals(reservationRoomId))
					{
						JSONObject jsonOb = new JSONObject();
						jsonOb.put("Name", "Room" + (roomNumber + 1));
							
					
						jsonOb.put("Adult", Jobj.getString("adult"));
						jsonOb.put("Child", Jobj.getString("child"));
						jsonOb.put("Infants", "0");
							rooms.put(jsonOb);
							String ChannelRoomTypeId = Jobj.getString("RoomId");
							
							String joinedRoomIds ;
							
							// A reference comparison: RoomId was just set to the literal empty
							// string, so the first match takes the else branch and later matches
							// are joined with commas.
							if(RoomId != "")
							{
								 joinedRoomIds = RoomId +  "," + ChannelRoomTypeId;
							}
							else
							{
								 joinedRoomIds = ChannelRoomTypeId;
							}
						RoomId = joinedRoomIds;
					}
			}

			return rooms;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rooms;
	}

	/**
	 * Draws one line per extra of a room and records it in holder.extrasAdded in the shape that
	 * addExtraToRoom and UpdateDataOnServer read: addOn_Id, addOn_text, TotalPrice, TotalQuantity,
	 * includedate, includequantity and finalArrayList of per-date entries. Each price is added to
	 * modified_total_price and to the room's add-on total. A JSONException on one extra skips it
	 * without a message; a non-numeric price throws NumberFormatException out of the method.
	 */
	private void addFreeEnhance(int roomNumber, LinearLayout extra_enhance_list, View rowView, JSONArray jsonArray, ViewHolderEnhanceList holder) {
		 
		float addoncost = 0;		
		int len = jsonArray.length();
		
		
		for (int i = 0; i < len; i++) 
		{
			
			try {
				JSONObject jObj = jsonArray.getJSONObject(i);
				String addOn_Date = jObj.getString("daliyextrasdateList");
				String addOn_text = jObj.getString("ExtrasName");
				String addOn_price = jObj.getString("TotalPrice");
				String addOn_Id = jObj.getString("ExtrasId");
				String IncludeDate = jObj.optString("IncludeDate");
				String IncludeQuantity = jObj.optString("IncludeQuantity");
				String TotalQuantity = jObj.optString("TotalQuantity");
				
				
				View enhance_child = _inflater.inflate(R.layout.modifie_extra_row, null);
				
				// modified_total_price keeps growing across rooms and calls; changeDates sets it
				// to zero before it rebuilds the rows. A price of "12.50" adds 12.5 to both
				// totals.
				modified_total_price += Float.parseFloat(addOn_price);
				addoncost += Float.parseFloat(addOn_price);
				
					TextView enhancement_name = (TextView) enhance_child.findViewById(R.id.enhancement_name);
					TextView enhancement_price = (TextView) enhance_child.findViewById(R.id.enhancement_price);
					TextView includedDates = (TextView) enhance_child.findViewById(R.id.includedDates);
					ImageView remove_enhancement = (ImageView) enhance_child.findViewById(R.id.remove_enhancement);

					remove_enhancement.setVisibility(View.GONE);
					enhancement_name.setText(addOn_text);
					enhancement_price.setText(currency + " " + addOn_price);
					
					String allDates = "";
					
					JSONObject newAddon = new JSONObject();
					JSONArray addONfinalList = new JSONArray();

					JSONArray ExtraDatesArray = new JSONArray(addOn_Date);
					int dateslen = ExtraDatesArray.length();
					for (int j = 0; j < dateslen; j++) {
						String dateStr = ExtraDatesArray.getJSONObject(j).getString("Date");
						String Quantity = ExtraDatesArray.getJSONObject(j).getString("Quantity");
						String PerUnitPrice = ExtraDatesArray.getJSONObject(j).optString("PerUnitPrice");
						String IsAlreadyIncluded = ExtraDatesArray.getJSONObject(j).optString("IsAlreadyIncluded");
						
						
						// allDates starts as the literal empty string, so the first date is used
						// as it is and later dates are appended after a comma, for example two
						// dates give "d1, d2".
						if(allDates == "")
						{
							allDates = dateStr;
						}
						else
						{
							allDates = allDates + ", " + dateStr;
						}						
						
						JSONObject jobj = new JSONObject();
						try {
							jobj.put("Date", dateStr);
							jobj.put("Quantity", Quantity);
							jobj.put("PerUnitPrice", PerUnitPrice);
							jobj.put("IsAlreadyIncluded", IsAlreadyIncluded);
						} catch (JSONException e) {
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
						
						// Every extra loaded from the booking is marked alreadyIncluded.
						newAddon.put("alreadyIncluded", "1");
						newAddon.put("includedate", IncludeDate);
						newAddon.put("includequantity", IncludeQuantity);
						
						
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					holder.extrasAdded.put(newAddon);

					// The bundle is kept as the extra line's tag; channelId, Id and RateId all
					// hold the extra id.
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

		// For example, extras priced 10 and 5.5 give totaladdonCost 15.5; extras skipped by an
		// exception add nothing.
		holder.totaladdonCost = addoncost;
		
	}

	private void showStarRating(Float hotel_rating)
	{
		
		if(Common.isTablet())
		{
			
		}
		
		if(Common.isTablet())
		{
			
		}
		
		if(Common.isTablet())
		{
			
		}
		
		// The list order maps index 0 to the first star through index 4 to the fifth.
		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);

		// Star i is full when i is below the rating and blank otherwise, then becomes half when
		// the rating minus i is exactly 0.5. For 3.5, stars 0 to 2 are full, star 3 is half (3.5 -
		// 3 = 0.5) and star 4 is blank. For 3.7, four stars are full, since 3 < 3.7 and no
		// difference equals 0.5.
		for (int i = 0; i < 5; i++) 
		{
			if (i < hotel_rating) 
			{
				imageViewlist.get(i).setImageResource(R.drawable.star);
			} 
			else 
			{
				imageViewlist.get(i).setImageResource(R.drawable.star_blank);
			}
			
			float j = i;

			if (hotel_rating - j == .5) {	
				imageViewlist.get(i).setImageResource(R.drawable.star_half);
			}
			
		}
	}

	
	
	/**
	 * Asks for confirmation; on OK the dialog closes first and then cancelBooking runs, and any
	 * exception it throws is only logged.
	 */
	public void showCancelBookingDialog(String message) {

		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.displaydailog(message);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {

				try {
					customDialog.dismiss();
					
					cancelBooking();
					
				}
				catch (Exception e)
				{
					Log.e("", "Exceprion:" + e.toString());
				}


			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});
		customdialog.show();

	}

	/**
	 * One-button dialog used for the error and failure messages. OK finishes the host activity, so
	 * acknowledging any of these messages closes the screen; cancel only closes the dialog.
	 */
	public void showdialog(String message) {

		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.dialogSingleButton(message);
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
	 * Places a TitleView in the header with a back label and the title Reservation Summary. The
	 * listener is attached in onResume, so the back and right buttons route to onLeftBtnClick and
	 * onRightBtnClick after that.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String titleString = "Reservation Summary";
		
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, titleString, rightbtnvisi);

		header.addView(titleview.getview());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner(this);

	}

	/**
	 * Detaches this fragment from the static map and clears the static marker list, so static
	 * state does not keep references to this view after it is destroyed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (googleMap != null) {
			googleMap.setOnMarkerClickListener(null);
			googleMap.setOnInfoWindowClickListener(null);
			googleMap = null;
		}
		markerList.clear();
	}

	/**
	 * Dispatches by comparing the clicked view with each stored button. The card and guest flows
	 * first rebuild FinalExtraAdded, so the other screen receives the current extras of each
	 * active room. Check-in opens the post-check-in details when ExpressCheckinStatus is true, and
	 * otherwise validates through ExpressCheckIn.
	 */
	@Override
	public void onClick(View v) {

		if(v.equals(CHANGE_CARD_DETAIL))
		{
			MODIFICATION_TAG  = "cardmodification";
			
			Intent in = new Intent(getActivity(), CardDetail.class);
			in.putExtra("propertyCreditCard", propertyCreditCard.toString());
			in.putExtra("GuestDetail", GuestDetail.toString());
			in.putExtra("BookerDetail", BookerDetail.toString());
			in.putExtra("FinalRoomData", finalRoomsData.toString());
			
			FinalExtraAdded = getFinalExtraAddedAddOnRoomWise();

			in.putStringArrayListExtra("FinalExtraAdded", FinalExtraAdded);
			in.putExtra("PropertyId", PropertyId);
			in.putExtra("ReservationId", BookingId);
			in.putExtra("MODIFICATION_TAG", MODIFICATION_TAG);
			in.putExtra("CheckInString", CheckInString);
			in.putExtra("CheckOutString", CheckOutString);
			in.putExtra("CurrencyCode", CurrencyCode);
			in.putExtra("NoOfRooms", NoOfRooms);
			in.putExtra("TotalGuest", TotalGuest);
			in.putExtra("TotalAdult", TotalAdult);
			in.putExtra("TotalChild", TotalChild);
			// Sent as an empty string; only the after-tax total is passed as a number.
			in.putExtra("TotalCostBeforeTax", "");
			in.putExtra("TotalCostAfterTax", TotalCostAfterTax);

			
			startActivity(in);
			
					
		}else if(v.equals(CANCEL_BOOKING))
		{
			showCancelBookingDialog("Booking Reservation Id " + ChannelReservationNo + "." + "\n\n" + "Are you sure you want to cancel this booking ?");
		}
		else if(v.equals(CHECK_IN))
		{
			
			if(ExpressCheckinStatus)
			{
				Intent in = new Intent(getActivity(), PostExpressCheckinDetail.class);
				in.putExtra("PropertyCode", PropertyCode);
				in.putExtra("PropertyId", PropertyId);
				in.putExtra("BookingNumber", ChannelReservationNo);
				in.putExtra("CheckInDate", CheckInString);
				in.putExtra("CheckOutDate", CheckOutString);
				in.putExtra("Eta", EtaCheckIn);
				startActivity(in);
				
			}
			else
			{
				ExpressCheckIn(result);
			}
			
		}else if(v.equals(EDIT_GUEST))
		{
			LoadGuestDetailChangeView();
		} else if (v.equals(CHANGE_DATE)) {
			LoadDateChangeView();
		}
	}

	/**
	 * Validates express check-in with the property code, reservation number and guest last name
	 * taken from the summary object, posted to SourceExpressCheckin. On success it opens
	 * ExpressCheckIn through the fragment's startActivityForResult with request code 1, passing
	 * the response. Otherwise it shows the server message with a validation failure text.
	 */
	protected void ExpressCheckIn(final JSONObject obj) {

		// Error is cleared first and then holds the JSONException message if the summary lacks a
		// required key; in that case no request is made.
		Error = null;
		JSONArray addArray = new JSONArray();

		try {
										
			// These locals shadow the fields of the same names, so the fields are left unchanged.
			final String PropertyCode;
			final String PropertyId;
			
			PropertyCode = obj.getString("PropertyCode");
			PropertyId = obj.getString("ChannelPropertyCode");
			
			String ChannelReservationNo =  obj.getString("ReservationNo");
			String lastName =obj.getString("GuestLastName");
			
			 JSONObject jsonObj = new JSONObject();
			 jsonObj.put("propcode", PropertyCode);
			 jsonObj.put("ReservationNo", ChannelReservationNo);
			 jsonObj.put("gstLname", lastName);

			
			HttpClient client = new HttpClient(Common.webHotelService + "SourceExpressCheckin", (BaseActivity) getActivity(), jsonObj ,Common.serviceAuthorisationKey);

			client.setListener(new AsyncDownloadComplete() 
			{

				@Override
				public void Complete() 
				{
					JSONObject result = HttpClient.getJsonObject();
					
					String message = null;
					try {
						message = result.getString("Message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					String PropertyCode = null;
					String PropertyId = null;
					try {
						PropertyCode = obj.getString("PropertyCode");
						PropertyId = obj.getString("ChannelPropertyCode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if(message.equalsIgnoreCase("success"))
		    		{
		    			Intent in = new Intent(getActivity(), ExpressCheckIn.class);
						in.putExtra("PropertyCode",PropertyCode);
						in.putExtra("PropertyId", PropertyId);
						in.putExtra("Object", result.toString());
						startActivityForResult(in, 1);
		    		}
		    		else
		    		{
		    			showdialog(message + " " + "Please enter valid user data . User validation Failed !!");
		    		}									
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
			Error = e.getMessage();
		}

	}
	
	
	/**
	 * Cancels the whole booking: builds the full-cancellation XML from reservationRoomIdStr, adds
	 * the auth token and posts it through ChannelBooking. The reply is handled like a single-room
	 * cancellation, but cancelledOperation makes parseCancelXml show the booking message and leave
	 * through ModifiyBookingRefresh.
	 */
	private void cancelBooking() {

		try {

			String UserName = "BOOKING_SERVICE_USER";
			String Password = "BOOKING_SERVICE_PASSWORD";

			byte[] utf8data = new String(UserName + "|" + Password).getBytes("UTF-8");
			String authentictoken = Base64.encodeBytes(utf8data);

			String stringCancel = getCancelationXml();

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("xmlbooking", stringCancel);
			jsonObj.put("authentictoken", authentictoken);

			// Set before the request so the completion callback sees it; the value remains
			// afterwards, so a later single-room cancellation would still be reported as a booking
			// cancellation.
			cancelledOperation = "booking"; 
			
			ChannelBooking downloadFile = new ChannelBooking((BaseActivity) getActivity(), jsonObj);
			downloadFile.setListener(new AsyncDownloadComplete() {
				@Override
				public void Complete() {

					try {
						if (ChannelBooking.getJsonArray() != null) {
							String BookingString = ChannelBooking.getJsonArray();

							Log.e("Response", BookingString);

							DocumentBuilder db = DocumentBuilderFactory
									.newInstance().newDocumentBuilder();
							InputSource is = new InputSource();
							is.setCharacterStream(new StringReader(BookingString));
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
									parseCancelXml(BookingString);
								} catch (ParserConfigurationException e) {
									e.printStackTrace();
									
								} catch (SAXException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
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
					} catch (Exception e) {
						
					}

				}
			});

			downloadFile.execute(new String[] { Common.bookingService });
		} catch (Exception e) {
			e.printStackTrace();
		}

				
	}

	/**
	 * Filled by inti from the summary and forwarded one by one to ChangeGuestDetails.
	 */
	private String guestFirstName = "";
	private String guestLastName = "";
	private String guestEmail = "";
	private String guestPhoneNumber = "";
	private String guestAddress = "";
	private String guestCity = "";
	private String guestCountry = "";
	private String guestPostCode = "";
	private String guestSpecialRequest = "";

	/**
	 * Opens ChangeGuestDetails with a search payload for every active room, the guest and booker
	 * JSON, the room data and the current extras. It uses plain startActivity, so no result comes
	 * back through this call; updateGuestDetail applies guest and booker JSON passed in an Intent.
	 */
	private void LoadGuestDetailChangeView() {

		MODIFICATION_TAG = "guestmodification";

		try {
			JSONObject jsonObj1 = new JSONObject();
			jsonObj1.put("CheckIn", CheckInString);
			jsonObj1.put("CheckOut", CheckOutString);
			jsonObj1.put("LanguageId", "1");
			jsonObj1.put("Tag", "HomeView");
			jsonObj1.put("IsOnMap", false);
			jsonObj1.put("OfferPackageId", "0");
			jsonObj1.put("typeId", "0");

			session.getUserFullDetails();

			jsonObj1.put("GuestCustomerCode", customerCode);
			jsonObj1.put("customerCode", customerCode);
			jsonObj1.put("PromoCode", "0");
			jsonObj1.put("ChannelId", "17");
			jsonObj1.put("MapHotelIds", PropertyId);
			// getroomJson() sets RoomId to the comma-joined reservation room ids, so the next line
			// must come after it.
			jsonObj1.put("ResultSets", getroomJson());
			jsonObj1.put("RoomIds", RoomId);

			Intent in = new Intent(getActivity(), ChangeGuestDetails.class);
			in.putExtra("PropertyId", PropertyId);
			in.putExtra("CheckInString", CheckInString);
			in.putExtra("CheckOutString", CheckOutString);
			in.putExtra("Data", jsonObj1.toString());
			in.putExtra("propertyCreditCard", propertyCreditCard.toString());
			in.putExtra("GuestDetail", GuestDetail.toString());
			in.putExtra("BookerDetail", BookerDetail.toString());
			in.putExtra("FinalRoomData", finalRoomsData.toString());

			FinalExtraAdded = getFinalExtraAddedAddOnRoomWise();

			in.putStringArrayListExtra("FinalExtraAdded", FinalExtraAdded);
			in.putExtra("ReservationId", BookingId);
			in.putExtra("MODIFICATION_TAG", MODIFICATION_TAG);
			in.putExtra("CurrencyCode", CurrencyCode);
			in.putExtra("NoOfRooms", NoOfRooms);
			in.putExtra("TotalGuest", TotalGuest);
			in.putExtra("TotalAdult", TotalAdult);
			in.putExtra("TotalChild", TotalChild);
			in.putExtra("TotalCostBeforeTax", "");
			in.putExtra("TotalCostAfterTax", TotalCostAfterTax);
			in.putExtra("guestFirstName", guestFirstName);
			in.putExtra("guestLastName", guestLastName);
			in.putExtra("guestEmail", guestEmail);
			in.putExtra("guestPhoneNumber", guestPhoneNumber);
			in.putExtra("guestAddress", guestAddress);
			in.putExtra("guestCity", guestCity);
			in.putExtra("guestCountry", guestCountry);
			in.putExtra("guestPostCode", guestPostCode);
			in.putExtra("guestSpecialRequest", guestSpecialRequest);
			in.putExtra("BookerEmailId", bookerEmail);
			getActivity().startActivity(in);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens ChangeDates with a ModifieBooking search for the current stay. RoomIdArray carries the
	 * reservation room ids, and RoomIds comes from getRoomId, so it holds room type ids rather
	 * than the reservation room ids that getroomJson() leaves in RoomId.
	 */
	private void LoadDateChangeView() {

		MODIFICATION_TAG = "modified";

		try {
			JSONObject jsonObj1 = new JSONObject();
			jsonObj1.put("CheckIn", CheckInString);
			jsonObj1.put("CheckOut", CheckOutString);
			jsonObj1.put("LanguageId", "1");
			jsonObj1.put("Tag", "ModifieBooking");
			jsonObj1.put("ReservationNumber", BookingId);
			jsonObj1.put("RoomIdArray", getRoomIdArray().toString());
			jsonObj1.put("IsOnMap", false);
			jsonObj1.put("OfferPackageId", "0");
			jsonObj1.put("typeId", "0");

			session.getUserFullDetails().get("CorporateCode");

			jsonObj1.put("GuestCustomerCode", customerCode);
			jsonObj1.put("customerCode", customerCode);
			jsonObj1.put("PromoCode", "0");
			jsonObj1.put("ChannelId", "17");
			jsonObj1.put("MapHotelIds", PropertyId);
			jsonObj1.put("ResultSets", getroomJson());
			jsonObj1.put("RoomIds", getRoomId());

			Intent in = new Intent(getActivity(), ChangeDates.class);
			in.putExtra("PropertyId", PropertyId);
			in.putExtra("CheckInString", CheckInString);
			in.putExtra("CheckOutString", CheckOutString);
			in.putExtra("Data", jsonObj1.toString());
			getActivity().startActivity(in);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/*******************************************************
	 * 
	 * Data accept from change guest detail page
	 * 
	 ******************************************************/

	public void updateGuestDetail(Intent data) {

		// Replaces only the two JSON objects. UpdateDataOnServer reads guest attributes from
		// GuestDetail, but booker attributes from the booker string fields, which this method
		// leaves as they were.
		try {
			GuestDetail = new JSONObject(data.getStringExtra("GuestDetail"));
			BookerDetail = new JSONObject(data.getStringExtra("BookerDetail"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies the extras returned for one room, then at once sends the full modification with
	 * status upgrade. RoomIndex defaults to 0 when missing, and ExtraAdded must be a JSON array of
	 * extras in the same object shape that addFreeEnhance produces.
	 */
	public void updateRoomExtra(Intent data) 
	{
		
		try 
		{

			int RoomIndex  = data.getIntExtra("RoomIndex",0);
			JSONArray ExtraAdded = new JSONArray(data.getStringExtra("ExtraAdded"));
			String ReservationPMSno = data.getStringExtra("ReservationPMSno");
		
			addExtraToRoom(ReservationPMSno,RoomIndex,ExtraAdded);

			// FinalExtraAdded is rebuilt after the merge, because UpdateDataOnServer reads the
			// extras from this list and not from the holders.
			FinalExtraAdded = null;
			FinalExtraAdded = getFinalExtraAddedAddOnRoomWise();
			MODIFICATION_TAG = "upgrade";
		    UpdateDataOnServer();
		
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Merges new extras into a room's extrasAdded. A new extra whose addOn_Id matches an existing
	 * one, ignoring case, becomes a single combined entry: per-date lists are concatenated,
	 * quantities summed, and TotalPrice recomputed as the sum of quantity times unit price.
	 * Existing extras that are absent from the merged array are appended afterwards. For example,
	 * existing X with one unit at 10 and new X with two units at 10 give TotalQuantity 3 and
	 * TotalPrice 30.
	 */
	private void addExtraToRoom(String reservationPMSno, int roomNumber, JSONArray extraAdded) {
			
		try 
		{

			View rowView = rowRoomView.get(roomNumber);				
			ViewHolderEnhanceList ViewHolder =  (ViewHolderEnhanceList) rowView.getTag();
			
			JSONArray extraAddedArray = ViewHolder.extrasAdded;
			JSONArray newExtraArray = new JSONArray();
			int len = extraAddedArray.length();
			
			for (int j = 0; j < extraAdded.length(); j++) {
				
				boolean isMatched = false;
				
				JSONObject newExtraObj = extraAdded.getJSONObject(j);
				String newExtraId = newExtraObj.getString("addOn_Id");
				
				// the matching extra already on the room is compared, else the first one
				int i = 0;
				for (int m = 0; m < len; m++) {
					if (extraAddedArray.getJSONObject(m).getString("addOn_Id").equalsIgnoreCase(newExtraId)) {
						i = m;
						break;
					}
				}
				if (i < len) {
					
					JSONObject obj = extraAddedArray.getJSONObject(i);
					String extraId = obj.getString("addOn_Id");
					
					if (extraId.equalsIgnoreCase(newExtraId)) {

						
						JSONObject newAddon = new JSONObject();
						newAddon.put("addOn_text", obj.getString("addOn_text"));
						newAddon.put("propertyId", obj.getString("propertyId"));
						newAddon.put("channelId", obj.getString("channelId"));
						newAddon.put("addOn_Id", obj.getString("addOn_Id"));

						JSONArray dailyDateANdQuantity = new JSONArray(obj.getString("finalArrayList"));
						JSONArray newdailyDateANdQuantity = new JSONArray(newExtraObj.getString("finalArrayList"));

						JSONArray addONfinalList = new JSONArray();
						float totalAddOnPrice = 0;
						int totalQuantity = 0;

						// Per-date entries are appended, not combined by date, so a date present
						// in both lists appears twice in finalArrayList.
						for (int k = 0; k < dailyDateANdQuantity.length(); k++) {

							JSONObject dateAndQantityObj = dailyDateANdQuantity.getJSONObject(k);
							JSONObject jobj = new JSONObject();
							jobj.put("Date", dateAndQantityObj.getString("Date"));
							int Quantity = Integer.parseInt(dateAndQantityObj.getString("Quantity"));

							totalQuantity += Quantity;

							jobj.put("Quantity", Quantity);
							float perUnitPriceAddon = Float.parseFloat(dateAndQantityObj.getString("PerUnitPrice"));
							totalAddOnPrice += (Quantity * perUnitPriceAddon);

							jobj.put("PerUnitPrice", perUnitPriceAddon);
							jobj.put("IsAlreadyIncluded" ,dateAndQantityObj.getString("IsAlreadyIncluded"));
							addONfinalList.put(jobj);
						}

						for (int l = 0; l < newdailyDateANdQuantity.length(); l++) {

							JSONObject dateAndQantityObj = newdailyDateANdQuantity.getJSONObject(l);
							JSONObject jobj = new JSONObject();
							jobj.put("Date", dateAndQantityObj.getString("Date"));
							int Quantity = Integer.parseInt(dateAndQantityObj.getString("Quantity"));

							totalQuantity += Quantity;

							jobj.put("Quantity", Quantity);
							float perUnitPriceAddon = Float.parseFloat(dateAndQantityObj.getString("PerUnitPrice"));
							totalAddOnPrice += (Quantity * perUnitPriceAddon);

							jobj.put("PerUnitPrice", perUnitPriceAddon);
							jobj.put("IsAlreadyIncluded" ,dateAndQantityObj.getString("IsAlreadyIncluded"));
							addONfinalList.put(jobj);
						}

						newAddon.put("finalArrayList", addONfinalList);
						newAddon.put("TotalPrice", totalAddOnPrice );
						
						newAddon.put("addOn_price", totalAddOnPrice );
						newAddon.put("TotalQuantity", totalQuantity );
						newAddon.put("alreadyIncluded", "1" );
						// The include flags come from the extra already on the room, not from the
						// new one.
						newAddon.put("includedate", obj.getString("includedate" ));
						newAddon.put("includequantity", obj.getString("includequantity" ));

						isMatched = true;
						newExtraArray.put(newAddon);

					} else {

						for (int k = 0; k < newExtraArray.length(); k++) {
							 String ExtraIdnew = newExtraArray.getJSONObject(k).getString("addOn_Id");
							 if (!extraId.equalsIgnoreCase(ExtraIdnew)) {
								 isMatched = true;
								 newExtraArray.put(obj);
								break;
							 }
							isMatched = false;
						}
						
					}
					
				}
				
				// An extra with no counterpart, for example any new extra when the room had none,
				// is added exactly as received.
				if(!isMatched){
					newExtraArray.put(newExtraObj);
				}
				
			}

			// Keeps existing extras that the new data did not touch, checking ids ignoring case so
			// that none is added twice.
			for (int i = 0; i < extraAddedArray.length(); i++) {
				
				boolean alreadyAdded = false;
				JSONObject obj = extraAddedArray.getJSONObject(i);
				String extraId = obj.getString("addOn_Id");

				int length = newExtraArray.length();
				
				for (int k = 0; k < length; k++) {
					
					String addOn_Id = newExtraArray.getJSONObject(k).getString("addOn_Id");
					
					if (extraId.equalsIgnoreCase(addOn_Id)) {
						alreadyAdded = true;
						break;
					}

				}

				if (!alreadyAdded) {
					newExtraArray.put(obj);
				}

			}
			Log.e("Finalextradata", newExtraArray.toString());
			ViewHolder.extrasAdded = null;
			ViewHolder.extrasAdded = newExtraArray;
			Log.e("Finalextradata", ViewHolder.extrasAdded.toString());
			
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Joins the RoomId values, which are room type ids, of the active rooms with commas; two rooms
	 * A and B give "A,B", no rooms give an empty string. On a JSONException the ids joined so far
	 * are returned.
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
			return roomid;
		}

	}

	/**
	 * Collects the ReservationRoomId of every active room, in finalRoomsData order, and returns
	 * the ids gathered so far on a JSONException.
	 */
	private JSONArray getRoomIdArray() {		

		JSONArray roomidArray = new JSONArray();
		try {
			for (int i = 0; i < finalRoomsData.length(); i++) {
				roomidArray.put(finalRoomsData.getJSONObject(i).getString("ReservationRoomId"));
			}

			return roomidArray;

		} catch (JSONException e) {
			return roomidArray;
		}

	}

	/**
	 * Builds one occupancy entry per active room, named Room1 to RoomN by position in
	 * finalRoomsData, so with the first room cancelled the remaining two are Room1 and Room2. As a
	 * side effect it sets RoomId to the comma-joined reservation room ids.
	 */
	public JSONArray getroomJson() throws JSONException {

		RoomId = "";
		JSONArray rooms = new JSONArray();
		try {
			int len = finalRoomsData.length();
			for (int i = 0; i < len; i++) {
				JSONObject Jobj = finalRoomsData.getJSONObject(i);
				JSONObject jsonOb = new JSONObject();
				jsonOb.put("Name", "Room" + (i + 1));

				jsonOb.put("Adult", Jobj.getString("adult"));
				jsonOb.put("Child", Jobj.getString("child"));
				jsonOb.put("Infants", "0");
				rooms.put(jsonOb);
				String ReservationRoomId = Jobj.getString("ReservationRoomId");

				String joinedRoomIds;

				if (RoomId != "") {
					joinedRoomIds = RoomId + "," + ReservationRoomId;
				} else {
					joinedRoomIds = ReservationRoomId;
				}
				RoomId = joinedRoomIds;
			}

			return rooms;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rooms;
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
	}
	
	/**
	 * One JSON-array string per active row, in row order. UpdateDataOnServer pairs entry i with
	 * finalRoomsData entry i, so both must leave out the same cancelled rooms in the same order.
	 */
	private ArrayList<String> FinalExtraAdded;
	/**
	 * Every row's holder must have been filled by loadRowDetail first, because a holder whose
	 * isRoomCancel is still null would throw when it is unboxed.
	 */
	private ArrayList<String> getFinalExtraAddedAddOnRoomWise() {
		
		ArrayList<String> finalarray = new ArrayList<String>();
		
		for (int i = 0; i < rowRoomView.size(); i++) {
			
			
			View rowView = rowRoomView.get(i);
			ViewHolderEnhanceList ViewHolder =  (ViewHolderEnhanceList) rowView.getTag();
			boolean iscancel = ViewHolder.isRoomCancel;
			if(!iscancel)
			{
				finalarray.add(ViewHolder.extrasAdded.toString());
			}
		}

		return finalarray;

	}
	
	
	/**
	 * Copies GuestDetail into Title through City and BookerDetail into the booker fields. A
	 * missing key stops the copy at that point, so the fields after it keep their old values.
	 */
	private void LoadGuestAndBookerDetail(){
		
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
			BookerDetail.getString("PostCode");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		
	}

	/**
	 * Applies new dates returned in RESULT: ResultSets with one entry per room of currRoomData, in
	 * the same order, plus the new check-in and check-out strings. It updates the date labels,
	 * rebuilds the rows with the new rates and shows their sum. Nothing is sent to the server
	 * here.
	 */
	public void changeDates(Intent data)
	{
		
		String result = data.getStringExtra("RESULT");
		try {
			JSONObject jsonObj = new JSONObject(result);

			JSONArray ResultSets = new JSONArray(jsonObj.getString("ResultSets"));
			CheckInString =  jsonObj.getString("CheckInString");
			CheckOutString =  jsonObj.getString("CheckOutString");
			
			
			ManagedDate checkIn = new ManagedDate(CheckInString);
			
			String checkInMonth = checkIn.getMonthString();
			int checkInDay = checkIn.getDay();
			int checkInyear = checkIn.getYear();
			
			checkin_day_of_Month.setText(String.valueOf(checkInDay));
			checkin_month_year.setText(String.valueOf(checkInMonth) + " " + checkInyear);
			
			
			ManagedDate checkOut = new ManagedDate(CheckOutString);
			String checkOutMonth = checkOut.getMonthString();
			int checkOutDay = checkOut.getDay();
			int checkOutyear = checkOut.getYear();
			
			checkOut_day_of_month.setText(String.valueOf(checkOutDay));
			checkOut_month_year.setText(String.valueOf(checkOutMonth) + " " + checkOutyear);
			
			
			
			// Reset because addRoomRowAfterChange and addFreeEnhance add into this field; the
			// label shows it once the rows are rebuilt.
			modified_total_price = 0;
			addRoomRowAfterChange(currRoomData, ResultSets);
			
			total_price_booking.setText(currency + " " +modified_total_price);

			Log.e("Result Set after modification", ResultSets.toString());
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
		
	}
	private float modified_total_price =0;
	
	/**
	 * Rebuilds every row from the original room list combined with the new rates. resultSets[i]
	 * must belong to roomData[i], cancelled rooms included. This method clears rowRoomView itself.
	 * The room list must also carry ChannelRateTypeId, ChannelRoomTypeId and ReservationPMSno; a
	 * missing key leaves that row empty.
	 */
	private void addRoomRowAfterChange(JSONArray roomData, JSONArray resultSets) {
		finalRoomsData = new JSONArray();
		reservationRoomIdStr = new JSONArray();
		addRoomRow = (LinearLayout) mainView.findViewById(R.id.addRoomRow);
		rowRoomView.clear();
		addRoomRow.removeAllViewsInLayout();

		NumberofRooms = 0;
		NumberofRooms = roomData.length();
		
		for (int i = 0; i < NumberofRooms; i++) {

			View order_room_row = _inflater.inflate(R.layout.modifie_room_row, null);
			ViewHolderEnhanceList ViewHolderEnhanceList1 = new ViewHolderEnhanceList();
			order_room_row.setTag(ViewHolderEnhanceList1);
			
			
			rowRoomView.add(order_room_row);
			addRoomRow.addView(order_room_row);
		}

		for (int i = 0; i < NumberofRooms; i++) {

			try {

				JSONObject Jobj = roomData.getJSONObject(i);
				int roomNumber = i + 1;
				String RoomName = Jobj.getString("RoomName");
				String AdultCount = Jobj.getString("Adult");
				String ChildCount = Jobj.getString("Child");
				String ChannelRateTypeId = Jobj.getString("ChannelRateTypeId");
				Jobj.getString("ChannelRoomTypeId");
				String RateTypeId= Jobj.getString("RateTypeId");
				String RoomTypeId= Jobj.getString("RoomTypeId");
				
				
				
				// Only the first rate and its first room rate are used; the TotalCost of that room
				// rate becomes the room cost.
				JSONArray modifiedRateArray = new JSONArray(resultSets.getJSONObject(i).getString("Rates"));
				JSONObject ModifieRates = modifiedRateArray.getJSONObject(0);
				
				JSONArray modifiedRoomRateArray = new JSONArray(ModifieRates.getString("RoomRates"));
				JSONObject RoomRates = modifiedRoomRateArray.getJSONObject(0);
				
				float RoomCostBeforeTax = Float.parseFloat(RoomRates.getString("TotalCost"));

				// The tax factor is zero, so the after-tax value equals the before-tax one; 200
				// stays 200. The same applies to the daily prices below.
				float RoomCostAfterTax = RoomCostBeforeTax + (0.0F * RoomCostBeforeTax);
				
				modified_total_price += RoomCostAfterTax;
				
				
				JSONArray ModifiedailyPrice = new JSONArray(RoomRates.getString("DailyPrices"));
				
				JSONArray PriceArryDaily = new JSONArray();
				for (int j = 0; j < ModifiedailyPrice.length(); j++) {
					JSONObject modiObj = ModifiedailyPrice.getJSONObject(j);
					JSONObject obj = new JSONObject();
					float AmountBeforeTax = Float.parseFloat(modiObj.getString("Price"));
					
					float AmountAfterTax = AmountBeforeTax + (0.0F * AmountBeforeTax);
					
					obj.put("AmountBeforeTax", AmountBeforeTax );
					obj.put("AmountAfterTax", AmountAfterTax);
					obj.put("Date", modiObj.getString("Date"));
					PriceArryDaily.put(obj);
				}
				
				
				String CancellationPolicy = Jobj.getString("CancellationPolicy");
				String RoomSequenceNo = Jobj.getString("RoomSequenceNo");
				
				
				JSONArray ModifiedailyExtra = new JSONArray(RoomRates.getString("DailyExtras"));
				JSONArray dailyextras = new JSONArray();
				
				for (int j = 0; j < ModifiedailyExtra.length(); j++) {
					
					JSONObject modiObj = ModifiedailyExtra.getJSONObject(j);
					JSONObject obj = new JSONObject();
					
					JSONArray ExtraDatesArray = new JSONArray(modiObj.getString("ExtrasDate"));
					int dateslen = ExtraDatesArray.length();
					JSONArray modifiedDatesArray = new JSONArray();
					for (int k = 0; k < dateslen; k++) {
						JSONObject datesobj = new JSONObject();
						JSONObject objDatesExtra = ExtraDatesArray.getJSONObject(k);
						// Each extra date gets quantity 1 and the extra gets TotalPrice 0, so
						// addFreeEnhance adds nothing to the totals for these extras.
						datesobj.put("Date",objDatesExtra.getString("extrasDate"));
						datesobj.put("Quantity", "1" );
						modifiedDatesArray.put(datesobj);
					}
					
					obj.put("daliyextrasdateList",modifiedDatesArray);
					obj.put("ExtrasName", modiObj.getString("Name"));
					obj.put("TotalPrice", "0");
					obj.put("ExtrasId", modiObj.getString("DaliyExtraItemId"));
					
					dailyextras.put(obj);
					
				}

				if(dailyextras.length() > 0)
				{
					isExtraAdded = true;
				}

				String Price = RoomCostAfterTax+"";
				
				
					
					String ReservationPMSno = Jobj.getString("ReservationPMSno");
					String ReservationRoomId = Jobj.getString("ReservationRoomId");
					Boolean IsRoomCancel =  Boolean.valueOf(Jobj.getString("IsRoomCancel"));
					String RoomImage = Jobj.getString("RoomImage");
					if(!IsRoomCancel)
					{
						reservationRoomIdStr.put(ReservationRoomId);
					}
						
					JSONObject finalObj = new JSONObject();
					
					finalObj.put("adult", AdultCount);
					finalObj.put("child", ChildCount);
					finalObj.put("infant", "0");
					
					finalObj.put("ratecode", ChannelRateTypeId);
					finalObj.put("RateId", RateTypeId);
					finalObj.put("ratename", ChannelRateTypeId);
					
					finalObj.put("roomtypename", RoomName);
					
					finalObj.put("RoomId", RoomTypeId);
					finalObj.put("DailyExtras", dailyextras);
					
					finalObj.put("ReservationPMSno", ReservationPMSno);
					finalObj.put("ReservationRoomId", ReservationRoomId);
					
					finalObj.put("roomcostbeforetax",RoomCostBeforeTax
							+ "");
					finalObj.put("roomcostaftertax", RoomCostAfterTax
							+ "");

					
					finalObj.put("PriceArryDaily", PriceArryDaily.toString());
					finalObj.put("cancelationpolicytext", CancellationPolicy);
					finalObj.put("ExtrasIncluded", dailyextras);
					finalObj.put("RoomSequenceNo", RoomSequenceNo);

					if(!IsRoomCancel)
					{
						finalRoomsData.put(finalObj);
					}
					
					// The upgrade offer is switched off for the rebuilt rows, and the after-tax
					// price also serves as the displayed price.
					loadRowDetail(roomNumber, RoomName, AdultCount, ChildCount, CancellationPolicy, dailyextras,Price,ReservationPMSno,ReservationRoomId,  finalObj,IsRoomCancel,RoomImage,false,"Upgraded","0","0",RoomSequenceNo,RoomCostBeforeTax+"");
					
					
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("Error In bind modifie data",e.getMessage().toString());
				
			}

			

		}

	}

	/**
	 * Applies the room chosen in UpgradeRoom to the row in roomIndex. The first element of
	 * FinalRoomData replaces the finalRoomsData entry with the same ReservationRoomId, the row is
	 * reloaded, the total is recomputed and the change is sent with status upgrade. Any exception
	 * is only printed.
	 */
	public void UpgradeRoomData(Intent data) {

		Toast.makeText(getActivity(), "upgrade text data", Toast.LENGTH_LONG).show();

		try {

			Log.e("FinalRoomData", data.getStringExtra("FinalRoomData"));

			JSONArray upgradedRoomArray = new JSONArray(data.getStringExtra("FinalRoomData"));
			JSONObject UpgradedFinalRoomData = upgradedRoomArray.getJSONObject(0);

			String RoomName = UpgradedFinalRoomData.getString("roomtypename");
			String AdultCount = UpgradedFinalRoomData.getString("adult");
			String ChildCount = UpgradedFinalRoomData.getString("child");
			CancellationPolicyid = UpgradedFinalRoomData.getString("cancelPolicyId");
			String CancellationPolicy = UpgradedFinalRoomData.getString("cancelationpolicytext");
			JSONArray dailyextras = new JSONArray(UpgradedFinalRoomData.getString("DailyExtras"));
			String RoomCostAfterTax = UpgradedFinalRoomData.getString("roomcostaftertax");
			String RoomCostBeforeTax = UpgradedFinalRoomData.getString("roomcostbeforetax");
			String ReservationPMSno = UpgradedFinalRoomData.getString("ReservationPMSno");
			String ReservationRoomId = UpgradedFinalRoomData.getString("ReservationRoomId");

			View rowView = rowRoomView.get(roomIndex);
			ViewHolderEnhanceList holder = (ViewHolderEnhanceList) rowView.getTag();
			// Extras are reset so that addFreeEnhance, run from loadRowDetail, refills them from
			// the upgraded room's DailyExtras only.
			holder.extrasAdded = new JSONArray();

			loadRowDetail(roomIndex + 1, RoomName, AdultCount, ChildCount, CancellationPolicy, dailyextras, RoomCostAfterTax, ReservationPMSno, ReservationRoomId, UpgradedFinalRoomData, false, "Image Url", false, "Upgraded", "0", "0", "0", RoomCostBeforeTax);

			ArrayList<JSONObject> arrayFinalRoomdata = new ArrayList<JSONObject>();
			arrayFinalRoomdata.clear();

			for (int i = 0; i < finalRoomsData.length(); i++) {
				arrayFinalRoomdata.add(finalRoomsData.getJSONObject(i));
			}

			finalRoomsData = new JSONArray();

			for (int k = 0; k < arrayFinalRoomdata.size(); k++) {
				JSONObject singleRoom = arrayFinalRoomdata.get(k);
				String id = singleRoom.getString("ReservationRoomId");
				String upgradedId = UpgradedFinalRoomData.getString("ReservationRoomId");
				if (id.equals(upgradedId)) {
					arrayFinalRoomdata.set(k, UpgradedFinalRoomData);
				}
			}

			// The sum of every room's roomcostaftertax plus the TotalPrice of its extras: rooms at
			// 100 and 150 with one extra at 20 give 270. getJSONArray requires DailyExtras to be a
			// real JSON array in every entry.
			TotalCostAfterTax = 0;

			for (int i = 0; i < arrayFinalRoomdata.size(); i++) {
				JSONObject Obj = arrayFinalRoomdata.get(i);
				TotalCostAfterTax += Float.parseFloat(Obj.getString("roomcostaftertax"));

				JSONArray extras = Obj.getJSONArray("DailyExtras");
				for (int j = 0; j < extras.length(); j++) {
					JSONObject singleItemToAdd = extras.getJSONObject(j);
					String price = singleItemToAdd.getString("TotalPrice");
					TotalCostAfterTax += Float.parseFloat(price);
				}

				finalRoomsData.put(Obj);
			}

			total_price_booking.setText(currency + " " + TotalCostAfterTax);

			FinalExtraAdded = getFinalExtraAddedAddOnRoomWise();
			MODIFICATION_TAG = "upgrade";

			Log.e("FinalExtraAdded", FinalExtraAdded.toString());

			UpdateDataOnServer();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String finalString;
	/**
	 * Serializes the whole booking as processbooking XML and hands it to Submit. Per active room
	 * it writes the rate attributes, one stay rate per entry of PriceArryDaily, the extras from
	 * FinalExtraAdded at the same index, and the cancellation policy. Then come the booking
	 * details with MODIFICATION_TAG as status, guest, booker, remarks and empty card fields.
	 * FinalExtraAdded must have at least as many entries as finalRoomsData.
	 */
	private void UpdateDataOnServer() {

		try {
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

			xmlSerializer.startTag("", "roompricedetails");
			
			String[] extraArray;
			String[] roomNameArray = new String[finalRoomsData.length()];
			for (int i = 0; i < finalRoomsData.length(); i++) {

				JSONObject jObjfinal = finalRoomsData.getJSONObject(i);
				String extraAddedObj = FinalExtraAdded.get(i);
				JSONArray extraAddedforRoom =new JSONArray(extraAddedObj);								
				roomNameArray[i] =	jObjfinal.getString("roomtypename");
				
				xmlSerializer.startTag("", "room");
				xmlSerializer.attribute("", "roomtypecode",	jObjfinal.getString("RoomId"));
				xmlSerializer.attribute("", "ratecode",	jObjfinal.getString("ratecode"));
				xmlSerializer.attribute("", "adult", jObjfinal.getString("adult"));
				xmlSerializer.attribute("", "child", jObjfinal.getString("child"));
				xmlSerializer.attribute("", "roomcostbeforetax",jObjfinal.getString("roomcostbeforetax"));
				xmlSerializer.attribute("", "roomcostaftertax",jObjfinal.getString("roomcostaftertax"));

				xmlSerializer.attribute("", "reservationroomid", jObjfinal.getString("ReservationRoomId"));
				
				
				JSONArray PriceArryDaily = new JSONArray(
						jObjfinal.getString("PriceArryDaily"));
				int pricearraylen = PriceArryDaily.length();
				for (int j = 0; j < pricearraylen; j++) {
					JSONObject jObj = PriceArryDaily.getJSONObject(j);
					
					// Each daily date goes through getServiceString, which reformats it with
					// ManagedDate.toBookingDateString.
					String manageDate = getServiceString(jObj.getString("Date"));
					float AmountAfterTax = Float.parseFloat(jObj.getString("AmountAfterTax"));
					
					// amountbeforetax is written with the same value as amountaftertax.
					float AmountBeforeTax = AmountAfterTax ;
					
					xmlSerializer.startTag("", "stayrates ");
					xmlSerializer.attribute("", "date", manageDate.toString());
					xmlSerializer.attribute("", "amountbeforetax", AmountBeforeTax + "");

					xmlSerializer.attribute("", "amountaftertax", AmountAfterTax + "");

					xmlSerializer.endTag("", "stayrates ");

				}

				xmlSerializer.startTag("", "extrasincluded");
				
				extraArray = new String[extraAddedforRoom.length()];
				
				for (int j = 0; j < extraAddedforRoom.length(); j++) {
					JSONObject jOBj = extraAddedforRoom.getJSONObject(j);

					xmlSerializer.startTag("", "extra");
					xmlSerializer.attribute("", "extraid", jOBj.getString("addOn_Id"));
					float TotalPrice = Float.parseFloat(jOBj.getString("TotalPrice"));
					xmlSerializer.attribute("", "totalprice", TotalPrice + "");
					xmlSerializer.attribute("", "totalquantity",jOBj.getString("TotalQuantity") + "");
					String includedate = jOBj.getString("includedate");
					xmlSerializer.attribute("", "includedate", includedate);
					xmlSerializer.attribute("", "includequantity",jOBj.getString("includequantity") + "");

					
					xmlSerializer.startTag("", "extraname");

					String extraName = jOBj.getString("addOn_text");
					xmlSerializer.text(extraName);
					
					extraArray[j] = extraName; 

					xmlSerializer.endTag("", "extraname");

					JSONArray addONfinalList = new JSONArray();
					try {
						addONfinalList = jOBj.getJSONArray("finalArrayList");
					} catch (JSONException e1) {
						e1.printStackTrace();

					}

					xmlSerializer.startTag("", "dates");

					for (int k = 0; k < addONfinalList.length(); k++) {

						JSONObject datesobject = addONfinalList .getJSONObject(k);
						xmlSerializer.startTag("", "date");
						  							
						xmlSerializer.attribute("", "quantity",	datesobject.getString("Quantity"));
						
						String manageDate;
						// When includedate is 1, each entry carries its own converted date;
						// otherwise each entry's date is the literal forwholestay.
						if(includedate.equals("1")){
							
							manageDate = getServiceString(datesobject.getString("Date"));
						}
						else{
							manageDate = "forwholestay";
						}

						xmlSerializer.attribute("", "date", manageDate.toString());
						xmlSerializer.attribute("", "priceperunit",datesobject.getString("PerUnitPrice"));
						xmlSerializer.attribute("", "alreadyincluded", datesobject.getString("IsAlreadyIncluded"));
						xmlSerializer.endTag("", "date");

					}

					xmlSerializer.endTag("", "dates");

					xmlSerializer.endTag("", "extra");

				}

				xmlSerializer.endTag("", "extrasincluded");
				xmlSerializer.startTag("", "cancelationpolicytext");						
				// An empty id is written when the room has no cancelPolicyId, as with rooms
				// rebuilt by addRoomRowAfterChange.
				xmlSerializer.attribute("", "id", jObjfinal.optString("cancelPolicyId", ""));						
				xmlSerializer.text(jObjfinal.getString("cancelationpolicytext"));						
				xmlSerializer.endTag("", "cancelationpolicytext");						
				xmlSerializer.endTag("", "room");

			}
			
			xmlSerializer.endTag("", "roompricedetails");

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
			xmlSerializer.text(BookingId + "");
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
			xmlSerializer.text(TotalCostAfterTax + "");
			xmlSerializer.endTag("", "totalcostaftertax");

			xmlSerializer.endTag("", "bookingdetails");

			xmlSerializer.startTag("", "guestdetails");

			xmlSerializer.startTag("", "guest");
			
			// The guest values come from GuestDetail; a field is used only when its key is missing
			// there.
			xmlSerializer.attribute("", "title", GuestDetail.optString("Title", Title) );
			xmlSerializer.attribute("", "firstname", GuestDetail.optString("FirstName", FirstName) );
			xmlSerializer.attribute("", "lastname", GuestDetail.optString("LastName", LastName) );
			xmlSerializer.attribute("", "telephone", GuestDetail.optString("PhoneNum", PhoneNum) );
			xmlSerializer.attribute("", "email", GuestDetail.optString("Email", Email)  );
			xmlSerializer.attribute("", "address", GuestDetail.optString("Address", Address) );
			
			
			// Country code and postcode are fixed literals here and in the booker element, not
			// values from the guest or booker data.
			xmlSerializer.attribute("", "countrycode", "IN" );
			xmlSerializer.attribute("", "city", GuestDetail.optString("City", City) );
			xmlSerializer.attribute("", "postcode", "110085");

			xmlSerializer.endTag("", "guest");

			xmlSerializer.endTag("", "guestdetails");

			xmlSerializer.startTag("", "bookerdetails");

			xmlSerializer.startTag("", "booker");
			xmlSerializer.attribute("", "title", bookerTitle );
			xmlSerializer.attribute("", "firstname",bookerFirstName );
			xmlSerializer.attribute("", "lastname",bookerLastName );
			xmlSerializer.attribute("", "telephone",bookerPhoneNum );
			xmlSerializer.attribute("", "email",bookerEmail );
			xmlSerializer.attribute("", "address",bookerAddress );
			xmlSerializer.attribute("", "countrycode","IN");
			xmlSerializer.attribute("", "city",bookerCity );
			xmlSerializer.attribute("", "postcode","110085" );
			xmlSerializer.endTag("", "booker");

			xmlSerializer.endTag("", "bookerdetails");

			xmlSerializer.startTag("", "bookingremarks");

			xmlSerializer.startTag("", "general");
			xmlSerializer.text(SpecialRequest);
			xmlSerializer.endTag("", "general");

			xmlSerializer.endTag("", "bookingremarks");

			// credit card detail
			
			xmlSerializer.startTag("", "creditcarddetails");
			xmlSerializer.startTag("", "ccdetail");
			xmlSerializer.attribute("", "cctype", "");
			xmlSerializer.attribute("", "ccnumber", "");
			xmlSerializer.attribute("", "ccexpiry", "");
			xmlSerializer.attribute("", "ccname", "" );
			xmlSerializer.attribute("", "ccvvno", "");
			xmlSerializer.endTag("", "ccdetail");

			xmlSerializer.endTag("", "creditcarddetails");

			xmlSerializer.endTag("", "processbooking");
			xmlSerializer.endDocument();
			
			
			finalString = writer.toString();
			
				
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
	 * Posts the modification XML with the auth token through ChannelBooking to
	 * Common.bookingService. A malformed reply is only logged, a reply containing Error shows the
	 * error dialog, and otherwise parseXml looks for the new reservation number. A null reply
	 * shows a retry dialog.
	 */
	private void Submit(String xmlString) throws JSONException {
		try {

			String UserName = "BOOKING_SERVICE_USER";
			String Password = "BOOKING_SERVICE_PASSWORD";

			byte[] utf8data = new String(UserName + "|" + Password).getBytes("UTF-8");
			String authentictoken = Base64.encodeBytes(utf8data);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("xmlbooking", xmlString);
			jsonObj.put("authentictoken", authentictoken);

			ChannelBooking downloadFile = new ChannelBooking(getActivity(), jsonObj);

			downloadFile.setListener(new AsyncDownloadComplete() {					
					@Override
					public void Complete() {
						
						try {
							if (ChannelBooking.getJsonArray() != null) {
								String BookingString = ChannelBooking.getJsonArray();

								DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
								InputSource is = new InputSource();
								is.setCharacterStream(new StringReader(BookingString));
								db.parse(is);

								if (BookingString.contains("Error")) {
									showdialog("Server Side Error!! Please Try Again Later!! ");
								} else {
									
									try {
										Log.e("Final result",ChannelBooking.getJsonArray());
									} catch (NullPointerException e) {
									}
									
									try {
										parseXml(BookingString);
									} catch (ParserConfigurationException e) {
										e.printStackTrace();
										
									} catch (SAXException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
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

			downloadFile.execute(new String[] { Common.bookingService });
		} catch (Exception e) 
		{	
			Log.e("Error", e.toString());
		}

	}

	/**
	 * Parses the reply again, so malformed XML throws to the caller. Success opens a dialog whose
	 * text and OK action depend on cancelledOperation: booking leaves through
	 * ModifiyBookingRefresh, any other value clears the rows and fetches the summary again to
	 * redraw the remaining rooms.
	 */
	private void parseCancelXml(String bookingString) throws ParserConfigurationException, SAXException, IOException{
		DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(bookingString));
		db.parse(is);
					
		if (bookingString.contains("Error"))
		{
			
		showdialog("Server Side Error!! Please Try Again Later!! Error: " + bookingString);
		} 
		else 
		{
			
			CustomDialog customdialog = new CustomDialog(getActivity());
			
			
			if(cancelledOperation.equals("booking"))
			{
				 customdialog.dialogSingleButton("Your booking has been cancelled.");
			}
			else
			{
				 customdialog.dialogSingleButton("Your room has been cancelled.");
			}
			
			customdialog.setCustomListner(new DialogListener() {

				

				@Override
				public void onDialogOK(CustomDialog customDialog) {
					
					customDialog.dismiss();
					
					if(cancelledOperation.equals("booking"))
					{
						ModifiyBookingRefresh();
					}
					else
					{
						
						rowRoomView.clear();
						loadbookingDetail();
						FinalExtraAdded = getFinalExtraAddedAddOnRoomWise();
					}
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
	 * ManagedDate converts an app date string into the format the booking service expects; the XML
	 * builder uses this for the check-in, check-out and daily dates.
	 */
	private String getServiceString(String dateString) 
	{
		ManagedDate date = new ManagedDate(dateString);
		return  date.toBookingDateString();			
	}
	
	/**
	 * Set to booking by cancelBooking and read by parseCancelXml; while it holds anything else, a
	 * confirmed cancellation counts as a single room.
	 */
	String cancelledOperation = "";
	
	/**
	 * Looks for ReservationNo inside each Success element; with several, the last one wins. When
	 * found, it opens the home activity for tablet or phone and then ModifieReservation for that
	 * number, both with CLEAR_TOP and NEW_TASK. When none is found, or the reply contains Error,
	 * it shows the error dialog.
	 */
	private void parseXml(String bookingString) throws ParserConfigurationException, SAXException, IOException {
		
		DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();

		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(bookingString));
		Document doc = db.parse(is);

		String ReservationNo = null;

		if (!bookingString.contains("Error")) {

			NodeList nodes = doc.getElementsByTagName("Success");

			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				NodeList name = element.getElementsByTagName("ReservationNo");
				Element line = (Element) name.item(0);
				ReservationNo = getCharacterDataFromElement(line);
			}

			if (ReservationNo != null) {

				// The home screen starts first, so ModifieReservation opens on top of it.
				Intent homeActivity = new Intent(getActivity(), (Common.isTablet() ? HomeTabActivity.class
				                           : HomePhoneActivity.class));	                                                                                 			

				homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				
				startActivity(homeActivity);
				
				
				Intent in = new Intent(getActivity(), ModifieReservation.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.putExtra("BOOKING_ID", ReservationNo);
				// Email is the booker's address from inti or the session address from
				// loadSessionData, not the EMAIL_ID argument; it is empty if neither ran.
				in.putExtra("EMAIL_ID", Email);
				
				startActivity(in);
							

			} else {
				showdialog("Server Side Error!! Please Try Again Later!! Error: " + bookingString);
			}
		} else {
			showdialog("Server Side Error!! Please Try Again Later!! Error: " + bookingString);
		}

	}
	
	/**
	 * Returns the text of the element's first child when that child is text or CDATA, so an
	 * element holding ABC gives ABC and an empty element gives an empty string. Text after a first
	 * child element is not read.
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
	
}
