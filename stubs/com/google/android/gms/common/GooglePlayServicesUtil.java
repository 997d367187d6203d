// Stand-in for Google Play services' GooglePlayServicesUtil: the error dialog says the services are missing.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are not available on this device (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
