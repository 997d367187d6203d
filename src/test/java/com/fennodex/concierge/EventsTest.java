/*
 * Tests What's On against the StubServerRule: the free and paid event tabs, an event's detail with
 * its gallery, the stand-alone free and paid list screens, and the tablet layout with a detail
 * pane. day() here is Device's, not SearchTest's own. The view ids are swapped against their
 * names: free events sit in the list with id listpaid in the first tab, paid events in listfree in
 * the second, and on a tablet free events show in fragment_container_paid. whatsOn() reaches the
 * screen through the phone menu, and detail() opens a row's EventDetailActivity and waits for it
 * to fill.
 */
package com.fennodex.concierge;

import static com.fennodex.Device.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.concierge.events.ConciergeEventActivity;
import com.fennodex.concierge.events.FreeEventActivity;
import com.fennodex.concierge.events.VIPEventActivity;
import com.fennodex.concierge.events.detail.EventDetailActivity;
import com.fennodex.concierge.events.detail.gallery.EventImageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What's on: free and paid events, one event with its gallery, and the free-only and paid-only lists. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Reads each row's event name by building fresh row views in adapter order.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(Device.text(list.getAdapter().getView(i, null, list), R.id.nameEvent));
		return names;
	}

	static Activity whatsOn() throws Exception {
		GridView grid = (GridView) ConciergeMenuTest.phoneMenu().findViewById(R.id.grid_view);
		grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 0);
		Activity a = Device.open(ConciergeEventActivity.class);
		// Waits on the list with id listfree, which holds the paid events, before any list is
		// read.
		assertTrue(Device.await(() -> ((ListView) a.findViewById(R.id.listfree)).getAdapter() != null));
		return a;
	}

	@Test
	public void whatsOnShowsFreeAndPaidEventsOnTwoTabs() throws Exception {
		Activity a = whatsOn();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tab_view_one).getVisibility());
		assertEquals("Free Events", Device.text(a, R.id.tab_1));
		// Free events are in the first tab, in the list whose id is listpaid.
		ListView free = (ListView) a.findViewById(R.id.tab_view_one).findViewById(R.id.listpaid);
		assertEquals(Arrays.asList("Covent Garden Street Music Day", "Thames Lantern Walk"), names(free));
		View row = free.getAdapter().getView(1, null, free);
		// A multi-day event shows its start and end dates joined by " - ", here day 5 to day 7.
		assertEquals(day(5) + " - " + day(7), Device.text(row, R.id.date));
		assertEquals("0.51mi", Device.text(row, R.id.distance));

		a.findViewById(R.id.tab_2).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tab_view_two).getVisibility());
		// Switching tabs hides the first tab with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tab_view_one).getVisibility());
		ListView paid = (ListView) a.findViewById(R.id.tab_view_two).findViewById(R.id.listfree);
		assertEquals(Arrays.asList("Royal Opera Gala", "London Food Market Festival"), names(paid));
	}

	/**
	 * Clicking a row starts EventDetailActivity; the detail fills after launch, so the helper
	 * waits for its name.
	 */
	static Activity detail(ListView list, int position) throws Exception {
		list.getAdapter().getView(position, null, list).performClick();
		Intent in = Device.nextStarted();
		assertEquals(EventDetailActivity.class.getName(), in.getComponent().getClassName());
		Activity d = Device.launch(in);
		assertTrue(Device.await(() -> Device.text(d, R.id.name).length() > 0));
		return d;
	}

	@Test
	public void anEventShowsItsDetailsAndGallery() throws Exception {
		Activity a = whatsOn();
		// Row 1 of the listfree list is a paid event.
		Activity d = detail((ListView) a.findViewById(R.id.listfree), 1);
		assertEquals("London Food Market Festival", Device.text(d, R.id.name));
		// The detail joins the event's dates with " To ", unlike the list's " - ".
		assertEquals(day(14) + " To " + day(15), Device.text(d, R.id.event_date));
		assertEquals("£12.50", Device.text(d, R.id.eventPrice));
		assertEquals("10:00:00", Device.text(d, R.id.startTime));
		assertEquals(day(13), Device.text(d, R.id.closeing_date));
		assertEquals("Borough Market, London SE1 9AL", Device.text(d, R.id.address));
		assertTrue(Screens.shows(d.getWindow().getDecorView(), "London Food Market Festival"));
		ViewGroup gallery = (ViewGroup) d.findViewById(R.id.image_galary);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		gallery.getChildAt(0).performClick();
		Intent in = Device.nextStarted();
		assertEquals(EventImageActivity.class.getName(), in.getComponent().getClassName());
		// The first gallery image starts the image viewer at Position 0 with the event's one image
		// passed as a JSON array.
		assertEquals(0, in.getIntExtra("Position", -1));
		assertEquals(1, new JSONArray(in.getStringExtra("Images")).length());
		Device.launch(in);
		d.findViewById(R.id.bookaTable).performClick();
		assertEquals("We are currently working on this feature.", Screens.dialog());

		Activity free = detail((ListView) a.findViewById(R.id.listpaid), 1);
		assertEquals("Thames Lantern Walk", Device.text(free, R.id.name));
		// For a free event the price and door-time rows are hidden with GONE.
		assertEquals(View.GONE, free.findViewById(R.id.priceview).getVisibility());
		assertEquals(View.GONE, free.findViewById(R.id.dooropenview).getVisibility());
		assertEquals(View.GONE, free.findViewById(R.id.doorcloseview).getVisibility());
	}

	@Test
	public void freeOnlyAndPaidOnlyListsStartedWithTheirExtras() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Device.home();
		// The free-only screen is started directly after Device.home(); it fills its list
		// asynchronously.
		Activity free = Device.launch(new Intent(RuntimeEnvironment.getApplication(), FreeEventActivity.class));
		ListView list = (ListView) free.findViewById(R.id.concierge_events_list);
		assertTrue(Device.await(() -> list.getAdapter() != null));
		assertEquals(Arrays.asList("Covent Garden Street Music Day", "Thames Lantern Walk"), names(list));
		assertEquals("Covent Garden Street Music Day", Device.text(detail(list, 0), R.id.name));

		// The paid-only screen is given an empty "vipbundle" bundle and lists the same paid events
		// as the second tab.
		Activity paid = Device.launch(new Intent(RuntimeEnvironment.getApplication(), VIPEventActivity.class)
				.putExtra("vipbundle", new android.os.Bundle()));
		ListView paidList = (ListView) paid.findViewById(R.id.concierge_events_list);
		assertTrue(Device.await(() -> paidList.getAdapter() != null));
		assertEquals(Arrays.asList("Royal Opera Gala", "London Food Market Festival"), names(paidList));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void onATabletEachTabShowsItsFirstEventBesideTheList() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Device.home();
		Activity a = Device.launch(new Intent(RuntimeEnvironment.getApplication(), ConciergeEventActivity.class));
		// On a tablet each tab has its own detail container; the one with id
		// fragment_container_paid serves the free tab.
		View free = a.findViewById(R.id.fragment_container_paid), paid = a.findViewById(R.id.fragment_container_free);
		// The first tab's first event opens in its container without a click.
		assertTrue(Device.await(() -> free.findViewById(R.id.name) != null && Device.text(free, R.id.name).length() > 0));
		assertEquals(View.VISIBLE, free.getVisibility());
		assertEquals("Covent Garden Street Music Day", Device.text(free, R.id.name));
		a.findViewById(R.id.tab_2).performClick();
		// The second tab's container shows its first paid event once that tab is chosen.
		assertEquals(View.VISIBLE, paid.getVisibility());
		assertTrue(Device.await(() -> paid.findViewById(R.id.name) != null && Device.text(paid, R.id.name).length() > 0));
		assertEquals("Royal Opera Gala", Device.text(paid, R.id.name));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void onATabletTheTappedEventStaysOpenWhenTheListIsBoundAgain() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Device.home();
		Activity a = Device.launch(new Intent(RuntimeEnvironment.getApplication(), ConciergeEventActivity.class));
		View shown = a.findViewById(R.id.fragment_container_paid);
		assertTrue(Device.await(() -> shown.findViewById(R.id.name) != null && Device.text(shown, R.id.name).length() > 0));
		ListView list = (ListView) a.findViewById(R.id.tab_view_one).findViewById(R.id.listpaid);
		String tapped = names(list).get(1);
		// Tapping row 1 replaces the shown event with the tapped one.
		list.getAdapter().getView(1, null, list).performClick();
		assertTrue(Device.await(() -> Device.texts(shown, R.id.name).contains(tapped)));
		List<String> before = Device.texts(shown, R.id.name);
		// Building row 0 again, as a rebind does, and idling the main looper must leave the tapped
		// event in the detail pane.
		list.getAdapter().getView(0, null, list);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(before, Device.texts(shown, R.id.name));
	}
}
