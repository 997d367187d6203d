/*
 * Starts from the home screen, taps the restaurants button or the meeting spaces button, and
 * checks the group-wide hotel grid that opens. It then taps a hotel and checks where that leads:
 * the hotel hub on its restaurants tab, or that hotel's meeting spaces list. fromHome does the
 * setup both tests share and returns the screen the tap started.
 */
package com.fennodex.hotel;

import static com.fennodex.Device.texts;
import static com.fennodex.hotel.HotelTests.cells;
import static com.fennodex.hotel.HotelTests.grid;
import static com.fennodex.hotel.HotelTests.tapCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.spaces.MeetingSpaces;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group's restaurants and meeting venues on a phone, from the home's buttons. */
@RunWith(RobolectricTestRunner.class)
public class GroupVenuesTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * The button may not exist yet when the home screen first launches, so the test waits for it
	 * before clicking and then launches the activity the click queued.
	 */
	private static Activity fromHome(int button) throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		assertTrue(Device.await(() -> home.findViewById(button) != null));
		home.findViewById(button).performClick();
		return Device.launch(Device.nextStarted());
	}

	@Test
	public void groupRestaurantsOpenTheirHotelsRestaurantsTab() throws Exception {
		Activity list = fromHome(R.id.restaurant_bt);
		GridView grid = grid(list, 4);
		// Only the first two cells are compared, because the grid may list more.
		assertEquals(Arrays.asList("Grange Harbour Wharf", "Grange Calloway Square"), cells(grid, R.id.property_name).subList(0, 2));
		assertEquals("wharfgrill@grangehotels.example", cells(grid, R.id._email).get(0));
		tapCell(grid, 1);
		Intent open = Device.nextStarted();
		assertEquals(HomeDetailTabActivity.class.getName(), open.getComponent().getClassName());
		HomeDetailTabActivity hub = (HomeDetailTabActivity) Device.launch(open);
		// In the hub's tab order tab 3 is Bars and Restaurants, so the tap lands on the hotel's
		// restaurants and not on its overview.
		assertEquals(3, hub.mTabHost.getCurrentTab());
		// Only the tapped hotel's own restaurant is listed here, not the whole group's.
		assertEquals(Arrays.asList("Calloway Brasserie"), texts(grid(hub, 1), R.id.restaurant_title));
	}

	@Test
	public void groupVenuesOpenTheHotelsMeetingSpaces() throws Exception {
		Activity list = fromHome(R.id.meeting_space_bt);
		GridView grid = grid(list, 2);
		// Here the whole list is compared: both hotels and nothing else.
		assertEquals(Arrays.asList("Grange Harbour Wharf", "Grange Calloway Square"), cells(grid, R.id.property_name));
		tapCell(grid, 1);
		Intent open = Device.nextStarted();
		assertEquals(MeetingSpaces.class.getName(), open.getComponent().getClassName());
		Activity spaces = Device.launch(open);
		assertEquals(Arrays.asList("Bloomsbury Room"), texts(grid(spaces, 1), R.id.restaurant_title));
	}
}
