/*
 * Builds several styled dialogs on one Dialog subclass: message-only confirmations, single-button
 * alerts, a trimmed text-input prompt, and an item dialog whose quantity spinner recomputes a
 * currency-prefixed total. Each display method removes the title bar, makes the window background
 * transparent, inflates its layout, wires its buttons to the registered DialogListener and shows
 * itself. No button handler dismisses the dialog. Each one passes the instance to the listener,
 * which reads accessCode, getTag or getPrice from it. Because requestWindowFeature has to run
 * before setContentView, one instance backs only one display call.
 */
package com.fennodex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CustomDialog extends Dialog
{

	/**
	 * Price text returned by getPrice. It holds the bare rounded number when the item dialog is
	 * built, and is replaced by the currency-prefixed total after a quantity selection.
	 */
	private String PriceShown;

	/**
	 * Chosen quantity, read through getTag; it starts at 1, so the first price shown equals one
	 * unit.
	 */
	protected int spinnerCount = 1;

	private DialogListener _listener;

	private Context _context;

	/**
	 * Holds this instance so the anonymous click handlers, where this means the handler, can hand
	 * the dialog to the listener.
	 */
	private CustomDialog dailogcontext;

	/**
	 * Trimmed input text captured when OK is tapped in an input dialog; null until then.
	 */
	public String accessCode;

	private String finalPrice;
	private EditText editText;
	private TextView etPrice;

	/**
	 * Unit price times quantity from the latest spinner selection.
	 */
	float totalPrice;

	public CustomDialog(Context context)
	{
		super(context);

		_context = context;
		dailogcontext = this;
	}

	public void displayInputDialog(String msg)
	{

		// Title removal must come before setContentView. The next statement casts the context, so
		// input dialogs need a BaseActivity host, which is locked to landscape on tablets and
		// portrait otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseActivity) _context).setRequestedOrientation(Common.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Transparent window background, so only the inflated layout is drawn, without the default
		// dialog background.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		setContentView(R.layout.dialoginputcustom);
		TextView text = (TextView) findViewById(R.id.dailog_msg);
		text.setText(msg);

		editText = (EditText) findViewById(R.id.accessCode);

		Button dialogButtonOk = (Button) findViewById(R.id.dialogButtonOK);
		dialogButtonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The value is stored before notifying, so onDialogOK can read it through
				// getAccessCode; an empty entry is still passed on in this prompt.
				accessCode = editText.getText().toString().trim();
				_listener.onDialogOK(dailogcontext);
			}
		});
		Button dialogButtonCancel = (Button) findViewById(R.id.dialogButtonCANCEL);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_listener.onDialogCancel(dailogcontext);
			}
		});

		show();

	}

	public void displayemailInput(String msg)
	{

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseActivity) _context).setRequestedOrientation(Common.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		setContentView(R.layout.email_input_dialog);
		TextView text = (TextView) findViewById(R.id.dailog_msg);
		text.setText(msg);

		editText = (EditText) findViewById(R.id.accessCode);

		Button dialogButtonOk = (Button) findViewById(R.id.dialogButtonOK);
		dialogButtonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				accessCode = editText.getText().toString().trim();
				// Unlike the access-code prompt, blank input is rejected with a toast, and the
				// dialog stays open without calling the listener.
				if (accessCode.length() == 0)
				{
					Toast.makeText(getContext(), "Please enter participant email id.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					_listener.onDialogOK(dailogcontext);
				}
			}
		});

		Button dialogButtonCancel = (Button) findViewById(R.id.dialogButtonCANCEL);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_listener.onDialogCancel(dailogcontext);
			}
		});

		show();

	}

	public void displaydailog(String msg)
	{

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		setContentView(R.layout.dialogcustom);
		// Not cancelable: back presses and outside taps are ignored, so only the two buttons lead
		// anywhere, and the dialog closes only if the listener dismisses it.
		setCancelable(false);
		TextView text = (TextView) findViewById(R.id.dailog_msg);
		text.setText(msg);

		Button dialogButtonOk = (Button) findViewById(R.id.dialogButtonOK);
		dialogButtonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_listener.onDialogOK(dailogcontext);
			}
		});
		Button dialogButtonCancel = (Button) findViewById(R.id.dialogButtonCANCEL);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_listener.onDialogCancel(dailogcontext);
			}
		});

		show();

	}

	public void ConfirmationDialog(String msg)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		setContentView(R.layout.confirmation_dialog);
		// Same non-cancelable two-button flow as displaydailog, but with the confirmation layout.
		setCancelable(false);
		TextView text = (TextView) findViewById(R.id.dailog_msg);
		text.setText(msg);

		Button dialogButtonOk = (Button) findViewById(R.id.dialogButtonOK);
		dialogButtonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_listener.onDialogOK(dailogcontext);
			}
		});
		Button dialogButtonCancel = (Button) findViewById(R.id.dialogButtonCANCEL);

		dialogButtonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_listener.onDialogCancel(dailogcontext);
			}
		});
		show();

	}

	public void AlertDialog(String msg)
	{

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialogcustom);
		setCancelable(false);
		TextView text = (TextView) findViewById(R.id.dailog_msg);
		text.setText(msg);
		Button dialogButtonOk = (Button) findViewById(R.id.dialogButtonOK);
		dialogButtonOk.setText("OK");
		Button dialogButtonCancel = (Button) findViewById(R.id.dialogButtonCANCEL);
		// Reuses the two-button layout as an alert: with Cancel set to GONE, OK is the only way
		// out.
		dialogButtonCancel.setVisibility(View.GONE);
		dialogButtonOk.setVisibility(View.VISIBLE);
		dialogButtonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_listener.onDialogOK(dailogcontext);
			}
		});
		show();

	}

	public void dialogSingleButton(String msg)
	{

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialogcustom);
		setCancelable(false);
		TextView text = (TextView) findViewById(R.id.dailog_msg);
		text.setText(msg);
		Button dialogButtonOk = (Button) findViewById(R.id.dialogButtonOK);
		dialogButtonOk.setText("OK");
		Button dialogButtonCancel = (Button) findViewById(R.id.dialogButtonCANCEL);
		// Same single-button alert as AlertDialog, except that OK keeps the visibility its layout
		// defines.
		dialogButtonCancel.setVisibility(View.GONE);
		dialogButtonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_listener.onDialogOK(dailogcontext);
			}
		});
		show();

	}

	public void customRoomDinningDialog(String msg, String name, final String price, boolean isAllReadyAdded)
	{
		// Quantity choices 1 to 9; each is parsed back to an int on selection.
		String[] quantity = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseActivity) _context).setRequestedOrientation(Common.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.customdialog_hotel);
		TextView item_statement = (TextView) findViewById(R.id.dailog_msg);
		item_statement.setText(msg);
		TextView etName = (TextView) findViewById(R.id.et_item_name);
		etPrice = (TextView) findViewById(R.id.et_item_price);
		// price must be a parseable decimal string, or NumberFormatException is thrown. Example:
		// "12.499" formats with "##.##" under US symbols to "12.5", which parses to 12.5f;
		// Locale.US keeps the separator a dot so parseFloat accepts it.
		float bookPrices = Float.parseFloat(price);
		String formet = "##.##";
		DecimalFormat df = new DecimalFormat(formet, DecimalFormatSymbols.getInstance(Locale.US));
		Float bookPrice = Float.parseFloat(df.format(bookPrices));
		// Round the initial price to two decimal places
		double ShowPrice = Math.round(bookPrice * spinnerCount * 100.0) / 100.0;
		// With spinnerCount 1, 12.5 gives ShowPrice 12.5 and PriceShown "12.5"; the shown text is
		// the currency string, a space, then that number.
		PriceShown = String.valueOf(ShowPrice);
		String currency = _context.getString(R.string.currency);
		finalPrice = String.valueOf(currency + " " + ShowPrice);
		etName.setText(name);
		etPrice.setText(finalPrice);
		final Button dialogButtonOk = (Button) findViewById(R.id.diaButtonOK);
		dialogButtonOk.setText("OK");
		
		final Spinner spinner_quantity = (Spinner) findViewById(R.id.spinner_quantity);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(_context, R.layout.spinnerrow, R.id.spinnerText, quantity);

		spinner_quantity.setAdapter(spinnerArrayAdapter);
		spinner_quantity.setClickable(true);

		spinner_quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Recomputes from the raw price, not the pre-rounded one: choosing "3" with price
				// "12.5" gives totalPrice 37.5, which priceFormet turns into "37.50".
				spinnerCount = Integer.parseInt(spinner_quantity.getSelectedItem().toString());
				float unitPrice = Float.parseFloat(price);
				totalPrice = spinnerCount * unitPrice;
				String s = priceFormet(totalPrice);
				String currency = _context.getString(R.string.currency);
				finalPrice = String.valueOf(currency + " " + s);
				etPrice.setText(finalPrice);
				// Stores the quantity and the currency-prefixed text so the listener can read them
				// through getTag and getPrice.
				dailogcontext.setTag(spinnerCount);
				dailogcontext.setPrice(finalPrice);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				// no operation
			}
		});


		dialogButtonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_listener.onDialogOK(dailogcontext);
			}
		});
		Button dialogButtonCancel = (Button) findViewById(R.id.dialogButtonCANCEL);

		dialogButtonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_listener.onDialogCancel(dailogcontext);
			}
		});
		show();
	}

	/**
	 * Always gives two decimal places and drops a zero integer part: 0.5 becomes ".50" and 37.5
	 * becomes "37.50". The separator follows the device's default locale.
	 */
	public String priceFormet(float totalPrice)
	{
		DecimalFormat df = new DecimalFormat("##.00");
		String f = df.format(totalPrice);

		return f;

	}

	/**
	 * Formats to exactly two decimals; for example 3.456f becomes "3.46".
	 */
	private static String roundofDecimal(float dd)
	{
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(dd);

	}

	protected void setPrice(String finalPrice)
	{
		PriceShown = finalPrice;

	}

	public String getPrice()
	{

		return PriceShown;
	}

	/**
	 * Stores the quantity in spinnerCount; it has nothing to do with View tags.
	 */
	protected void setTag(int count)
	{
		spinnerCount = count;

	}

	public int getTag()
	{
		return spinnerCount;
	}

	/**
	 * Set this before the user can tap a button, since every handler calls the listener directly.
	 */
	public void setCustomListner(DialogListener listener)
	{
		this._listener = listener;
	}

	public String getAccessCode()
	{
		return accessCode;
	}
}
