/*
 * Tests the Book a Cab tile: opening it shows a "Coming Soon" dialog, and OK closes the screen.
 * The second test calls the activity's own private init and loadList by reflection, after storing
 * a login session and user data, and then checks the guest fields, the hotel and passenger
 * spinners, and how the date and time callbacks format what they receive.
 */
package com.fennodex.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.GridView;
import android.widget.Spinner;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.concierge.bookacab.BookACabActivity;
import com.fennodex.signin.SessionManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Book a cab: "Coming Soon" on opening; its form (never started by the code) when its own methods run. */
@RunWith(RobolectricTestRunner.class)
public class BookACabTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	static Activity cab() throws Exception {
		GridView grid = (GridView) ConciergeMenuTest.phoneMenu().findViewById(R.id.grid_view);
		// Tile 5 of the phone menu is Book a Cab.
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 0);
		return Device.open(BookACabActivity.class);
	}

	@Test
	public void bookACabSaysComingSoonAndOkCloses() throws Exception {
		Activity cab = cab();
		assertEquals("Coming Soon", Screens.dialog());
		Screens.ok();
		assertTrue(cab.isFinishing());
	}

	@Test
	public void theFormWhenItRunsListsHotelsPassengersAndTheGuestsDetails() throws Exception {
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		SessionManager session = new SessionManager(app);
		Activity cab = cab();
		// The session is saved before init runs, and the form's name and phone fields then show
		// these stored values.
		session.createLoginSession("anna.clarke@mail.example", "Anna Clarke");
		session.saveUserData("101", "Female", "14-Mar-1985", "[]", "07700900101", "London", "United Kingdom", "N1 7AA",
				"12 Elm Road", "", "", "", "", "", "", "", "", "");
		// getDeclaredMethod finds the methods at any access level, and setAccessible lets invoke
		// call them; init runs before loadList.
		for (String name : new String[] { "init", "loadList" }) {
			Method m = BookACabActivity.class.getDeclaredMethod(name);
			m.setAccessible(true);
			m.invoke(cab);
		}
		assertEquals("Anna Clarke", Device.text(cab, R.id.first_name));
		assertEquals("07700900101", Device.text(cab, R.id.contactNumber));
		Spinner hotels = (Spinner) cab.findViewById(R.id.pick_up_location);
		// The pick-up hotels load asynchronously; the list holds the four hotels with no "All
		// Hotels" entry.
		assertTrue(Device.await(() -> hotels.getAdapter() != null));
		assertEquals(4, hotels.getAdapter().getCount());
		assertEquals("Grange Harbour Wharf", hotels.getAdapter().getItem(0));
		Spinner passengers = (Spinner) cab.findViewById(R.id.num_of_passenger);
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), Arrays.asList(passengers.getAdapter().getItem(0),
				passengers.getAdapter().getItem(1), passengers.getAdapter().getItem(2), passengers.getAdapter().getItem(3),
				passengers.getAdapter().getItem(4)));
		((BookACabActivity) cab).onDatePicked(null, new GregorianCalendar(2027, Calendar.MARCH, 5));
		// The date callback zero-pads the day and writes the month in full.
		assertEquals("05 March 2027", Device.text(cab, R.id.bookingdates));
		((BookACabActivity) cab).onTimePicked(null, 7, 5, "PM");
		// The time callback pads hour and minute to two digits and puts two spaces before the
		// marker passed in.
		assertEquals("07:05  PM", Device.text(cab, R.id.bookingtime));
		cab.findViewById(R.id.call_for_book).performClick();
		assertEquals("Comming Soon !!", Screens.dialog());
	}
}
