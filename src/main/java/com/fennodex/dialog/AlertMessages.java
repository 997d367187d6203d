/*
 * Builds and immediately shows alert dialogs whose title and message are white, centred text views
 * of size 20. displayMessage shows a plain message, while displayMessage1 and AccessCodeDialog
 * share the same body and add a numeric input field whose trimmed text is passed to
 * Common.setAccessCode when OK is pressed. Shorter overloads fill in a default title and an "OK"
 * button, and a null negative button label leaves that button out. In every form the positive
 * button cancels the dialog and then calls the registered AlertActionListener, if any, with this
 * builder.
 */
package com.fennodex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.lib.Common;

public class AlertMessages extends AlertDialog.Builder {

	/**
	 * May stay null; notifyListener then does nothing.
	 */
	protected AlertActionListener _listener;
	/**
	 * A free label for callers, not read by this class.
	 */
	private String _tag;

	public AlertMessages(Context context) {
		super(context);
	}

	public void setAlertActionListner(AlertActionListener listener) {
		_listener = listener;
	}

	public void setTag(String tag) {
		_tag = tag;
	}

	public String getTag() {
		return _tag;
	}

	/* Method for Displaying message with the default title */

	public void displayMessage(String message) {

		displayMessage("Sample Events", message);
	}

	/* Method for Displaying message having a single OK button */
	public void displayMessage(String title, String message) {
		displayMessage(title, message, "OK", null);

	}
	
	/* Method for Displaying message having two buttons OK/Cancel */
	public void displayMessagedelete(String message) {

		displayMessagedelete("Sample Events", message);
	}
	/* Method for Displaying message having two buttons OK/Cancel */
	public void displayMessagedelete(String title, String message) {
		displayMessage(title, message, "OK", "Cancel");

	}

	/* Method for Displaying message; the negative button is left out when null */
	public void displayMessage(String title, String message,
			String positiveButton, String negativeButton) {
		// A custom title view replaces the builder's default title styling.
		TextView mytitle=new TextView(getContext());
		mytitle.setText(title);
		mytitle.setTextSize(20);
		mytitle.setTextColor(Color.WHITE);
		mytitle.setGravity(Gravity.CENTER_HORIZONTAL);
		setCustomTitle(mytitle);
		TextView myMsg = new TextView(getContext());
		myMsg.setText(message);
		myMsg.setTextSize(20);
		myMsg.setTextColor(Color.WHITE);
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		
		
		// Each call sets title, view and buttons on this same builder, so calling a display method
		// again on one instance replaces the earlier content.
		setView(myMsg);
		// Not cancelable, so back press and outside taps do not close it; only its buttons do.
		setCancelable(false);
		setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						// The dialog is cancelled before the listener runs, so the listener sees
						// it already closed.
						dialog.cancel();
						notifyListener();
					}
				});
		if (negativeButton != null) {
			setNegativeButton(negativeButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();
						}
					});
		}

		// The shown AlertDialog is not kept or returned, so callers cannot dismiss it themselves.
		AlertDialog alertDialog = create();
		alertDialog.show();
	}

	private void notifyListener() {

		if (_listener != null) {
			_listener.onAlertOK(this);
		}
	}
	
	/**
	 * Builds a separate builder on the given context, which has no listener, so OK there only
	 * stores the entered code.
	 */
	public void  alert(Context context, String title, String message){
		AlertMessages alert = new AlertMessages(context);
		
		alert.AccessCodeDialog(title, message);
	}

	/**
	 * Uses this instance, so its listener is notified on OK.
	 */
	public void  alert(String title, String message){
		AccessCodeDialog(title, message);
	}
	
	/**
	 * Static shortcut for a plain message with the default title and no listener.
	 */
	public static void alert(Context context, String message){
		AlertMessages alert = new AlertMessages(context);
		alert.displayMessage(message);
		
	}
	
	
	/* Method for Displaying an access code input with the default title */
	public void displayMessage1(String message) {

		displayMessage1("Sample Events", message);
	}

	/* Method for Displaying an access code input having a single OK button */
	public void displayMessage1(String title, String message) {
		displayMessage1(title, message, "OK", null);

	}

	public void displayMessage1(String title, String message,
			String positiveButton, String negativeButton) {
		TextView mytitle=new TextView(getContext());
		mytitle.setText(title);
		mytitle.setTextSize(20);
		mytitle.setTextColor(Color.WHITE);
		mytitle.setGravity(Gravity.CENTER_HORIZONTAL);
		setCustomTitle(mytitle);
		
		TextView myMsg = new TextView(getContext());
		myMsg.setText(message);
		myMsg.setTextSize(20);
		myMsg.setTextColor(Color.WHITE);
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		
		
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(myMsg);
			setView(layout);
		
		final EditText input = new EditText(this.getContext());
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The input spans the width and is 50 pixels high, as LayoutParams sizes are in pixels.
		input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,50));
		layout.addView(input);
		setCancelable(false);
		setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						
						// The code is stored before the listener is notified, so onAlertOK runs
						// after the value is in place.
						Common.setAccessCode(input.getText().toString().trim());
						dialog.cancel();
						notifyListener();
					}
				});
		if (negativeButton != null) {
			setNegativeButton(negativeButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();
						}
					});
		}

		AlertDialog alertDialog = create();
		alertDialog.show();
	}
	
	/* Method for Displaying an access code input having a single OK button */
	public void AccessCodeDialog(String title,
			String message) {
		AccessCodeDialog(title,
				message, "OK", null);

	}

	
	/* Method for Displaying an access code input */
	public void AccessCodeDialog(String title, String message,
			String positiveButton, String negativeButton) {
		TextView mytitle=new TextView(getContext());
		mytitle.setText(title);
		mytitle.setTextSize(20);
		mytitle.setTextColor(Color.WHITE);
		mytitle.setGravity(Gravity.CENTER_HORIZONTAL);
		setCustomTitle(mytitle);
		
		TextView myMsg = new TextView(getContext());
		myMsg.setText(message);
		myMsg.setTextSize(20);
		myMsg.setTextColor(Color.WHITE);
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		
		
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(myMsg);
			setView(layout);
		
		final EditText input = new EditText(this.getContext());
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,50));
		layout.addView(input);
		setCancelable(false);
		setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						
						Common.setAccessCode(input.getText().toString().trim());
						dialog.cancel();
						notifyListener();
					}
				});
		if (negativeButton != null) {
			setNegativeButton(negativeButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();
						}
					});
		}

		AlertDialog alertDialog = create();
		alertDialog.show();
	}

}
