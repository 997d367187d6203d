/*
 * Tests of the settings screen and the screens its rows open. Each test prepares the device
 * through Screens and launches SettingActivity directly, signing a user in first where the test
 * needs one. The rows test clicks each row and compares the next started intent with the expected
 * class. The notification and GPS tests toggle rows and check both the checkbox and the stored
 * status. The password tests fill forms field by field and read each dialog message in turn.
 */
package com.fennodex.signin;

import static com.fennodex.Device.dialog;
import static com.fennodex.Device.open;
import static com.fennodex.Device.text;
import static com.fennodex.Device.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.lib.Common;
import com.fennodex.reservations.MyReservations;
import com.fennodex.settings.ChangePasswordActivity;
import com.fennodex.settings.FAQViewActivity;
import com.fennodex.settings.ForgotPasswordActivity;
import com.fennodex.settings.SettingActivity;
import com.fennodex.signin.notification.ApplicationNotification;
import com.fennodex.signin.notification.detail.NotificationDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, its rows and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/** Settings as the home's settings button opens it. */
	private static SettingActivity settings(Application app) throws Exception {
		// The activity is launched straight from an intent. Each call makes a new instance, which
		// reads the session as it is at that moment.
		return (SettingActivity) Device.launch(new Intent(app, SettingActivity.class));
	}

	@Test
	public void settingsRowsOpenTheirScreens() throws Exception {
		Application app = Screens.setUp();
		SettingActivity settings = settings(app);
		assertEquals("Sign In", text(settings, R.id.sign_in_text));
		// Each pair is a row's view id and the activity class its click must start. While signed
		// out, sign_in_out opens UserProfile as well.
		Object[][] rows = { { R.id.update_profile, UserProfile.class }, { R.id.my_booking, MyReservations.class },
				{ R.id.my_reward_point, FAQViewActivity.class },
				{ R.id.my_notifications_point, ApplicationNotification.class },
				{ R.id.change_password, ChangePasswordActivity.class },
				{ R.id.forget_password, ForgotPasswordActivity.class }, { R.id.sign_in_out, UserProfile.class } };
		// The clicks are checked one by one against the next started intent, so the table's order
		// must follow the order in which the starts happen.
		for (Object[] row : rows) {
			settings.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), Device.nextStarted().getComponent().getClassName());
		}
		// At least one of these clicks leaves the settings screen finishing.
		assertTrue(settings.isFinishing());
		Screens.signedIn(app, "101", "anna.clarke@mail.example", "Anna#2024");
		// A new instance opened after signing in shows Sign Out and hides the forgotten-password
		// row.
		SettingActivity signedIn = settings(app);
		assertEquals("Sign Out", text(signedIn, R.id.sign_in_text));
		assertEquals(View.GONE, signedIn.findViewById(R.id.forget_password).getVisibility());
	}

	@Test
	public void signOutFromSettingsTellsTheServerAndClearsTheSession() throws Exception {
		Application app = Screens.setUp();
		SessionManager session = Screens.signedIn(app, "101", "anna.clarke@mail.example", "Anna#2024");
		SettingActivity settings = settings(app);
		settings.findViewById(R.id.sign_in_out).performClick();
		assertTrue(Device.await(() -> !session.isLoggedIn()));
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
	}

	@Test
	public void pushNotificationsAreTurnedOnAndOffOnTheServer() throws Exception {
		Application app = Screens.setUp();
		SessionManager session = new SessionManager(app);
		// The test starts with notifications off. Each click changes the state only after the
		// server replies, which is why the checkbox is awaited.
		session.setNotificationStatus(false);
		SettingActivity settings = settings(app);
		CheckBox box = (CheckBox) settings.findViewById(R.id.notificationCheck);
		settings.findViewById(R.id.notification).performClick();
		assertTrue(Device.await(box::isChecked));
		// The session's notification flag follows the checkbox each time.
		assertTrue(session.isNotification());
		settings.findViewById(R.id.notification).performClick();
		assertTrue(Device.await(() -> !box.isChecked()));
		assertFalse(session.isNotification());
	}

	@Test
	public void gpsUseIsTurnedOnAndOff() throws Exception {
		Application app = Screens.setUp();
		SessionManager session = new SessionManager(app);
		session.setNotificationStatus(true);
		session.setGPSStatus(false);
		SettingActivity settings = settings(app);
		CheckBox box = (CheckBox) settings.findViewById(R.id.CheckGPS);
		assertFalse(box.isChecked());
		settings.findViewById(R.id.gps_setting).performClick();
		// GPS changes happen at once with no wait. Both the session flag and Common's flag follow
		// the checkbox.
		assertTrue(box.isChecked());
		assertTrue(session.getGPSStatus() && Common.getGPSStatus());
		settings.findViewById(R.id.gps_setting).performClick();
		// The || checks that neither flag is still on after the second click.
		assertFalse(session.getGPSStatus() || Common.getGPSStatus());
	}

	@Test
	public void changedPasswordThenSignsIn() throws Exception {
		Application app = Screens.setUp();
		settings(app).findViewById(R.id.change_password).performClick();
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		// While signed out, the form needs the e-mail as well as the passwords.
		type(change, R.id.email_id, "priya.shah@mail.example");
		type(change, R.id.old_password, "Priya#2024");
		type(change, R.id.new_password, "Priya#2025");
		type(change, R.id.confirm_new_password, "Priya#2025");
		change.findViewById(R.id.btn_finish).performClick();
		assertTrue(Device.await(() -> "Your password has been changed successfully".equals(dialog())));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(change.isFinishing());
		// Opening the profile while signed out leads to LoginScreen, where the new password must
		// sign the user in.
		LoginScreen login = Screens.loginScreen(app);
		type(login, R.id.signIn_email, "priya.shah@mail.example");
		type(login, R.id.signIn_password, "Priya#2025");
		login.findViewById(R.id.SignIn_btn_login).performClick();
		open(UserProfile.class);
		assertTrue(new SessionManager(app).isLoggedIn());
	}

	@Test
	public void profileOpensAfterThePasswordIsChanged() throws Exception {
		Application app = Screens.setUp();
		Screens.signedIn(app, "106", "omar.haddad@mail.example", "Omar#2024");
		ChangePasswordActivity change = (ChangePasswordActivity) Device.launch(new Intent(app, ChangePasswordActivity.class));
		// Here the user is signed in, and no e-mail is typed, unlike the signed-out case.
		type(change, R.id.old_password, "Omar#2024");
		type(change, R.id.new_password, "Omar#2025");
		type(change, R.id.confirm_new_password, "Omar#2025");
		change.findViewById(R.id.btn_finish).performClick();
		assertTrue(Device.await(() -> "Your password has been changed successfully".equals(dialog())));
		UserProfile profile = (UserProfile) Device.launch(new Intent(app, UserProfile.class));
		assertTrue(Device.await(() -> text(profile, R.id.lable_name).equals("Omar Haddad")));
	}

	@Test
	public void changePasswordChecksItsFieldsAndTheOldPassword() throws Exception {
		Application app = Screens.setUp();
		ChangePasswordActivity change = (ChangePasswordActivity) Device.launch(new Intent(app, ChangePasswordActivity.class));
		// Each step fills one more field and presses finish. The dialog must then name the next
		// check that fails, so the checks run in this order: e-mail present, e-mail format, old,
		// new, confirm, match. View ids are kept as strings in this String[][] and parsed back
		// with Integer.parseInt.
		String[][] steps = { { R.id.email_id + "", "", "Please Enter Email ID!" },
				{ R.id.email_id + "", "priya.shah", "Please Enter Valid Email!" },
				{ R.id.email_id + "", "priya.shah@mail.example", "Please Enter your Old password!" },
				{ R.id.old_password + "", "wrong#2024", "Please Enter your New password!" },
				{ R.id.new_password + "", "Priya#2026", "Please Enter your Confirm password!" },
				{ R.id.confirm_new_password + "", "Priya#2027", "New Password does not matched." } };
		for (String[] step : steps) {
			type(change, Integer.parseInt(step[0]), step[1]);
			change.findViewById(R.id.btn_finish).performClick();
			assertEquals(step[2], dialog());
		}
		// With confirm now equal to new, every check in the form passes, and the server rejects
		// the wrong old password.
		type(change, R.id.confirm_new_password, "Priya#2026");
		change.findViewById(R.id.btn_finish).performClick();
		assertTrue(Device.await(() -> ("Your Password is Not Change !! Please check your old password or Try Again !! ")
				.equals(dialog())));
	}

	@Test
	public void forgottenPasswordIsSentForAKnownAddressOnly() throws Exception {
		Application app = Screens.setUp();
		settings(app).findViewById(R.id.forget_password).performClick();
		ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
		forgot.findViewById(R.id.btn_finish).performClick();
		// Pressing finish with an empty e-mail shows no dialog at all.
		assertNull(dialog());
		type(forgot, R.id.email_id, "nobody@mail.example");
		forgot.findViewById(R.id.btn_finish).performClick();
		assertTrue(Device.await(() -> "Please Check Your Email Id and Try Again.".equals(dialog())));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		// An unknown address leaves the screen open after OK. A known one finishes it after OK.
		assertFalse(forgot.isFinishing());
		type(forgot, R.id.email_id, "james.okafor@mail.example");
		forgot.findViewById(R.id.btn_finish).performClick();
		assertTrue(Device.await(() -> ("Your log In details has been sent on registered email id. Please check your mail.")
				.equals(dialog())));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void expressCheckInFaqPageIsShown() throws Exception {
		Application app = Screens.setUp();
		settings(app).findViewById(R.id.my_reward_point).performClick();
		FAQViewActivity faq = open(FAQViewActivity.class);
		// The FAQ page is loaded from the app's assets. Opening and closing faq.html throws if the
		// asset is missing.
		assertEquals("file:///android_asset/faq.html", shadowOf((WebView) faq.findViewById(R.id.webView1)).getLastLoadedUrl());
		app.getAssets().open("faq.html").close();
	}

	@Test
	public void myNotificationsListTheCampaignsAndOpenOne() throws Exception {
		Application app = Screens.setUp();
		Screens.signedIn(app, "101", "anna.clarke@mail.example", "Anna#2024");
		settings(app).findViewById(R.id.my_notifications_point).performClick();
		ApplicationNotification notifications = open(ApplicationNotification.class);
		ListView list = (ListView) notifications.findViewById(R.id.alert_list);
		assertTrue(Device.await(() -> list.getAdapter() != null));
		// The server lists two campaigns. Clicking the second row opens its detail, whose title
		// and description must match.
		assertEquals(2, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Theatre and Dinner", ((android.widget.TextView) second.findViewById(R.id.list_title)).getText().toString());
		second.performClick();
		NotificationDetailActivity detail = open(NotificationDetailActivity.class);
		assertTrue(Device.await(() -> text(detail, R.id.notification_title).equals("Theatre and Dinner")));
		// The description is compared after trim().
		assertEquals("A pre-theatre dinner and a late check-out for our members.", text(detail, R.id.notification_decs).trim());
	}
}
