// Helpers for the accounts and settings tests: a user signed in as LoginScreen leaves the session, the sign-in
// screen as the app opens it, and the message of the latest AlertDialogManager alert.
package com.fennodex.signin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.fennodex.Device;
import com.google.android.gcm.GCMRegistrar;

import org.robolectric.shadows.ShadowAlertDialog;

final class Screens {

	static final String DEVICE = "device-key-13";

	/** The device placed in London with a push registration id. */
	static Application setUp() {
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		GCMRegistrar.setRegistrationId(app, DEVICE);
		return app;
	}

	/** The session LoginScreen leaves after the server accepted these credentials (the profile fills the rest). */
	static SessionManager signedIn(Application app, String id, String email, String password) {
		SessionManager session = new SessionManager(app);
		session.setDeviceId(DEVICE);
		session.createLoginSession(email, "");
		session.saveUserData(id, "", "", "[]", "", "", "", "", "", "", "", "", password, "", "", "", null, "");
		return session;
	}

	/** The message of the latest AlertDialogManager alert. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/** The sign-in screen as the app opens it: a signed-out user opening the profile. */
	static LoginScreen loginScreen(Application app) throws Exception {
		Device.launch(new Intent(app, UserProfile.class));
		return Device.open(LoginScreen.class);
	}
}
