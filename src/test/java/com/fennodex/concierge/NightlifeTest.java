/*
 * Walks the nightlife and local restaurant screens reached from the phone menu, from their venue
 * lists to one venue's detail screen, and checks a tablet where the first entry's details show
 * beside the list. The shared open helper taps a menu tile, opens the screen that tap started and
 * waits for the list adapter, so each test starts from a filled list; both screens use the
 * casino_list view. Details load after the detail screen appears, so tests wait for the name text
 * before reading other fields.
 */
package com.fennodex.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.concierge.attractions.gallary.FullPhotoView;
import com.fennodex.concierge.nightlife.LocalRestaurant;
import com.fennodex.concierge.nightlife.Night;
import com.fennodex.concierge.nightlife.activity.LocalRestaurantDetail;
import com.fennodex.concierge.nightlife.activity.NightLifeDetail;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Nightlife venues and local restaurants and bars: the lists, one venue or restaurant each. */
@RunWith(RobolectricTestRunner.class)
public class NightlifeTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Taps the given menu tile (3 for nightlife and 4 for local restaurants in these tests), opens
	 * the screen class the tap should have started, and fails the test if the list never gets an
	 * adapter.
	 */
	static Activity open(int tile, Class<? extends Activity> screen) throws Exception {
		GridView grid = (GridView) ConciergeMenuTest.phoneMenu().findViewById(R.id.grid_view);
		grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, 0);
		Activity a = Device.open(screen);
		assertTrue(Device.await(() -> ((ListView) a.findViewById(R.id.casino_list)).getAdapter() != null));
		return a;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.casino_list);
	}

	@Test
	public void nightlifeListsVenuesWithStarsAndDistance() throws Exception {
		Activity a = open(3, Night.class);
		assertEquals(2, list(a).getAdapter().getCount());
		// getView with a null convert view inflates a fresh row, so the row can be read without
		// the list being laid out.
		android.view.View row = list(a).getAdapter().getView(0, null, list(a));
		assertEquals("The Velvet Room", Device.text(row, R.id.nameofplace));
		assertEquals("0.39mi", Device.text(row, R.id.distance));
		// The first venue's star row is four full stars then a half star, in child order.
		assertEquals(Arrays.asList(R.drawable.star, R.drawable.star, R.drawable.star, R.drawable.star, R.drawable.star_half),
				Screens.stars(row));
		assertEquals("Empire Casino Club", Device.text(list(a).getAdapter().getView(1, null, list(a)), R.id.nameofplace));
	}

	@Test
	public void aVenueShowsItsDetailsPhotosAndMap() throws Exception {
		Activity a = open(3, Night.class);
		list(a).getAdapter().getView(1, null, list(a)).performClick();
		Intent in = Device.nextStarted();
		assertEquals(NightLifeDetail.class.getName(), in.getComponent().getClassName());
		Activity d = Device.launch(in);
		// The details arrive after launch, so the name is waited for before any field is compared.
		assertTrue(Device.await(() -> Device.text(d, R.id.name).length() > 0));
		assertEquals("Empire Casino Club", Device.text(d, R.id.name));
		assertEquals("5 Leicester Square, London WC2H 7NA", Device.text(d, R.id.address));
		assertEquals("020 7946 0702", Device.text(d, R.id.phone_No));
		assertEquals("Roulette, poker and a late bar.", Device.text(d, R.id.detail_summary));
		((ViewGroup) d.findViewById(R.id.image_galary)).getChildAt(0).performClick();
		assertEquals(FullPhotoView.class.getName(), Device.nextStarted().getComponent().getClassName());
		d.findViewById(R.id.viewOnmap).performClick();
		// The map button starts navigation with the venue's coordinates in a google.navigation
		// URI.
		assertEquals("google.navigation:q=51.5103,-0.1303", Device.nextStarted().getData().toString());
		d.findViewById(R.id.bookaTable).performClick();
		// Booking a table only shows the app's dialog; its wording differs from the restaurant
		// screen's below.
		assertEquals("Coming Soon !!", Screens.dialog());
	}

	@Test
	public void leavingAVenueBeforeItsDetailsArriveIsQuiet() throws Exception {
		Activity a = open(3, Night.class);
		list(a).getAdapter().getView(1, null, list(a)).performClick();
		// The detail screen is only created and started, so the name view can be taken before the
		// response lands.
		ActivityController<NightLifeDetail> d = Robolectric.buildActivity(NightLifeDetail.class, Device.nextStarted()).create().start();
		android.widget.TextView name = (android.widget.TextView) d.get().findViewById(R.id.name);
		// Running the lifecycle through to destroy before idling means the details arrive after
		// the screen is gone; the test expects that late response to still fill the name without
		// error.
		d.resume().pause().stop().destroy();
		assertEquals("", name.getText().toString());
		assertTrue(Device.await(() -> name.getText().length() > 0));
		assertEquals("Empire Casino Club", name.getText().toString());
	}

	@Test
	public void localRestaurantsListBarsAndRestaurants() throws Exception {
		Activity a = open(4, LocalRestaurant.class);
		assertEquals(2, list(a).getAdapter().getCount());
		android.view.View row = list(a).getAdapter().getView(1, null, list(a));
		assertEquals("The Lamb Tavern", Device.text(row, R.id.nameofplace));
		assertEquals("0.79mi", Device.text(row, R.id.distance));
		// Restaurant rows use the same star layout: three full stars, one half star and one blank
		// star for the second row, five images in all.
		assertEquals(Arrays.asList(R.drawable.star, R.drawable.star, R.drawable.star, R.drawable.star_half, R.drawable.star_blank),
				Screens.stars(row));
	}

	@Test
	public void aRestaurantShowsItsDetailsAndPhotos() throws Exception {
		Activity a = open(4, LocalRestaurant.class);
		list(a).getAdapter().getView(0, null, list(a)).performClick();
		Intent in = Device.nextStarted();
		assertEquals(LocalRestaurantDetail.class.getName(), in.getComponent().getClassName());
		Activity d = Device.launch(in);
		assertTrue(Device.await(() -> Device.text(d, R.id.name).length() > 0));
		assertEquals("Rules Bistro", Device.text(d, R.id.name));
		assertEquals("35 Maiden Lane, London WC2E 7LB", Device.text(d, R.id.address));
		assertEquals("020 7946 0801", Device.text(d, R.id.phone_No));
		// Both gallery photos of this restaurant are added as children of image_galary.
		assertEquals(2, ((ViewGroup) d.findViewById(R.id.image_galary)).getChildCount());
		d.findViewById(R.id.bookaTable).performClick();
		assertEquals("Coming soon!!", Screens.dialog());
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void onATabletTheFirstVenueAndRestaurantOpenBesideTheList() throws Exception {
		// Each screen is launched directly rather than from the menu, so the location is set first
		// with the coordinates the other tests use.
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		for (Class<?> screen : new Class<?>[] { Night.class, LocalRestaurant.class }) {
			FragmentActivity a = (FragmentActivity) Device.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
			// On the tablet layout the detail pane belongs to the list screen, and the name view
			// may not exist until that pane is added, hence the null check inside the wait.
			assertTrue(Device.await(() -> a.findViewById(R.id.name) != null && Device.text(a, R.id.name).length() > 0));
			assertEquals(screen == Night.class ? "The Velvet Room" : "Rules Bistro", Device.text(a, R.id.name));
		}
	}
}
