/*
 * Lets the user pick a performance date and a ticket count from 1 to 5 for one show passed in as a
 * JSON string extra. It asks the theater service for availability and, on a "200" status, opens
 * SeatSellection with the returned data. onCreate parses the extra, and bindShowData fills
 * showName, showId and showImage before setTitleBar reads showName for the title. The date picker
 * listener writes the chosen date into the text field. onClick reads that field and the spinner,
 * postEnquiry stores StartDate and hands the request to HttpClient with this activity as listener,
 * and Complete later reads that same StartDate to build the next screen's extras.
 */
package com.fennodex.concierge.theater.buy;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShow extends BaseActivity implements OnClickListener,
		AsyncDownloadComplete, TitleViewListener {

	private EditText enquiry_dateStr;
	private LinearLayout relativedateselector;
	private Spinner select_tickets_spinner;
	private Button find_ticket;
	/**
	 * Serves both as the spinner's display text and as the "Tickets" value sent, because
	 * getQueryType maps the selected position back into this array.
	 */
	private String[] values = { "1", "2", "3", "4", "5" };
	/**
	 * Created in onCreate with the no-argument constructor; its day, month and year seed the date
	 * picker each time onCreateDialog builds it.
	 */
	protected ManagedDate _date;

	private TitleView titleview;
	private JSONObject ShowObject;
	private ManagedDate StartDate;
	private String showImage;

	/**
	 * Passed to showDialog by the date selector and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;

	// date and time
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Stores the picked values and writes them to the enquiry field as toMonthString text, which
	 * postEnquiry later parses back with new ManagedDate(String).
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			// monthOfYear comes from DatePicker as a zero-based month and is passed on unchanged.
			ManagedDate MDate = new ManagedDate(mDay, mMonth, mYear);
			String dateString = MDate.toMonthString();
			BookShow.this.enquiry_dateStr.setText(dateString);
		}
	};
	private String showName = null;
	private String showId = null;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// The picker always starts from _date rather than from the last picked date held in these
		// fields.
		mYear = _date.getYear();
		mMonth = _date.getMonth();
		mDay = _date.getDay();

		switch (id) {
		case DATE_DIALOG_ID:
			Calendar calmin = Calendar.getInstance();
			Calendar calmax = Calendar.getInstance();
			// The picker's range runs from the current moment to 31000 days ahead, given to
			// MyDatePickerDialog as its bounds.
			calmax.add(Calendar.DATE, 31000);
			dialog = new MyDatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay, calmin, calmax);

			break;
		}

		return dialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Theme and orientation are set before super.onCreate so the theme applies when the views
		// are created.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}

		// On tablets the translucent window is stretched to the full display size.
		if (Common.isTablet()) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			getWindow().setLayout(width, height);
		}
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_show);

		_date = new ManagedDate();

		enquiry_dateStr = (EditText) findViewById(R.id.enquiry_dateStr);
		enquiry_dateStr.setText(_date.toMonthString());
		relativedateselector = (LinearLayout) findViewById(R.id.relativedateselector);
		relativedateselector.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		// If parsing fails, ShowObject stays null and the JSONException is only printed.
		String str = getIntent().getStringExtra("ShowObject");
		try {
			ShowObject = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		select_tickets_spinner = (Spinner) findViewById(R.id.select_tickets_spinner);

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, R.layout.spinnerrow, R.id.spinnerText, values);

		select_tickets_spinner.setAdapter(spinnerArrayAdapter);

		find_ticket = (Button) findViewById(R.id.find_ticket);
		find_ticket.setOnClickListener(this);

		// bindShowData must run before setTitleBar because the title text is showName, which only
		// bindShowData assigns.
		bindShowData();
		hideKeyboard();

		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
	}

	/**
	 * Builds a TitleView with back and close labels and adds it to the header; its listener is
	 * attached in onResume, which runs after onCreate has created it.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		LinearLayout header = (LinearLayout) findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = showName;

		titleview = new TitleView(BookShow.this);

		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);

		header.addView(titleview.getview());

	}

	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner(this);
	}

	private void bindShowData() {
		ImageView show_image = (ImageView) findViewById(R.id.show_image);
		TextView show_title = (TextView) findViewById(R.id.show_title);
		TextView show_price = (TextView) findViewById(R.id.show_price);
		String showprice = null;
		try {
			showName = ShowObject.getString("ShowName");
			showId = ShowObject.getString("Id");
			showprice = ShowObject.getString("PriceFrom");
			// "ShowImages" holds a JSON array encoded as a string, so it is parsed again, and only
			// the first image's "ImageUri" is used.
			JSONArray jsonArray = new JSONArray(
					ShowObject.getString("ShowImages"));
			showImage = jsonArray.getJSONObject(0).getString("ImageUri");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		imageLoader.displayImage(showImage, show_image,
				Common.optionsSmall);
		show_title.setText(showName);

		String currency = getString(R.string.currency);

		// PriceFrom is shown with exactly two decimals, e.g. "25" becomes "25.00" and "12.5"
		// becomes "12.50", with the currency string prefixed and no space.
		Float fprice = Float.parseFloat(showprice);
		DecimalFormat f = new DecimalFormat("0.00");
		String BookingPrice = f.format(fprice);

		show_price.setText(currency + BookingPrice);
	}

	private void hideKeyboard() {

		// Keeps the soft keyboard hidden even though the date is held in an EditText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
		// Plays the reverse slide when the user comes back to this screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		// A request is sent only when the date text is non-empty and the ticket value differs from
		// the placeholder text.
		if (v.equals(find_ticket)) {
			String startDate = enquiry_dateStr.getText().toString();
			String ticketsNumber = getQueryType();
			if (startDate.length() > 0
					&& !ticketsNumber.equalsIgnoreCase("Please Select Ticket.")) {
				postEnquiry(startDate, ticketsNumber);
			}
		}

	}

	private void postEnquiry(String startDate, String ticketsNumber) {
		JSONObject jsonObj = new JSONObject();
		String Url;
		try {

			// Kept in a field because Complete needs the same date for the SeatSellection extras;
			// if parsing throws, the error is logged and no request is made.
			StartDate = new ManagedDate(startDate);
			jsonObj.put("ShowId", showId);
			jsonObj.put("StartDate", StartDate.toBookingDateString());
			jsonObj.put("Tickets", ticketsNumber);
			jsonObj.put("PerformanceType", "A");

			Url = Common.theaterUrl + "Availability/AvailabilityByShow";
		} catch (Exception e) {
			Log.e("Error", e.toString());
			return;
		}

		try {
			// Registering this activity as listener makes Complete the callback for this request.
			HttpClient downloadFile = new HttpClient(this, jsonObj, Url);
			downloadFile.setListener(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void Complete() {

		// The reply is read through HttpClient's static accessor; a null response or a status
		// other than "200" leaves the screen unchanged.
		String response = HttpClient.getResponseString();
		if (response != null) {
			try {
				JSONObject result = new JSONObject(response);
				if (result != null
						&& result.getString("Status").equals("200")) {
					// "d" holds a JSON string, which is parsed and passed on as a string extra.
					JSONObject data = new JSONObject(result.getString("d"));
					Intent in = new Intent(this, SeatSellection.class);
					in.putExtra("ShowName", showName);
					in.putExtra("ShowImage", showImage);
					in.putExtra("StartDate", StartDate.toBookingDateString());
					in.putExtra("ShowId", showId);
					in.putExtra("ShowObject", data.toString());
					startActivity(in);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows a one-button message; OK finishes this activity, while cancel only dismisses the
	 * dialog.
	 */
	public void showdialog(final String string) {
		final CustomDialog customdialog = new CustomDialog(this);

		customdialog.dialogSingleButton(string);

		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
				BookShow.this.finish();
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
	 * Finds the selected item's position in the adapter and returns the entry at that position in
	 * values, so selecting "3" gives position 2 and returns "3".
	 */
	public String getQueryType() {
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) select_tickets_spinner
				.getAdapter();
		int spinnerPosition = aDap.getPosition(select_tickets_spinner
				.getSelectedItem().toString());
		return values[spinnerPosition];
	}
}
