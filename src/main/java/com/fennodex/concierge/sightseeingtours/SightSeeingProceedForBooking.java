/*
 * Shows a summary of the tour booking handed over in extras, takes the card details through
 * PaymentForm and posts the booking to the server's Sightseeing/Booking endpoint. The request body
 * starts from the TourPeople JSON text. It then gains the card, pick-up, guest and any discount
 * fields. Complete reads the reply and shows the result; after a success, the dialog's OK returns
 * to the tour list.
 */
package com.fennodex.concierge.sightseeingtours;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.PaymentForm;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import org.json.JSONException;
import org.json.JSONObject;

/** Tour booking, last step: the summary, the card details and the booking call. */
public class SightSeeingProceedForBooking extends BaseActivity implements AsyncDownloadComplete,
		TitleViewListener, View.OnClickListener {

	private static final String[] TYPES = { "Adult", "Child", "Senior", "Student" };
	private PaymentForm payment;
	private TitleView titleview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_payment);
		setRequestedOrientation(Common.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		titleview = new TitleView(this);
		titleview.settitleview("Payment", View.VISIBLE, getString(R.string.back), View.VISIBLE,
				getString(R.string.close), View.INVISIBLE);
		((LinearLayout) findViewById(R.id.header)).addView(titleview.getview());
		Intent in = getIntent();
		StringBuilder summary = new StringBuilder();
		try {
			// TourPickupTime is JSON text with DepartureTime and DepartureName; a parse failure is
			// logged, and the summary goes on from the passenger lines.
			JSONObject pickup = new JSONObject(in.getStringExtra("TourPickupTime"));
			summary.append(new JSONObject(in.getStringExtra("TourPeople")).getString("TourName")).append("\n")
					.append(in.getStringExtra("BookingDate")).append(", ").append(pickup.getString("DepartureTime"))
					.append(" ").append(pickup.getString("DepartureName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only passenger types that have an extra are listed, for example "Adult x 2  " followed
		// by the AdultPrice extra.
		for (String type : TYPES)
			if (in.getStringExtra(type) != null)
				summary.append("\n").append(type).append(" x ").append(in.getStringExtra(type)).append("  ")
						.append(in.getStringExtra(type + "Price"));
		summary.append("\nTotal: ").append(in.getStringExtra("TotalPrice"));
		((TextView) findViewById(R.id.total_price)).setText(summary);
		// Built after setContentView, because PaymentForm looks up the card_payment fields.
		payment = new PaymentForm(this);
		findViewById(R.id.button_proceed).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A card problem stops here with a dialog, before any body is built.
		String error = payment.check();
		if (error != null) {
			showdialog(error, false);
			return;
		}
		Intent in = getIntent();
		try {
			// The body starts as the TourPeople object and then gets the card fields, the pick-up,
			// and the guest details from the extras.
			JSONObject body = payment.fill(new JSONObject(in.getStringExtra("TourPeople")));
			JSONObject pickup = new JSONObject(in.getStringExtra("TourPickupTime"));
			body.put("DepartureTime", pickup.getString("DepartureTime")).put("DepartureName", pickup.getString("DepartureName"));
			for (String key : new String[] { "FirstName", "LastName", "PhoneNo", "Email", "Country", "City" })
				body.put(key, in.getStringExtra(key));
			// The DiscountPrice extra holds the text "null" when there is no discount; otherwise
			// Discount is sent and Total is set to the discounted price.
			if (!"null".equals(in.getStringExtra("DiscountPrice")))
				body.put("Discount", in.getStringExtra("Discount")).put("Total", in.getStringExtra("DiscountPrice"));
			new HttpClient(getString(R.string.server_url) + "Sightseeing/Booking", this, body, "ApiKey",
					Common.serviceAuthorisationKey).setListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Complete() {
		try {
			JSONObject reply = HttpClient.getJsonObject();
			// A Message of "success", in any letter case, means booked; any other Message is shown
			// to the user as it is.
			if (reply.getString("Message").equalsIgnoreCase("success"))
				showdialog("Your tour is booked. Booking reference: " + reply.getString("BookingReference"), true);
			else
				showdialog(reply.getString("Message"), false);
		} catch (Exception e) {
			// A reply that cannot be read leaves the booking's state unknown, so the user is told
			// to check before trying again.
			e.printStackTrace();
			showdialog("The booking could not be confirmed. Please check your bookings before trying again.", false);
		}
	}

	/** After a booking, OK goes back to the tour list, closing the booking screens. */
	private void showdialog(String message, final boolean booked) {
		CustomDialog customdialog = new CustomDialog(this);
		customdialog.dialogSingleButton(message);
		customdialog.setCustomListner(new DialogListener() {
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				customDialog.dismiss();
				if (booked)
					startActivity(new Intent(SightSeeingProceedForBooking.this, Common.isTablet()
							? SightseeingToursTabActivity.class : SightseeingToursActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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

	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
}
