/*
 * Exercises the events list, reached from the home's event button or, on a tablet, from a home
 * tab. shown() rebuilds the adapter's rows into bracketed month headers and event names, and the
 * local tap() clicks a row by its name, so the tests assert on what the user sees. openEvents()
 * sets up the device, starts Eventone and waits for rows. The tests then search, switch to past
 * events, enter access codes, and check which screen each event starts and with which bundle.
 */
package com.fennodex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.control.Eventone;
import com.fennodex.eventfragments.DashBoardTabFragmentActivity;
import com.fennodex.eventviewer.DashBoardView;
import com.fennodex.eventviewer.SplashAdd;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The events list: current and past events by month, search by name, access codes, opening an event. */
@RunWith(RobolectricTestRunner.class)
public class EventsListTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/** The list as shown: month headers and event names, in order. */
	private static List<String> shown(Activity screen) {
		// String items are month headers and are bracketed to tell them from names, and a null
		// adapter gives an empty list, so await can poll before the list is filled.
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.event_list)).getAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			shown.add(adapter.getItem(i) instanceof String ? "[" + adapter.getItem(i) + "]"
					: ((TextView) row.findViewById(R.id.event_text)).getText().toString());
		}
		return shown;
	}

	private static String month(int days) {
		// Builds the expected header for the date a number of days from today, so month(14) is the
		// English three-letter month and four-digit year two weeks ahead, bracketed as shown()
		// brackets headers, and the test moves with the clock.
		return "[" + LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH)) + "]";
	}

	/** Taps the row of the event named so. */
	private static void tap(Activity screen, String name) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.event_list)).getAdapter();
		// Headers are skipped, every row whose name matches is clicked rather than only the first,
		// and no match clicks nothing, but the adapter must already be set.
		for (int i = 0; i < adapter.getCount(); i++)
			if (!(adapter.getItem(i) instanceof String)) {
				View row = adapter.getView(i, null, (ViewGroup) screen.findViewById(R.id.event_list));
				if (((TextView) row.findViewById(R.id.event_text)).getText().toString().equals(name))
					row.performClick();
			}
	}

	private static Activity openEvents() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Device.home().findViewById(R.id.event_bt).performClick();
		Activity events = Device.launch(Device.nextStarted());
		assertEquals(Eventone.class, events.getClass());
		// The list fills after the screen starts, so the test waits for at least one entry.
		assertTrue(Device.await(() -> shown(events).size() > 0));
		return events;
	}

	@Test
	public void currentAndPastEventsByMonthAndSearchByName() throws Exception {
		Activity events = openEvents();
		List<String> current = shown(events);
		assertEquals(month(14), current.get(0));
		assertTrue(current.containsAll(Arrays.asList("London Travel Tech Summit", "Hospitality Leaders Forum", "Wedding Showcase")));
		// Three of the entries are events and the rest are headers, while the first entry is the
		// header for the month 14 days ahead.
		assertEquals(3, current.stream().filter(s -> !s.startsWith("[")).count());

		((EditText) events.findViewById(R.id.search_event_name)).setText("FORUM");
		assertEquals(Arrays.asList(month(40), "Hospitality Leaders Forum"), shown(events));

		events.findViewById(R.id.btn_past).performClick();
		// Past events replace the list with the later month first, 75 days back before 150.
		assertEquals(Arrays.asList(month(-75), "Autumn Wine Evening", month(-150), "Spring Design Talks"), shown(events));
	}

	@Test
	public void protectedEventAsksItsAccessCodeThenOpensItsSplash() throws Exception {
		Activity events = openEvents();
		// The first tap asks for a code, a wrong code ends in a toast, and the event is tapped
		// again for a fresh dialog.
		tap(events, "Hospitality Leaders Forum");
		assertEquals("Please enter the access code.", text(ShadowDialog.getLatestDialog().findViewById(R.id.dailog_msg)));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.accessCode)).setText("1234");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("please enter a valid Access code", ShadowToast.getTextOfLatestToast());

		tap(events, "Hospitality Leaders Forum");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.accessCode)).setText("4711");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		// With the accepted code the splash starts with the event's bundle, carrying its id and
		// its venue.
		Intent splash = Device.nextStarted();
		assertEquals(SplashAdd.class.getName(), splash.getComponent().getClassName());
		Bundle event = splash.getBundleExtra("SingleEventData");
		assertEquals("22", event.getString("EventId"));
		assertEquals("Grange Harbour Wharf", event.getString("Venue"));

		// An event without a code goes straight to DashBoardView on the phone rather than to the
		// tabbed dashboard.
		tap(events, "London Travel Tech Summit");
		Intent dashboard = Device.nextStarted();
		assertEquals(DashBoardView.class.getName(), dashboard.getComponent().getClassName());
		assertEquals("21", dashboard.getBundleExtra("SingleEventData").getString("EventId"));
	}

	/**
	 * The tablet qualifiers apply to this test only.
	 */
	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void tabletEventsTabOpensAnEventsDashboard() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		((ViewGroup) home.findViewById(R.id.hometabView)).getChildAt(5).performClick();
		// The tab at index 5 puts the events list inside the home itself, so shown and tap read
		// the home activity.
		assertTrue(Device.await(() -> shown(home).contains("Wedding Showcase")));
		tap(home, "Wedding Showcase");
		Intent dashboard = Device.nextStarted();
		assertEquals(DashBoardTabFragmentActivity.class.getName(), dashboard.getComponent().getClassName());
		// The tablet dashboard is asked to open on tab index 0.
		assertEquals(0, dashboard.getBundleExtra("SingleEventData").getInt("TabId"));
	}

	/**
	 * Casts to TextView, so any other kind of view fails here.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
