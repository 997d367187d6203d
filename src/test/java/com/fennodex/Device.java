// Plays the device's part for the start and the tests: the app's signing certificate (Robolectric's package has
// none), a position from GPS, network and geocoder, and time passing on the main looper while the replacement
// server answers; and the plain helpers the tests share to read and work the screen and its dialogs.
package com.fennodex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import com.fennodex.lib.Common;
import com.fennodex.stubs.server.StubServer;

public class Device {

	/** Covent Garden: 0.6 mile from the nearest hotel of the server's data. */
	public static final double LATITUDE = 51.5115, LONGITUDE = -0.1229;

	public static Application setUp(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		Common.insideHotel = false; // as in a new process
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(app.getPackageName().getBytes()) };
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location fix = new Location(provider);
			fix.setLatitude(latitude);
			fix.setLongitude(longitude);
			fix.setTime(System.currentTimeMillis());
			locations.setProviderEnabled(provider, true);
			locations.setLastKnownLocation(provider, fix);
		}
		Address address = new Address(Locale.UK);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setLocality("London");
		address.setCountryName("United Kingdom");
		ShadowPlacedGeocoder.addresses.clear();
		ShadowPlacedGeocoder.addresses.add(address);
		return app;
	}

	/** Lets time pass on the main looper until done holds (true) or 30 s have gone (false). */
	public static boolean await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean())
				return true;
		}
		return false;
	}

	/** Lets the main looper run until the server has had no new request for a while. */
	public static void settle() throws InterruptedException {
		int[] last = { -1 }, same = { 0 };
		await(() -> {
			int n = StubServer.served();
			same[0] = n == last[0] ? same[0] + 1 : 0;
			last[0] = n;
			return same[0] >= 5;
		});
	}

	/** Waits for the app to start an activity and returns its intent, or null after 30 s. */
	public static Intent nextStarted() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Starts the app from its launcher activity and returns the home screen it opens. When the hotel list arrives
	 * before the push id, the splash first asks about location and notifications: the user agrees.
	 */
	public static Activity home() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView message = (TextView) d.findViewById(R.id.dailog_msg);
				if (d.isShowing() && message != null && message.getText().toString().startsWith("This application"))
					d.findViewById(R.id.dialogButtonOK).performClick();
			}
			return shadowOf(app).peekNextStartedActivity() != null;
		});
		return launch(nextStarted());
	}

	/** Builds and shows the activity an intent names, as Android does when the app starts it. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Waits for the app to start an activity, checks it is of this class and shows it as Android would. */
	public static <T extends Activity> T open(Class<T> screen) throws Exception {
		Intent next = nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return screen.cast(launch(next));
	}

	/** The text of the text view with this id under the view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The text of the text view with this id on the activity's screen. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts of the views with this id under the view, in layout order. */
	public static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<String>();
		if (view.getId() == id && view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
		return texts;
	}

	/** The first view of this type under the view, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Types the text into the field with this id on the activity's screen. */
	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The message of the latest dialog (the app's CustomDialog), or null when there is none or it has no message. */
	public static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || d.findViewById(R.id.dailog_msg) == null ? null
				: ((TextView) d.findViewById(R.id.dailog_msg)).getText().toString();
	}

	/** Presses the OK button of the latest dialog. */
	public static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
	}

	/** The date so many days from today, as dd-MMM-yyyy (16-Dec-2026). */
	public static String day(int days) {
		return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
	}
}
