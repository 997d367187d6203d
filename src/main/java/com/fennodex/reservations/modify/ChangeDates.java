/*
 * Lets a guest pick new check-in and check-out dates for an existing reservation, then opens the
 * ResultSet screen to search availability for them. onCreate reads the reservation JSON, the
 * property id and the current date strings from the launching intent, and shows each date as
 * separate day, month, year and weekday fields. Tapping either date block opens a
 * MyDatePickerDialog seeded from that date. Both dialogs share mDateSetListener, and Date_tag, set
 * just before a dialog shows, tells the listener which date to update. The availability button
 * packs the dates, the access code and copied reservation fields into a request for ResultSet.
 */
package com.fennodex.reservations.modify;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.lib.MyDatePickerDialog;
import com.fennodex.tabdetail.resultset.ResultSet;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDates extends BaseActivity implements View.OnClickListener,
		TitleViewListener {
	protected static JSONArray hotelList = new JSONArray();
	private LayoutInflater _inflater;
	/**
	 * Reservation parsed from the "Data" extra; onCreate reads customerCode from it and loadList
	 * copies most of its fields into the search request.
	 */
	private JSONObject data;
	private Button check_Availabilty;
	TextView checkindate;
	TextView checkinmonth;
	TextView checkinyear;
	TextView checkinweek;
	TextView checkoutdate;
	TextView checkoutmonth;
	TextView checkoutyear;
	TextView checkoutweek;
	private LinearLayout checkindate_layout;
	private LinearLayout checkoutdate_layout;
	private EditText edtCustomerAccessCode;

	private boolean tagCheckin = false;
	/**
	 * Minimum stay in nights: the gap put between a chosen check-in and the automatic check-out,
	 * and the offset of the earliest day the check-out picker allows.
	 */
	private int minNight = 1;
	/**
	 * Selects which date mDateSetListener updates; onClick sets it to "Check_in" or "Check_out"
	 * just before showing a dialog.
	 */
	private String Date_tag = "Check_in";

	private ImageView checkinbtn;
	private ImageView checkoutbtn;
	private TitleView titleview;
	private int width, height;
	private String propertyId;
	/**
	 * Current dates in the dash-separated form the display fields are split from; loadList sends
	 * them as CheckIn and CheckOut, and each picker reseeds from them.
	 */
	private String checkInString, checkOutString;
	/**
	 * Scratch date, reused to compute weekday names and to read year, month and day for the
	 * pickers.
	 */
	private ManagedDate _date;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Tablets show the screen as a translucent landscape window shorter than the display, and
		// phones use the portrait app theme with a slide-in transition; setTheme runs before
		// setContentView so the theme applies to the inflated layout.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int height = size.y;
			getWindow().setLayout(LayoutParams.WRAP_CONTENT, height - 260);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

		}
		setContentView(R.layout.change_dates);
		try {
			// The "Data" extra must be a JSON object string; on a parse error the trace is printed
			// and data stays null.
			data = new JSONObject(getIntent().getStringExtra("Data"));

		} catch (JSONException e) {

			e.printStackTrace();
		}
		propertyId = getIntent().getStringExtra("PropertyId");

		// setTitleBar must run after setContentView because it looks up R.id.header in the
		// inflated layout. Tablets hide back and show close, phones show back only. The window
		// height set here replaces the one set before the layout was inflated.
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			Point point = Common.getScreenSize(this);
			int height = point.y;
			getWindow().setLayout(LayoutParams.WRAP_CONTENT, height - 280);

		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		_inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		Point point = Common.getScreenSize(this);
		this.width = point.x;
		this.height = point.y;
		checkInString = getIntent().getStringExtra("CheckInString");
		checkOutString = getIntent().getStringExtra("CheckOutString");
		edtCustomerAccessCode = (EditText) findViewById(R.id.edtChangeDatesCustomerAccessCode);
		checkindate = (TextView) findViewById(R.id.changeDatesCheckInDate);
		checkinmonth = (TextView) findViewById(R.id.changeDateCheckInMonth);
		checkinyear = (TextView) findViewById(R.id.changeDatesCheckInYear);
		checkinweek = (TextView) findViewById(R.id.changedatecheckInweekday);
		checkoutdate = (TextView) findViewById(R.id.changeDateCheckOutDate);
		checkoutmonth = (TextView) findViewById(R.id.changeDateCheckOutmonth);
		checkoutyear = (TextView) findViewById(R.id.changeDateCheckOutYear);
		checkoutweek = (TextView) findViewById(R.id.changedateCheckOutweekday);
		try {
			String code = data.getString("customerCode");
			// A missing, empty or "0" code shows an empty field; loadList turns an empty field
			// back into "0", so the value round-trips.
			if (null != code && code.length()>0 && !code.equals("0"))
				edtCustomerAccessCode.setText(code);
			else
				edtCustomerAccessCode.setText("");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// Dates are split on '-' into day, month and year fields in that order. After this block,
		// _date holds the check-out date. Each picker resets it from the current date string
		// before opening.
		_date = new ManagedDate(checkInString);
		String[] checkin = checkInString.split("-");
		String[] checkout = checkOutString.split("-");

		// Indexing the split arrays throws if a date has fewer than three dash-separated parts;
		// the catch only logs, so fields after the failing one keep their layout text.
		try {
			checkindate.setText(checkin[0]);
			checkinmonth.setText(checkin[1]);
			checkinyear.setText(checkin[2]);
			checkinweek.setText(_date.getDayString());
			_date = new ManagedDate(checkOutString);
			checkoutdate.setText(checkout[0]);
			checkoutmonth.setText(checkout[1]);
			checkoutyear.setText(checkout[2]);
			checkoutweek.setText(_date.getDayString());
		} catch (Exception e) {

			Log.e("tag", e.toString());

		}
		checkindate_layout = (LinearLayout) findViewById(R.id.checkindatebtn_view);
		checkoutdate_layout = (LinearLayout) findViewById(R.id.checkoutdatebtn_view);

		checkindate_layout.setOnClickListener(this);
		checkoutdate_layout.setOnClickListener(this);

		check_Availabilty = (Button) findViewById(R.id.checkAvailabilty);
		check_Availabilty.setOnClickListener(this);
		// Keeps the keyboard hidden when the screen opens, even though the access-code field can
		// take focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Builds the availability request from the current dates, the edited access code and fields
	 * copied from data, then starts ResultSet with it as the "Data" extra. Every copied key must
	 * exist in data: getString throws JSONException for a missing key, which aborts the whole
	 * request, so ResultSet is not opened.
	 */
	private void loadList() {
		JSONObject jsonObj = new JSONObject();
		try {
			// ResultSets is held in data as a string and parsed back into an array here, so it
			// must be valid JSON array text.
			jsonObj.put("ResultSets",
					new JSONArray(data.getString("ResultSets")));
			jsonObj.put("CheckIn", checkInString);
			jsonObj.put("CheckOut", checkOutString);
			jsonObj.put("LanguageId", data.getString("LanguageId"));
			jsonObj.put("Tag", data.getString("Tag"));
			jsonObj.put("ReservationNumber",
					data.getString("ReservationNumber"));
			jsonObj.put("RoomIdArray", data.getString("RoomIdArray"));
			jsonObj.put("IsOnMap", data.getString("IsOnMap"));
			jsonObj.put("OfferPackageId", data.getString("OfferPackageId"));
			jsonObj.put("typeId", data.getString("typeId"));
			String code = edtCustomerAccessCode.getText().toString();
			if (null != code && code.length() > 0)
				jsonObj.put("CustomerCode", code);
			else
				jsonObj.put("CustomerCode", "0");
			jsonObj.put("PromoCode", data.getString("PromoCode"));
			jsonObj.put("ChannelId", data.getString("ChannelId"));
			jsonObj.put("MapHotelIds", propertyId);
			jsonObj.put("RoomIds", data.getString("RoomIds"));
			jsonObj.put("MapHotelIds", propertyId);

			Intent in = new Intent(ChangeDates.this, ResultSet.class);

			in.putExtra("PropertyId", propertyId);
			in.putExtra("Data", jsonObj.toString());
			startActivity(in);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Dispatches the three clickable views: the availability button runs loadList, and each date
	 * block opens a picker seeded with its current date.
	 */
	public void onClick(View v) {
		if (v.equals(check_Availabilty)) {
			loadList();
		} else if (v.equals(checkindate_layout)) {
			// This picker opens on the current check-in date.
			_date = new ManagedDate(checkInString);
			mYear = _date.getYear();
			mMonth = _date.getMonth();
			mDay = _date.getDay();
			Date_tag = "Check_in";
			// The check-in picker allows today through 31000 days ahead, about 85 years.
			Calendar calmin = Calendar.getInstance();
			Calendar calmax = Calendar.getInstance();
			calmax.add(Calendar.DATE, 31000);
			
			MyDatePickerDialog checkindialog = new MyDatePickerDialog(ChangeDates.this,
					mDateSetListener, mYear, mMonth, mDay, calmin,calmax);
			checkindialog.show();
		} else if (v.equals(checkoutdate_layout)) {
			_date = new ManagedDate(checkOutString);
			mYear = _date.getYear();
			mMonth = _date.getMonth();
			mDay = _date.getDay();
			Date_tag = "Check_out";
			String StayStartDate= checkInString;
		    ManagedDate currentDatemin =new ManagedDate(StayStartDate);
		    // check-out can be no earlier than the minimum stay after check-in
        currentDatemin.addDays(minNight);
        Log.e("StayStartDate",currentDatemin.toDBString());
        Calendar calmin = Calendar.getInstance(); 
        // Example: with check-in on the 10th and minNight 1, the earliest selectable check-out is
        // the 11th. The time of day stays at the current time, since the Calendar comes from
        // getInstance.
        calmin.set(currentDatemin.getYear(),currentDatemin.getMonth(),currentDatemin.getDay());
    	Calendar calmax = Calendar.getInstance();
		calmax.add(Calendar.DATE, 31000);
		
	    MyDatePickerDialog checkoutdialog = new MyDatePickerDialog(this,
	    		mDateSetListener, mYear, mMonth, mDay, calmin,calmax);
	    checkoutdialog.show();
		}
	}

	/**
	 * Date last seeded into or chosen in a picker; onClick sets these from _date and onDateSet
	 * overwrites them with the user's choice.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Shared by both pickers. The chosen year, zero-based month and day build a ManagedDate whose
	 * toMonthString is split on '-' into the three display fields, the same way onCreate does.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
	

		public void onDateSet(DatePicker view,  int year,
                int monthOfYear, int dayOfMonth) {
		
			    mYear = year;
		        mMonth = monthOfYear;
		        mDay = dayOfMonth;

		ManagedDate MDate = new ManagedDate(mDay, mMonth, mYear);

			// Choosing a check-in also resets check-out to minNight days later, replacing any
			// check-out chosen before. Example: picking the 10th with minNight 1 sets check-out to
			// the 11th.
			if (Date_tag.equals("Check_in")) {
				tagCheckin = true;
				checkInString = MDate.toMonthString();
				String[] checkin = checkInString.split("-");
				checkindate.setText(checkin[0]);
				checkinmonth.setText(checkin[1]);
				checkinyear.setText(checkin[2]);
				checkinweek.setText(MDate.getDayString());
				
				MDate.addDays(minNight);
				checkOutString = MDate.toMonthString();
				String[] checkout = checkOutString.split("-");
				checkoutdate.setText(checkout[0]);
				checkoutmonth.setText(checkout[1]);
				checkoutyear.setText(checkout[2]);
				checkoutweek.setText(MDate.getDayString());

			} else if (Date_tag.equals("Check_out")) {
				checkOutString = MDate.toMonthString();
				String[] checkout = checkOutString.split("-");
				checkoutdate.setText(checkout[0]);
				checkoutmonth.setText(checkout[1]);
				checkoutyear.setText(checkout[2]);
				checkoutweek.setText(MDate.getDayString());

			}
		}
	
	};

	/**
	 * Creates the shared header from string resources and adds it to R.id.header; the three
	 * arguments are View visibility constants for the title, back and close buttons.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = getResources().getString(R.string.search_hotels);

		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}
	@Override
	public void onResume() {

		super.onResume();
		// The listener is registered here, so titleview must already exist; onCreate creates it on
		// both the tablet and phone paths.
		titleview.setTitleListner(this);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Back and close both just finish the screen without starting a search.
	 */
	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}

}
