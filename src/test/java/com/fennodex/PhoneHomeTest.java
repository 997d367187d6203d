/*
 * Robolectric tests of the phone home screen against the replacement server started by
 * StubServerRule. Each test places the device with Device.setUp, starts the app through
 * Device.home, and checks the hotel pager, the buttons on the screen and on the first hotel page,
 * the exit prompt, and the side menu signed out and signed in. Clicks are checked by the class of
 * the next activity the app starts, read with Device.nextStarted, which consumes that intent and
 * waits up to 30 s for it.
 */
package com.fennodex;

import static com.fennodex.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennodex.concierge.GrangeConciergeActivity;
import com.fennodex.control.Eventone;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.hoteldetailtab.hotelbooking.HotelBooking;
import com.fennodex.mapview.HotelMapActivity;
import com.fennodex.reservations.ExpressCheckInSource;
import com.fennodex.restaurants.GrangeRestaurantsActivity;
import com.fennodex.search.SearchHotel;
import com.fennodex.settings.SettingActivity;
import com.fennodex.signin.SessionManager;
import com.fennodex.signin.UserProfile;
import com.fennodex.spa.controllers.GrangeSpaActivity;
import com.fennodex.spaces.GrangeSpacesActivity;
import com.fennodex.stubs.server.StubServer;
import com.fennodex.view.HorizontalPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The phone home (pager of hotels and its buttons) and its side menu. */
@RunWith(RobolectricTestRunner.class)
public class PhoneHomeTest {

	/**
	 * Starts the server before each test and, afterwards, lets replies still on their way arrive
	 * so they do not reach the next test.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	private static HorizontalPager pager(Activity home) throws Exception {
		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.horizontalPager);
		// Waits for four pages, one per hotel in the server's list (StartTest sees four in the
		// cached list), and fails the test if they do not appear.
		assertTrue(Device.await(() -> pager.getChildCount() == 4));
		return pager;
	}

	@Test
	public void homeShowsTheHotelsAroundMeNearestFirst() throws Exception {
		// Device.LATITUDE and LONGITUDE place the device at Covent Garden, close enough for the
		// "around me" list.
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		View first = pager(home).getChildAt(0);
		assertEquals("Hotels Around Me", text(home.getWindow().getDecorView(), R.id.home_view_title));
		assertEquals("Grange Calloway Square", text(first, R.id.hotel_name));
		assertEquals("41 Southampton Row, London WC1B 4DA", text(first, R.id.hotel_address));
		assertEquals("£159.00", text(first, R.id.hotel_price));
		// Distance is shown with the leading zero dropped.
		assertEquals(".59 mile", text(first, R.id.hotel_distance_from));
	}

	@Test
	public void farFromLondonTheHomeListsEveryHotelWithoutDistances() throws Exception {
		// A position far from London, where the title switches to the full list.
		Device.setUp(53.4808, -2.2426);
		Activity home = Device.home();
		View first = pager(home).getChildAt(0);
		assertEquals("Grange Hotels", text(home.getWindow().getDecorView(), R.id.home_view_title));
		// The distance view is hidden entirely, not just left empty.
		assertEquals(View.GONE, first.findViewById(R.id.hotel_distance_from).getVisibility());
	}

	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		View page = pager(home).getChildAt(0);
		// Pairs of a view and the activity class its click must start; the last three belong to
		// the first hotel page.
		Object[][] buttons = { { home.findViewById(R.id.search_hotel), SearchHotel.class },
				{ home.findViewById(R.id.my_reservations), ExpressCheckInSource.class },
				{ home.findViewById(R.id.our_hotel_btn), OurHotels.class },
				{ home.findViewById(R.id.spa_bt), GrangeSpaActivity.class },
				{ home.findViewById(R.id.offer_bt), Offers.class },
				{ home.findViewById(R.id.event_bt), Eventone.class },
				{ home.findViewById(R.id.meeting_space_bt), GrangeSpacesActivity.class },
				{ home.findViewById(R.id.concierge_btn), GrangeConciergeActivity.class },
				{ home.findViewById(R.id.settings), SettingActivity.class },
				{ home.findViewById(R.id.restaurant_bt), GrangeRestaurantsActivity.class },
				{ page.findViewById(R.id.viewdetail), HomeDetailTabActivity.class },
				{ page.findViewById(R.id.map_directions_view), HotelMapActivity.class },
				{ page.findViewById(R.id.book_now_view), HotelBooking.class } };
		// nextStarted consumes each started intent, so every check sees only the activity started
		// by its own click; a click that starts nothing yields null and the getComponent call
		// throws.
		for (Object[] button : buttons) {
			((View) button[0]).performClick();
			assertEquals(((Class<?>) button[1]).getName(), Device.nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void backAsksBeforeExit() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		// Back shows a confirmation dialog instead of finishing the activity.
		home.onBackPressed();
		assertEquals("Do you want to Exit?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dailog_msg));
		assertFalse(home.isFinishing());
		// Only pressing OK finishes the home screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void sideMenuOpensSignInReservationsSearchAndSettings() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		ListView menu = (ListView) Device.home().findViewById(R.id.list_slidermenu);
		// Signed out, the menu has five entries; position 0 is not clicked, so its slot in opens
		// is null.
		assertEquals(5, menu.getCount());
		Class<?>[] opens = { null, UserProfile.class, ExpressCheckInSource.class, SearchHotel.class, SettingActivity.class };
		for (int position = 1; position < opens.length; position++) {
			menu.performItemClick(null, position, 0);
			assertEquals(opens[position].getName(), Device.nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void logoutTellsTheServerAndClearsTheSession() throws Exception {
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		SessionManager session = new SessionManager(app);
		// The session is written directly, so the menu does not change until the home screen is
		// told below.
		session.createLoginSession("anna.clarke@mail.example", "Anna Clarke");
		session.saveUserData("101", "Female", "14-Mar-1985", "[]", "07700900101", "London", "United Kingdom", "N1 7AA",
				"12 Elm Road", "", "", "", "", "", "", "", "", "");
		ListView menu = (ListView) home.findViewById(R.id.list_slidermenu);
		((HomePhoneActivity) home).onActivityResult(1001, Activity.RESULT_OK, null);
		assertEquals(7, menu.getCount());
		// Waiting for the home screen's own traffic to stop makes the count below a baseline that
		// only the logout request can raise.
		Device.settle(); // the home screen's own requests
		int served = StubServer.served();
		// Position 5 of the signed-in menu is the logout entry.
		menu.performItemClick(null, 5, 0);
		// Passes only once the session is cleared and at least one new request has reached the
		// server.
		assertTrue(Device.await(() -> !session.isLoggedIn() && StubServer.served() > served));
		assertEquals(5, menu.getCount());
	}
}
