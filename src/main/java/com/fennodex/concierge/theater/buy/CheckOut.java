/*
 * Theatre checkout: parses the basket passed in as JSON text and pre-fills the contact fields from
 * a logged-in session. It runs a countdown started from the hold time in the intent. A tap on
 * proceed checks the name, email, phone and card in that order, then posts the basket reference
 * and password, contact details, total and card to the theatre booking service. Complete either
 * opens Confirmation or shows the server's reason. The countdown's remaining time is shared with
 * onBackPressed, which hands it back to the caller.
 */
package com.fennodex.concierge.theater.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.PaymentForm;
import com.fennodex.concierge.theater.TheatersActivity;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.signin.SessionManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Theatre payment: keeps the basket's hold counting down, takes the customer's and card details
 * and books the basket, then shows the Confirmation.
 */
public class CheckOut extends BaseActivity implements TitleViewListener,
		AsyncDownloadComplete, View.OnClickListener {

	/**
	 * Holds Reference and Password, which identify the held basket to the booking call.
	 */
	private JSONObject BasketObject;
	private float salePriceTotal;
	private long timeRemains;
	private CountDownTimer timer;
	private TextView timetext;
	private EditText name, email, phone;
	private PaymentForm payment;
	private TitleView titleview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_payment);
		try {
			BasketObject = new JSONObject(getIntent().getStringExtra("BasketObject"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent as a float with a promo and as a Float otherwise; getFloatExtra reads both.
		salePriceTotal = getIntent().getFloatExtra("salePriceTotal", 0);
		((TextView) findViewById(R.id.total_price)).setText("Total: "
				+ getString(R.string.currency) + " " + salePriceTotal);
		// Made visible because this checkout also sends the contact details.
		findViewById(R.id.customer_view).setVisibility(View.VISIBLE);
		name = (EditText) findViewById(R.id.first_name);
		email = (EditText) findViewById(R.id.email_id);
		phone = (EditText) findViewById(R.id.contactNumber);
		SessionManager session = new SessionManager(this);
		if (session.isLoggedIn()) {
			HashMap<String, String> user = session.getUserFullDetails();
			name.setText(user.get(SessionManager.KEY_NAME));
			email.setText(user.get(SessionManager.KEY_EMAIL));
			phone.setText(user.get(SessionManager.KEY_PHONE));
		}
		payment = new PaymentForm(this);
		findViewById(R.id.button_proceed).setOnClickListener(this);
		timetext = (TextView) findViewById(R.id.timetext);
		timetext.setVisibility(View.VISIBLE);
		// A missing TimeRemains gives 0, so the timer finishes at once and returns to the theatre
		// list.
		startTimer(getIntent().getLongExtra("TimeRemains", 0));
		titleview = new TitleView(this);
		titleview.settitleview("Check Out", View.VISIBLE, getString(R.string.back),
				View.VISIBLE, getString(R.string.close), View.INVISIBLE);
		((LinearLayout) findViewById(R.id.header)).addView(titleview.getview());
	}

	private void startTimer(long millis) {
		timeRemains = millis;
		// Each one-second tick keeps timeRemains current for onBackPressed; 754000 ms left gives s
		// = 754 and shows 00:12:34.
		timer = new CountDownTimer(millis, 1000) {
			public void onTick(long millisUntilFinished) {
				timeRemains = millisUntilFinished;
				long s = millisUntilFinished / 1000;
				timetext.setText(String.format("Time remaining: %02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
			}

			// When the hold runs out, the user is sent to the theatre list; CLEAR_TOP closes the
			// screens above it when it is already in the task.
			public void onFinish() {
				timeRemains = 0;
				startActivity(new Intent(getApplicationContext(), TheatersActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that onFinish cannot fire after this screen is gone.
		timer.cancel();
	}

	/** YourBasket restarts its own countdown from the time handed back here. */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, new Intent().putExtra("TimeRemains", timeRemains));
		finish();
	}

	/**
	 * Both title buttons go through onBackPressed, so the remaining time is always handed back.
	 */
	@Override
	public void onLeftBtnClick(View v) {
		onBackPressed();
	}

	@Override
	public void onRightBtnClick(View v) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The checks run in order and the first message wins; the card is checked only after the
		// name, email and phone pass.
		String error = name.getText().toString().trim().length() == 0 ? "Please enter your name."
				: !Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches() ? "Please enter a valid email id."
				: phone.getText().toString().trim().length() == 0 ? "Please enter your phone number."
				: payment.check();
		if (error != null) {
			showdialog(error);
			return;
		}
		try {
			JSONObject body = payment.fill(new JSONObject()
					.put("RefId", BasketObject.getString("Reference"))
					.put("RefPassword", BasketObject.getString("Password"))
					.put("ContactName", name.getText().toString().trim())
					.put("Email", email.getText().toString().trim())
					.put("Phone", phone.getText().toString().trim())
					.put("Total", String.valueOf(salePriceTotal)));
			// Uses the three-argument HttpClient with the theatre URL, without the ApiKey pair the
			// tour calls pass.
			new HttpClient(this, body, Common.theaterUrl + "Booking/CheckOut").setListener(this);
		} catch (Exception e) {
			// A JSON failure or a basket that was never parsed is only logged, and no request is
			// made.
			e.printStackTrace();
		}
	}

	/** {"Status":"200","d":confirmation} opens Confirmation over the theatre list; otherwise d is the reason. */
	@Override
	public void Complete() {
		try {
			JSONObject reply = new JSONObject(HttpClient.getResponseString());
			if (reply.getString("Status").equals("200")) {
				// The basket is booked, so the countdown must no longer send the user back to the
				// list.
				timer.cancel();
				// The theatre list is started with CLEAR_TOP, with Confirmation on top of it, so
				// back from Confirmation lands on the list.
				startActivities(new Intent[] {
						new Intent(this, TheatersActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
						new Intent(this, Confirmation.class).putExtra("ConfirmationDetail", reply.getString("d")) });
			} else {
				showdialog(reply.getString("d"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			showdialog("We could not read the booking reply. Please check your email for a confirmation before trying again.");
		}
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
}
