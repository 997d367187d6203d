/*
 * Hotel hub and group screens tested under tablet landscape qualifiers (800dp smallest width). In
 * the hub, tapping a grid cell opens its detail as a fragment inside the hub instead of a new
 * screen, and switching tabs removes it. The home tab tests tap a hotel card in the group's
 * Restaurants or Meeting Spaces tab, then launch the intent that tap started and check which
 * venues it lists. The last test repeats room dining through RoomDiningTest's helpers at tablet
 * size.
 */
package com.fennodex.hotel;

import static com.fennodex.Device.texts;
import static com.fennodex.hotel.HotelTests.grid;
import static com.fennodex.hotel.HotelTests.hub;
import static com.fennodex.hotel.HotelTests.tab;
import static com.fennodex.hotel.HotelTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.hoteldetailtab.HotelServicesDetailfragment;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The hotel hub on a tablet: details open beside the tabs, inside the hub; the group's venues in pagers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletHotelTest {

	/**
	 * A fresh rule, and so fresh server state, for each test method.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Passes only once the fragment under the tag is of the given type; a null or other fragment
	 * keeps the wait going.
	 */
	private static boolean shows(HomeDetailTabActivity hub, String tag, Class<?> type) throws Exception {
		return Device.await(() -> type.isInstance(hub.getSupportFragmentManager().findFragmentByTag(tag)));
	}

	@Test
	public void detailsOpenInsideTheHubAndATabChangeClosesThem() throws Exception {
		// Tab 1 of Grange Harbour Wharf's hub, opened with the extras HotelTests builds from the
		// hotel's record.
		HomeDetailTabActivity hub = hub(1);
		assertTrue(HotelTests.showsText(hub.findViewById(R.id.header), "Welcome To Grange Harbour Wharf"));
		// The fifth of six cells opens the Business Centre detail, found under the tag
		// ServiceHome.
		grid(hub, 6).getChildAt(4).performClick();
		assertTrue(shows(hub, "ServiceHome", HotelServicesDetailfragment.class));
		assertEquals("Business Centre", text(hub, R.id.serivce_name));

		tab(hub, 2);
		// Checked at once after the tab tap: the tab change itself has removed the detail
		// fragment.
		assertNull(hub.getSupportFragmentManager().findFragmentByTag("ServiceHome"));
		grid(hub, 2).getChildAt(1).performClick();
		// The room's detail goes on the back stack as one entry, so back would return to the grid.
		assertTrue(Device.await(() -> hub.getSupportFragmentManager().getBackStackEntryCount() == 1));
		assertTrue(Device.await(() -> texts(hub.getWindow().getDecorView(), R.id.room_name).contains("Riverside Family Room")));

		tab(hub, 3);
		grid(hub, 2).getChildAt(0).performClick();
		assertTrue(Device.await(() -> texts(hub.getWindow().getDecorView(), R.id.restuarent_title_text).contains("The Wharf Grill")));

		tab(hub, 6);
		grid(hub, 2).getChildAt(1).performClick();
		assertTrue(Device.await(() -> texts(hub.getWindow().getDecorView(), R.id.meeting_title_text).contains("Dock Room")));
	}

	/** The cards of the home tab with this label, once it shows count of them. */
	private static ViewGroup homeTab(String label, int count) throws Exception {
		// Clicks every tab whose label matches; there is no break, so a repeated label would be
		// clicked more than once. It then waits until exactly count hotel names show.
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.hometabView);
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (texts(tabs.getChildAt(i), R.id.tabLabel).contains(label))
				tabs.getChildAt(i).performClick();
		assertTrue(Device.await(() -> texts(home.getWindow().getDecorView(), R.id.property_name).size() == count));
		return (ViewGroup) home.getWindow().getDecorView();
	}

	/** Taps the card showing the hotel's name. */
	private static void tapCard(View screen, String hotel) {
		// Climbs from the hotel's name to the first ancestor with a click listener, which is the
		// card.
		View card = HotelTests.find(screen, R.id.property_name, hotel);
		while (!card.hasOnClickListeners())
			card = (View) card.getParent();
		card.performClick();
	}

	@Test
	public void groupRestaurantsPagerOpensTheHotelsRestaurants() throws Exception {
		ViewGroup screen = homeTab("Restaurants", 4);
		tapCard(screen, "Grange Linden Gate");
		// The card starts the hub rather than opening a detail in place.
		Intent open = Device.nextStarted();
		assertEquals(HomeDetailTabActivity.class.getName(), open.getComponent().getClassName());
		HomeDetailTabActivity hub = (HomeDetailTabActivity) Device.launch(open);
		// The hub opens straight on index 3, the same tab the first test taps to reach
		// restaurants.
		assertEquals(3, hub.mTabHost.getCurrentTab());
		assertEquals(Arrays.asList("Linden Terrace"), texts(grid(hub, 1), R.id.restaurant_title));
	}

	@Test
	public void groupVenuesPagerOpensTheHotelsMeetingSpaces() throws Exception {
		ViewGroup screen = homeTab("Meeting Spaces", 2);
		tapCard(screen, "Grange Calloway Square");
		Intent open = Device.nextStarted();
		// The meeting spaces screen gets the hotel as the spaceInfo bundle.
		assertEquals("Grange Calloway Square", open.getBundleExtra("spaceInfo").getString("PropertyName"));
		Activity spaces = Device.launch(open);
		assertEquals(Arrays.asList("Bloomsbury Room"), texts(grid(spaces, 1), R.id.restaurant_title));
	}

	@Test
	public void roomDiningOrderIsChangedAndPlaced() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// One line, ADD02 ×1, at property 4.
		String email = "james.okafor@mail.example", ref = RoomDiningTest.newOrder(email, "4", "ADD02:1");
		Activity dining = RoomDiningTest.open(ref, email);
		RoomDiningTest.tappable(dining, R.id.title, "All Day Dining").performClick();
		assertTrue(Device.await(() -> texts(dining.getWindow().getDecorView(), R.id.food_title_text).contains("Fish and Chips")));
		RoomDiningTest.add(dining, "Fish and Chips", 2);
		// Adding the second dish makes two lines, so showQuantity reads "2".
		assertEquals("2", Device.text(dining, R.id.showQuantity));
		assertEquals("£ 41.75", Device.text(dining, R.id.main_total_price));
		Activity form = Device.launch(RoomDiningTest.placeFrom(dining, R.id.btn_place_order).intent);
		((EditText) form.findViewById(R.id.mail_address)).setText(email);
		form.findViewById(R.id.dininig_complete).performClick();
		assertEquals("Your Dining order is placed sucessfully. We will get back to you Soon", HotelTests.dialog());
		JSONObject order = RoomDiningTest.stored(ref, email);
		assertEquals("Fish and Chips", order.getJSONArray("roomDiningOrderItemList").getJSONObject(1).getString("ItemName"));
		// £41.75 shown plus the same £3.00 gap gives £44.75 stored.
		assertEquals("44.75", order.getString("TotalAmountAfterTax"));
	}
}
