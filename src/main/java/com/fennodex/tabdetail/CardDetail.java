/*
 * Collects payment-card details for a hotel booking and sends the booking to the booking service.
 * The rooms, guests, extras and totals arrive as JSON strings in the launching Intent. onCreate
 * builds the title bar and calls getData, which parses those extras into fields and then fills the
 * hotel summary and the card form; the total amount is shown afterwards. The submit button runs
 * checkValidity, whose final* card fields feed the processbooking XML that onSubmitClick builds.
 * Submit wraps that XML with an auth token in JSON and runs a ChannelBooking task. When the task
 * finishes it calls Complete, which reads the response through ChannelBooking's static getter and,
 * once a reservation number is found, opens the follow-up screens.
 */
package com.fennodex.tabdetail;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.GrangeApplication;
import com.fennodex.HomePhoneActivity;
import com.fennodex.HomeTabActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.CreditCardValidator;
import com.fennodex.lib.ManagedDate;
import com.fennodex.reservations.MyReservations;
import com.fennodex.reservations.modify.ModifieReservation;
import com.fennodex.signin.Base64;
import com.fennodex.signin.SessionManager;
import com.fennodex.tabdetail.channelprocess.ChannelBooking;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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

/**
 * Acts as its own submit-button listener, title-bar listener and download-complete callback, so
 * the form, the XML builder and the response handler all read and write the same instance fields.
 */
