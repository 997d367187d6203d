/*
 * Collects a tour booking's date, pick-up and passenger counts. It posts the tour's ids to the
 * details service, and in Complete it reveals a priced row for each passenger type in the reply's
 * Prices. TYPES, ROWS, PRICES and COUNTS line up by index. unitPrice and the count spinners feed
 * updateTotal, which runs on every spinner change. proceed packs the choices into extras for
 * SightSeeingCustomerDetails and refuses when no passenger is chosen.
 */
package com.fennodex.concierge.sightseeingtours;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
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
import com.fennodex.lib.MyDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tour booking, first step: the date, the pick-up and the passengers of each type on offer, priced
 * from the tour's "Prices" in the details service; then the guest details.
 */
public class SightSeeingBookNow extends BaseActivity implements AsyncDownloadComplete,
		TitleViewListener, AdapterView.OnItemSelectedListener {

	private static final String[] TYPES = { "Adult", "Child", "Senior", "Student" };
	private static final int[] ROWS = { R.id.lladults, R.id.llchild, R.id.llsenior, R.id.llstudent };
	private static final int[] PRICES = { R.id.customer_detail_adult_price, R.id.customer_detail_child_price,
			R.id.customer_detail_senior_price, R.id.customer_detail_student_price };
	private static final int[] COUNTS = { R.id.sight_adults, R.id.sight_childs, R.id.sight_seniors, R.id.sight_students };
	/**
	 * A spinner's position equals the count, so position 3 means three passengers of that type.
	 */
	private static final String[] NUMBERS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Stays 0 for types missing from Prices, so their rows add nothing to the total.
	 */
	private final double[] unitPrice = new double[4];
	private final Spinner[] counts = new Spinner[4];
	/**
	 * Starts as today; the picker overwrites its date fields, and proceed formats it for the
	 * booking.
	 */
	private final Calendar date = Calendar.getInstance();
	private double totalPrice;
	private TextView dateText, total;
	private Spinner pickup;
	private ArrayList<String> departures;
	private TitleView titleview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sight_seeing_book_now);
		// Tablets are held in landscape and phones in portrait.
		setRequestedOrientation(Common.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		titleview = new TitleView(this);
		titleview.settitleview("Book Now", View.VISIBLE, getString(R.string.back), View.VISIBLE,
				getString(R.string.close), View.INVISIBLE);
		((LinearLayout) findViewById(R.id.header)).addView(titleview.getview());
		((TextView) findViewById(R.id.tour_name)).setText(getIntent().getStringExtra("TourName"));
		// Each entry reads "time-place"; proceed splits it at the first dash.
		departures = getIntent().getStringArrayListExtra("TourStartTime");
		pickup = (Spinner) findViewById(R.id.pick_up_location);
		pickup.setAdapter(new ArrayAdapter<String>(this, R.layout.spinnerrow, R.id.spinnerText, departures));
		dateText = (TextView) findViewById(R.id.bookingdates);
		dateText.setText(new SimpleDateFormat("dd-MMM-yyyy").format(date.getTime()));
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker gets the current choice as its start, plus today and a date one year
				// from now as bounds.
				Calendar max = Calendar.getInstance();
				max.add(Calendar.YEAR, 1);
				new MyDatePickerDialog(SightSeeingBookNow.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						date.set(year, month, day);
						dateText.setText(new SimpleDateFormat("dd-MMM-yyyy").format(date.getTime()));
					}
				}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
						Calendar.getInstance(), max).show();
			}
		});
		for (int i = 0; i < 4; i++) {
			counts[i] = (Spinner) findViewById(COUNTS[i]);
			counts[i].setAdapter(new ArrayAdapter<String>(this, R.layout.spinnerrow, R.id.spinnerText, NUMBERS));
			counts[i].setOnItemSelectedListener(this);
		}
		total = (TextView) findViewById(R.id.sight_price);
		findViewById(R.id.button_proceed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proceed();
			}
		});
		try {
			JSONObject jsonObj = new JSONObject().put("AgentId", getIntent().getStringExtra("AgentId"))
					.put("TourId", getIntent().getStringExtra("TourId"))
					.put("TourProvider", getIntent().getStringExtra("TourProvider"));
			// Complete runs when the reply to this request arrives.
			new HttpClient(Common.SightseeingToursDetailsURL, this, jsonObj, "ApiKey",
					Common.serviceAuthorisationKey).setListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Shows a row, with its unit price, for each passenger type the tour's Prices offer. */
	@Override
	public void Complete() {
		try {
			JSONObject prices = HttpClient.getJsonObject().getJSONObject("Prices");
			for (int i = 0; i < 4; i++) {
				// Only types present in Prices get a price and a visible row; a price of "25.5" is
				// shown as the currency plus "25.50".
				if (prices.has(TYPES[i])) {
					unitPrice[i] = Double.parseDouble(prices.getString(TYPES[i]));
					((TextView) findViewById(PRICES[i])).setText(getString(R.string.currency) + amount(unitPrice[i]));
					findViewById(ROWS[i]).setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Counts picked before the reply were multiplied by zero prices, so the total is
		// recomputed here, even after a failed parse.
		updateTotal();
	}

	/**
	 * Locale.ENGLISH keeps a dot as the decimal mark on any device locale, so 7.5 becomes "7.50".
	 */
	private static String amount(double value) {
		return String.format(Locale.ENGLISH, "%.2f", value);
	}

	/**
	 * Sums unit price times spinner position: Adult 25.50 x 2 plus Child 10.00 x 1 gives "Total: "
	 * + currency + "61.00".
	 */
	private void updateTotal() {
		totalPrice = 0;
		for (int i = 0; i < 4; i++)
			totalPrice += unitPrice[i] * counts[i].getSelectedItemPosition();
		total.setText("Total: " + getString(R.string.currency) + amount(totalPrice));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		updateTotal();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private void proceed() {
		Intent in = new Intent(this, SightSeeingCustomerDetails.class);
		int people = 0;
		try {
			JSONObject tour = new JSONObject();
			// The tour's identity extras are copied as they are; for a missing extra, org.json's
			// put with null adds no key.
			for (String key : new String[] { "AgentId", "TourId", "TourProvider", "TourTypeId", "TourName", "Duration" })
				tour.put(key, getIntent().getStringExtra(key));
			tour.put("BookingDate", new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()));
			tour.put("Total", amount(totalPrice));
			for (int i = 0; i < 4; i++) {
				// A hidden row's spinner may still hold a count, so only visible rows count toward
				// people and the extras.
				int count = findViewById(ROWS[i]).getVisibility() == View.VISIBLE ? counts[i].getSelectedItemPosition() : 0;
				if (count > 0) {
					people += count;
					tour.put(TYPES[i], count);
					// Per-type extras are keyed in lower case, so two adults give "adultvalue" =
					// "2" and "adultprice" = currency + the adult unit price.
					String type = TYPES[i].toLowerCase(Locale.ENGLISH);
					in.putExtra(type + "value", "" + count);
					in.putExtra(type + "price", getString(R.string.currency) + amount(unitPrice[i]));
				}
			}
			in.putExtra("TourObject", tour.toString());
			// For "09:00-Main Square", the departure becomes "09:00" and the pick-up point becomes
			// "Main Square".
			String departure = (String) pickup.getSelectedItem();
			int dash = departure.indexOf('-');
			in.putExtra("Departure", departure.substring(0, dash));
			in.putExtra("PickupPoint", departure.substring(dash + 1));
			in.putExtra("Pickupobj", new JSONObject().put("DepartureTime", departure.substring(0, dash))
					.put("DepartureName", departure.substring(dash + 1)).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This check comes after the JSON is built, so with no passengers the built intent is
		// simply dropped.
		if (people == 0) {
			showdialog("Please select at least one passenger.");
			return;
		}
		in.putExtra("TotalPrice", amount(totalPrice));
		in.putExtra("TourName", getIntent().getStringExtra("TourName"));
		in.putStringArrayListExtra("TourStartTime", departures);
		// The shown dd-MMM-yyyy text is passed on, while the tour JSON carries yyyy-MM-dd.
		in.putExtra("date", dateText.getText().toString());
		startActivity(in);
	}

	private void showdialog(String message) {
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
	}

	@Override
	public void onResume() {
		super.onResume();
		// Title bar clicks reach this screen only once the listener is set here.
		titleview.setTitleListner(this);
	}

	/**
	 * Back and the hidden close button both just close this step.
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
