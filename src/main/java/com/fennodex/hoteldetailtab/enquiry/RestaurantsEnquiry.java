/*
 * Shows a restaurant table-booking form for one hotel, prefilled from the intent bundle and, if a
 * user is logged in, from the session's stored details, then posts the booking as JSON to the
 * hotel web service. The property list for the "staying with us" spinner is fetched separately
 * when the screen opens. Each of the two requests reports back through its own Complete callback,
 * and both read the result through HttpClient's static getters. Date and time come from picker
 * dialogs that write formatted text into the form fields. Submission checks the required fields in
 * a fixed order and shows the first failing message in a dialog.
 */
package com.fennodex.hoteldetailtab.enquiry;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.lib.MyDatePickerDialog;
import com.fennodex.signin.SessionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantsEnquiry extends BaseActivity implements OnClickListener, AsyncDownloadComplete,
		TitleViewListener {
	private LinearLayout stayview, relativetimeselector, relativedateselector;
	/**
	 * Static, so the static getpropertyid can read it; onDestroy clears it only when it still
	 * belongs to this activity instance.
	 */
	private static Spinner spinner_property_name;
	private EditText noOfGuest, first_name, last_name, email_id,
			specialRequirment, event_dateStr, time_selector_btn,phone_number,roomNumber;
	private Button enquire_restaurant;
	private TitleView titleview;
	private Spinner spinner_hotel_name;
	private String RestaurantEmail;
	private Bundle HotelData;
	protected JSONArray hotelList;
	/**
	 * Scratch value written by getpropertyid; it is static only because that method is.
	 */
	private static int spinnerPosition;
	/**
	 * Property ids in the same order as the names shown in spinner_property_name, filled by
	 * updatespinner from the downloaded list.
	 */
	private static ArrayList<String> propertyid;
	private String PropertyId;
	private String[] RestaurantIdArray;
	private String[] RestaurantNameArray;
	private CheckBox isStaying,isfirsttimedining,newsletterCheck;
	protected ManagedDate _date;
	/**
	 * Seed values for the time picker, set to the current time on setup and overwritten by each
	 * onTimeSet.
	 */
	protected int hour, minute;
	private String tag;
	private TextView titletext;
	SessionManager session;
	private String userfirstname, userlastname, userphoneno, useremailid;
	private HashMap<String, String> user;
	 private JSONObject jObj = new JSONObject();
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	private int mYear, mMonth, mDay;
	/**
	 * Not matched in onCreateDialog: the time picker is built and shown directly in the click
	 * listener instead.
	 */
	static final int TIME_DIALOG_ID = 1111;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme and orientation are set before super.onCreate so the theme is in place when the
		// window is created; tablets get a translucent landscape window, phones a portrait screen
		// with a slide-in transition.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView; Android rejects it once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.restaurants_enquiry);
		session = new SessionManager(
				RestaurantsEnquiry.this);
		// Runs after setContentView because every findViewById in it needs the inflated layout,
		// and it must run before setTitleBar only in the sense that both read the same layout.
		restaurantsEnquiry();
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			
			// Shrinks the tablet window to the screen size less 200 px wide and 80 px high, for
			// example 1280x800 becomes 1080x720.
			getWindow().setLayout(width - 200, height - 80);

		} else {
			
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		// Starts the property-list download last; its result arrives later through the listener in
		// loadList.
		loadList();
	}

	/**
	 * Requests the property id and name list in English from GetPropertyIDWithName and, on
	 * completion, stores the array in hotelList and rebuilds the property spinner.
	 */
	private void loadList() {

		JSONObject jsonObj = new JSONObject();
		try {
		
			jsonObj.put("languageCode", "en");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = Common.webHotelService + "GetPropertyIDWithName";
		HttpClient client = new HttpClient(url, this, jsonObj,
				Common.serviceAuthorisationKey);
		// The listener is attached right after the client is constructed; Complete then reads the
		// shared static result array.
		client.setListener(new AsyncDownloadComplete() {
			@Override
			public void Complete() {
				hotelList = HttpClient.getJsonArray();
				updatespinner();
			}
		});
	}

	/**
	 * Both the spinner and its surrounding view start hidden; the isStaying checkbox listener
	 * makes them visible.
	 */
	protected void updatespinner() {
	
		spinner_property_name = (Spinner) findViewById(R.id.spinner_property_name);
stayview=(LinearLayout)findViewById(R.id.stayview);
			spinner_property_name.setVisibility(View.GONE);
			stayview.setVisibility(View.GONE);

		// With an empty list no adapter is set, and getpropertyid then returns an empty string.
		if (hotelList.length() != 0) {
			// The first array entry is skipped, so the name array has one slot fewer than the
			// list: a list of 4 entries gives 3 names from indices 1 to 3.
			final String[] hotelName = new String[hotelList.length() - 1];
			propertyid = new ArrayList<String>();
			
			for (int i = 1; i < hotelList.length(); i++) {
				try {
					hotelName[i - 1] = hotelList.getJSONObject(i)
							.getString("PropertyName");
				
					// Ids are appended in the same loop as the names, so spinner position n
					// matches propertyid.get(n).
					propertyid
							.add(hotelList.getJSONObject(i).getString("PropertyId"));
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}

			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					RestaurantsEnquiry.this, R.layout.spinnerrow,
					R.id.spinnerText, hotelName);
			spinner_property_name.setAdapter(spinnerArrayAdapter);
		}
	}

	/**
	 * Wires every form view, the date and time pickers and the submit button, and fills the
	 * restaurant spinner from the arrays passed in the HotelData bundle.
	 */
	private void restaurantsEnquiry() {
		titletext = (TextView) findViewById(R.id.titletext);

		relativedateselector = (LinearLayout) findViewById(R.id.relativedateselector);
		relativedateselector.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}

		});
		// get the current time
		final Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		relativetimeselector = (LinearLayout) findViewById(R.id.relativetimeselector);
		relativetimeselector.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog tpd = new TimePickerDialog(
						RestaurantsEnquiry.this, timePickerListener, hour,
						minute, false);
				tpd.show();
			}

		});
		// The bundle must carry propertyId, the restaurant id and name arrays, RestaurantEmail and
		// PropertyName; the id and name arrays are used as parallel arrays by getRestaurantId.
		HotelData = getIntent().getBundleExtra("HotelData");
		PropertyId = HotelData.getString("propertyId");
		RestaurantIdArray = HotelData.getStringArray("RestaurantIdArray");
		RestaurantNameArray = HotelData.getStringArray("RestaurantNameArray");
		RestaurantEmail = HotelData.getString("RestaurantEmail");
		System.out.println("==rest"+RestaurantEmail);
		Log.e("HotelData", HotelData.toString());
		String PropertyName = HotelData.getString("PropertyName");
		titletext.setText("Request for the restaurant dining in " + PropertyName);
		spinner_hotel_name = (Spinner) findViewById(R.id.spinner_hotel_name);
		ArrayAdapter<String> restaurantNameAdapter = new ArrayAdapter<String>(this,
				R.layout.spinnerrow, R.id.spinnerText, RestaurantNameArray);
		spinner_hotel_name.setAdapter(restaurantNameAdapter);
		noOfGuest = (EditText) findViewById(R.id.noOfGuest);
		event_dateStr = (EditText) findViewById(R.id.event_dateStr);
		// A new ManagedDate supplies today's date for the date field and the hour and minute for
		// the time field.
		_date = new ManagedDate();
		event_dateStr.setText(_date.toMonthString());
		time_selector_btn = (EditText) findViewById(R.id.time_selector_btn);
		updateTime(_date.getDate().getHours(), _date.getDate().getMinutes());
		specialRequirment = (EditText) findViewById(R.id.specialRequirment);

		first_name = (EditText) findViewById(R.id.first_name);
		email_id = (EditText) findViewById(R.id.email_id);
		last_name = (EditText) findViewById(R.id.last_name);
		phone_number = (EditText) findViewById(R.id.phone_number);
		roomNumber = (EditText) findViewById(R.id.roomNumber);
		// Room number is hidden until the guest ticks isStaying.
		roomNumber.setVisibility(View.GONE);
		newsletterCheck = (CheckBox) findViewById(R.id.newsletterCheck);
		isStaying = (CheckBox) findViewById(R.id.isStaying);
		// A logged-in user's first name, last name, phone and email are copied into the form; the
		// guest can still edit them.
		if (session.isLoggedIn()) {
			user = session.getUserFullDetails();
			userfirstname = user.get("FirstName");
			userlastname = user.get("LastName");
			userphoneno = user.get("phone");
			useremailid = user.get("email");
			if (userfirstname.length() >= 0) {
				first_name.setText(userfirstname);
			}
			if (userlastname.length() >= 0) {
				last_name.setText(userlastname);
			}
			if (userphoneno.length() >= 0) {
				phone_number.setText(userphoneno);
			}

			email_id.setText(useremailid);

		}

		isStaying
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							roomNumber.setVisibility(View.VISIBLE);
							spinner_property_name.setVisibility(View.VISIBLE);
							stayview.setVisibility(View.VISIBLE);
						} else {
							// The room number is also cleared on untick, so a hidden field never
							// submits a stale value.
							roomNumber.setText("");
							roomNumber.setVisibility(View.GONE);
							spinner_property_name.setVisibility(View.GONE);
							stayview.setVisibility(View.GONE);
						}

					}
				});
		isfirsttimedining=(CheckBox)findViewById(R.id.isfirsttimedining);
				
		enquire_restaurant = (Button) findViewById(R.id.enquire_restaurant);
		enquire_restaurant.setOnClickListener(this);
		// Keeps the soft keyboard closed when the form first opens.
		hideKeyboard();
	}

	private void hideKeyboard() {
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Finds the selected restaurant's position by its name and returns the id at that index; with
	 * duplicate names getPosition returns the first match, so the first id is used.
	 */
	public String getRestaurantId() {
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) spinner_hotel_name
				.getAdapter();
		int spinnerPosition = aDap.getPosition(spinner_hotel_name
				.getSelectedItem().toString());
		return RestaurantIdArray[spinnerPosition];
	}

	/**
	 * Builds the shared TitleView header; the three arguments set the visibility of the title, the
	 * back button and the close button respectively.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		final RelativeLayout header;
		String leftString, rightString, titleString;

		header = (RelativeLayout) findViewById(R.id.header);

		leftString = getResources().getString(R.string.back);
		rightString = getResources().getString(R.string.close);
		titleString = "Restaurant Enquiry";

		titleview = new TitleView(RestaurantsEnquiry.this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this activity for the back and close callbacks; titleview exists by now
		// because onCreate always builds it.
		titleview.setTitleListner(this);
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Plays the reverse slide when the user returns to this screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onDestroy() {
		if (spinner_property_name != null && spinner_property_name.getContext() == this) {
			spinner_property_name = null;
		}
		super.onDestroy();
	}

	/**
	 * Single-button message dialog that can also close this activity when OK is pressed, used for
	 * the result of a submission.
	 */
	public void showdialog(String string, final boolean finish) {
		final CustomDialog customdialog = new CustomDialog(
				RestaurantsEnquiry.this);
		customdialog.dialogSingleButton(string);
		customdialog.setCustomListner(new DialogListener() {
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				customDialog.dismiss();
				if (finish)
					RestaurantsEnquiry.this.finish();
			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});
		customdialog.show();
	}

	
	
	/**
	 * Returns the id of the selected staying-property, or an empty string when the spinner, its
	 * adapter or a selection is not available yet; the lookup goes by the selected name, as in
	 * getRestaurantId.
	 */
	private static String getpropertyid() {
		if (spinner_property_name == null || spinner_property_name.getAdapter() == null
				|| spinner_property_name.getSelectedItem() == null) {
			return "";
		}
		final ArrayAdapter<String> aDap = (ArrayAdapter<String>) spinner_property_name
				.getAdapter();
		spinnerPosition = aDap.getPosition(spinner_property_name
				.getSelectedItem().toString());
		return propertyid.get(spinnerPosition);
	}

	@Override
	public void onClick(View v) {
		// All values are read first, then the required fields are checked in order: persons, first
		// name, last name, email present, email format, phone. The first failure shows its message
		// and nothing is sent.
		if (v.equals(enquire_restaurant)) {

			String HotelId = PropertyId;

			String RestaurantId = getRestaurantId();
			String BookingDate = event_dateStr.getText().toString();
			String Timings = time_selector_btn.getText().toString();

			String RoomNumber = roomNumber.getText().toString();
			String NumberOfPersons = noOfGuest.getText().toString();
			String SpecialRequirment = specialRequirment.getText().toString();
			String LastName = last_name.getText().toString();
			String Phone = phone_number.getText().toString();
			String FirstName = first_name.getText().toString();
			String Email = email_id.getText().toString();
			// Read even when isStaying is unticked; the IsStayWithUs flag tells the service
			// whether it applies.
			String StayingPropertyId = getpropertyid();
			boolean IsReceiveNews = newsletterCheck.isChecked();
			boolean isStayingStatus = isStaying.isChecked();
			boolean isfirsttimediningStatus = isfirsttimedining.isChecked();
			if(noOfGuest.getText().toString().length() > 0){
			if(first_name.getText().toString().length() > 0){
			if(last_name.getText().toString().length() > 0){
			if(email_id.getText().toString().length() > 0){ 
				if(isValidEmail(Email)){
				if(phone_number.getText().toString().length() > 0){
				
				if(specialRequirment.getText().toString().length() >=0){
					
			
			
				
			// The JSON keys must match the names AddBookRestaurantTable expects, for example the
			// special request goes under SpecialRequest.
			JSONObject enquiryData = new JSONObject();
			try {
				enquiryData.put("PropertyId", HotelId);
				enquiryData.put("RestaurantId", RestaurantId);
				enquiryData.put("BookingDate", BookingDate);
				enquiryData.put("BookingTime", Timings);
				enquiryData.put("RoomNumber", RoomNumber);
				enquiryData.put("StayingPropertyId", StayingPropertyId);
				enquiryData.put("NumberOfPersons", NumberOfPersons);
				enquiryData.put("SpecialRequest", SpecialRequirment);
				enquiryData.put("LastName", LastName);
				enquiryData.put("FirstName", FirstName);
				enquiryData.put("Email", Email);
				enquiryData.put("Phone", Phone);
				enquiryData.put("IsStayWithUs", isStayingStatus);
				enquiryData.put("IsFirstDining", isfirsttimediningStatus);
				enquiryData.put("IsEventEmail", IsReceiveNews);
				enquiryData.put("RestaurantEmail", RestaurantEmail);

				
				Log.e("enquiryData", enquiryData.toString());

				HttpClient client = new HttpClient(Common.webHotelService
						+ "AddBookRestaurantTable", this, enquiryData,
						Common.serviceAuthorisationKey);

				// This activity is the listener, so the response arrives in Complete below.
				client.setListener(this);

			} catch (JSONException e) {
			}}
				else{
					showDismisDialog("Please Enter Your Requirements.");
				}
				}
				else{
					showDismisDialog("Please Enter Your Phone Number.");
				}}
				else{
					showDismisDialog("Please Enter Your Valid Email.");
				}}
				else{
					showDismisDialog("Please Enter Your Email Id.");
				}}
				else{
					showDismisDialog("Please Enter Your Last Name");
				}}
				else{
					showDismisDialog("Please Enter Your First Name");
				}}
				else{
					showDismisDialog("Please Enter Number Of Persons.");
				}

		}
	}
	  protected boolean isValidEmail(String email)
	  {   
	        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
	                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";   
	  Pattern pattern = Pattern.compile(EMAIL_PATTERN);   
	  Matcher matcher = pattern.matcher(email);   
	  return matcher.matches();   
	  }  
	/**
	 * Same kind of dialog as showdialog but it never closes the activity, so the user can correct
	 * the form.
	 */
	private void showDismisDialog(String string) {
		final CustomDialog customdialog = new CustomDialog(RestaurantsEnquiry.this);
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

	@Override
	public void Complete() {
		String result = HttpClient.getResponseString();
		if (result.equalsIgnoreCase("failed"))
			showdialog(
					"You can not book table this time please try after some time.",
					false);

		else
			showdialog(
					"Thank you !! your Enquiry has been submitted successfully. Your reference no. is  "
							+ result, true);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		mYear = _date.getYear();
		mMonth = _date.getMonth();
		mDay = _date.getDay();
		MyDatePickerDialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			Calendar calmin = Calendar.getInstance();
			Calendar calmax = Calendar.getInstance();
			calmax.add(Calendar.DAY_OF_MONTH, 31000);
			dialog = new MyDatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay, calmin, calmax);

			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Writes the chosen date into the form field through ManagedDate formatting, using the same
	 * format as the initial value.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			ManagedDate MDate = new ManagedDate(mDay, mMonth, mYear);
			String bookingDateText = MDate.toMonthString();
			event_dateStr.setText(bookingDateText);
		}

	};

	// the callback received when the user "sets" the time in the dialog
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		// Stores the choice so the next picker opens on it, then refreshes the displayed text.
		public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
			hour = hourOfDay;
			minute = minutes;
			updateTime(hour, minute);

		}
	};

	// updates the time we display in the TextView
	private void updateTime(int hours, int mins) {
		String timeSet = "";

		// Only hours above 12 are reduced, so 12 stays 12 and is marked PM, while hour 0 becomes
		// 12 AM.
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12)
			timeSet = "PM";
		else
			timeSet = "AM";

		String minutes = "";

		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		String aTime = hours + ":" + minutes + " " + timeSet;

		time_selector_btn.setText(aTime);

	}
}
