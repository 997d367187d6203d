/*
 * Collects credit card details for a reservation change, turns them into a booking XML request and
 * handles the server's XML reply. onCreate reads the reservation, guest, booker, room and extras
 * data from Intent extras and builds the card form. A tap on the send button runs validations and
 * then onSubmitClick, which serializes everything into a processbooking document. Submit wraps
 * that document with an auth token and starts a ChannelBooking task. That task calls back into
 * Complete, which checks the reply and, when parseXml finds a reservation number, opens the home
 * screen and then ReservationDetail.
 */
package com.fennodex.reservations.modify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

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
import com.fennodex.lib.CreditCardValidator;
import com.fennodex.lib.ManagedDate;
import com.fennodex.reservations.ReservationDetail;
import com.fennodex.search.HotelActivityFragment;
import com.fennodex.signin.Base64;
import com.fennodex.tabdetail.channelprocess.ChannelBooking;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;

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

public class CardDetail extends BaseActivity implements View.OnClickListener,
		TitleViewListener, AsyncDownloadComplete {
	private EditText card_num, card_holder_name, cvv_Code;
	private Spinner credit_card_drop_down, Expiry_month, Expiry_year;
	private CheckBox term_and_conditions;
	private Fragment newFragment;
	private String[] monthOption;
	private String[] yearOption = new String[10];
	private LinearLayout cvv_image, SEND_CARD_DETAIL;
	private ImageView cvv_hint_image;
	private int width, height;
	private LayoutInflater _inflater;
	/**
	 * Guest fields start as empty strings and are only overwritten by LoadGuestAndBookerDetail, so
	 * a key missing from GuestDetail leaves the earlier value in the XML.
	 */
	private String Title = "", FirstName = "", LastName = "", Email = "",
			PhoneNum = "", Address = "", City = "";
	private String bookerTitle = "", bookerFirstName = "", bookerLastName = "",
			bookerEmail = "", bookerPhoneNum = "", bookerAddress = "",
			bookerCity = "";
	private String SpecialRequest = "", CheckInString, CheckOutString,
			PropertyId, ReservationId, MODIFICATION_TAG, NoOfRooms, TotalGuest,
			TotalAdult, TotalChild, CurrencyCode;
	/**
	 * Both detail objects come from JSON strings passed as Intent extras; LoadGuestAndBookerDetail
	 * reads them by fixed keys.
	 */
	private JSONObject GuestDetail = new JSONObject();
	private JSONObject BookerDetail = new JSONObject();
	/**
	 * Holds one JSON array string per room, matched by index to finalRoomsData; onSubmitClick
	 * reads entry i for room i, so it needs at least as many entries as there are rooms.
	 */
	private ArrayList<String> FinalExtraAdded = new ArrayList<String>();
	private JSONArray finalRoomsData = new JSONArray();
	private String finalString;
	private TitleView titleview;
	private EditText special_Message;
	private float TotalCostBeforeTax, TotalCostAfterTax;
	private JSONArray propertyCreditCard;
	/**
	 * Parallel arrays built in cardDetailView: index i of each holds the CardName and CardCode of
	 * propertyCreditCard entry i, and CreditCardValidator receives both together.
	 */
	private JSONArray cardArray, cardCodeArray;
	/**
	 * Snapshot of the form taken by getCardDetail; validations and onSubmitClick each refresh it
	 * before use.
	 */
	private String finalCardType, finalCardNumber, finalExpiryMonth,
			finalExpiryYear, finalCardHolderName, finalCardCvv;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}

		setContentView(R.layout.special_request);
		// A JSONException here skips every extra after the one that failed, including the totals
		// and ids used later in the XML.
		try {
			propertyCreditCard = new JSONArray(getIntent().getStringExtra(
					"propertyCreditCard"));
			GuestDetail = new JSONObject(getIntent().getStringExtra(
					"GuestDetail"));
			BookerDetail = new JSONObject(getIntent().getStringExtra(
					"BookerDetail"));
			finalRoomsData = new JSONArray(getIntent().getStringExtra(
					"FinalRoomData"));
			Log.e("finale room data", finalRoomsData.toString());
			FinalExtraAdded = getIntent().getStringArrayListExtra(
					"FinalExtraAdded");
			PropertyId = getIntent().getStringExtra("PropertyId");
			MODIFICATION_TAG = getIntent().getStringExtra("MODIFICATION_TAG");
			ReservationId = getIntent().getStringExtra("ReservationId");
			CheckInString = getIntent().getStringExtra("CheckInString");
			CheckOutString = getIntent().getStringExtra("CheckOutString");
			CurrencyCode = getIntent().getStringExtra("CurrencyCode");
			NoOfRooms = getIntent().getStringExtra("NoOfRooms");
			TotalGuest = getIntent().getStringExtra("TotalGuest");
			TotalAdult = getIntent().getStringExtra("TotalAdult");
			TotalChild = getIntent().getStringExtra("TotalChild");
			TotalCostBeforeTax = getIntent().getFloatExtra(
					"TotalCostBeforeTax", 0);
			TotalCostAfterTax = getIntent().getFloatExtra("TotalCostAfterTax",
					0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// findViewById only works after setContentView above.
		SEND_CARD_DETAIL = (LinearLayout) findViewById(R.id.SEND_CARD_DETAIL);
		SEND_CARD_DETAIL.setOnClickListener(this);

		// On tablets the activity shows as a floating window 200 px narrower and 80 px shorter
		// than the screen, with only the close button; phones show only the back button.
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			Point sizePoint = Common.getScreenSize(this);
			int wid = sizePoint.x;
			int hi = sizePoint.y;
			getWindow().setLayout(wid - 200, hi - 80);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Point sizePoint = Common.getScreenSize(this);
		width = sizePoint.x;
		height = sizePoint.y;
		// Must run after setContentView and after propertyCreditCard is read, since it fills the
		// spinners from that array.
		cardDetailView();
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.equals(SEND_CARD_DETAIL)) {
				if (validations()) {
					onSubmitClick();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a one-button alert whose OK closes it; any failure while building the dialog is
	 * swallowed so validation just returns false.
	 */
	private void showValidationMessage(String msg) {
		try {
			CustomDialog alert = new CustomDialog(this);
			alert.AlertDialog(msg);
			alert.setCustomListner(new DialogListener() {

				@Override
				public void onDialogOK(CustomDialog customDialog) {
					customDialog.dismiss();
				}

				@Override
				public void onDialogCancel(CustomDialog customDialog) {
				}

			});
		} catch (Exception ex) {
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so the user sees one message at a
	 * time. Any exception, for example a spinner with no selected item, falls into the catch and
	 * is reported as an invalid card number.
	 */
	private boolean validations() {
		boolean isValid = false;
		try {
			// The snapshot fields are refreshed first so the checks below see the current form
			// values.
			getCardDetail();
			int cardType = getCardTypeNumber();
			String number = card_num.getText().toString();
			// getCardTypeNumber returns -1 when the selected text is not in the adapter, which
			// counts as invalid here.
			if (number.length() == 0 || cardType < 0) {
				showValidationMessage("Please enter valid value for Card Number.");
				return isValid;
			} else {
				CreditCardValidator cardvalidator = new CreditCardValidator(
						cardArray, cardCodeArray);
				boolean valid = cardvalidator.isCreditCardValid(number,
						cardType);
				if (!valid) {
					showValidationMessage("Please enter valid value for Card Number.");
					return isValid;
				}
			}

			if (finalCardHolderName == null
					|| finalCardHolderName.length() == 0) {
				showValidationMessage("Please enter valid value for Card Holder Name.");
				return isValid;
			}
			// Index 0 of both expiry spinners holds a placeholder, so choosing "Month" or "Year"
			// is rejected; the comparison ignores case.
			if (finalExpiryMonth == null || finalExpiryMonth.length() == 0
					|| finalExpiryMonth.equalsIgnoreCase("Month")) {
				showValidationMessage("Please enter valid value for Expiry Month.");
				return isValid;
			}
			if (finalExpiryYear == null || finalExpiryYear.length() == 0
					|| finalExpiryYear.equalsIgnoreCase("Year")) {
				showValidationMessage("Please enter valid value for Expiry Year.");
				return isValid;
			}
			if (finalCardCvv == null) {
				showValidationMessage("Please enter cvv number");
			} else if (finalCardCvv.length() == 0
					|| (finalCardType.equalsIgnoreCase("AMEX") && finalCardCvv
							.length() < 4)
					|| (!finalCardType.equalsIgnoreCase("AMEX") && finalCardCvv
							.length() < 3)) {
				showValidationMessage("Please enter valid value for Card CVV number.");
				return isValid;
			}
			isValid = true;
		} catch (Exception e) {
			e.printStackTrace();
			showValidationMessage("Please enter valid value for Card Number.");
		}
		return isValid;
	}

	/**
	 * Builds the card, month and year spinners and wires the card-number focus check and the CVV
	 * hint toggle. Spinner position i of the card list lines up with propertyCreditCard index i,
	 * which getCardType relies on.
	 */
	private void cardDetailView() {
		int length = propertyCreditCard.length();
		String[] cardOption = new String[length];
		cardArray = new JSONArray();
		cardCodeArray = new JSONArray();
		for (int i = 0; i < length; i++) {
			try {
				cardOption[i] = propertyCreditCard.getJSONObject(i).getString(
						"CardName");
				cardArray.put(propertyCreditCard.getJSONObject(i).getString(
						"CardName"));
				cardCodeArray.put(propertyCreditCard.getJSONObject(i)
						.getString("CardCode"));
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}

		monthOption = new String[] { "Month", "Jan", "Feb", "Mar", "apr", "may",
				"jun", "jul", "aug", "sep", "oct", "nov", "dec" };
		// yearOption has 10 slots: slot 0 is the "Year" placeholder and slots 1 to 9 hold nine
		// consecutive years starting with the current one.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		yearOption[0] = "Year";
		for (int i = 1; i < yearOption.length; i++) {
			yearOption[i] = year + "";
			year++;
		}

		credit_card_drop_down = (Spinner) findViewById(R.id.credit_card_drop_down);
		ArrayAdapter<String> cardAdapter = new ArrayAdapter<String>(this,
				R.layout.spinnerrow, R.id.spinnerText, cardOption);
		credit_card_drop_down.setAdapter(cardAdapter);

		card_num = (EditText) findViewById(R.id.card_num);
		// When the card number loses focus, a non-empty value is checked against the selected card
		// type. A valid number gets a checkmark and an invalid one gets the validator's message as
		// an error; an empty field is left alone.
		card_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					int cardType = getCardTypeNumber();

					String number = card_num.getText().toString();
					if (number.length() != 0) {
						CreditCardValidator cardvalidator = new CreditCardValidator(
								cardArray, cardCodeArray);
						boolean valid = cardvalidator.isCreditCardValid(number,
								cardType);
						if (valid) {
							card_num.setCompoundDrawablesWithIntrinsicBounds(0,
									0, R.drawable.checkmark, 0);
						} else {
							card_num.setError(cardvalidator.getMessage());
						}
					}
				}
			}
		});

		card_holder_name = (EditText) findViewById(R.id.card_holder_name);
		cvv_Code = (EditText) findViewById(R.id.cvv_Code);
		term_and_conditions = (CheckBox) findViewById(R.id.term_and_conditions);
		Expiry_month = (Spinner) findViewById(R.id.Expiry_month);
		Expiry_year = (Spinner) findViewById(R.id.Expiry_year);
		ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this,
				R.layout.spinnerrow, R.id.spinnerText, monthOption);
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this,
				R.layout.spinnerrow, R.id.spinnerText, yearOption);
		Expiry_month.setAdapter(monthAdapter);
		Expiry_year.setAdapter(yearAdapter);
		cvv_image = (LinearLayout) findViewById(R.id.cvv_image);
		cvv_hint_image = (ImageView) findViewById(R.id.cvv_hint_image);
		// Each tap on the CVV area switches the hint image between VISIBLE and GONE.
		cvv_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cvv_hint_image
						.setVisibility(cvv_hint_image.getVisibility() == View.VISIBLE ? View.GONE
								: View.VISIBLE);
			}
		});
	}

	/**
	 * Copies the form into the final* fields. The card type is the CardCode, not the displayed
	 * CardName, and the expiry values are the spinner strings.
	 */
	private void getCardDetail() {
		finalCardType = getCardType();
		finalCardNumber = card_num.getText().toString();
		finalExpiryMonth = getExpiryMonth();
		finalExpiryYear = getExpiryYear();
		finalCardHolderName = card_holder_name.getText().toString();
		finalCardCvv = cvv_Code.getText().toString();
	}

	/**
	 * All reads share one try block, so the first missing key stops every assignment after it. For
	 * example, a missing guest "Country" leaves City and all booker fields unchanged. The Country
	 * and PostCode reads keep no value but can still throw.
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
			BookerDetail.getString("PostCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts a date string from the incoming data into the format the booking service expects,
	 * delegating parsing and formatting to ManagedDate.
	 */
	private String getServiceString(final String dateString) {
		ManagedDate date = new ManagedDate(dateString);
		return date.toBookingDateString();
	}

	@SuppressWarnings("resource")
	private void onSubmitClick() throws FileNotFoundException, SAXException {
		// The guest and booker fields must be loaded before serialization, because they are only
		// read from the JSON objects here.
		LoadGuestAndBookerDetail();
		getCardDetail();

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

			String[] roomNameArray = new String[finalRoomsData.length()];
			// Each room's data is a JSON object; its extras come from the FinalExtraAdded entry at
			// the same index, parsed from a string.
			for (int i = 0; i < finalRoomsData.length(); i++) {

				JSONObject jObjfinal = finalRoomsData.getJSONObject(i);
				String extraAddedObj = FinalExtraAdded.get(i);
				JSONArray extraAddedforRoom = new JSONArray(extraAddedObj);
				roomNameArray[i] = jObjfinal.getString("roomtypename");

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

				int j = 0;
				// PriceArryDaily is stored as a JSON string inside the room object, so it is
				// parsed again to get the per-night entries.
				JSONArray PriceArryDaily = new JSONArray(
						jObjfinal.getString("PriceArryDaily"));
				int pricearraylen = PriceArryDaily.length();

				// One rate element is written per entry in PriceArryDaily, with its date run
				// through getServiceString.
				for (j = 0; j < pricearraylen; j++) {
					JSONObject jObj = PriceArryDaily.getJSONObject(j);
					String manageDate = getServiceString(jObj.getString("Date"));
					float AmountBeforeTax;
					float AmountAfterTax = Float.parseFloat(jObj
							.getString("AmountAfterTax"));
					AmountBeforeTax = AmountAfterTax;
					xmlSerializer.startTag("", "stayrates ");
					xmlSerializer.attribute("", "date", manageDate.toString());
					xmlSerializer.attribute("", "amountbeforetax",
							AmountBeforeTax + "");
					xmlSerializer.attribute("", "amountaftertax", AmountAfterTax + "");

					xmlSerializer.endTag("", "stayrates ");
				}

				xmlSerializer.startTag("", "extrasincluded");
				String[] extraArray = new String[extraAddedforRoom.length()];
				// Each extra writes its id, total price, quantities and name, then a dates list
				// built from its finalArrayList.
				for (j = 0; j < extraAddedforRoom.length(); j++) {
					JSONObject jOBj = extraAddedforRoom.getJSONObject(j);
					xmlSerializer.startTag("", "extra");
					xmlSerializer.attribute("", "extraid",
							jOBj.getString("addOn_Id"));
					float TotalPrice = Float.parseFloat(jOBj
							.getString("TotalPrice"));
					xmlSerializer.attribute("", "totalprice", TotalPrice + "");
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
					// A missing finalArrayList is logged and replaced by an empty array, so the
					// extra still gets an empty dates element.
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
						// When includedate is "1", each date entry carries its own formatted date;
						// for any other value every entry gets the literal "forwholestay".
						if (includedate.equals("1")) {
							manageDate = getServiceString(datesobject
									.getString("Date"));
						} else {
							manageDate = "forwholestay";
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

			// Booking-level fields come from the Intent extras read in onCreate; the channel id is
			// a fixed literal.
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
			xmlSerializer.text(ReservationId + "");
			xmlSerializer.endTag("", "reservationno");

			// Check-in and check-out go through the same date conversion as the nightly rates.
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

			xmlSerializer.startTag("", "totalcostbeforetax");
			xmlSerializer.text(TotalCostBeforeTax + "");
			xmlSerializer.endTag("", "totalcostbeforetax");

			xmlSerializer.startTag("", "totalcostaftertax");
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

			// The country code and post code are fixed literals for both guest and booker; the
			// Country and PostCode values in the JSON are not used.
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

			xmlSerializer.startTag("", "creditcarddetails");
			xmlSerializer.startTag("", "ccdetail");
			xmlSerializer.attribute("", "cctype", finalCardType);
			xmlSerializer.attribute("", "ccnumber", finalCardNumber);
			// Expiry is sent as the month text, a space, then the year text, such as "Mar" plus
			// the chosen year.
			xmlSerializer.attribute("", "ccexpiry", finalExpiryMonth + " "
					+ finalExpiryYear);
			xmlSerializer.attribute("", "ccname", finalCardHolderName);
			xmlSerializer.attribute("", "ccvvno", finalCardCvv);

			xmlSerializer.endTag("", "ccdetail");
			xmlSerializer.endTag("", "creditcarddetails");

			xmlSerializer.endTag("", "processbooking");
			// endDocument closes the output before the writer's text is taken as the request body.
			xmlSerializer.endDocument();
			finalString = writer.toString();

			Submit(finalString);

		} catch (final FileNotFoundException fnfe) {
			System.err.println("FileNotFoundException: " + fnfe.getMessage());
			throw new SAXException(fnfe);
		} catch (final IOException ioe) {
			System.err.println("Caught IOException: " + ioe.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the booking asynchronously. The token is the Base64 encoding of the UTF-8 bytes of
	 * username, a pipe and password. The JSON body holds the XML and the token, and ChannelBooking
	 * posts it to Common.bookingService. Because this activity is the listener, Complete runs when
	 * the request ends. Any exception is only logged.
	 */
	private void Submit(String xmlBooking) throws JSONException {
		try {
			final String UserName = "YOUR_BOOKING_USERNAME";
			final String Password = "YOUR_BOOKING_PASSWORD";
			final byte[] utf8data = new String(UserName + "|" + Password)
					.getBytes("UTF-8");
			String authentictoken = Base64.encodeBytes(utf8data);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("xmlbooking", xmlBooking);
			jsonObj.put("authentictoken", authentictoken);
			ChannelBooking downloadFile = new ChannelBooking(CardDetail.this,
					jsonObj);
			downloadFile.setListener(CardDetail.this);
			downloadFile.execute(Common.bookingService);
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	@Override
	public void Complete() {
		try {
			if (ChannelBooking.getJsonArray() != null) {
				String BookingString = ChannelBooking.getJsonArray();

				DocumentBuilder db = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(BookingString));
				db.parse(is);

				if (BookingString.contains("Error")) {
					showdialog("Server Side Error!! Please Try Again Later!! ");
				} else {
					try {
						Log.e("Final result", ChannelBooking.getJsonArray());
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
			showdialog("Server Error !! Please Try Again.");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the reply again and looks for ReservationNo under every Success element; when there
	 * are several, the last one wins. If none is found, the raw reply is shown in an error dialog.
	 * An empty ReservationNo gives "" rather than null, so it still counts as success.
	 */
	private void parseXml(String bookingString)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilder db = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(bookingString));
		Document doc = db.parse(is);

		if (!bookingString.contains("Error")) {
			NodeList nodes = doc.getElementsByTagName("Success");
			String ReservationNo = null;
			for (int i = 0; i < nodes.getLength(); i++) {
				Element line = (Element) nodes.item(i);
				Element line1 = (Element) line.getElementsByTagName(
						"ReservationNo").item(0);
				ReservationNo = getCharacterDataFromElement(line1);
			}
			if (ReservationNo != null) {
				// The home activity starts first with CLEAR_TOP and NEW_TASK, then
				// ReservationDetail opens on top with the new number and the guest email.
				Intent homeActivity = new Intent(CardDetail.this,
						Common.isTablet() ? HomeTabActivity.class
								: HomePhoneActivity.class);
				homeActivity
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				homeActivity
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(homeActivity);
				Intent in = new Intent(CardDetail.this,
						ReservationDetail.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.putExtra("BOOKING_ID", ReservationNo);
				in.putExtra("EMAIL_ID", Email);
				startActivity(in);
			} else {
				showdialog("Server Side Error!! Please Try Again Later!! Error: "
						+ bookingString);
			}
		} else {
			showdialog("Server Side Error!! Please Try Again Later!! Error: "
					+ bookingString);
		}

	}

	/**
	 * Returns the first child's text when it is character data, otherwise "". For example, an
	 * element holding "123" returns "123", and an empty element returns "".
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
	 * Unlike showValidationMessage, this dialog is shown explicitly here, and both OK and cancel
	 * dismiss it.
	 */
	public void showdialog(String message) {
		CustomDialog customdialog = new CustomDialog(this);
		customdialog.dialogSingleButton(message);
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
	 * Uses the selected card's position in the adapter as an index into propertyCreditCard and
	 * returns its CardCode, or "" if that entry can't be read.
	 */
	private String getCardType() {
		String cardCode = "";
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) credit_card_drop_down
				.getAdapter();
		int spinnerPosition = aDap.getPosition(credit_card_drop_down
				.getSelectedItem().toString());
		try {
			cardCode = propertyCreditCard.getJSONObject(spinnerPosition)
					.getString("CardCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cardCode;
	}

	/**
	 * The adapter position of the selected text indexes straight into monthOption, because the
	 * adapter was built from that same array.
	 */
	private String getExpiryMonth() {
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) Expiry_month
				.getAdapter();
		int spinnerPosition = aDap.getPosition(Expiry_month.getSelectedItem()
				.toString());
		return monthOption[spinnerPosition];
	}

	private String getExpiryYear() {
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) Expiry_year
				.getAdapter();
		int position = aDap
				.getPosition(Expiry_year.getSelectedItem().toString());
		return yearOption[position];
	}

	/**
	 * ArrayAdapter.getPosition returns -1 when the text is not found, which validations treats as
	 * no card selected.
	 */
	private int getCardTypeNumber() {
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) credit_card_drop_down
				.getAdapter();
		int spinnerPosition = aDap.getPosition(credit_card_drop_down
				.getSelectedItem().toString());
		return spinnerPosition;
	}

	/**
	 * Builds a TitleView with fixed title text and the back and close labels, and adds it to the
	 * header. The titleview field set here is used by onResume, so this must run in onCreate.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Change Card Detail";
		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	private void loadList() {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("languageCode", "en");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Common.webHotelService + "GetBookingSpecialRequest";
		HttpClient client = new HttpClient(url, this, jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(new AsyncDownloadComplete() {
			@Override
			public void Complete() {
				JSONArray specialRequestList = HttpClient.getJsonArray();
				if (specialRequestList != null) {
					try {
						HotelActivityFragment.updatespinner();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void onResume() {
		// Registers this activity for the title bar buttons each time it resumes; both buttons
		// just finish it.
		super.onResume();
		titleview.setTitleListner(this);
	}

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
