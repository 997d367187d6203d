/*
 * Reads one position from a new LocationTracker in the constructor and answers every later call
 * from that single Status, which is final and never refreshed. canGetLocation treats the -500
 * latitude that LocationTracker returns when it has no fix as meaning there is no position.
 * showSettingsAlert offers to open the location settings.
 */
package com.fennodex.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The last known position, taken once when it is made, and a dialog offering the location
 * settings when there is none.
 */
public class GPSTracker {
	private final Context context;
	private final Status status;

	public GPSTracker(Context context) {
		this.context = context;
		status = new LocationTracker(context).getLocation();
	}

	public boolean canGetLocation() {
		// The exact comparison holds because -500 is stored as given, not computed, and a real
		// latitude lies between -90 and 90.
		return status.getLatitude() != -500;
	}

	public double getLatitude() {
		return status.getLatitude();
	}

	public double getLongitude() {
		return status.getLongitude();
	}

	public void showSettingsAlert() {
		new AlertDialog.Builder(context).setTitle("GPS settings")
				.setMessage("GPS is not enabled. Do you want to go to settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
