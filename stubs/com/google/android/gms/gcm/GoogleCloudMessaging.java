// Stand-in for Google Play services' GoogleCloudMessaging: register() plays the push service, giving
// this device a lasting registration id and delivering it to the app's GCMIntentService.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMBroadcastReceiver;
import com.google.android.gcm.GCMRegistrar;

import java.util.UUID;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) {
		String regId = GCMRegistrar.getRegistrationId(context);
		if (regId.length() == 0) {
			regId = "device-" + UUID.randomUUID();
			GCMRegistrar.setRegistrationId(context, regId);
		}
		new GCMBroadcastReceiver().onReceive(context,
				new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", regId));
		return regId;
	}
}
