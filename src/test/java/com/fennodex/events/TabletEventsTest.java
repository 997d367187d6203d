/*
 * Drives the tablet layout of the event screens, starting from the home's Events tab, through
 * EventViewer's tap and shows helpers and Device's intent and launch helpers. events() sets up the
 * device, opens the Events tab and checks that a known event is listed. tab() builds on that to
 * open the event's tabbed dashboard on one tab. The tests then follow the access-code path to the
 * dashboard and check the content of each tab, including the detail panes shown beside their
 * lists. The qualifiers select a smallest width of 800dp in landscape, so Robolectric uses the
 * tablet resources throughout.
 */
package com.fennodex.events;

import static com.fennodex.Device.text;
import static com.fennodex.events.EventViewer.shows;
import static com.fennodex.events.EventViewer.tap;
import static com.fennodex.events.EventViewer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.eventfragments.DashBoardTabFragmentActivity;
import com.fennodex.eventviewer.SplashAdd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The event viewer on a tablet: the events tab of the home, the tabbed dashboard and its side-by-side panes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletEventsTest {

	/**
	 * JUnit applies this public rule field around each test method.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/** The home's Events tab once it lists the events. */
	private static Activity events() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		tap(home, "Events");
		shows(home, "London Travel Tech Summit");
		return home;
	}

	/** The tabbed dashboard of the London Travel Tech Summit, on the tab of that label. */
	private static Activity tab(String label) throws Exception {
		Activity home = events();
		tap(home, "London Travel Tech Summit");
		// Under Robolectric a started activity is not run, so the intent is read back, its target
		// is checked, and then it is launched through Device.
		Intent in = Device.nextStarted();
		assertEquals(DashBoardTabFragmentActivity.class.getName(), in.getComponent().getClassName());
		Activity dashboard = Device.launch(in);
		shows(dashboard, label);
		tap(dashboard, label);
		return dashboard;
	}

	@Test
	public void sponsorSplashOpensTheTabbedDashboard() throws Exception {
		Activity home = events();
		tap(home, "Hospitality Leaders Forum");
		// A protected event opens an access-code dialog instead of starting a screen, so the
		// latest dialog is that one.
		Dialog code = ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.accessCode)).setText("4711");
		code.findViewById(R.id.dialogButtonOK).performClick();
		Intent in = Device.nextStarted();
		assertEquals(SplashAdd.class.getName(), in.getComponent().getClassName());
		// The splash itself starts the dashboard, so the next intent can be read only after the
		// splash is launched, and it must still carry the event id.
		Device.launch(in);
		Intent dashboard = Device.nextStarted();
		assertEquals(DashBoardTabFragmentActivity.class.getName(), dashboard.getComponent().getClassName());
		assertEquals("22", dashboard.getBundleExtra("SingleEventData").getString("EventId"));
	}

	@Test
	public void dashboardTabsShowTheEventsContent() throws Exception {
		Activity dashboard = tab("Agenda");
		assertEquals("London Travel Tech Summit", text(dashboard, R.id.title_id));
		// The date text must be two dates joined by " To ", each made of three letters, two
		// digits, three letters and four digits.
		assertTrue(text(dashboard, R.id.event_date).matches("\\w{3} \\d\\d \\w{3} \\d{4} To \\w{3} \\d\\d \\w{3} \\d{4}"));
		shows(dashboard, "Keynote: The next booking platform");
		// Each pair is a tab label and a text that must be on screen after that tab is tapped, in
		// this order.
		String[][] tabs = { { "Organiser", "laura.finch@grangehotels.example" }, { "Accommodation", "Book Now" },
				{ "Materials", "Floor plan" }, { "Social Media", "Share on Twitter" }, { "Videos", "Summit trailer" },
				{ "Feedback", "Rate the event" }, { "Register", "Register" } };
		for (String[] t : tabs) {
			tap(dashboard, t[0]);
			shows(dashboard, t[1]);
		}
	}

	@Test
	public void speakersShowTheChosenSpeakerBeside() throws Exception {
		Activity dashboard = tab("Speakers");
		// Before any tap the pane already shows the first speaker's text, and tapping another name
		// replaces it.
		shows(dashboard, "Priya leads product at Roomwise, a booking platform used by 4,000 hotels.");
		tap(dashboard, "Tom Hale");
		shows(dashboard, "Tom designs hotel interiors and the apps that go with them.");
	}

	@Test
	public void sponsorsShowTheChosenSponsorBeside() throws Exception {
		Activity dashboard = tab("Sponsors");
		shows(dashboard, "Gold Sponsors");
		ViewGroup pane = (ViewGroup) dashboard.findViewById(R.id.sponsors_detail_fragment_container);
		tap(dashboard, "Roomwise");
		// Only the pane's last child is read, so the check follows the detail added most recently,
		// and Device.await must report that the condition came true.
		assertTrue(Device.await(() -> pane.getChildCount() > 0 && texts(pane.getChildAt(pane.getChildCount() - 1))
				.contains("Booking software for independent hotels.Stand 4.")));
	}

	@Test
	public void alertsAndTweetsShowBeside() throws Exception {
		Activity dashboard = tab("News Update");
		// The first alert's detail arrives after the tab opens, so it is awaited, while the later
		// tap on another alert is checked at once.
		assertTrue(Device.await(() -> text(dashboard, R.id.text_detail)
				.equals("The keynote is now in the Calloway Ballroom on the ground floor.")));
		tap(dashboard, "Wi-Fi");
		assertEquals("Network GrangeSummit, password on your badge.", text(dashboard, R.id.text_detail));
		// tab_2 switches the pane to tweets, whose text also arrives later and is awaited.
		dashboard.findViewById(R.id.tab_2).performClick();
		assertTrue(Device.await(() -> text(dashboard, R.id.text_detail_tweets)
				.equals("Speakers announced for the London Travel Tech Summit!")));
	}
}
