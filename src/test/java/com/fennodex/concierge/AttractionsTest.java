/*
 * Tests the local attractions screens against the StubServerRule: the list with its seen states,
 * stars, distances and header sorting, an attraction's detail with its photo viewer and map link,
 * and marking an attraction seen and unseen. attractions() reaches the list through the phone
 * concierge menu and detail() opens its first row, and the other tests build on them. A seen mark
 * made in one screen shows when the list or detail is opened again in the same test, so the tests
 * check state across reloads. Two tests cover the tablet layout and a detail opened straight from
 * an intent.
 */
package com.fennodex.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.concierge.attractions.Attractions;
import com.fennodex.concierge.attractions.AttractionsDetail;
import com.fennodex.concierge.attractions.AttractionsDetailFragment;
import com.fennodex.concierge.attractions.gallary.FullPhotoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Local attractions: the list and its sorting, one attraction with its photos and map, and marking it seen. */
@RunWith(RobolectricTestRunner.class)
public class AttractionsTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Tile 2 of the menu is Local Attractions; the list fills after the screen opens, so the
	 * helper waits for its adapter before returning.
	 */
	static Activity attractions() throws Exception {
		GridView grid = (GridView) ConciergeMenuTest.phoneMenu().findViewById(R.id.grid_view);
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
		Activity a = Device.open(Attractions.class);
		assertTrue(Device.await(() -> list(a).getAdapter() != null));
		return a;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.attractions_list);
	}

	static View row(Activity a, int i) {
		// Builds a fresh row view with no view to reuse, so rows can be read without the list
		// being laid out.
		return list(a).getAdapter().getView(i, null, list(a));
	}

	/**
	 * Collects one text view from every row in list order, used to compare orders after each sort.
	 */
	static List<String> column(Activity a, int id) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list(a).getAdapter().getCount(); i++)
			names.add(Device.text(row(a, i), id));
		return names;
	}

	@Test
	public void attractionsListSeenStateStarsAndDistanceAndSortsByEachHeaderBothWays() throws Exception {
		Activity a = attractions();
		assertEquals(Arrays.asList("British Museum", "Tower of London", "London Eye", "Camden Market"),
				column(a, R.id.name_attractions));
		View first = row(a, 0);
		assertEquals("Not Seen!", Device.text(first, R.id.seen_status));
		assertEquals("Free", Device.text(first, R.id.entry_ticket));
		assertEquals("5", Device.text(first, R.id.priority));
		assertEquals("0.57mi", Device.text(first, R.id.distance));
		// Row 2's third star image is the filled one and its fourth is the blank one.
		assertEquals(R.drawable.star, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) row(a, 2)
				.findViewById(R.id.threestar)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.star_blank, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) row(a, 2)
				.findViewById(R.id.fourstar)).getDrawable()).getCreatedFromResId());

		// Each entry is a header view id followed by the order the first click on that header
		// gives.
		Object[][] sorts = { { R.id.distance_view, "British Museum", "London Eye", "Tower of London", "Camden Market" },
				{ R.id.popularity_filter, "Camden Market", "London Eye", "Tower of London", "British Museum" },
				{ R.id.attractionView, "British Museum", "Camden Market", "London Eye", "Tower of London" },
				{ R.id.entry_filter_view, "Camden Market", "British Museum", "Tower of London", "London Eye" } };
		for (Object[] sort : sorts) {
			a.findViewById((Integer) sort[0]).performClick();
			List<String> once = Arrays.asList(Arrays.copyOfRange(sort, 1, 5, String[].class));
			assertEquals(once, column(a, R.id.name_attractions));
			// A second click on the same header reverses the order; the reversal is checked for
			// every header but the entry-fee one.
			a.findViewById((Integer) sort[0]).performClick();
			List<String> reversed = new ArrayList<String>(once);
			java.util.Collections.reverse(reversed);
			if (!sort[0].equals(R.id.entry_filter_view))
				assertEquals(reversed, column(a, R.id.name_attractions));
		}
		// The order left by the loop's last step, two clicks on the entry-fee header.
		assertEquals(Arrays.asList("Tower of London", "London Eye", "Camden Market", "British Museum"),
				column(a, R.id.name_attractions));
	}

	/** The phone's detail screen of the list's first attraction (British Museum), loaded. */
	static Activity detail(Activity a) throws Exception {
		// Clicking the first row starts AttractionsDetail with the attraction's Id in the
		// "attractionBundle" bundle; the detail fills after launch, hence the wait on its name.
		row(a, 0).performClick();
		Intent in = Device.nextStarted();
		assertEquals(AttractionsDetail.class.getName(), in.getComponent().getClassName());
		assertEquals("601", in.getBundleExtra("attractionBundle").getString("Id"));
		Activity d = Device.launch(in);
		assertTrue(Device.await(() -> Device.text(d, R.id.attraction_name).length() > 0));
		return d;
	}

	@Test
	public void attractionDetailShowsItsFactsPhotosAndMapLink() throws Exception {
		Activity d = detail(attractions());
		assertEquals("British Museum", Device.text(d, R.id.attraction_name));
		assertEquals("Great Russell Street, London WC1B 3DG", Device.text(d, R.id.attraction_address));
		assertEquals("10:00 - 17:30 daily", Device.text(d, R.id.timing_attractions));
		assertEquals("Free", Device.text(d, R.id.entry_type));
		assertTrue(Device.text(d, R.id.attraction_Detail_summary).contains("human history"));
		assertEquals("Seen It", Device.text(d, R.id.seen_it_text));
		assertTrue(Screens.shows(d.getWindow().getDecorView(), "British Museum"));
		ViewGroup photos = (ViewGroup) d.findViewById(R.id.image_galary);
		assertEquals(2, photos.getChildCount());

		// Tapping the second photo opens the full-size viewer with both photos, positioned on the
		// tapped one (index 1).
		photos.getChildAt(1).performClick();
		Activity viewer = Device.open(FullPhotoView.class);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		d.findViewById(R.id.viewOnmap).performClick();
		// The map link starts navigation to the attraction's coordinates.
		assertEquals("google.navigation:q=51.5194,-0.127", Device.nextStarted().getData().toString());
	}

	@Test
	public void markingSeenIsStoredByTheServerAndShownOnReloadThenUnmarked() throws Exception {
		Activity a = attractions();
		Activity d = detail(a);
		// The button reads "Seen It", so the dialog offers to add the attraction to the seen list.
		d.findViewById(R.id.seenItView).performClick();
		assertEquals("Do you want to add this Attraction to Seen It List ?", Screens.dialog());
		Screens.ok();
		// After the server accepts the mark the phone detail closes itself and shows a toast.
		assertTrue(Device.await(() -> d.isFinishing()));
		assertEquals("Attraction added to Seen it list.", ShadowToast.getTextOfLatestToast());
		Activity again = Device.open(AttractionsDetail.class);
		// The next detail opened reads the mark back, and its button turns to "UnSeen It".
		assertTrue(Device.await(() -> Device.text(again, R.id.seen_it_text).equals("UnSeen It")));
		Activity list = attractions();
		assertEquals("Seen It!", Device.text(row(list, 0), R.id.seen_status));
		// After the click on the seen header the marked attraction, row 0 earlier, is the last of
		// the four rows.
		list.findViewById(R.id.SeenItView).performClick();
		assertEquals("British Museum", column(list, R.id.name_attractions).get(3));

		// Pressing the button again on the reopened detail removes the mark, and the one opened
		// after that reads "Seen It" again.
		again.findViewById(R.id.seenItView).performClick();
		assertEquals("Do you want to add this Attraction to UnSeen It List ?", Screens.dialog());
		Screens.ok();
		assertTrue(Device.await(() -> again.isFinishing()));
		assertEquals("Attraction removed from Seen it list.", ShadowToast.getTextOfLatestToast());
		Activity third = Device.open(AttractionsDetail.class);
		assertTrue(Device.await(() -> Device.text(third, R.id.seen_it_text).equals("Seen It")));
	}

	@Test
	public void viewTourOnlySaysItIsComingSoon() throws Exception {
		Activity d = detail(attractions());
		d.findViewById(R.id.viewTour).performClick();
		assertEquals("Coming Soon", Screens.dialog());
		Screens.ok();
		Activity list = attractions();
		// Dismissing the tour dialog sends no mark: no toast has shown in this test and the row
		// stays "Not Seen!".
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("Not Seen!", Device.text(row(list, 0), R.id.seen_status));
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void onATabletTheDetailOpensBesideTheListAndSeenItRefreshesTheList() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Device.home();
		FragmentActivity a = (FragmentActivity) Device.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				Attractions.class));
		// On a tablet the detail is a fragment tagged "AttractionsDetailFragment" in the list's
		// own activity, showing the first attraction without a click.
		assertTrue(Device.await(() -> a.getSupportFragmentManager().findFragmentByTag("AttractionsDetailFragment") != null
				&& Device.text(a, R.id.attraction_name).length() > 0));
		assertEquals("British Museum", Device.text(a, R.id.attraction_name));
		a.findViewById(R.id.seenItView).performClick();
		Screens.dialog();
		Screens.ok();
		// Marking seen refreshes the list beside it, and the activity stays open, unlike the
		// phone's detail screen.
		assertTrue(Device.await(() -> Device.text(row(a, 0), R.id.seen_status).equals("Seen It!")));
		assertTrue(!a.isFinishing());
	}

	@Test
	public void withoutAPushRegistrationTheServerRefusesTheMark() throws Exception {
		// This test skips Device.home() and opens the detail straight from an intent with Id
		// "602".
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		android.os.Bundle extras = new android.os.Bundle();
		extras.putInt("position", 0);
		extras.putString("Id", "602");
		Activity d = Device.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AttractionsDetail.class)
				.putExtra("attractionBundle", extras));
		assertTrue(Device.await(() -> Device.text(d, R.id.attraction_name).equals("Tower of London")));
		d.findViewById(R.id.seenItView).performClick();
		Screens.dialog();
		Screens.ok();
		// The server refuses the mark with a toast, and the button keeps its "Seen It" text.
		assertTrue(Device.await(() -> "Registration  failed. Try again.".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("Seen It", Device.text(d, R.id.seen_it_text));
	}
}
