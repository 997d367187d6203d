/*
 * Shows the result of a completed ticket booking. onCreate parses the JSON string passed in the
 * "ConfirmationDetail" intent extra, and bindShowData copies its reference, customer details and
 * first reservation into the layout's text views. The title bar's back and close buttons and the
 * header button each finish the activity. A separate path, postEnquiry, posts a show availability
 * request through HttpClient with this activity as listener; Complete then reads the response and,
 * on status "200", opens SeatSellection with the returned data. StartDate and showId are the state
 * those two methods share, so Complete relies on postEnquiry having run first.
 */
package com.fennodex.concierge.theater.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Confirmation extends BaseActivity implements View.OnClickListener, AsyncDownloadComplete, TitleViewListener {

	private Button header_btn;

	/**
	 * Parsed once in onCreate and stays null if the extra is not valid JSON; bindShowData reads
	 * every displayed value from it.
	 */
	private JSONObject ConfirmationDetail;

	/**
	 * Set by postEnquiry and read again in Complete, so the start date forwarded to SeatSellection
	 * matches the one sent in the request.
	 */
	private ManagedDate StartDate;
	private String showName = null;
	private String showId = null;
	private TitleView titleview;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_confiramation);
		String confirmationJson = getIntent().getStringExtra("ConfirmationDetail");
		try {
			ConfirmationDetail = new JSONObject(confirmationJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		bindShowData();
		hideKeyboard();
		// Both branches pass the same visibilities: the title and back button are shown, and the
		// close button is hidden but still takes its space (INVISIBLE rather than GONE).
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);

		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		header_btn = (Button) findViewById(R.id.header_btn);
		header_btn.setOnClickListener(this);
	}

	/**
	 * Creates a TitleView titled with showName and adds its view to the header layout. It also
	 * assigns titleview, which onResume dereferences, so it must run in onCreate before the
	 * activity resumes.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);

		String titleString = showName;

		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);

		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is attached on every resume, which routes back and close clicks to
		// onLeftBtnClick and onRightBtnClick.
		titleview.setTitleListner(this);
	}

	/**
	 * Fills the thirteen text views from ConfirmationDetail. Customer fields come from the nested
	 * CustomerDetail object and show fields from the Reservations array; both arrive as JSON
	 * strings and are parsed again here.
	 */
	private void bindShowData() {
		TextView total_price = (TextView) findViewById(R.id.total_price);
		TextView booking_number = (TextView) findViewById(R.id.booking_number);
		TextView booking_date = (TextView) findViewById(R.id.booking_date);
		TextView email_id = (TextView) findViewById(R.id.email_id);
		TextView name = (TextView) findViewById(R.id.name);
		TextView tickets_number = (TextView) findViewById(R.id.tickets_number);
		TextView contact_number = (TextView) findViewById(R.id.contact_number);
		TextView show_name = (TextView) findViewById(R.id.show_name);
		TextView show_booking_date = (TextView) findViewById(R.id.show_booking_date);
		TextView venue_name = (TextView) findViewById(R.id.venue_name);
		TextView seat = (TextView) findViewById(R.id.seat);
		TextView show_tickets = (TextView) findViewById(R.id.show_tickets);
		TextView messagealert = (TextView) findViewById(R.id.messagealert);

		String Reference = null;
		String bookingDates = null;
		String emailId = null;
		String contactName = null;
		String quantity = null;
		String phone = null;
		String ProductName = null;
		String VenueName = null;
		String seatNumber = "";
		String Total = null;
		// Values are read in order, so a JSONException at any key leaves that value and every
		// later one null (seatNumber stays empty), yet all the views below are still set.
		try {
			Reference = ConfirmationDetail.getString("Reference");
			ConfirmationDetail.getString("Password");
			JSONObject CustomerDetail = new JSONObject(ConfirmationDetail.getString("CustomerDetail"));
			// Only index 0 is read; any further reservations are ignored, and an empty array
			// throws JSONException.
			JSONObject Reservations = new JSONArray(ConfirmationDetail.getString("Reservations")).getJSONObject(0);
			bookingDates = Reservations.getString("Date");
			emailId = CustomerDetail.getString("Email");
			contactName = CustomerDetail.getString("ContactName");
			quantity = Reservations.getString("Quantity");
			phone = CustomerDetail.getString("Phone");
			ProductName = Reservations.getString("ProductName");
			VenueName = Reservations.getString("VenueName");
			// For example, FirstSeat 3, LastSeat 5 and Row "B" give "B3,B4,B5"; if LastSeat is
			// below FirstSeat the loop does not run and seatNumber stays empty.
			int firstSeat = Integer.parseInt(Reservations.getString("FirstSeat"));
			int lastSeat = Integer.parseInt(Reservations.getString("LastSeat"));
			String Row = Reservations.getString("Row");
			// Seats become a comma separated list of row plus seat number
			for (int i = firstSeat; i <= lastSeat; i++) {
				// An empty string marks the first seat, which gets no leading comma.
				if (seatNumber.equalsIgnoreCase("")) {
					seatNumber = Row + i;
				} else {
					seatNumber = seatNumber + "," + Row + i;
				}
			}
			Total = Reservations.getString("Total");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		booking_number.setText(Reference);
		booking_date.setText(bookingDates);
		email_id.setText(emailId);
		name.setText(contactName);
		tickets_number.setText(quantity);
		contact_number.setText(phone);
		show_name.setText(ProductName);
		// The reservation date fills both the booking date view and the show date view.
		show_booking_date.setText(bookingDates);
		venue_name.setText(VenueName);
		seat.setText(seatNumber);
		show_tickets.setText(quantity);
		total_price.setText(Total);
		// contactName and emailId are concatenated as parsed, so either shows as the text "null"
		// when parsing stopped before it was read.
		messagealert.setText("Dear " + contactName + ", " + "Your ticket booking is confirmed. Thank you for booking with seabreezestays. "
				+ "You will receive a confirmation email at " + emailId + " with booking details. " + "We hope you have a lovely time.");
	}

	private void hideKeyboard() {
		// ALWAYS_HIDDEN keeps the soft keyboard closed when this window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
		// Plays the slide-in-from-left animation when the user comes back to this activity from a
		// later screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		// header_btn is the view that registers this listener; a click closes the confirmation
		// screen.
		finish();
	}

	/**
	 * Builds the availability request body from showId, an empty NavigateKey, the start date
	 * reformatted through ManagedDate, and the ticket count, then hands it to HttpClient with this
	 * activity as completion listener. Any exception, including a ManagedDate parse failure, is
	 * logged and the method returns without creating the HttpClient.
	 */
	private void postEnquiry(String startDate, String ticketsNumber) {

		JSONObject jsonObj = new JSONObject();
		HttpClient download_file;

		try {
			StartDate = new ManagedDate(startDate);
			jsonObj.put("ShowId", showId);
			jsonObj.put("NavigateKey", "");
			jsonObj.put("StartDate", StartDate.toBookingDateString());
			jsonObj.put("Tickets", ticketsNumber);

			String Url = Common.theaterUrl + "Availability/AvailabilityByShow";

			download_file = new HttpClient(Confirmation.this, jsonObj, Url);
			download_file.setListener(this);

		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	@Override
	public void Complete() {

		String response = null;

		// The response is read through a static HttpClient method rather than from the instance
		// created in postEnquiry.
		response = HttpClient.getResponseString();

		if (response != null) {
			try {
				JSONObject result = new JSONObject(response);
				if (result != null) {
					// Only a "Status" of exactly "200" opens seat selection; any other status, or
					// a missing key raising JSONException, leaves this screen as it is.
					if (result.getString("Status").equals("200")) {
						// "d" holds the show payload as a JSON string; it is parsed and then
						// re-serialised as the ShowObject extra that SeatSellection reads in its
						// onCreate.
						JSONObject data = new JSONObject(result.getString("d"));

						Intent in = new Intent(this, SeatSellection.class);
						in.putExtra("ShowName", showName);
						// StartDate was set in postEnquiry and is formatted the same way here, so
						// SeatSellection receives the date string that was sent in the request.
						in.putExtra("StartDate", StartDate.toBookingDateString());
						in.putExtra("ShowId", showId);
						in.putExtra("ShowObject", data.toString());
						startActivity(in);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Single-button dialog: OK finishes this activity and then dismisses the dialog, while cancel
	 * only dismisses it.
	 */
	public void showdialog(String string) {
		CustomDialog customdialog = new CustomDialog(this);
		customdialog.dialogSingleButton(string);
		customdialog.setCustomListner(new DialogListener() {
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				finish();
				customDialog.dismiss();
			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});
		customdialog.show();
	}
}
