/*
 * Shows a cab-booking screen whose layout is the coming-soon variant, and opens a "Coming Soon"
 * dialog as soon as it is created, whose OK button closes the activity. Tablets get a translucent,
 * landscape, dimmed window and phones a full-screen portrait one with a slide animation. The class
 * also holds booking-form logic: it fetches pick-up locations from the hotel web service, fills
 * two spinners when the HttpClient reports completion, prefills name and phone for a logged-in
 * session, and writes picked dates and times into the form fields.
 */
package com.fennodex.concierge.bookacab;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.DatePickerFragment;
import com.fennodex.lib.TimePickerFragment;
import com.fennodex.signin.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookACabActivity extends BaseActivity implements View.OnClickListener, TitleViewListener, AsyncDownloadComplete,
								DatePickerFragment.DatePickerDialogListener, TimePickerFragment.TimePickerDialogListener{
	private Button call_for_book;
	private TitleView titleview;
	private EditText first_name,contactNumber;
	private EditText bookingdates, bookingtime;
	private ImageView bookingdatepicker, bookingtimepicker;
	private Spinner num_of_passenger, pick_up_location;
	/**
	 * Choices offered by the passenger-count spinner.
	 */
	private String numbers[] = { "1", "2", "3", "4", "5"};
	/**
	 * Property ids kept in the same order as the pick-up spinner entries, so a spinner position
	 * indexes straight into this list.
	 */
	private ArrayList<String> propertyid;
	SessionManager session;
	
	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Theme and orientation are set before super.onCreate and setContentView so the chosen
		// theme applies to the window and layout being built.
		if(Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		if(Common.isTablet()) {
			Point size = Common.getScreenSize(this);
			int width = size.x;
			int height = size.y;
			// Tablet window is first sized to full width and half height, e.g. a 1200-pixel-high
			// screen gives a 600-pixel window, with a transparent background and 60% dim behind
			// it.
			getWindow().setLayout(width, height/2);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			getWindow().setDimAmount(0.6f);
		}
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay above the layout line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_book_a_cab_comming_soon);
        showdialog("Coming Soon");
        session = new SessionManager(getApplicationContext());
        if(Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int height = size.y;
			// This later setLayout replaces the half-height size set above: width wraps content
			// and height is the display height minus 80, e.g. 1200 becomes 1120.
			getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, height-80);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
	
	private void updatespinner() {
		loadList();
	}
    
	/**
	 * Posts a body holding only the language code to the GetPropertyIDWithName service; the reply
	 * is delivered later through Complete, because this activity registers as the client's
	 * listener.
	 */
	private void loadList() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("languageCode", "en");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Common.webHotelService + "GetPropertyIDWithName";
		HttpClient client = new HttpClient(url, this, jsonObj,Common.serviceAuthorisationKey);
		client.setListener(this);
	}
	
	/**
	 * Runs when the HttpClient finishes; it reads the downloaded array from HttpClient's static
	 * accessor and binds both spinners.
	 */
	@Override
	public void Complete() {
		num_of_passenger = (Spinner) findViewById(R.id.num_of_passenger);
		pick_up_location = (Spinner) findViewById(R.id.pick_up_location);
		ArrayAdapter<String> numberAdapter = new ArrayAdapter<String>(this , R.layout.spinnerrow, R.id.spinnerText, numbers);
		num_of_passenger.setAdapter(numberAdapter);
		JSONArray hotelList=HttpClient.getJsonArray();
		Log.e("hotel list", hotelList.toString());
		if(hotelList.length() != 0) {
			// Entry 0 of the reply is skipped, so a 4-entry array yields 3 names taken from
			// indices 1 to 3, each with its PropertyId stored at the same position in propertyid.
			String HotelNames[]= new String[hotelList.length()-1];
			propertyid = new ArrayList<String>();
			int nameCount = (hotelList.length()-1);
			// the first entry of the list is skipped
			for(int i=1;i<nameCount+1;i++) {
				try {
					HotelNames[(i-1)] = hotelList.getJSONObject(i).getString("PropertyName");
					propertyid.add(hotelList.getJSONObject(i).getString("PropertyId"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			ArrayAdapter<String> pickUpAdapter = new ArrayAdapter<String>(this , R.layout.spinnerrow, R.id.spinnerText, HotelNames);
			pick_up_location.setAdapter(pickUpAdapter);
		}
		
	}
	
	/**
	 * Maps the selected pick-up name back to its adapter position and returns the id at that
	 * index; duplicate names resolve to the first matching position.
	 */
	private String getpropertyid() {
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) pick_up_location.getAdapter();
		int spinnerPosition = aDap.getPosition(pick_up_location.getSelectedItem().toString());
		return propertyid.get(spinnerPosition);
	}

	/**
	 * Binds the form views and click handlers; session must already be set, as onCreate does,
	 * before this runs.
	 */
	private void init() {
		bookingdates = (EditText) findViewById(R.id.bookingdates);
		bookingtime = (EditText) findViewById(R.id.bookingtime);
		bookingdatepicker = (ImageView) findViewById(R.id.bookingdatepicker);
		bookingtimepicker = (ImageView) findViewById(R.id.bookingtimepicker);
		call_for_book = (Button) findViewById(R.id.call_for_book);
		call_for_book.setOnClickListener(this);
		bookingdatepicker.setOnClickListener(this);
		bookingtimepicker.setOnClickListener(this);
		first_name = (EditText) findViewById(R.id.first_name);
		contactNumber= (EditText) findViewById(R.id.contactNumber);
		
		// A logged-in user's stored name and phone prefill the form so they need not be typed
		// again.
		if(session.isLoggedIn()) {
			HashMap<String, String> user = session.getUserFullDetails();
			String name = user.get("name");
			String Phone = user.get("phone");
			first_name.setText(name);
			contactNumber.setText(Phone);
		}
		
	}
	
	/**
	 * Builds a TitleView titled "Book A Cab" with back and close labels and adds it to the header;
	 * the three arguments set the visibility of the title, left button and right button.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Book A Cab";
		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}
	
	@Override    
	public void onResume() {
		super.onResume();
		// The listener is attached here rather than at creation; titleview exists by now because
		// onCreate always calls setTitleBar.
		titleview.setTitleListner(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields, so a click from any other view
		// does nothing.
		if(v.equals(bookingdatepicker)){
			showDatePickerDialog(bookingdatepicker);
		}else if(v.equals(bookingtimepicker)){
			showTimePickerDialog(bookingtimepicker);
		}else if(v.equals(call_for_book)){
			showdialog("Comming Soon !!");
		}
		
	}
	
	/**
	 * OK dismisses the dialog and finishes the activity, while cancel only dismisses it and leaves
	 * the screen open.
	 */
	public void showdialog(String message) {
		CustomDialog customdialog = new CustomDialog(this);
		customdialog.dialogSingleButton(message);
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
	
	public void showTimePickerDialog(View v) {
    DialogFragment newFragment = new TimePickerFragment();
    newFragment.show(getSupportFragmentManager(), "timePicker");
	}
	
	public void showDatePickerDialog(View v) {
    	DialogFragment newFragment = new DatePickerFragment();
    	Bundle bundle = new Bundle();
    	// The isFromDate flag is passed in the fragment arguments for DatePickerFragment to read.
    	bundle.putBoolean("isFromDate", true);
    	newFragment.setArguments(bundle);
    	newFragment.show(getSupportFragmentManager(), "datePicker");
	}

	@Override
	public void onDatePicked(DialogFragment dialog, Calendar c) {
		String strdate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
		if(c != null) 
			strdate = sdf.format(c.getTime());
		bookingdates.setText(strdate);
	}

	@Override
	public void onTimePicked(DialogFragment dialog, int hourOfDay, int minute,
			String amPm) {
		// Hour and minute are zero-padded to two digits, so 9 and 5 become "09:05" followed by two
		// spaces and the amPm text.
		String hh = ""+hourOfDay;
	  	String mm = ""+minute;
	  	if (hourOfDay<10)
	  		hh="0"+hh;
	  	if (minute<10)
	  		mm="0"+mm;
		bookingtime.setText(hh + ":" + mm + "  " + amPm);
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
	
}
