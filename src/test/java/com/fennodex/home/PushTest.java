/*
 * Drives push intents through the app's receiver and GCMIntentService under Robolectric and checks
 * what each one produces: a stored device id for a registration, or posted notifications whose tap
 * opens a stack of screens. deliver broadcasts an intent and runs the started service until it
 * stops itself. message builds a push that differs only in its Type. shown collects the
 * notifications posted so far, and opens lists the activities a notification's content intent
 * would start. The counts asserted show that the session's notification switch gates event pushes
 * and a signed-in session gates promotion and spa pushes, because the delivery made before each is
 * set posts nothing.
 */
package com.fennodex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fennodex.Device;
import com.fennodex.GCMIntentService;
import com.fennodex.HomePhoneActivity;
import com.fennodex.HomeTabActivity;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.control.Eventone;
import com.fennodex.eventfragments.DashBoardTabFragmentActivity;
import com.fennodex.eventviewer.DashBoardView;
import com.fennodex.eventviewer.EventAlerts;
import com.fennodex.signin.SessionManager;
import com.fennodex.signin.notification.ApplicationNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messages reaching GCMIntentService through the push stand-in: their notifications and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * JUnit builds a new test object for each test method, so each test gets its own rule
	 * instance.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Broadcasts the intent as the push service does and runs the service the receiver starts, as Android does,
	 * until it has handled the intent.
	 */
	private static void deliver(Intent intent) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		// Robolectric queues broadcast delivery on the main looper, so the receiver has not run
		// until the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver only starts the service. getNextStartedService also takes the intent off
		// Robolectric's queue, so a later delivery in the same test finds its own.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the service is built with the
		// receiver's intent, created, and given one start command with start id 1.
		GCMIntentService running = Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1).get();
		// Handling counts as finished once the service stops itself; the assert fails if
		// Device.await reports that this never happened.
		assertTrue(Device.await(() -> shadowOf(running).isStoppedBySelf()));
	}

	private static Intent message(String type) {
		// The Subject carries bold markup, which the promotion titles below show stripped. The
		// image URL is built on the app's own server_url resource.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("Type", type).putExtra("Subject", "<b>New</b> for you")
				.putExtra("Summary", "Two nights for one").putExtra("Notificationid", "7").putExtra("EventId", "21")
				.putExtra("EventName", "London Travel Tech Summit").putExtra("startDate", "01 Mar").putExtra("endDate", "02 Mar")
				.putExtra("locationId", "2").putExtra("thumbImage", "false").putExtra("AccessCode", "")
				.putExtra("normalImage", "false").putExtra("ImageUrl", base() + "images/push/offer_100X100.png");
	}

	private static String base() {
		return RuntimeEnvironment.getApplication().getString(R.string.server_url);
	}

	/** Waits for the notifications posted so far to reach the count, and returns them. */
	private static List<Notification> shown(int count) throws InterruptedException {
		// The shadow records every notification the app posts through the system notification
		// service.
		ShadowNotificationManager manager = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// The outcome of the wait is not checked: if fewer than count notifications arrive, the
		// short list is returned and the caller's size assertion fails.
		Device.await(() -> manager.getAllNotifications().size() >= count);
		// Copying the list keeps later posts from changing the list the test holds.
		return new ArrayList<Notification>(manager.getAllNotifications());
	}

	/** The screens the notification's tap opens, bottom of the stack first. */
	private static List<String> opens(Notification notification) {
		List<String> screens = new ArrayList<String>();
		// getSavedIntents returns the intents the PendingIntent was created with, so a back stack
		// built from several activities yields several names.
		for (Intent intent : shadowOf(notification.contentIntent).getSavedIntents())
			screens.add(intent.getComponent().getClassName());
		return screens;
	}

	@Test
	public void registrationStoresTheDevicesId() throws Exception {
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-push-1"));
		// The id is stored while the service handles the registration, so the session is polled
		// until it matches the registration_id extra.
		assertTrue(Device.await(() -> new SessionManager(app).getDeviceId().equals("device-push-1")));
	}

	@Test
	public void pushedEventShowsItsNotificationWhichOpensTheEventsAlerts() throws Exception {
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// Sent while the notification switch is still off; the single notification asserted below
		// shows that this delivery posted nothing.
		deliver(message("event"));
		new SessionManager(app).setNotificationStatus(true); // the user lets the app notify
		deliver(message("event"));
		List<Notification> shown = shown(1);
		assertEquals(1, shown.size());
		Notification n = shown.get(0);
		assertEquals("London Travel Tech Summit", n.extras.getString(Notification.EXTRA_TITLE));
		// The text joins the startDate and endDate extras with " To ".
		assertEquals("01 Mar To 02 Mar", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((n.flags & Notification.FLAG_INSISTENT) != 0);
		// A tap opens four screens, with the home screen at the bottom and the event's alerts on
		// top.
		assertEquals(Arrays.asList(HomePhoneActivity.class.getName(), Eventone.class.getName(),
				DashBoardView.class.getName(), EventAlerts.class.getName()), opens(n));
		// Index 3 is the top screen, EventAlerts, which receives the event as a bundle under
		// SingleEventData.
		Bundle event = shadowOf(n.contentIntent).getSavedIntents()[3].getBundleExtra("SingleEventData");
		assertEquals("21", event.getString("EventId"));
	}

	@Test
	public void pushedPromotionAndSpaShowNotificationsForASignedInUser() throws Exception {
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// Sent before any login; two more deliveries after login yield exactly two notifications,
		// so this one posts none.
		deliver(message("promotion"));
		new SessionManager(app).createLoginSession("anna.clarke@mail.example", "Anna Clarke");
		deliver(message("promotion"));
		deliver(message("spa"));
		List<Notification> shown = shown(2);
		assertEquals(2, shown.size());
		for (Notification n : shown) {
			// The title is the Subject extra with its bold tags removed.
			assertEquals("New for you", n.extras.getString(Notification.EXTRA_TITLE));
			assertTrue((n.flags & Notification.FLAG_INSISTENT) != 0);
			assertEquals(Arrays.asList(ApplicationNotification.class.getName()), opens(n));
		}
	}

	/**
	 * With the tablet qualifiers an event's tap opens the tablet screens instead of the phone
	 * stack, and the offer uses the app's own raw sound.
	 */
	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void onATabletPushesOpenTheTabletScreensWithTheAppsSound() throws Exception {
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		SessionManager session = new SessionManager(app);
		session.setNotificationStatus(true);
		session.createLoginSession("anna.clarke@mail.example", "Anna Clarke");
		deliver(message("promotion"));
		deliver(message("event"));
		List<Notification> shown = shown(2);
		// Posting order is not relied on: the offer is the notification whose tap opens exactly
		// one screen, and the event is the other one.
		Notification offer = shown.get(0).contentIntent != null && opens(shown.get(0)).size() == 1 ? shown.get(0) : shown.get(1);
		Notification event = offer == shown.get(0) ? shown.get(1) : shown.get(0);
		// The sound is an android.resource URI built from the app's package name and the
		// alertsound raw resource id.
		assertEquals("android.resource://com.fennodex/" + R.raw.alertsound, offer.sound.toString());
		assertEquals(Arrays.asList(ApplicationNotification.class.getName()), opens(offer));
		assertEquals(Arrays.asList(HomeTabActivity.class.getName(), DashBoardTabFragmentActivity.class.getName()),
				opens(event));
		assertTrue((event.flags & Notification.FLAG_INSISTENT) != 0);
	}
}
