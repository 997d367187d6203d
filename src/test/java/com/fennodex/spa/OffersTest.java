/*
 * Follows offers on a phone from the home button, through the grid, to an offer's details and on
 * to the availability search, against the stub server at the device location.
 * detailThenAvailability is shared with the tablet tests. It checks the detail intent, launches
 * it, waits for the name and returns the SearchHotel intent, so callers can read what the search
 * is given. The second test starts the grid and the carousel with no extras, to show they load
 * their own data.
 */
package com.fennodex.spa;

import static com.fennodex.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.fennodex.Device;
import com.fennodex.Offers;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.offers.grid.GridOffersActivity;
import com.fennodex.offers.grid.detail.OffersDetailActivity;
import com.fennodex.offers.view.OffersActivity;
import com.fennodex.search.SearchHotel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offers on a phone: the home's offers, an offer's details and "check availability". */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/** Opens the detail screen the intent names and checks it shows the offer, then taps "check availability". */
	static Intent detailThenAvailability(Intent intent, String name) throws Exception {
		assertEquals(OffersDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The detail intent carries the offer as a JSON string extra named data. Its Name must
		// match before the screen is even started.
		assertEquals(name, new JSONObject(intent.getStringExtra("data")).getString("Name"));
		Activity detail = Device.launch(intent);
		View screen = detail.getWindow().getDecorView();
		// The name is filled in after the screen starts, so it is polled.
		assertTrue(Device.await(() -> text(screen, R.id.package_name).equals(name)));
		detail.findViewById(R.id.checkAvailabilty).performClick();
		Intent search = Device.nextStarted();
		// The returned intent is the search's, so callers can check the extras the search
		// receives.
		assertEquals(SearchHotel.class.getName(), search.getComponent().getClassName());
		return search;
	}

	@Test
	public void homeOffersOpenAnOfferAndItsAvailabilitySearch() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Device.home().findViewById(R.id.offer_bt).performClick();
		Intent offers = Device.nextStarted();
		assertEquals(Offers.class.getName(), offers.getComponent().getClassName());
		Activity list = Device.launch(offers);
		assertTrue(Device.await(() -> list.findViewById(R.id.grid_view) != null
				&& ((GridView) list.findViewById(R.id.grid_view)).getAdapter() != null));
		GridView grid = (GridView) list.findViewById(R.id.grid_view);
		assertEquals(3, grid.getAdapter().getCount());
		// Position 1 is the second grid item, expected to be Spa Day Escape.
		View spa = grid.getAdapter().getView(1, null, grid);
		assertEquals("Spa Day Escape", text(spa, R.id.packageName));
		// The price text is expected with a pound sign, a space and two decimals.
		assertEquals("£ 149.00", text(spa, R.id.packagePrice));
		spa.performClick();
		// The search intent carries a Bundle extra named data, unlike the JSON string extra of the
		// same name on the detail intent.
		Bundle data = detailThenAvailability(Device.nextStarted(), "Spa Day Escape").getBundleExtra("data");
		assertEquals("OfferActivity", data.getString("Tag"));
		assertEquals("12", data.getString("OfferPackageId"));
		assertEquals("2", data.getString("typeId"));
		assertEquals("SPAESCAPE", data.getString("PromotionCode"));
		// OfferData holds the offer as a JSON string. Index 1 of its hotel list is the second
		// hotel.
		JSONObject offer = new JSONObject(data.getString("OfferData"));
		assertEquals("1", offer.getString("StayNight"));
		assertEquals("Grange Linden Gate", offer.getJSONArray("offerPackageHotelList").getJSONObject(1).getString("HotelName"));
	}

	@Test
	public void offerScreensWithoutACallerOpenWithTheirData() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// Launched without any extras, as if opened with no caller.
		Activity grid = Device.launch(new Intent(RuntimeEnvironment.getApplication(), GridOffersActivity.class));
		assertTrue(Device.await(() -> grid.findViewById(R.id.grid_view) != null
				&& ((GridView) grid.findViewById(R.id.grid_view)).getAdapter() != null));
		GridView offers = (GridView) grid.findViewById(R.id.grid_view);
		assertEquals(3, offers.getAdapter().getCount());
		offers.getAdapter().getView(0, null, offers).performClick();
		detailThenAvailability(Device.nextStarted(), "Weekend City Break");

		Activity carousel = Device.launch(new Intent(RuntimeEnvironment.getApplication(), OffersActivity.class));
		assertTrue(Device.await(() -> carousel.findViewById(R.id.viewPager) != null
				&& ((ViewPager) carousel.findViewById(R.id.viewPager)).getAdapter() != null));
		assertEquals(5, ((ViewPager) carousel.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertTrue(Device.await(() -> carousel.findViewById(R.id.offer_text) != null));
		// Before any paging, the first offer_text found under the pager is expected to be the
		// first offer's.
		assertEquals("Day-Use Rooms For Business Travellers", text(carousel.findViewById(R.id.viewPager), R.id.offer_text));
		ViewPager pager = (ViewPager) carousel.findViewById(R.id.viewPager);
		pager.setCurrentItem(4); // the user pages to the last offer
		// texts gathers every offer_text under the pager, since a ViewPager may keep more than one
		// page attached. So this only checks that the last offer is among them.
		assertTrue(Device.await(() -> Device.texts(pager, R.id.offer_text).contains("Daily Best Deals")));
	}
}
