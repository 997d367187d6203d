/*
 * Binds the card type, expiry and card fields already laid out in the given activity, so it must
 * be built after setContentView. check validates the entries and returns a message for the first
 * failure. Once check returns null, fill adds the card fields to a request body. Card names and
 * their codes share indexes, so the card spinner's position selects both.
 */
package com.fennodex.concierge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.fennodex.R;
import com.fennodex.concierge.sightseeingtours.cvvinfo;
import com.fennodex.lib.CreditCardValidator;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The card fields of layout card_payment, shared by the theatre checkout and the tour payment. */
public class PaymentForm {

	/**
	 * Kept in step with CODES by index: position 2, American Express, is also the one that needs a
	 * four-digit CVV.
	 */
	private static final String[] CARDS = { "Visa", "MasterCard", "American Express" };
	private static final String[] CODES = { "VI", "MC", "AX" };
	private final Spinner card, month, year;
	private final EditText number, holder, cvv;

	public PaymentForm(final Activity activity) {
		// Months run "01" to "12" and years from the current year to nine years ahead, so year
		// position 0 is always the current year.
		String[] months = new String[12], years = new String[10];
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < 12; i++)
			months[i] = (i < 9 ? "0" : "") + (i + 1);
		for (int i = 0; i < 10; i++)
			years[i] = "" + (thisYear + i);
		card = spinner(activity, R.id.credit_card_drop_down, CARDS);
		month = spinner(activity, R.id.Expiry_month, months);
		year = spinner(activity, R.id.Expiry_year, years);
		number = (EditText) activity.findViewById(R.id.card_num);
		holder = (EditText) activity.findViewById(R.id.card_holder_name);
		cvv = (EditText) activity.findViewById(R.id.cvv_Code);
		activity.findViewById(R.id.cvv_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, cvvinfo.class));
			}
		});
	}

	private static Spinner spinner(Activity activity, int id, String[] values) {
		Spinner spinner = (Spinner) activity.findViewById(id);
		spinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.spinnerrow, R.id.spinnerText, values));
		return spinner;
	}

	/** The first problem with the card details, or null when they can be sent. */
	public String check() {
		CreditCardValidator validator = new CreditCardValidator(new JSONArray(Arrays.asList(CARDS)),
				new JSONArray(Arrays.asList(CODES)));
		if (!validator.isCreditCardValid(number.getText().toString(), card.getSelectedItemPosition()))
			return validator.getMessage();
		if (holder.getText().toString().trim().length() == 0)
			return "Please enter the name on the card.";
		// Month positions are 0-based like Calendar.MONTH. In March (MONTH 2), positions 0 and 1,
		// January and February, are rejected for this year, and March itself still passes.
		if (year.getSelectedItemPosition() == 0
				&& month.getSelectedItemPosition() < Calendar.getInstance().get(Calendar.MONTH))
			return "This card has expired.";
		if (!cvv.getText().toString().matches(card.getSelectedItemPosition() == 2 ? "\\d{4}" : "\\d{3}"))
			return "Please enter a valid CVV number.";
		return null;
	}

	public JSONObject fill(JSONObject body) throws JSONException {
		// Spaces and dashes are dropped from the number, so "1234 5678-9012 3456" is sent as
		// "1234567890123456".
		return body.put("CardType", CODES[card.getSelectedItemPosition()])
				.put("CardNumber", number.getText().toString().replaceAll("[\\s-]", ""))
				.put("CardHolderName", holder.getText().toString().trim())
				.put("ExpiryMonth", month.getSelectedItem()).put("ExpiryYear", year.getSelectedItem())
				.put("Cvv", cvv.getText().toString());
	}
}
