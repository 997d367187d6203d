// Stand-in for the old GCM client's GCMRegistrar: keeps the registration id the stand-in push service
// gave this device, and checks that the manifest routes push intents to the app.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public final class GCMRegistrar {
	static final String SEND_PERMISSION = "com.google.android.c2dm.permission.SEND";

	private GCMRegistrar() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}

	/** Throws IllegalStateException unless the manifest declares a receiver that push senders may reach. */
	public static void checkManifest(Context context) {
		ActivityInfo[] receivers;
		try {
			receivers = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_RECEIVERS).receivers;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not read the manifest of " + context.getPackageName());
		}
		if (receivers != null)
			for (ActivityInfo receiver : receivers)
				if (SEND_PERMISSION.equals(receiver.permission))
					return;
		throw new IllegalStateException("No receiver guarded by " + SEND_PERMISSION + " in the manifest");
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("regId", regId).commit();
	}

	/** The app never records its server registration here, so this reads false until it does. */
	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean("onServer", false);
	}

	public static void onDestroy(Context context) {
		// the stand-in holds no receivers or wake locks to release
	}
}
