/*
 * Checks where the hotel-card buttons on the home lead and what each started intent carries, both
 * on the phone pager and on the tablet cards. The first two tests set up the device, open the
 * home, wait for four hotels, then click buttons and read the next started intent. The last test
 * creates the tablet home twice, calling data.without between the two, and checks that the first
 * tab's label and its fragment still match.
 */
package com.fennodex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.control.EventsFragment;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.hoteldetailtab.hotelbooking.HotelBooking;
import com.fennodex.mapview.HotelMapActivity;
import com.fennodex.view.HorizontalPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The buttons of the homes' hotel cards: directions, map pin, details, booking; and the tablet's tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {

	@Rule
	public final StubServerRule server = new StubServerRule();
	/**
	 * Tests call its without() before creating the screen that should see the change.
	 */
	@Rule
	public final ServerData data = new ServerData();

	@Test
	public void phoneDirectionsAndBookNowOpenTheirScreensWithTheHotel() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.horizontalPager);
		// The pager fills after loading, so the test waits for its four pages, and page 0 is the
		// first hotel.
		assertTrue(Device.await(() -> pager.getChildCount() == 4));
		View page = pager.getChildAt(0);

		page.findViewById(R.id.map_directions_view).performClick();
		Intent map = Device.nextStarted();
		assertEquals(HotelMapActivity.class.getName(), map.getComponent().getClassName());
		Bundle hotel = map.getBundleExtra("HotelBundle");
		assertEquals("2", hotel.getString("propertyId"));
		assertEquals(0, hotel.getInt("index"));
		// The map screen receives the whole hotel list as a JSON string of four entries, together
		// with the index of the tapped page.
		assertEquals(4, new JSONArray(hotel.getString("JsonArray")).length());

		page.findViewById(R.id.book_now_view).performClick();
		Intent book = Device.nextStarted();
		assertEquals(HotelBooking.class.getName(), book.getComponent().getClassName());
		assertEquals("2", book.getStringExtra("PropertyId"));
		assertEquals("Grange Calloway Square", book.getStringExtra("PropertyName"));
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void tabletCardsMapPinDetailsAndBookOpenTheirScreensWithTheHotel() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		List<View> names = new ArrayList<View>();
		// views() clears names on each poll before refilling it, and the card is the parent of the
		// first name view.
		assertTrue(Device.await(() -> OurHotelsTest.views(home.getWindow().getDecorView(), R.id.hotel_name, names).size() == 4));
		View card = (View) names.get(0).getParent();
		assertEquals("Grange Calloway Square", ((TextView) card.findViewById(R.id.hotel_name)).getText().toString());

		card.findViewById(R.id.map_directions_view).performClick();
		Intent pin = Device.nextStarted();
		assertEquals(Intent.ACTION_VIEW, pin.getAction());
		// On the tablet the directions button starts a navigation view intent with the hotel's
		// coordinates instead of opening the phone's map screen.
		assertEquals("google.navigation:q=51.5201,-0.1223", pin.getDataString());

		card.findViewById(R.id.viewdetail).performClick();
		Intent details = Device.nextStarted();
		assertEquals(HomeDetailTabActivity.class.getName(), details.getComponent().getClassName());
		// With a default of true, this passes only if the extra is present and set to false.
		assertFalse(details.getBooleanExtra("HomePage", true));
		assertEquals("2", details.getBundleExtra("HotelBundle").getString("propertyId"));

		card.findViewById(R.id.book_now_view).performClick();
		Intent book = Device.nextStarted();
		assertEquals(HotelBooking.class.getName(), book.getComponent().getClassName());
		assertEquals("2", book.getStringExtra("PropertyId"));
		assertEquals("Grange Calloway Square", book.getStringExtra("PropertyName"));
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void aTabletHomeCreatedAgainPairsItsTabsWithItsOwnMenu() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Device.home();
		// The change is made after the first home is created, so only the second home can see it.
		data.without("menu", "MainMenuId", "1", "2", "3", "4", "5");
		FragmentActivity home = (FragmentActivity) Device.home();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.hometabView);
		assertEquals("Events", ((TextView) tabs.getChildAt(0).findViewById(R.id.tabLabel)).getText().toString());
		tabs.getChildAt(0).performClick();
		// Fragment transactions run later, so executing them now lets findFragmentByTag return the
		// Events fragment instead of null.
		home.getSupportFragmentManager().executePendingTransactions();
		assertEquals(EventsFragment.class, home.getSupportFragmentManager().findFragmentByTag("Events").getClass());
	}
}
