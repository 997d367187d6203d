package com.fennodex.lib;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain alert with an OK button; status, when given, picks a success or a failure icon.
 */
public class AlertDialogManager {

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null);
		if (status != null)
			builder.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		builder.show();
	}
}
