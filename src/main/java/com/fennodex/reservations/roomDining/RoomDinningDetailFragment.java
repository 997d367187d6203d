/*
 * Loads one room-dining order by transaction reference and email from GetRoomDiningOrderByTranRef,
 * then binds it in inti when the client's listener fires. inti fills the header views, inflates
 * one row per ordered item, and places a hotel marker on the shared map. Modify opens
 * RoomDinningActivity with the item array and guest data under request code 50, and result code 51
 * triggers a full reload. Cancel serialises a small XML document and posts it to
 * CancelRoomDiningOrder, with this fragment as listener, so the outcome arrives in its own
 * Complete. For a logged-in user, the session profile also fills the name, booker and guest
 * fields.
 */
package com.fennodex.reservations.roomDining;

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
import android.widget.Button;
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
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.hoteldetailtab.RoomDinningActivity;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.reservations.MyReservations;
import com.fennodex.signin.SessionManager;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class RoomDinningDetailFragment extends Fragment implements
		TitleViewListener, AsyncDownloadComplete {
	private View mainView;
	private TitleView titleview;
	private LinearLayout addDinningRow;
	/**
	 * Holds the currency string from resources; it is only concatenated in front of amounts.
	 */
	private Object currency;
	private LinearLayout modifiedView;
	private String Title = "", FirstName = "", LastName = "", Email = "",
			PhoneNum = "", Address = "", City = "", SpecialRequest = "";
	private String bookerTitle = "", bookerFirstName = "", bookerLastName="",
			bookerEmail = "", bookerPhoneNum = "", bookerAddress = "";
	private JSONObject BookerDetail, GuestDetail;
	private String bookerCity = "";
	/**
	 * Static, so every instance of this fragment shares the marker list; mapView clears it before
	 * each use.
	 */
	private static List<Marker> markerList = new ArrayList<Marker>();
	private String BookingId, EmailId, BookingType;
	private JSONObject result;
	private static GoogleMap googleMap;
	private Boolean OrderCancel;
	private Button modify, cancel;
	private SessionManager session;
	/**
	 * Public static lists, cleared and refilled with the single property coordinate on every
	 * mapView call.
	 */
	public static ArrayList<String> LatitudeMapData = new ArrayList<String>();
	public static ArrayList<String> LongitudeMapData = new ArrayList<String>();
	private LayoutInflater _inflater;
	/**
	 * Item row views in the same order as the order's item array; loadRowDetail finds row i by
	 * this index.
	 */
	private ArrayList<View> rowRoomView = new ArrayList<View>();
	private TextView hotel_name,booking_number,roomNumber,time,date,guest_name,special_request,total_price;
	private ImageView template_hotel_image;
	private int  NumberofItems;
	private String Latitude,Longitude,PropertyId,PropertyName,RoomNumber;
	
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("nit", "Activity-RoomDinningDetailFragment");
		// Item rows are inflated with this application-context inflater and no parent, unlike the
		// main layout.
		_inflater = (LayoutInflater) getActivity().getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.dinningdetail, container, false);
		currency = getString(R.string.currency);
		GuestDetail = new JSONObject();
		BookerDetail = new JSONObject();
		session = new SessionManager(getActivity());
		// Both branches build the same title bar with the right button hidden; only phones are
		// also locked to portrait.
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.GONE);
		} else {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.GONE);
		}
		Bundle bundle = getArguments();
		this.BookingId = bundle.getString("BOOKING_ID");
		this.EmailId = bundle.getString("EMAIL_ID");
		// getBoolean yields false when ORDER_CANCEL is absent from the arguments.
		this.OrderCancel = bundle.getBoolean("ORDER_CANCEL");
		this.BookingType = bundle.getString("BOOKING_TYPE");
		rowRoomView.clear();
		// The detail views are filled only once the request's listener calls back, not here.
		loadbookingDetail();
		if (session.isLoggedIn()) {
			loadSessionData();
		}
		return mainView;
	}

	private void loadbookingDetail() {
		// Clearing is needed because addRoomRow appends and loadRowDetail reads by index; on a
		// reload after a modify, a stale list would make index 0 point at the old, removed rows.
		rowRoomView.clear();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("transactionReference", BookingId);
			jsonObj.put("email", EmailId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("Data", jsonObj.toString());
		result = new JSONObject();
		// The request is given endpoint, host activity, JSON body and authorisation key; this
		// method only registers the listener, and all response handling happens in Complete.
		HttpClient client = new HttpClient(Common.webHotelService
				+ "GetRoomDiningOrderByTranRef", ((BaseActivity) getActivity()),
				jsonObj, Common.serviceAuthorisationKey);
		client.setListener(new AsyncDownloadComplete() {
			@Override
			public void Complete() {
				// The response comes from a static accessor on HttpClient, not from the client
				// instance created above.
				result = HttpClient.getJsonObject();
				Log.d("nit", "RESULT" + result);
				Log.e("Modifie Page Booking Detail", result.toString());
				inti(result);
			}
		});
	}

	/**
	 * getString throws for any missing key, and all views are set only after every key is read. So
	 * one absent field leaves the whole screen, its item rows and the map unfilled.
	 */
	private void inti(JSONObject DetailData) {
		// Views are looked up again on every load, which also reapplies the hiding of modify and
		// cancel.
		intiIds();
		try {
			String PropertyImage = DetailData.getString("PropertyImage");
			String TotalAmountAfterTax = DetailData.getString("TotalAmountAfterTax");
			String BookingDate = DetailData.getString("BookingDate");
			Longitude = DetailData.getString("PropertyLongitude");
			Latitude = DetailData.getString("PropertyLatitude");
			String TotalAmountBeforeTax = DetailData.getString("TotalAmountBeforeTax");
			String guest_phone = DetailData.getString("PhoneNumber");
			LastName = DetailData.getString("LastName");
			String RoomDiningOrderId = DetailData.getString("RoomDiningOrderId");
			PropertyName = DetailData.getString("PropertyName");
			RoomNumber = DetailData.getString("RoomNumber");
			String RequestRemark = DetailData.getString("RequestRemark");
			FirstName = DetailData.getString("FirstName");
			PropertyId = DetailData.getString("PropertyId");
			String BookingTime = DetailData.getString("BookingTime");
			String TransactionReference = DetailData.getString("TransactionReference");
			hotel_name.setText(PropertyName);
			booking_number.setText(TransactionReference);
			roomNumber.setText(RoomNumber);
			time.setText(BookingTime);
			date.setText(BookingDate);
			
				((BaseActivity) getActivity()).imageLoader.displayImage(PropertyImage,
						template_hotel_image, Common.optionsBig);
				guest_name.setText(FirstName+" "+LastName);
				special_request.setText(RequestRemark);
				total_price.setText(currency+" "+TotalAmountAfterTax);
				
				
				// The item list arrives as a string holding JSON array text, so it is parsed a
				// second time.
				String roomDiningOrderItemList = DetailData
						.getString("roomDiningOrderItemList");
				JSONArray currRoomDinningData = new JSONArray(
						roomDiningOrderItemList);
				Log.d("nit", "currRoomdiningData" + currRoomDinningData);
				addRoomRow(currRoomDinningData,TransactionReference);
				mapView();

		} catch (JSONException ex) {
			ex.printStackTrace();
		}

	}

	private void intiIds() {
		addDinningRow = (LinearLayout) mainView.findViewById(R.id.addDinningRow);
		hotel_name = (TextView)mainView.findViewById(R.id.hotel_name);
		booking_number = (TextView)mainView.findViewById(R.id.booking_number);
		roomNumber = (TextView)mainView.findViewById(R.id.roomNumber);
		time = (TextView)mainView.findViewById(R.id.time);
		date = (TextView)mainView.findViewById(R.id.date);
		template_hotel_image = (ImageView)mainView.findViewById(R.id.template_hotel_image);
		guest_name = (TextView)mainView.findViewById(R.id.guest_name);
		special_request = (TextView)mainView.findViewById(R.id.special_request);
		total_price = (TextView)mainView.findViewById(R.id.total_price);
		modify = (Button) mainView.findViewById(R.id.modify);
		cancel = (Button) mainView.findViewById(R.id.cancel);
		// order state is read; cancelled or past orders hide modify and cancel
		if (OrderCancel.booleanValue() || BookingType.equals("Past")) {
			modify.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		}
	}

	/**
	 * Both click listeners are replaced on each load, so they capture the latest item array and
	 * reference.
	 */
	private void addRoomRow(final JSONArray currRoomDinningData,final String refId) {
		modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getActivity(), RoomDinningActivity.class);
				in.putExtra("ROOMDININGDATA",currRoomDinningData.toString());
				in.putExtra("ROOMDININGTAG", "diningDetail");
				in.putExtra("propertyId", PropertyId);
				in.putExtra("hoteldetailtab",false);
				in.putExtra("roomnumber",RoomNumber);
				in.putExtra("guestfirstname",FirstName);
				in.putExtra("guestlastname", LastName);
				// The reference extra is attached only when the response supplied a non-null
				// value.
				if(refId!=null){
					in.putExtra("TransactionReference", refId);
				}
				// Request code 50 is matched in onActivityResult, together with result code 51.
				startActivityForResult(in, 50);

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cancelOrderXML(currRoomDinningData);
				
			}
		});
		// Drops the rows of any previous load before the new ones are inflated.
		addDinningRow.removeAllViewsInLayout();
		NumberofItems = 0;
		NumberofItems = currRoomDinningData.length();

		// All rows are inflated and attached first, then filled in a second pass by index through
		// rowRoomView.
		for (int i = 0; i < NumberofItems; i++) {
			View order_room_row = _inflater.inflate(R.layout.dinning_row, null);
			rowRoomView.add(order_room_row);
			addDinningRow.addView(order_room_row);
		}
		try {
			for (int i = 0; i < NumberofItems; i++) {
				// A malformed item i stops the loop, so rows i and later stay inflated but empty.
				loadRowDetail(currRoomDinningData.getJSONObject(i), i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only this pair reloads the order; any other result, including a plain back press, leaves
		// the screen as it was.
		if(requestCode == 50 && resultCode == 51){
			loadbookingDetail();
		}
	}
	
	/**
	 * i must be a valid index into rowRoomView; the item's Quantity is shown in the sr_number
	 * view.
	 */
	private void loadRowDetail(JSONObject jsonObject, int i) {
		try {
			View rowView = rowRoomView.get(i);
			TextView sr_number = (TextView)rowView.findViewById(R.id.sr_number);
			TextView item_name = (TextView)rowView.findViewById(R.id.item_name);
			TextView price = (TextView)rowView.findViewById(R.id.price);
			sr_number.setText(jsonObject.getString("Quantity"));
			item_name.setText(jsonObject.getString("ItemName"));
			// With a currency string C and an amount of 120.00, the price reads "C 120.00", with a
			// space; the list adapter puts no space.
			price.setText(currency+" "+jsonObject.getString("TotalAmountAfterTax"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void mapView() {
		// The lists always hold one entry here, so the loop below adds exactly one marker.
		LatitudeMapData.clear();
		LongitudeMapData.clear();
		LatitudeMapData.add(Latitude);
		LongitudeMapData.add(Longitude);
		Fragment fragment = getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.googlemap);
		SupportMapFragment supportmapfragment = ((SupportMapFragment) fragment);
		// Reads the map from the SupportMapFragment placed in the host activity's layout under
		// R.id.googlemap.
		googleMap = supportmapfragment.getMap();
		int len = LatitudeMapData.size();
		googleMap.clear();
		markerList.clear();
		for (int i = 0; i < len; i++) {
			double Latitude = Double.parseDouble(LatitudeMapData.get(i));
			double Longitude = Double.parseDouble(LongitudeMapData.get(i));
			LatLng LOCATION_ON_MAP = new LatLng(Latitude, Longitude);
			Marker currmarker = googleMap.addMarker(new MarkerOptions()
					.position(LOCATION_ON_MAP)
					.title(PropertyName)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_hotel_unselect)));
			markerList.add(currmarker);
		}
		// The first marker gets the selected icon, and the camera centres on it at zoom level 13.
		markerList.get(0).setIcon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.map_hotel_select));
		double Latitude = Double.parseDouble(LatitudeMapData.get(0));
		double Longitude = Double.parseDouble(LongitudeMapData.get(0));
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(
				markerList.get(0).getPosition(), 13);
		googleMap.moveCamera(center);
		GoogleMapOptions options = new GoogleMapOptions();
		options.mapType(GoogleMap.MAP_TYPE_SATELLITE)
				.compassEnabled(true).rotateGesturesEnabled(true)
				.tiltGesturesEnabled(true).scrollGesturesEnabled(true)
				.zoomControlsEnabled(true).zoomGesturesEnabled(true);
	}

	/**
	 * Fills the name, contact, booker and guest fields from the stored session profile. The name
	 * is split on single spaces and only the first and last parts are kept: "Ann Marie Lee" gives
	 * Ann and Lee, and "Ann" alone gives Ann for both.
	 */
	private void loadSessionData() {
		BookerDetail = null;
		BookerDetail = new JSONObject();
		HashMap<String, String> user = session.getUserFullDetails();
		String name = user.get("name");
		String email = user.get("email");
		String id = user.get("ID");
		String Gender = user.get("gender");
		String dob = user.get("dob");
		String Phone = user.get("phone");
		String CitySession = user.get("city");
		String Country = user.get("country");
		String Postcode = user.get("pincode");
		String AddressSession = user.get("address");
		try {
			String title = "";
			// Any gender other than male, compared case-insensitively, gets the title Mrs.
			if (Gender.toLowerCase().equals("male")) {
				title = "Mr";
			} else {
				title = "Mrs"; // female
			}
			String[] names = name.split(" ");
			Title = title;
			// FirstName and LastName are also set by inti from the order; whichever runs later
			// decides what the modify button sends.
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
			SpecialRequest = "";
			BookerDetail.put("Title", title);
			BookerDetail.put("FirstName", names[0]);
			BookerDetail.put("LastName", names[names.length - 1]);
			BookerDetail.put("Email", email);
			BookerDetail.put("PhoneNum", Phone);
			BookerDetail.put("Address", AddressSession);
			BookerDetail.put("Country", Country);
			BookerDetail.put("City", CitySession);
			BookerDetail.put("PostCode", Postcode);
			BookerDetail.put("SpecialRequest", "");

			GuestDetail.put("Title", title);
			GuestDetail.put("FirstName", names[0]);
			GuestDetail.put("LastName", names[names.length - 1]);
			GuestDetail.put("Email", Email);
			GuestDetail.put("PhoneNum", PhoneNum);
			GuestDetail.put("Address", Address);
			GuestDetail.put("Country", Country);
			GuestDetail.put("City", City);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * OK finishes the host activity as well as closing the dialog, while cancel only closes it.
	 */
	public void showdialog(String message) {
		final CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.dialogSingleButton(message);
		customdialog.setCustomListner(new DialogListener() {
			@Override
			public void onDialogOK(CustomDialog dialog) {
				getActivity().finish();// finishing activity
				dialog.dismiss();
			}

			@Override
			public void onDialogCancel(CustomDialog dialog) {
				dialog.dismiss();
			}
		});
		customdialog.show();
	}

	/**
	 * Each call adds a new TitleView to the header; the title and right-button texts are fixed to
	 * "Order Summary".
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String lbtn = getResources().getString(R.string.back);
		String titleString = "Order Summary";
		String rightString = "Order Summary";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, lbtn, leftbtnvisi, rightString,
				rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is attached here rather than in onCreateView, so titleview must already
		// exist, which setTitleBar guarantees.
		titleview.setTitleListner(this);
	}

	@Override
	public void onLeftBtnClick(View v) {
		// The reverse slide is set right after finish so the closing animation mirrors the opening
		// one.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
	}

	/**
	 * Writes a cancelbooking element wrapping one roomdiningorder element. Its attributes are
	 * transactionreference set to BookingId, an empty cancelremark and channelid 17. The item
	 * array passed in is only logged; startDocument is never called, so no XML declaration is
	 * written.
	 */
	protected void cancelOrderXML(JSONArray currRoomDinningData) {
		Log.d("cancelroomdinningdata", currRoomDinningData.toString());
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startTag("", "cancelbooking");
			xmlSerializer.startTag("", "roomdiningorder");
			xmlSerializer.attribute("", "transactionreference", BookingId);
			xmlSerializer.attribute("", "cancelremark","");
			xmlSerializer.attribute("", "channelid","17");
			xmlSerializer.endTag("", "roomdiningorder");
			xmlSerializer.endTag("", "cancelbooking");
			xmlSerializer.endDocument();
			String finalString = writer.toString();
			postCancel(finalString);

		} catch (Exception e) {
			Log.d("cancelXMLerror", e.toString());
		}
	}

	/**
	 * The XML travels as the string value of cancelorderXml inside a JSON body.
	 */
	private void postCancel(String finalString) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cancelorderXml", finalString.toString());
			HttpClient client = new HttpClient(Common.webHotelService
					+ "CancelRoomDiningOrder", ((BaseActivity) getActivity()),
					jsonObj, Common.serviceAuthorisationKey);
			// The fragment itself is the listener, so the cancel result is handled in Complete
			// below, not in an inline listener.
			client.setListener(this);
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	@Override
	public void Complete() {
		// The raw response text must equal "success", case-insensitively; any other text shows the
		// retry toast, and the screen stays open.
		if (HttpClient.getResponseString().equalsIgnoreCase("success")) {
			 Toast.makeText(getActivity(), "Your Dining order is cancelled successfully.", Toast.LENGTH_LONG).show();
			// On success the detail screen closes and MyReservations is opened.
			getActivity().finish();
			Intent in = new Intent(getActivity(),MyReservations.class);
			startActivity(in);
        } else {
            Toast.makeText(getActivity(), "Error !!!! Please try again Later !!!",  Toast.LENGTH_LONG).show();
        }
		
	}
	
}
