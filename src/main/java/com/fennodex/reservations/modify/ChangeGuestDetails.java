/*
 * Lets a user edit the guest contact details of an existing reservation and resubmit the whole
 * booking to the booking service as XML. onCreate reads the reservation, rooms, extras and totals
 * from Intent extras into fields and wires up the form; when a session is logged in, it fills the
 * booker from the session profile and the form from guest extras. Tapping the update layout
 * validates the form, copies it into GuestDetail (and into BookerDetail when that is empty), then
 * onSubmitClick serializes a processbooking document and Submit sends it wrapped in JSON through
 * ChannelBooking. Complete reads the reply that ChannelBooking holds, and parseXml either shows an
 * error dialog or opens the reservation detail screen for the returned reservation number.
 */
package com.fennodex.reservations.modify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.fennodex.BaseActivity;
import com.fennodex.HomePhoneActivity;
import com.fennodex.HomeTabActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.lib.Validations;
import com.fennodex.reservations.ReservationDetail;
import com.fennodex.signin.Base64;
import com.fennodex.signin.SessionManager;
import com.fennodex.tabdetail.channelprocess.ChannelBooking;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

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

public class ChangeGuestDetails extends BaseActivity implements
		TitleViewListener, AsyncDownloadComplete {

	private LayoutInflater _inflater;
	private int height;
	private ManagedDate _date;
	private TitleView titleview;
	private int width;
	private Spinner title_drop_down;
	private String[] titleOption;
	private String MODIFICATION_TAG;
	private EditText Special_request;
	private RelativeLayout Update_Guest_Details_layout;
	/**
	 * One entry per room, at the same index as finalRoomsData; each entry is a JSON array string
	 * of that room's extras, parsed again in onSubmitClick.
	 */
	private ArrayList<String> FinalExtraAdded;
	private SessionManager session;
	private String ReservationId;
	private String CheckInString;
	private String CheckOutString;
	private String CurrencyCode;
	private String NoOfRooms;
	private String TotalGuest;
	private String TotalAdult;
	private String TotalChild;
	/**
	 * Defaults to 0.0 when the extra is missing, and is written into the XML as float text, so 250
	 * becomes "250.0".
	 */
	private float TotalCostBeforeTax;
	private float TotalCostAfterTax;
	/**
	 * Replaced from the session in loadSessionData when logged in; otherwise it keeps whatever the
	 * BookerDetail extra held and is built from the guest form only if still empty.
	 */
	private JSONObject BookerDetail;
	/**
	 * Holds the form values copied by putvalidData; onSubmitClick reads its keys, so putvalidData
	 * must run before any submit.
	 */
	private JSONObject GuestDetail;
	private JSONArray finalRoomsData;
	private String finalString;
	private String propertyId;
	private boolean tagCheckin = false;
	private int minNight = 1;
	private JSONObject data;
	private JSONArray propertyCreditCard;
	private String checkInString;
	private String checkOutString;
	private String guest_Name;
	private String Email;
	protected static JSONArray hotelList = new JSONArray();
	private EditText first_name, last_name, email_address, phone_number,
			address, country, city, post_code;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// Tablets get a translucent landscape window, while phones get the app theme in portrait
		// with a slide-in transition; both themes are set before setContentView so they apply to
		// the inflated layout.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		setContentView(R.layout.change_user_detail);

		// Empty objects first, so both detail objects are non-null even if the JSON parsing below
		// throws.
		GuestDetail = new JSONObject();
		BookerDetail = new JSONObject();

		session = new SessionManager(this);
		try {
			data = new JSONObject(getIntent().getStringExtra("Data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		propertyId = getIntent().getStringExtra("PropertyId");
		// These extras share one try block, so a JSONException in any parse skips every assignment
		// after it, leaving those fields null (or 0.0 for the totals).
		try {
			propertyCreditCard = new JSONArray(getIntent().getStringExtra("propertyCreditCard"));
			GuestDetail = new JSONObject(getIntent().getStringExtra("GuestDetail"));
			BookerDetail = new JSONObject(getIntent().getStringExtra("BookerDetail"));	finalRoomsData = new JSONArray(
					getIntent().getStringExtra("FinalRoomData"));
			FinalExtraAdded = getIntent().getStringArrayListExtra("FinalExtraAdded");
			Log.e("finale room data", finalRoomsData.toString());
			ReservationId = getIntent().getStringExtra("ReservationId");
			CheckInString = getIntent().getStringExtra("CheckInString");
			CheckOutString = getIntent().getStringExtra("CheckOutString");
			CurrencyCode = getIntent().getStringExtra("CurrencyCode");
			NoOfRooms = getIntent().getStringExtra("NoOfRooms");
			TotalGuest = getIntent().getStringExtra("TotalGuest");
			TotalAdult = getIntent().getStringExtra("TotalAdult");
			TotalChild = getIntent().getStringExtra("TotalChild");
			MODIFICATION_TAG = getIntent().getStringExtra("MODIFICATION_TAG");
			TotalCostBeforeTax = getIntent().getFloatExtra("TotalCostBeforeTax",
					(float) 0.00);
			TotalCostAfterTax = getIntent().getFloatExtra("TotalCostAfterTax",
					(float) 0.00);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
			

		_inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		Point point = Common.getScreenSize(this);
		width = point.x;
		height = point.y;

		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			// The tablet window is shrunk by a fixed margin, e.g. a 1280x800 screen gives a
			// 1080x720 window.
			getWindow().setLayout(width - 200, height - 80);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		checkInString = getIntent().getStringExtra("CheckInString");
		checkOutString = getIntent().getStringExtra("CheckOutString");
		// Built from the same "CheckInString" extra that CheckInString already holds.
		_date = new ManagedDate(checkInString);
		Update_Guest_Details_layout = (RelativeLayout) findViewById(R.id.Update_Guest_Details_layout);
		Update_Guest_Details_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.e("Clicked", "true");
				// Only a fully valid form is copied into the JSON objects and submitted; an
				// invalid form leaves GuestDetail unchanged and only shows a message.
				if (validation()) {
					putvalidData();
					try {
						onSubmitClick();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					}
				}
			}

			// Checks the fields in a fixed order (first name, last name, email, valid email,
			// phone, address, city, country, post code) and shows a message only for the first
			// that fails; whitespace-only text counts as empty. Any exception is logged and the
			// form is treated as invalid.
			private boolean validation() {
				{
					boolean isvalid = false;
					try {
						if ((first_name.getText().toString() != null && first_name
								.getText().toString().trim().length() > 0)) {

							if ((last_name.getText().toString() != null && last_name
									.getText().toString().trim().length() > 0)) {

								if ((email_address.getText().toString() != null && email_address
										.getText().toString().trim().length() > 0)) {

									// The email field is checked twice: first for non-blank text,
									// then for format through Validations.
									if (Validations.Is_Valid_Email(email_address))
									{
										if ((phone_number.getText().toString() != null && phone_number
												.getText().toString().trim().length() > 0))
										{
											if ((address.getText().toString() != null && address
													.getText().toString().trim().length() > 0))
											{
												if ((city.getText().toString() != null && city
														.getText().toString().trim().length() > 0))
												{
													if ((country.getText().toString() != null && country
															.getText().toString().trim().length() > 0))
													{
														if ((post_code.getText().toString() != null && post_code
																.getText().toString().trim().length() > 0))
														{
															isvalid = true;
														}else
														{
														showValidationMessage("Enter postal code");
														}
													}else
													{
													showValidationMessage("Enter country name");
													}
												}else
												{
												showValidationMessage("Enter city name");
												}
											}else
												{
											showValidationMessage("Enter address");
											}
										}else
										{
										showValidationMessage("Enter phone number");
										}
									}else
									{
									showValidationMessage("Enter valid email address");
									}

								} else {
									showValidationMessage("Enter email address");
								}
							} else {
								showValidationMessage("Enter last name");
							}
						} else {
							showValidationMessage("Enter first name");
						}
					} catch (Exception e) {
						Log.e("tag", e.toString());
					}
					return isvalid;
				}
			}
		});
		// Must run before loadSessionData, which writes into the EditText fields that
		// getGuestdetail looks up.
		getGuestdetail();
		if (session.isLoggedIn()) {
			loadSessionData();

		} else {
			Email = getIntent().getStringExtra("BookerEmailId");

		}

	}

	/**
	 * Shows a one-message alert whose OK button dismisses it; cancel does nothing, and any
	 * exception while building the dialog is swallowed so validation never crashes the screen.
	 */
	private void showValidationMessage(String str) {
		try {
			CustomDialog alert = new CustomDialog(this);
			alert.AlertDialog(str);
			alert.setCustomListner(new DialogListener() {

				@Override
				public void onDialogOK(CustomDialog v) {

					v.dismiss();

				}

				@Override
				public void onDialogCancel(CustomDialog v) {
					
				}

			});
		} catch (Exception e) {
		}
	}

	/**
	 * Rebuilds BookerDetail from the signed-in user's stored profile and fills the form from the
	 * guest extras; the booker and the guest are kept apart, so editing the form changes only the
	 * guest.
	 */
	private void loadSessionData() {
		BookerDetail = null;
		BookerDetail = new JSONObject();
		// get user data from session
		HashMap<String, String> user = session.getUserFullDetails();
		// name
		String name = user.get("name");
		// email
		Email = user.get("email");
		// A blank session email falls back to the email passed in the Intent, so the later
		// reservation detail screen still gets an address.
		if (Email == null || Email.trim().length() <= 0) {
			Email = getIntent().getStringExtra("BookerEmailId");
		}
		String userId = user.get("ID");
		String Gender = user.get("gender");
		String dob = user.get("dob");
		String Phone = user.get("phone");
		String City = user.get("city");
		String Country = user.get("country");
		String Postcode = user.get("pincode");
		String Address = user.get("address");

		try {
			String title;
			// Gender is matched case-insensitively: "Male" or "MALE" gives "Mr", and any other
			// value gives "Mrs".
			if (Gender.toLowerCase().equals("male")) {
				title = "Mr";
			} else {
				title = "Mrs";
			}
			BookerDetail.put("Title", title);
			// First and last words of the full name are used, so "Anna Maria Lee" gives "Anna" and
			// "Lee", and a one-word name "Anna" gives "Anna" for both.
			String names[] = name.split(" ");
			BookerDetail.put("FirstName", names[0]);
			BookerDetail.put("LastName", names[names.length - 1]);
			Intent intent = getIntent();
			first_name.setText(intent.getStringExtra("guestFirstName"));
			last_name.setText(intent.getStringExtra("guestLastName"));
			email_address.setText(intent.getStringExtra("guestEmail"));
			phone_number.setText(intent.getStringExtra("guestPhoneNumber"));
			address.setText(intent.getStringExtra("guestAddress"));
			country.setText(intent.getStringExtra("guestCountry"));
			city.setText(intent.getStringExtra("guestCity"));
			post_code.setText(intent.getStringExtra("guestPostCode"));
			// Set before it is read below, so the booker's SpecialRequest starts as the guest's
			// special request extra; putvalidData overwrites it at submit time.
			Special_request.setText(intent.getStringExtra("guestSpecialRequest"));

			guest_Name = name;
			BookerDetail.put("Email", Email);
			BookerDetail.put("PhoneNum", Phone);
			BookerDetail.put("Address", Address);
			BookerDetail.put("Country", Country);
			BookerDetail.put("City", City);
			BookerDetail.put("PostCode", Postcode);
			BookerDetail
					.put("SpecialRequest", Special_request.getText().toString());
			

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Maps the spinner's selected text back through the adapter to an index into titleOption;
	 * because the adapter was built from titleOption, selecting "Dr" gives position 2 and returns
	 * titleOption[2], "Dr".
	 */
	private String getGuestTitle() {
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) title_drop_down
				.getAdapter();
		int spinnerPosition = aDap.getPosition(title_drop_down.getSelectedItem()
				.toString());
		return titleOption[spinnerPosition];
	}

	/**
	 * Copies the form into GuestDetail; when no booker detail exists (not logged in and no usable
	 * extra), the booker becomes a copy of the guest.
	 */
	private void putvalidData() {
		try {
			GuestDetail.put("Title", getGuestTitle());

			String FirstName = first_name.getText().toString();
			GuestDetail.put("FirstName", FirstName);

			String LastName = last_name.getText().toString();
			GuestDetail.put("LastName", LastName);

			guest_Name = FirstName + " " + LastName;

			String Email = email_address.getText().toString();
			GuestDetail.put("Email", Email);
			String PhoneNum = phone_number.getText().toString();
			GuestDetail.put("PhoneNum", PhoneNum);
			String Address = address.getText().toString();
			GuestDetail.put("Address", Address);
			String Country = country.getText().toString();
			GuestDetail.put("Country", Country);
			String City = city.getText().toString();
			GuestDetail.put("City", City);
			String SpecReq = Special_request.getText().toString();
			// A blank or whitespace-only request is stored as "", so the XML remarks element is
			// empty rather than holding spaces.
			if (SpecReq == null || SpecReq.trim().length() <= 0) {
				SpecReq = "";
			}
			if (BookerDetail == null || BookerDetail.length() == 0) {
				BookerDetail = null;
				BookerDetail = new JSONObject();
				BookerDetail.put("Title", getGuestTitle());
				BookerDetail.put("FirstName", FirstName);
				BookerDetail.put("LastName", LastName);
				BookerDetail.put("Email", Email);
				BookerDetail.put("PhoneNum", PhoneNum);
				BookerDetail.put("Address", Address);
				BookerDetail.put("Country", Country);
				BookerDetail.put("City", City);
			}
			// Written on every submit, whether or not the booker came from the session, so the
			// remarks always reflect the current form.
			BookerDetail.put("SpecialRequest", SpecReq);
			Log.e("Special Request", SpecReq);

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	// *************************** Getting guest detail ****************************************
	private void getGuestdetail() {
		// The order here fixes the indices getGuestTitle relies on; the adapter and this array
		// must stay in step.
		titleOption = new String[] { "Mr", "Ms", "Dr", "Er", "Prof" };

		title_drop_down = (Spinner) findViewById(R.id.title_drop_down);
		ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(this,
				R.layout.spinnerrow, R.id.spinnerText, titleOption);
		title_drop_down.setAdapter(titleAdapter);

		Special_request = (EditText) findViewById(R.id.Special_request);
		post_code = (EditText) findViewById(R.id.post_code);
		first_name = (EditText) findViewById(R.id.first_name);
		first_name.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// The return value is ignored; the call runs the name check on each edit, and the
				// real gate is validation() at submit time.
				Validations.Is_Valid_Person_Name(first_name);
			}
		});

		last_name = (EditText) findViewById(R.id.last_name);
		last_name.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				Validations.Is_Valid_Person_Name(last_name);
			}
		});

		email_address = (EditText) findViewById(R.id.email_address);
		email_address.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				Validations.Is_Valid_Email(email_address);
			}
		});
		phone_number = (EditText) findViewById(R.id.phone_numb);
		// Reformats the phone number as the user types, so the stored PhoneNum may include the
		// separators this watcher inserts.
		phone_number.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		address = (EditText) findViewById(R.id.address);
		country = (EditText) findViewById(R.id.country);
		city = (EditText) findViewById(R.id.city);

	}

	// ************************* build and submit the booking XML on update details click ***********************
	private void onSubmitClick() throws FileNotFoundException, SAXException {
		// Builds the processbooking document in a fixed order: browser details, per-room prices
		// and extras, booking totals, guest, booker, remarks and an empty card block, then hands
		// the string to Submit.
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

			String roomNameArray[] = new String[finalRoomsData.length()];
			String extraArray[];

			// Rooms and their extras are paired by index, so FinalExtraAdded needs at least as
			// many entries as finalRoomsData or get(i) throws.
			for (int i = 0; i < finalRoomsData.length(); i++) {
				JSONObject jObjfinal = finalRoomsData.getJSONObject(i);

				String extraAddedObj = FinalExtraAdded.get(i);
				JSONArray extraAddedforRoom = new JSONArray(extraAddedObj);
				roomNameArray[i] = jObjfinal.getString("roomtypename");

				// Start tag for room----------------
				xmlSerializer.startTag("", "room");
				xmlSerializer.attribute("", "roomtypecode",
						jObjfinal.getString("RoomId"));
				xmlSerializer.attribute("", "ratecode",
						jObjfinal.getString("ratecode"));
				xmlSerializer
						.attribute("", "adult", jObjfinal.getString("adult"));
				xmlSerializer
						.attribute("", "child", jObjfinal.getString("child"));

				xmlSerializer.attribute("", "roomcostbeforetax",
						jObjfinal.getString("roomcostbeforetax"));
				xmlSerializer.attribute("", "roomcostaftertax",
						jObjfinal.getString("roomcostaftertax"));

				xmlSerializer.attribute("", "reservationroomid",
						jObjfinal.getString("ReservationRoomId"));

				// The daily prices are stored as a JSON string inside the room object, so they are
				// parsed again here; each day becomes one stayrates element.
				JSONArray PriceArryDaily = new JSONArray(
						jObjfinal.getString("PriceArryDaily"));
				int pricearraylen = PriceArryDaily.length();
				for (int j = 0; j < pricearraylen; j++) {
					JSONObject jObj = PriceArryDaily.getJSONObject(j);
					// Dates go through ManagedDate so the service receives them in the booking
					// date format rather than as the app stores them.
					String manageDate = getServiceString(jObj.getString("Date"));
					// Amounts pass through float before string concatenation, so "120.5" stays
					// "120.5" but "100" is written as "100.0".
					float AmountAfterTax = Float.parseFloat(jObj
							.getString("AmountAfterTax"));
					float AmountBeforeTax = Float.parseFloat(jObj
							.getString("AmountAfterTax"));

					xmlSerializer.startTag("", "stayrates ");
					xmlSerializer.attribute("", "date", manageDate.toString());
					xmlSerializer.attribute("", "amountbeforetax",
							"" + AmountBeforeTax);
					xmlSerializer.attribute("", "amountaftertax", ""
							+ AmountAfterTax);
					xmlSerializer.endTag("", "stayrates ");

				}

				xmlSerializer.startTag("", "extrasincluded");
				extraArray = new String[extraAddedforRoom.length()];
				for (int j = 0; j < extraAddedforRoom.length(); j++) {
					JSONObject jOBj = extraAddedforRoom.getJSONObject(j);
					xmlSerializer.startTag("", "extra");
					xmlSerializer.attribute("", "extraid",
							jOBj.getString("addOn_Id"));
					float TotalPrice = Float.parseFloat(jOBj
							.getString("TotalPrice"));

					xmlSerializer.attribute("", "totalprice", "" + TotalPrice);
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
					// An extra with no finalArrayList keeps the empty array, giving an empty dates
					// element instead of failing the whole booking.
					try {
						addONfinalList = jOBj.getJSONArray("finalArrayList");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					xmlSerializer.startTag("", "dates");
					for (int k = 0; k < addONfinalList.length(); k++) {
						JSONObject datesobject = addONfinalList
								.getJSONObject(k);

						xmlSerializer.startTag("", "date");
						xmlSerializer.attribute("", "quantity",
								datesobject.getString("Quantity"));

						String manageDate;
						// When includedate is "1" each date entry gets its own converted date; for
						// any other value every entry is marked "forwholestay" and the entry's
						// Date is not read.
						if (includedate.equals("1")) {
							manageDate = getServiceString(datesobject
									.getString("Date"));
						} else {
							manageDate = ("forwholestay");
						}

						xmlSerializer.attribute("", "date",
								manageDate.toString());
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
			xmlSerializer.startTag("", "bookingdetails");
			xmlSerializer.startTag("", "channelid");
			xmlSerializer.text("17");
			xmlSerializer.endTag("", "channelid");
			xmlSerializer.startTag("", "propertycode");
			xmlSerializer.text(propertyId);
			xmlSerializer.endTag("", "propertycode");
			xmlSerializer.startTag("", "bookingstatus");
			xmlSerializer.text(MODIFICATION_TAG);
			xmlSerializer.endTag("", "bookingstatus");

			xmlSerializer.startTag("", "reservationno");
			xmlSerializer.text("" + ReservationId);
			xmlSerializer.endTag("", "reservationno");


			// Uses the capitalised CheckInString/CheckOutString fields, which were set in the
			// Intent try block, so they are null if that block failed early.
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
			xmlSerializer.text("" + NoOfRooms);
			xmlSerializer.endTag("", "noofrooms");

			xmlSerializer.startTag("", "totalguest");
			xmlSerializer.text("" + TotalGuest);
			xmlSerializer.endTag("", "totalguest");

			xmlSerializer.startTag("", "totaladult");
			xmlSerializer.text("" + TotalAdult);
			xmlSerializer.endTag("", "totaladult");

			xmlSerializer.startTag("", "totalchild");
			xmlSerializer.text("" + TotalChild);
			xmlSerializer.endTag("", "totalchild");

			xmlSerializer.startTag("", "totalcostbeforetax");
			xmlSerializer.text("" + TotalCostBeforeTax);
			xmlSerializer.endTag("", "totalcostbeforetax");

			xmlSerializer.startTag("", "totalcostaftertax");
			xmlSerializer.text("" + TotalCostAfterTax);
			xmlSerializer.endTag("", "totalcostaftertax");

			xmlSerializer.endTag("", "bookingdetails");
			xmlSerializer.startTag("", "guestdetails");

			xmlSerializer.startTag("", "guest");
			xmlSerializer.attribute("", "title", GuestDetail.getString("Title"));
			xmlSerializer.attribute("", "firstname",
					GuestDetail.getString("FirstName"));
			xmlSerializer.attribute("", "lastname",
					GuestDetail.getString("LastName"));
			xmlSerializer.attribute("", "telephone",
					GuestDetail.getString("PhoneNum"));
			xmlSerializer
					.attribute("", "email", GuestDetail.getString("Email"));
			xmlSerializer.attribute("", "address",
					GuestDetail.getString("Address"));
			xmlSerializer.attribute("", "countrycode", "IN");
			xmlSerializer
					.attribute("", "city", GuestDetail.getString("City"));
			xmlSerializer.attribute("", "postcode", "110085");
			xmlSerializer.endTag("", "guest");
			xmlSerializer.endTag("", "guestdetails");
			xmlSerializer.startTag("", "bookerdetails");
			xmlSerializer.startTag("", "booker");
			xmlSerializer.attribute("", "title",
					BookerDetail.getString("Title"));
			xmlSerializer.attribute("", "firstname",
					BookerDetail.getString("FirstName"));
			xmlSerializer.attribute("", "lastname",
					BookerDetail.getString("LastName"));
			xmlSerializer.attribute("", "telephone",
					BookerDetail.getString("PhoneNum"));
			xmlSerializer.attribute("", "email",
					BookerDetail.getString("Email"));
			xmlSerializer.attribute("", "address",
					BookerDetail.getString("Address"));
			xmlSerializer.attribute("", "countrycode", "IN");
			xmlSerializer.attribute("", "city",
					BookerDetail.getString("City"));
			xmlSerializer.attribute("", "postcode", "110085");
			xmlSerializer.endTag("", "booker");
			xmlSerializer.endTag("", "bookerdetails");
			
			xmlSerializer.startTag("", "bookingremarks");
			xmlSerializer.startTag("", "general");
			xmlSerializer.text(BookerDetail.getString("SpecialRequest"));
			xmlSerializer.endTag("", "general");
			xmlSerializer.endTag("", "bookingremarks");
			
			xmlSerializer.startTag("", "creditcarddetails");
			xmlSerializer.startTag("", "ccdetail");
			 xmlSerializer.endTag("", "ccdetail");
			xmlSerializer.endTag("", "creditcarddetails");

			xmlSerializer.endTag("", "processbooking");
			xmlSerializer.endDocument();

			// endDocument flushes the serializer, so the writer holds the complete XML only after
			// that call.
			finalString = writer.toString();

			Submit(finalString);
			Log.e("finalString of CardDetail", finalString.toString());

		} catch (FileNotFoundException e) {
			System.err.println("FileNotFoundException: " + e.getMessage());
			throw new SAXException(e);
		} catch (IOException e) {
			System.err.println("Caught IOException: " + e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Wraps the XML and a Base64 token of the username and password joined by "|" into one JSON
	 * object, and starts ChannelBooking against Common.bookingService with this activity as its
	 * listener, so the reply arrives through Complete.
	 */
	private void Submit(String string) throws JSONException {

		try {
			String UserName = "BOOKING_SERVICE_USERNAME";
			String Password = "BOOKING_SERVICE_PASSWORD";
			String token = UserName + "|" + Password;
			// Encoding as UTF-8 fixes the byte form before Base64, so non-ASCII characters in the
			// credentials encode the same on every device.
			byte[] utf8data = token.getBytes("UTF-8");
			String authentictoken = Base64.encodeBytes(utf8data);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("xmlbooking", string);
			jsonObj.put("authentictoken", authentictoken);

			ChannelBooking downloadFile = new ChannelBooking(
					ChangeGuestDetails.this, jsonObj);
			downloadFile.setListener(ChangeGuestDetails.this);
			downloadFile.execute(Common.bookingService);
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	/**
	 * Callback from ChannelBooking: reads its stored response, shows a server error dialog when it
	 * is null or contains "Error", and otherwise hands it to parseXml.
	 */
	@Override
	public void Complete() {
		try {
			if (ChannelBooking.getJsonArray() != null) {
				String BookingString = ChannelBooking.getJsonArray();

				// Parse once so a malformed response is caught before use
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(BookingString));
				// The parsed document is discarded; the parse only makes malformed XML throw a
				// SAXException, which is printed below with no dialog shown.
				db.parse(is);
				// Any occurrence of the text "Error" in the response, in any element or value,
				// counts as a failure.
				if (BookingString.contains("Error")) {

					showdialog("Server Side Error!! Please Try Again Later!! ");

				} else {
					
					try {
						Log.e("Final result", ChannelBooking.getJsonArray());
					} catch (NullPointerException e) {
						
					}

					// Taking all reservation details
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

	/**
	 * Parses the response again and takes the ReservationNo inside the Success elements; a number
	 * sends the user home and then to the reservation detail screen, while none shows the raw
	 * response in an error dialog.
	 */
	private void parseXml(String bookingString)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(bookingString));
		Document doc;
		doc = db.parse(is);

		// Never true when called from Complete, which only calls here when "Error" is absent; it
		// only matters for other callers.
		if (bookingString.contains("Error")) {

			showdialog("Server Side Error!! Please Try Again Later!! " + "Error: "

					+ bookingString);

		} else {

			NodeList nodes;
			Element line;
			Element element;
			nodes = doc.getElementsByTagName("Success");
			String ReservationNo = null;
			// When several Success elements exist, the last one's ReservationNo wins.
			for (int i = 0; i < nodes.getLength(); i++) {
				element = (Element) nodes.item(i);
				line = (Element) element.getElementsByTagName("ReservationNo")
						.item(0);
				ReservationNo = getCharacterDataFromElement(line);

			}

			if (ReservationNo != null) {

				// Home is started first with CLEAR_TOP so the back stack is reset to it, and the
				// detail screen started after it sits on top, so back from the details returns
				// home.
				Intent homeActivity = Common.isTablet() ?
						new Intent(ChangeGuestDetails.this,
								HomeTabActivity.class)
						:new Intent(ChangeGuestDetails.this,
								HomePhoneActivity.class);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(homeActivity);
				Intent in = new Intent(ChangeGuestDetails.this,
						ReservationDetail.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.putExtra("BOOKING_ID", ReservationNo);
				// Email is the session email, its Intent fallback, or the BookerEmailId extra,
				// depending on the login path taken in onCreate.
				in.putExtra("EMAIL_ID", Email);
				startActivity(in);

			} else {
				showdialog("Server Side Error!! Please Try Again Later!! "
						+ "Error: " + bookingString);
			}
		}
	}

	/**
	 * Returns the first child's text when it is a text or CDATA node, else "";
	 * <ReservationNo>12345</ReservationNo> gives "12345", and an empty element has no first child
	 * and gives "".
	 */
	public static String getCharacterDataFromElement(Element e) {

		Node child = e.getFirstChild();
		String data;
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			data = cd.getData();
		} else {
			data = "";
		}

		return data;
	}

	/**
	 * Shows a single-button dialog that closes on either OK or cancel.
	 */
	public void showdialog(String string) {

		final CustomDialog customdialog = new CustomDialog(this);
		customdialog.dialogSingleButton(string);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
				customDialog.dismiss();
			}

			@Override
			public void onDialogCancel(CustomDialog dialog) {
				dialog.dismiss();
			}

		});
		customdialog.show();
	}

	/**
	 * Converts any date string the app holds into the form used in the booking XML, through
	 * ManagedDate.toBookingDateString.
	 */
	private String getServiceString(String string) {
		ManagedDate date = new ManagedDate(string);
		return date.toBookingDateString();
	}

	/**
	 * Builds a TitleView into the header with the given visibilities; phones show the back button
	 * and tablets the close button, and both lead to finish().
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Modify Guest Detail";
		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());

	}

	@Override
	public void onResume() {
		super.onResume();
		// Safe to register here because onCreate, which runs before onResume, always creates
		// titleview through setTitleBar.
		titleview.setTitleListner(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}

}
