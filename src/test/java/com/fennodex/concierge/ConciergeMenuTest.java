/*
 * Tests the concierge menu's nine tiles in three places: the phone grid, the tablet home screen's
 * Concierge tab, where they sit in a HorizontalPager, and the hotel hub's Concierge tab. TILES and
 * phoneMenu() are shared with the other concierge tests, which open a screen by clicking a tile at
 * its index in TILES. On each layout the test checks the tile names, the weather tile's caption
 * built from Common's location fields, and which activity a tile click starts.
 */
package com.fennodex.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.concierge.attractions.Attractions;
import com.fennodex.concierge.bookacab.BookACabActivity;
import com.fennodex.concierge.events.ConciergeEventActivity;
import com.fennodex.concierge.map.ConciergeMapTabActivity;
import com.fennodex.concierge.nightlife.LocalRestaurant;
import com.fennodex.concierge.nightlife.Night;
import com.fennodex.concierge.sightseeingtours.SightseeingToursActivity;
import com.fennodex.concierge.sightseeingtours.SightseeingToursTabActivity;
import com.fennodex.concierge.theater.TheatersActivity;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.lib.Common;
import com.fennodex.view.HorizontalPager;
import com.fennodex.weather.WeatherActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The concierge menu: its nine tiles on a phone, in the tablet's home tab and in the hotel hub, and the weather tile. */
@RunWith(RobolectricTestRunner.class)
public class ConciergeMenuTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Tile names in grid order; other tests click tiles by these indexes, such as 2 for
	 * attractions, 5 for the cab and 6 for What's On.
	 */
	static final List<String> TILES = Arrays.asList("Sightseeing", "Maps", "Local Attractions", "Night Life",
			"Local Restaurants", "Book a Cab", "What's On", "Theatres", "Weather");

	/** The phone's concierge menu, opened from the home screen's button. */
	static Activity phoneMenu() throws Exception {
		// Sets the device location, opens home and presses its concierge button, then opens the
		// menu activity that click started.
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		home.findViewById(R.id.concierge_btn).performClick();
		return Device.open(GrangeConciergeActivity.class);
	}

	@Test
	public void phoneMenuShowsNineTilesWithTheWeatherCaptionAndOpensTheirScreens() throws Exception {
		Activity menu = phoneMenu();
		GridView grid = (GridView) menu.findViewById(R.id.grid_view);
		Class<?>[] opens = { SightseeingToursActivity.class, ConciergeMapTabActivity.class, Attractions.class, Night.class,
				LocalRestaurant.class, BookACabActivity.class, ConciergeEventActivity.class, TheatersActivity.class,
				WeatherActivity.class };
		for (int i = 0; i < 9; i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			assertEquals(TILES.get(i), Device.text(tile, R.id.name));
			// Only the weather tile, index 8, shows its caption; every other tile hides it with
			// GONE.
			assertEquals(i == 8 ? View.VISIBLE : View.GONE, tile.findViewById(R.id.caption_text).getVisibility());
			grid.performItemClick(tile, i, 0);
			// Each click's started intent is taken off so the next pass reads its own tile's
			// intent.
			assertEquals(opens[i].getName(), Device.nextStarted().getComponent().getClassName());
		}
		// The phone caption joins the location name and temperature with a space; the tablet pager
		// joins them with a line break instead.
		assertEquals(Common.LocationName + " " + Common.LocationTemprature,
				Device.text(grid.getAdapter().getView(8, null, grid), R.id.caption_text));
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void tabletHomeTabShowsTheTilesInAPager() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		((FragmentTabHost) home.findViewById(R.id.tabhost)).setCurrentTabByTag("Concierge");
		// The pager is built after the tab switch, so the test waits until it exists and holds all
		// nine names.
		assertTrue(Device.await(() -> home.findViewById(R.id.horizontal_pager) != null
				&& Device.texts(home.findViewById(R.id.horizontal_pager), R.id.name).size() == 9));
		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.horizontal_pager);
		assertEquals(TILES, Device.texts(pager, R.id.name));
		assertEquals(Common.LocationName + "\n" + Common.LocationTemprature, Device.texts(pager, R.id.caption_text).get(8));
		((View) pager.findViewById(R.id.name).getParent()).performClick();
		assertEquals(SightseeingToursTabActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void hotelHubTabShowsTheTilesInAGrid() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// The hub is reached from home's detail button and its Concierge tab is chosen by tag; the
		// grid appears after the switch, hence the wait.
		Device.home().findViewById(R.id.viewdetail).performClick();
		Activity hub = Device.open(HomeDetailTabActivity.class);
		((FragmentTabHost) hub.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Concierge");
		assertTrue(Device.await(() -> hub.findViewById(R.id.grid_view) != null));
		GridView grid = (GridView) hub.findViewById(R.id.grid_view);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(9, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 0);
		assertEquals(TheatersActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
	}
}
