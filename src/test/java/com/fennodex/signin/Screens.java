// Helpers for the accounts and settings tests: a user signed in as LoginScreen leaves the session, typing,
// and the messages of the app's dialogs.
package com.fennodex.signin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.google.android.gcm.GCMRegistrar;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The message of the latest AlertDialogManager alert. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/** The message of the latest CustomDialog. */
	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || d.findViewById(R.id.dailog_msg) == null ? null
				: ((TextView) d.findViewById(R.id.dailog_msg)).getText().toString();
	}

	/** The next activity the app starts, checked to be of this class, shown. */
	static <T extends Activity> T open(Class<T> screen) throws Exception {
		Intent next = Device.nextStarted();
		org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
		return screen.cast(Device.launch(next));
	}

	/** The sign-in screen as the app opens it: a signed-out user opening the profile. */
	static LoginScreen loginScreen(Application app) throws Exception {
		Device.launch(new Intent(app, UserProfile.class));
		return open(LoginScreen.class);
	}
}