public class CardDetail extends BaseActivity implements TitleViewListener,
		OnClickListener, AsyncDownloadComplete {

	private LayoutInflater _inflater;
	private Button submit;
	private TitleView titleview;
	/**
	 * Holds one JSON-array string of extras per room, in the same order as finalRoomsData;
	 * onSubmitClick reads entry i for room i, so it needs at least as many entries as there are
	 * rooms.
	 */
	private ArrayList<String> FinalExtraAdded;
	/**
	 * Only PostCode is initialised to "" here; the others start as null. The three offer fields
	 * are filled only when promoCodeAdded is true.
	 */
	private String OfferPackageId, OfferPackageTypeId, PromotionCode,
			CountryCode, revarewId, CheckInString, CheckOutString,
			SpecialRequest, PostCode = "";
	private Spinner credit_card_drop_down, Expiry_month, Expiry_year;
	private String[] monthOption;
	/**
	 * Ten slots: a "Year" placeholder at index 0, then nine consecutive years filled by
	 * cardDetailView.
	 */
	private String[] yearOption = new String[10];
	private EditText card_num, card_holder_name,  cvv_Code;
	/**
	 * Snapshot of the form taken by checkValidity and written into the XML by onSubmitClick, so
	 * checkValidity must run before every build.
	 */
	private String finalCardType, finalCardNumber, finalExpiryMonth,
			finalExpiryYear, finalCardHolderName, finalCardCvv;
	/**
	 * propertyCreditCard holds objects with CardName and CardCode. cardCodeArray, and cardArray
	 * below, are parallel lists built from it, indexed the same way as the card spinner.
	 */
	private JSONArray propertyCreditCard, HotelsArr, finalRoomsData,
			cardCodeArray;
	private TextView total_amount, taxIncludedString;

	private JSONArray cardArray;
	private JSONObject DetailData, GuestDetail, BookerDetail;
	private CheckBox term_and_conditions;
	private String finalString = "";

	GrangeApplication globalInstance;
	String previousdata;
	/**
	 * Running sum of the extras' TotalPrice values across all rooms in one onSubmitClick run; it
	 * is only logged, and it is reset to zero after Submit returns.
	 */
	private Float extraAddOnPrice = 0.0f;
	/**
	 * Bracketed lists produced by Arrays.deepToString, e.g. "[Double, Twin]". extraNameString is
	 * overwritten for each room, so it ends up holding the last room's extras.
	 */
	private String roomNameString = "", extraNameString = "";
	/**
	 * Only bookerPostCode gets "" here; the rest stay null until getData reads them.
	 */
	private String Title, FirstName, LastName, Email, PhoneNum, Address,
			City, PropertyName, propertyCurrencyCode, propertyAddress,
			GuestName, noOfRooms, TotalAdult, TotalChild, Extra, TotalAmount,
			TotalAmountWithouttax, PropertyId, bookerTitle, bookerFirstName,
			bookerLastName, bookerEmail, bookerPhoneNum, bookerAddress,
			bookerCity, bookerCountryCode, bookerPostCode = "";
	/**
	 * Adults plus children, e.g. "2" and "1" give 3; written as totalguest.
	 */
	private int TotalGuest;
	private SessionManager session;
	private boolean promoCodeAdded;
	/**
	 * ReservationNumber is "0" for a new booking. tag chooses between a modified and a new booking
	 * and selects which date key is read from the price data.
	 */
	private String ReservationNumber = "0", tag;
	/**
	 * One reservation-room id per room, indexed like finalRoomsData; read only when tag is
	 * ModifieBooking.
	 */
	private JSONArray RoomIdArray = new JSONArray();
	private Float propertyVat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the try so the catch block can always log through it.
		globalInstance = (GrangeApplication) getApplicationContext();
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.carddetailview);
			session = new SessionManager(this);
			_inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			// Both branches show the same title bar; only phones are also locked to portrait.
			if (Common.isTablet())
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			else {
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			total_amount = (TextView) findViewById(R.id.total_amount);
			taxIncludedString = (TextView) findViewById(R.id.taxIncludedString);
			submit = (Button) findViewById(R.id.btn_submit);
			submit.setOnClickListener(this);

			DetailData = new JSONObject();

			// Must run before the total is parsed, because TotalAmount is set inside getData. If
			// TotalAmount was never set, the parse throws, the catch logs it and the amount stays
			// blank.
			getData();

			String currency = getString(R.string.currency);
			float totalamount = Float.valueOf(TotalAmount).floatValue();
			// Shows the currency string, a space, and two decimals, e.g. 250.5 becomes "250.50".
			total_amount.setText(currency + " " + roundofDecimal(totalamount));
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);

			hideKeyboard();

		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.tabdetail C:"
					+ CardDetail.class.getSimpleName() + " E:Exception" + "With:"
					+ e.toString());
		}
	}

	/**
	 * The "#.00" pattern always gives two fraction digits and needs no integer digit. For example,
	 * 0.5 gives ".50" and 1234.567 gives "1234.57" under DecimalFormat's default half-even
	 * rounding. No grouping separator is added.
	 */
	private static String roundofDecimal(float dd) {
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(dd);
	}

	/**
	 * Fills the hotel summary from the first entry of HotelsArr only, plus one row per room.
	 */
	private void bindHotelDetail() {
		LinearLayout addRoomRow = (LinearLayout) findViewById(R.id.addRoomRow);

		loadRoomData(addRoomRow);

		LinearLayout star_layout = (LinearLayout) findViewById(R.id.star_layout);
		TextView hotel_name = (TextView) findViewById(R.id.hotel_name);
		TextView hotel_address = (TextView) findViewById(R.id.hotel_address);
		TextView check_in = (TextView) findViewById(R.id.check_in);
		TextView check_out = (TextView) findViewById(R.id.check_out);
		JSONObject jObj;
		try {
			jObj = HotelsArr.getJSONObject(0);

			// A non-numeric StarRating only skips the stars; the name, address and dates are still
			// filled.
			try {
				Float HotelRating = Float.parseFloat(jObj.getString("StarRating"));
				showStarRating(star_layout, HotelRating);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			String propertyName = jObj.getString("PropertyName");
			String propertyAddress = jObj.getString("Address");
			String Images = jObj.getString("Images");

			// Images must parse and hold at least one object; otherwise the JSONException jumps to
			// the catch before any of the text views below are set.
			JSONArray imgArrays = new JSONArray(Images);
			JSONObject imgObjs = imgArrays.getJSONObject(0);

			hotel_name.setText(propertyName);
			hotel_address.setText(Html.fromHtml(propertyAddress));
			check_in.setText(CheckInString);
			check_out.setText(CheckOutString);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inflates one row per room without a parent and appends it. A JSONException stops the loop,
	 * but rows already added stay visible.
	 */
	private void loadRoomData(LinearLayout addRoomRow) {
		try {
			for (int i = 0; i < finalRoomsData.length(); i++) {
				View rowView;
				rowView = _inflater
						.inflate(R.layout.card_page_room_detail, null);
				TextView room_name = (TextView) rowView
						.findViewById(R.id.room_name);
				TextView no_of_adult = (TextView) rowView
						.findViewById(R.id.no_of_adult);
				TextView no_of_children = (TextView) rowView
						.findViewById(R.id.no_of_children);

				JSONObject jObjfinal = finalRoomsData.getJSONObject(i);

				String roomName = jObjfinal.getString("roomtypename");
				String adult = jObjfinal.getString("adult");
				String child = jObjfinal.getString("child");

				room_name.setText(roomName);
				no_of_adult.setText(adult + " " + "Adult");
				no_of_children.setText(child + " " + "Child");

				addRoomRow.addView(rowView);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expects at least five ImageView children in starLayout. Each position below the rating gets
	 * a full star, and a position exactly 0.5 below it becomes a half star. For 3.5, positions 0
	 * to 2 are full, position 3 is half (3.5 - 3 == 0.5) and position 4 is empty. For 4.0, four
	 * are full and one is empty.
	 */
	private static void showStarRating(LinearLayout starLayout,
			Float hotel_rating) {
		ImageView onestar = (ImageView) starLayout.getChildAt(0);
		ImageView twostar = (ImageView) starLayout.getChildAt(1);
		ImageView threestar = (ImageView) starLayout.getChildAt(2);
		ImageView fourstar = (ImageView) starLayout.getChildAt(3);
		ImageView fivestar = (ImageView) starLayout.getChildAt(4);

		int image_full_star = R.drawable.star;

		int image_half_star = R.drawable.star_half;

		int image_empty_star = R.drawable.star_blank;

		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);
		for (int i = 0; i < 5; i++) {
			if (i < hotel_rating) {
				imageViewlist.get(i)
						.setImageResource(image_full_star);
			} else {
				imageViewlist.get(i)
						.setImageResource(image_empty_star);
			}

			if (hotel_rating - i == 0.5) {
				imageViewlist.get(i)
						.setImageResource(image_half_star);
			}
		}
	}

	/**
	 * Keeps the soft keyboard hidden when the window first gains focus, so the form opens without
	 * it.
	 */
	private void hideKeyboard() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * Copies every Intent extra into fields, then builds the views that depend on them; this order
	 * is required.
	 */
	private void getData() {
		previousdata = getIntent().getStringExtra("previousData");
		String HotelsArrStr, Data, roomdatastr, guestdetailstr, bookerdetailstr;

		Data = getIntent().getStringExtra("DetailData");
		tag = getIntent().getStringExtra("Tag");
		ReservationNumber = getIntent().getStringExtra("ReservationNumber");

		// The literal text "null" is treated like a missing value, so both cases fall back to "0".
		if (ReservationNumber != null && ReservationNumber.length() > 0
				&& !ReservationNumber.equals("null")) {
			ReservationNumber = ReservationNumber.trim();
		} else {
			ReservationNumber = "0";
		}
		try {
			// If the extra does not parse, the JSONException leaves the empty array from the field
			// declaration.
			RoomIdArray = new JSONArray(
					getIntent().getStringExtra("RoomIdArray"));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		HotelsArrStr = getIntent().getStringExtra("HotelsArr");
		try {
			HotelsArr = new JSONArray(HotelsArrStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		roomdatastr = getIntent().getStringExtra("finalRoomsData");
		guestdetailstr = getIntent().getStringExtra("GuestDetail");
		bookerdetailstr = getIntent().getStringExtra("BookerDetail");
		FinalExtraAdded = getIntent()
				.getStringArrayListExtra("FinalExtraAdded");

		// Defaults to false when the extra is absent, which leaves the offer fields null;
		// onSubmitClick then writes no offerpackage element.
		promoCodeAdded = getIntent()
				.getBooleanExtra("promoCodeAdded", false);
		if (promoCodeAdded) {
			OfferPackageId = getIntent().getStringExtra("OfferPackageId");
			OfferPackageTypeId = getIntent().getStringExtra(
					"OfferPackageTypeId");
			PromotionCode = getIntent().getStringExtra("PromotionCode");
		}

		Log.e("FinalExtraAdded get", FinalExtraAdded.toString());

		// All booking fields are read in one try, so the first missing key stops every read after
		// it. Commas are stripped from TotalAmount for float parsing, e.g. "1,250.00" becomes
		// "1250.00".
		try {
			finalRoomsData = new JSONArray(roomdatastr);
			DetailData = new JSONObject(Data);
			PropertyName = DetailData.getString("PropertyName");
			PropertyId = DetailData.getString("PropertyId");
			propertyCurrencyCode = DetailData.getString("propertyCurrencyCode");
			propertyCreditCard = new JSONArray(DetailData
					.getString("propertyCreditCard"));
			propertyAddress = DetailData.getString("propertyAddress");
			GuestName = DetailData.getString("GuestName");
			noOfRooms = DetailData.getString("noOfRooms");
			CheckInString = DetailData.getString("CheckInString");
			CheckOutString = DetailData.getString("CheckOutString");
			TotalAdult = DetailData.getString("TotalAdult");
			TotalChild = DetailData.getString("TotalChild");
			TotalGuest = Integer.parseInt(TotalAdult)
					+ Integer.parseInt(TotalChild);
			Extra = DetailData.getString("Extra");
			TotalAmount = DetailData.getString("TotalAmount").replace(",", "");
			TotalAmountWithouttax = DetailData.getString("TotalAmountWithouttax");

		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
		// Guest and booker fields share one try, so a missing key leaves the later fields null.
		try {
			GuestDetail = new JSONObject(guestdetailstr);
			BookerDetail = new JSONObject(bookerdetailstr);
			Title = GuestDetail.getString("Title");
			revarewId = GuestDetail.getString("revarewcode");
			FirstName = GuestDetail.getString("FirstName");
			LastName = GuestDetail.getString("LastName");
			Email = GuestDetail.getString("Email");
			PhoneNum = GuestDetail.getString("PhoneNum");
			Address = GuestDetail.getString("Address");
			City = GuestDetail.getString("City");
			CountryCode = GuestDetail.getString("CountryCode");
			PostCode = GuestDetail.getString("PostCode");

			bookerTitle = BookerDetail.getString("Title");
			bookerFirstName = BookerDetail.getString("FirstName");
			bookerLastName = BookerDetail.getString("LastName");
			bookerEmail = BookerDetail.getString("Email");
			bookerPhoneNum = BookerDetail.getString("PhoneNum");
			bookerAddress = BookerDetail.getString("Address");
			bookerCity = BookerDetail.getString("City");
			bookerCountryCode = BookerDetail.getString("CountryCode");
			bookerPostCode = BookerDetail.getString("PostCode");
			SpecialRequest = BookerDetail.getString("SpecialRequest");
			Log.e("Special Request", SpecialRequest);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// These two calls read CheckInString, finalRoomsData and propertyCreditCard, so they must
		// come after the parsing above.
		bindHotelDetail();
		cardDetailView();

	}

	/**
	 * Spinner positions match propertyCreditCard indexes, which lets getCardType and the validator
	 * look up the card by position. If an entry fails to parse, the loop stops and the later
	 * option slots stay null.
	 */
	private void cardDetailView() {
		int len = propertyCreditCard.length();
		String[] cardOption = new String[len];
		cardArray = new JSONArray();
		cardCodeArray = new JSONArray();
		for (int i = 0; i < len; i++) {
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

		// Index 0 is a placeholder that checkValidity rejects; indexes 1 to 12 are the month
		// names.
		monthOption = new String[] { "Month", "Jan", "Feb", "Mar", "Apr",
				"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		// With current year Y this gives "Year", Y, Y+1 and so on up to Y+8.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		yearOption[0] = "Year";
		for (int i = 1; i < yearOption.length; i++) {
			yearOption[i] = String.valueOf(year);
			year++;
		}
		credit_card_drop_down = (Spinner) findViewById(R.id.credit_card_drop_down);
		ArrayAdapter<String> ArrayAdapter1 = new ArrayAdapter<String>(this,
				R.layout.spinnerrow, R.id.spinnerText, cardOption);
		credit_card_drop_down.setAdapter(ArrayAdapter1);

		card_num = (EditText) findViewById(R.id.card_num);
		// Checks the number when the field loses focus: a valid number gets a checkmark, otherwise
		// setError shows the validator's message. The check is skipped for an empty number or when
		// no card position is found.
		card_num.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {


					int cardType = getCardTypeNumber();

					String number = card_num.getText().toString();

					if (number.length() != 0 && cardType >= 0) {

						CreditCardValidator cardvalidator = new CreditCardValidator(
								cardArray, cardCodeArray);
						boolean cardValid = cardvalidator
								.isCreditCardValid(number, cardType);

						if (cardValid) {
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

	}

	/**
	 * Returns the adapter position of the selected text. getPosition gives the first match, so
	 * duplicate card names resolve to the first one, and it returns -1 when the text is not found.
	 */
	private int getCardTypeNumber() {
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) credit_card_drop_down
				.getAdapter();
		int spinnerPosition = aDap.getPosition(credit_card_drop_down
				.getSelectedItem().toString());
		return spinnerPosition;
	}

	/**
	 * Maps the selected position to its CardCode. A JSONException returns "", which checkValidity
	 * reports as a missing card type.
	 */
	private String getCardType() {
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) credit_card_drop_down
				.getAdapter();
		int spinnerPosition = aDap.getPosition(credit_card_drop_down
				.getSelectedItem().toString());
		String cardCode = "";
		try {
			cardCode = propertyCreditCard.getJSONObject(spinnerPosition)
					.getString("CardCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cardCode;

	}

	/**
	 * Returns the option text itself, e.g. "Mar", or "Month" when the placeholder is still
	 * selected.
	 */
	private String getExpiryMonth() {
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) Expiry_month
				.getAdapter();
		int spinnerPosition = aDap.getPosition(Expiry_month.getSelectedItem()
				.toString());
		return monthOption[spinnerPosition];
	}

	/**
	 * Returns the chosen year text, or "Year" for the placeholder, which checkValidity rejects.
	 */
	private String getExpiryYear() {
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) Expiry_year
				.getAdapter();
		int position = aDap.getPosition(Expiry_year.getSelectedItem()
				.toString());

		return yearOption[position];
	}

	/**
	 * Creates titleview here, so it exists before onResume attaches the listener. The header is
	 * resized to full width and content height before the title view is added.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		titleview = new TitleView(this);
		titleview.settitleview("Payment Details", titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);

		ViewGroup.LayoutParams lP = header.getLayoutParams();
		lP.height = LayoutParams.WRAP_CONTENT;
		lP.width = LayoutParams.MATCH_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-attaches this activity as the title listener each time the screen resumes.
		titleview.setTitleListner(this);
	}

	/**
	 * Both title buttons simply close this screen and return to the previous one.
	 */
	@Override
	public void onLeftBtnClick(View v) {
		finish();

	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}

	/**
	 * Reads the whole form into the final* fields even when validation fails. The checks run in
	 * order, and the first failure shows one dialog and returns false.
	 */
	private boolean checkValidity() {

		boolean returnvalue = false;

		finalCardType = getCardType();
		finalCardNumber = card_num.getText().toString();
		finalExpiryMonth = getExpiryMonth();
		finalExpiryYear = getExpiryYear();
		finalCardHolderName = card_holder_name.getText().toString();
		finalCardCvv = cvv_Code.getText().toString();

		if (finalCardType.length() == 0) {
			showdialog("Please enter valid value for Card Type ."); 
		} else if (finalCardNumber.length() == 0) {
			showdialog("Please enter valid value for Card Number."); 
		} else if (finalCardHolderName.length() == 0) {
			showdialog("Please enter valid value for Card Holder Name."); 
		} else if (finalExpiryMonth.length() == 0
				|| finalExpiryMonth.equalsIgnoreCase("Month")) {
			showdialog("Please enter valid value for Expiry Month."); 
		} else if (finalExpiryYear.length() == 0
				|| finalExpiryYear.equalsIgnoreCase("Year")) {
			showdialog("Please enter valid value for Expiry Year."); 
		} else if (!(finalCardCvv.length() != 0 && (finalCardType
				.equalsIgnoreCase("AMEX") ? finalCardCvv.length() >= 4
				: finalCardCvv.length() >= 3))) {
			showdialog("Please enter valid value for Card CVV number."); 

		} else if (!term_and_conditions.isChecked()) {
			showdialog("Please Check 'Term And Conditions' !"); 
		} else {
			
				// Runs the same validator check as the focus listener, with the same parallel
				// arrays, so a number that was never focused out is still verified.
				int cardType = getCardTypeNumber();

				String number = card_num.getText().toString();

				if (number.length() != 0 && cardType >= 0) {

					CreditCardValidator cardvalidator = new CreditCardValidator(
							cardArray, cardCodeArray);
					boolean cardValid = cardvalidator.isCreditCardValid(number,
							cardType);

					if (cardValid) {

						returnvalue = true;
					} else {

						showdialog("Please enter valid value for Card Number."); 
					}
				} else {

					showdialog("Please enter valid value for Card Number."); 
				}

		}
		return returnvalue;

	}

	@Override
	public void onClick(View v) {

		// Only the submit button is handled; a booking is built only after validation passes.
		if (v.equals(submit)) {

			boolean valid = checkValidity();
			if (valid)
				loadNextView();
		}

	}

	/**
	 * Exceptions from building the booking are only printed; the user sees no dialog for them.
	 */
	private void loadNextView() {
		try {
			onSubmitClick();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

	}

	public void onSubmitClick() throws FileNotFoundException, SAXException {

		try {

			// The XML is written into a StringWriter. Because startDocument is never called, no
			// XML declaration is emitted.
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();

			xmlSerializer.setOutput(writer);

			// Sections are written in this order under processbooking: browserdetails,
			// roompricedetails, bookingdetails, guestdetails, bookerdetails, bookingremarks and
			// creditcarddetails.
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
			// Room i uses FinalExtraAdded entry i and, for modifications, RoomIdArray entry i, so
			// all three lists must be aligned.
			for (int i = 0; i < finalRoomsData.length(); i++) {
				JSONObject jObjfinal = finalRoomsData.getJSONObject(i);
				String extraAddedObj = FinalExtraAdded.get(i);
				JSONArray extraAddedforRoom = new JSONArray(extraAddedObj);
				roomNameArray[i] = jObjfinal.getString("roomtypename");
				xmlSerializer.startTag("", "room");
				// tag must be non-null here. A modification sends the stored room id, while a new
				// booking sends "0".
				if (tag.equalsIgnoreCase("ModifieBooking")) {
					xmlSerializer.attribute("", "reservationroomid",
							RoomIdArray.getString(i));
				} else {
					xmlSerializer.attribute("", "reservationroomid", "0");
				}

				xmlSerializer.attribute("", "roomtypecode",
						jObjfinal.getString("RoomId"));
				String rateId = jObjfinal.getString("RateId");
				xmlSerializer.attribute("", "ratecode", rateId);
				xmlSerializer.attribute("", "adult",
						jObjfinal.getString("adult"));
				xmlSerializer.attribute("", "child",
						jObjfinal.getString("child"));
				xmlSerializer.attribute("", "roomcostbeforetax",
						jObjfinal.getString("roomcostbeforetax"));
				xmlSerializer.attribute("", "roomcostaftertax",
						jObjfinal.getString("roomcostaftertax"));

				JSONArray PriceArryDaily = new JSONArray(
						jObjfinal.getString("PriceArryDaily"));
				int pricearraylen = PriceArryDaily.length();
				for (int j = 0; j < pricearraylen; j++) {
					JSONObject jObj = PriceArryDaily.getJSONObject(j);
					String manageDate;
					// With a promo code outside OfferActivity the nightly date comes from
					// "DateString"; every other case uses "Date".
					if (promoCodeAdded) {
						if (tag.equalsIgnoreCase("OfferActivity")) {
							manageDate = getServiceString(jObj.getString("Date"));
						} else {
							manageDate = getServiceString(jObj
									.getString("DateString"));
						}
					} else {
						manageDate = getServiceString(jObj.getString("Date"));
					}
					float price;
					// Voucher prices replace normal prices when a promo code is applied. The same
					// value is sent as both the before-tax and after-tax amount.
					if (promoCodeAdded) {
						price = Float.parseFloat(jObj.getString("VoucherPrice"));
					} else {
						price = Float.parseFloat(jObj.getString("Price"));
					}

					float amountbeforetax = price;

					float amountaftertax = price;
					xmlSerializer.startTag("", "stayrates ");
					xmlSerializer.attribute("", "date", manageDate.toString());
					xmlSerializer.attribute("", "amountbeforetax",
							String.valueOf(amountbeforetax));
					xmlSerializer.attribute("", "amountaftertax",
							String.valueOf(amountaftertax));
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
					xmlSerializer.attribute("", "totalprice",
							String.valueOf(TotalPrice));

					extraAddOnPrice = extraAddOnPrice + TotalPrice;
					Log.e("extraAddOnPrice", "" + extraAddOnPrice);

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
					// An extra without a finalArrayList keeps this empty array, so its dates
					// element is written with no children.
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
						// When includedate is "1", each date row gets a converted date, using
						// DateString only for promo bookings outside OfferActivity. Otherwise the
						// literal "forwholestay" is sent. priceperunit and alreadyincluded repeat
						// the extra's own values on every date row.
						if (promoCodeAdded) {

							if (tag.equalsIgnoreCase("OfferActivity")) {

								if (includedate.equals("1")) {

									manageDate = getServiceString(datesobject
											.getString("Date"));
								} else {

									manageDate = "forwholestay";
								}

							} else {
								if (includedate.equals("1")) {
									manageDate = getServiceString(datesobject
											.getString("DateString"));

								} else {
									manageDate = "forwholestay";

								}
							}

						} else {

							if (includedate.equals("1")) {
								manageDate = getServiceString(datesobject
										.getString("Date"));

							} else {
								manageDate = "forwholestay";

							}

						}

						xmlSerializer.attribute("", "date",
								manageDate.toString());
						xmlSerializer.attribute("", "priceperunit",
								jOBj.getString("addOn_price"));
						xmlSerializer.attribute("", "alreadyincluded",
								jOBj.getString("alreadyIncluded"));
						xmlSerializer.endTag("", "date");
					}
					xmlSerializer.endTag("", "dates");

					xmlSerializer.endTag("", "extra");
				}
				extraNameString = Arrays.deepToString(extraArray);
				xmlSerializer.endTag("", "extrasincluded");

				xmlSerializer.startTag("", "cancelationpolicytext");
				xmlSerializer.attribute("", "id",
						jObjfinal.getString("CancelPolicyId"));
				xmlSerializer.text(jObjfinal.getString("cancelationpolicytext"));
				xmlSerializer.endTag("", "cancelationpolicytext");
				xmlSerializer.endTag("", "room");
			}
			roomNameString = Arrays.deepToString(roomNameArray);
			xmlSerializer.endTag("", "roompricedetails");
			xmlSerializer.startTag("", "bookingdetails");
			// 17 is the channel id sent for this app
			xmlSerializer.startTag("", "channelid");
			xmlSerializer.text("17");
			xmlSerializer.endTag("", "channelid");

			xmlSerializer.startTag("", "propertycode");
			xmlSerializer.text(PropertyId);
			xmlSerializer.endTag("", "propertycode");

			// The offer element carries the type id and id as attributes and the promotion code as
			// its text.
			if (promoCodeAdded) {

				xmlSerializer.startTag("", "offerpackage");
				xmlSerializer.attribute("", "typeid", OfferPackageTypeId);
				xmlSerializer.attribute("", "id", OfferPackageId);
				xmlSerializer.text(PromotionCode);

				xmlSerializer.endTag("", "offerpackage");
			}

			xmlSerializer.startTag("", "bookingstatus");
			// Must match the reservationroomid choice above: "modified" goes with the stored room
			// ids, "new" goes with "0".
			if (tag.equalsIgnoreCase("ModifieBooking")) {
				xmlSerializer.text("modified");
			} else {
				xmlSerializer.text("new");
			}
			xmlSerializer.endTag("", "bookingstatus");

			xmlSerializer.startTag("", "reservationno");
			xmlSerializer.text(ReservationNumber);
			xmlSerializer.endTag("", "reservationno");

			// ManagedDate converts the displayed check-in and check-out strings into the service's
			// date format.
			String CheckIn = getServiceString(CheckInString);

			xmlSerializer.startTag("", "checkindate");
			xmlSerializer.text(CheckIn.toString());
			xmlSerializer.endTag("", "checkindate");

			String CheckOut = getServiceString(CheckOutString);

			xmlSerializer.startTag("", "checkoutdate");
			xmlSerializer.text(CheckOut.toString());
			xmlSerializer.endTag("", "checkoutdate");

			xmlSerializer.startTag("", "currencycode");
			xmlSerializer.text(propertyCurrencyCode);
			xmlSerializer.endTag("", "currencycode");

			xmlSerializer.startTag("", "noofrooms");
			xmlSerializer.text(String.valueOf(noOfRooms));
			xmlSerializer.endTag("", "noofrooms");

			xmlSerializer.startTag("", "totalguest");
			xmlSerializer.text(String.valueOf(TotalGuest));
			xmlSerializer.endTag("", "totalguest");

			xmlSerializer.startTag("", "totaladult");
			xmlSerializer.text(String.valueOf(TotalAdult));
			xmlSerializer.endTag("", "totaladult");

			xmlSerializer.startTag("", "totalchild");
			xmlSerializer.text(String.valueOf(TotalChild));
			xmlSerializer.endTag("", "totalchild");

			Log.e("Adding extraAddOnPrice", "" + extraAddOnPrice);
			// Both totals are parsed as floats and written with String.valueOf, e.g. "1,000.00"
			// becomes "1000.0".
			float totalcostaftertax = Float.parseFloat(TotalAmount.replace(",",
					""));
			float totalcostbeforetax =Float.parseFloat(TotalAmountWithouttax.replace(",",""));

			xmlSerializer.startTag("", "totalcostbeforetax");
			xmlSerializer.text(String.valueOf(totalcostbeforetax));
			xmlSerializer.endTag("", "totalcostbeforetax");

			xmlSerializer.startTag("", "totalcostaftertax");
			xmlSerializer.text(String.valueOf(totalcostaftertax));
			xmlSerializer.endTag("", "totalcostaftertax");

			xmlSerializer.endTag("", "bookingdetails");

			// previousdata must be JSON containing CustomerCode; an empty code is sent as "0".
			JSONObject job = new JSONObject(previousdata);
			String customerCode = job.getString("CustomerCode");
			if (customerCode == null || customerCode.length() <= 0) {
				customerCode = "0";

			}

			xmlSerializer.startTag("", "guestdetails");
			xmlSerializer.startTag("", "guest");
			xmlSerializer.attribute("", "title", Title);
			xmlSerializer.attribute("", "firstname", FirstName);
			xmlSerializer.attribute("", "revarewcode", revarewId);
			xmlSerializer.attribute("", "lastname", LastName);
			xmlSerializer.attribute("", "telephone", PhoneNum);
			xmlSerializer.attribute("", "email", Email);
			xmlSerializer.attribute("", "address", Address);
			xmlSerializer.attribute("", "countrycode", CountryCode);
			xmlSerializer.attribute("", "city", City);
			xmlSerializer.attribute("", "postcode", PostCode);
			xmlSerializer.attribute("", "customercode", customerCode);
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
			xmlSerializer.attribute("", "countrycode", bookerCountryCode);
			xmlSerializer.attribute("", "city", bookerCity);
			xmlSerializer.attribute("", "postcode", bookerPostCode);
 
			// A non-blank CorporateCode from the stored session overrides customerCode for the
			// booker, while the guest always gets customerCode. This local session shadows the
			// field.
			SessionManager session = new SessionManager(getApplicationContext());
			HashMap<String, String> user = session.getUserFullDetails();

			String code = user.get("CorporateCode");
			if (code != null && code.trim().length() > 0) {
				xmlSerializer.attribute("", "customercode", code);
			} else {
				xmlSerializer.attribute("", "customercode", customerCode);

			}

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
			// The expiry is the month text, a space and the year, e.g. "Mar" followed by the
			// chosen year.
			xmlSerializer.attribute("", "ccexpiry", finalExpiryMonth + " "
					+ finalExpiryYear);
			xmlSerializer.attribute("", "ccname", finalCardHolderName);
			xmlSerializer.attribute("", "ccvvno", finalCardCvv);
			xmlSerializer.endTag("", "ccdetail");
			xmlSerializer.endTag("", "creditcarddetails");

			xmlSerializer.endTag("", "processbooking");

			// endDocument closes any open tags and flushes the serializer, so the writer holds the
			// complete XML before it is read.
			xmlSerializer.endDocument();
			finalString = writer.toString();
			Submit(finalString);

			// Submit only starts the async task, so this reset happens before any response
			// arrives.
			extraAddOnPrice = 0.0f;

		} catch (FileNotFoundException e) {
			System.err.println("FileNotFoundException: " + e.getMessage());
			throw new SAXException(e);
		} catch (IOException e) {
			System.err.println("Caught IOException: " + e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			showdialog("Booking details are incomplete. Please Try Again.");
		}

	}

	/**
	 * The token is the Base64 of the UTF-8 bytes of the user name, a "|" and the password. It is
	 * sent with the XML in one JSON object to Common.bookingService, and this activity is
	 * registered so Complete runs when the task ends. Failures are only logged.
	 */
	private void Submit(String string) throws JSONException {

		try {

			String UserName = "YOUR_BOOKING_USERNAME";
			String Password = "YOUR_BOOKING_PASSWORD";
			byte[] utf8data = new String(UserName + "|" + Password)
					.getBytes("UTF-8");
			String authentictoken = Base64.encodeBytes(utf8data);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("xmlbooking", string);
			jsonObj.put("authentictoken", authentictoken);

			ChannelBooking downloadFile = new ChannelBooking(this, jsonObj);
			downloadFile.setListener(this);
			downloadFile.execute(Common.bookingService);

		} catch (Exception e) {
			Log.e("Error", e.toString());
		}

	}

	/**
	 * Shows a one-button dialog; both OK and cancel only dismiss it, with no further action.
	 */
	public void showdialog(String string) {
		
		CustomDialog customdialog = new CustomDialog(this);
		customdialog.dialogSingleButton(string);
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
	 * The response is read as a string from ChannelBooking's static getter and parsed once only to
	 * confirm it is well-formed XML. A parse failure is printed without a dialog. A response
	 * containing "Error" anywhere shows the server-error dialog; otherwise parseXml handles it.
	 */
	@Override
	public void Complete() {
		String BookingString;
		try {
			if (ChannelBooking.getJsonArray() != null) {
				BookingString = ChannelBooking.getJsonArray();

				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// Entity references are not expanded while the response is parsed.
				factory.setExpandEntityReferences(false);
				DocumentBuilder db = factory.newDocumentBuilder();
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
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes the ReservationNo inside each Success element; with several Success elements the last
	 * one wins. A found number, even an empty one, starts the home screen, then MyReservations for
	 * a logged-in user, then ModifieReservation with the booking id and the guest email, so the
	 * last one ends up on top. Otherwise the raw response is shown in a dialog.
	 */
	private void parseXml(String bookingString)
			throws ParserConfigurationException, SAXException, IOException {

		String ReservationNo = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		DocumentBuilder db = factory.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(bookingString));

		Document doc = db.parse(is);
		if (!bookingString.contains("Error")) {


			NodeList nodes = doc.getElementsByTagName("Success");

 
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				NodeList reservationNo = element
						.getElementsByTagName("ReservationNo");
				Element line = (Element) reservationNo.item(0);
				ReservationNo = getCharacterDataFromElement(line);

				
			}

			if (ReservationNo != null) {

				Intent homeActivity = new Intent(getApplicationContext(),
						Common.isTablet() ? HomeTabActivity.class
								: HomePhoneActivity.class);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(homeActivity);
				if (session.isLoggedIn()) {
					Intent myReservation = new Intent(this,
							MyReservations.class);
					startActivity(myReservation);
				}

				Intent in = new Intent(getApplicationContext(),
						ModifieReservation.class);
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
	 * Returns the first child's text only when it is character data (text or CDATA), otherwise "".
	 * For example, a ReservationNo element containing 12345 gives "12345" and an empty one gives
	 * "".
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
	 * Delegates the conversion to ManagedDate, so the output format is whatever
	 * toBookingDateString produces.
	 */
	private String getServiceString(String string) {

		ManagedDate date = new ManagedDate(string);
		return date.toBookingDateString();
	}

}
