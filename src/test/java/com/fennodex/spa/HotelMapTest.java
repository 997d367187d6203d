/*
 * Opens the hotels map the way a user does: from the phone home's hotel pager, by tapping a
 * hotel's map button and launching the intent that starts. The static position records which pager
 * page held the chosen hotel, so the test can pick markers by the same index. The tests then check
 * the markers, the camera, the map's own pager and the star images. They also check that an info
 * window opens the hotel's detail tabs.
 */
package com.fennodex.spa;

import static com.fennodex.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.mapview.HotelMapActivity;
import com.fennodex.view.HorizontalPager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hotels around me on the map, opened from a hotel of the phone home, and a hotel opened from the map. */
@RunWith(RobolectricTestRunner.class)
public class HotelMapTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Index of the chosen hotel on the home pager. map sets it, and the test reads it to pick the
	 * matching marker.
	 */
	static int position;

	/** The map as the hotel's map button on the phone home opens it. */
	static Activity map(String hotel) throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		HorizontalPager hotels = (HorizontalPager) home.findViewById(R.id.horizontalPager);
		// The home's hotels load later, and four pages are expected once they have.
		assertTrue(Device.await(() -> hotels.getChildCount() == 4));
		// Reset because the field is static and keeps its value between tests.
		position = 0;
		// Walks the pages until the hotel name matches. For example, a hotel on the third page
		// leaves position at 2.
		while (!text(hotels.getChildAt(position), R.id.hotel_name).equals(hotel))
			position++;
		hotels.getChildAt(position).findViewById(R.id.map_directions_view).performClick();
		Intent intent = Device.nextStarted();
		// The map is launched only after the click is shown to have asked for HotelMapActivity.
		assertEquals(HotelMapActivity.class.getName(), intent.getComponent().getClassName());
		return Device.launch(intent);
	}

	@Test
	public void mapShowsTheHotelsAroundMeAndOpensOne() throws Exception {
		Activity map = map("Grange Harbour Wharf");

		GoogleMap googleMap = ((SupportMapFragment) ((FragmentActivity) map).getSupportFragmentManager()
				.findFragmentById(R.id.googlemap)).getMap();
		// One marker per hotel, the same four as the pager.
		assertEquals(4, googleMap.getMarkers().size());
		assertEquals(51.5072, googleMap.getCameraPosition().target.latitude, 1e-9);
		HorizontalPager pages = (HorizontalPager) map.findViewById(R.id.horizontalPager);
		assertEquals(4, pages.getChildCount());
		View page = pages.getChildAt(pages.getCurrentScreen());
		assertEquals("Grange Harbour Wharf", text(page, R.id.hotel_name));
		// Counts the star images made from the full-star drawable. The chosen hotel expects four
		// of the five.
		int full = 0;
		for (int id : new int[] { R.id.onestar, R.id.twostar, R.id.threestar, R.id.fourstar, R.id.fivestar })
			if (shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.star)
				full++;
		assertEquals(4, full);

		// Clicks a marker other than the chosen hotel's: marker 1 if the hotel is at 0, otherwise
		// marker 0. The pager should follow to that same index, so markers and pages share one
		// order.
		googleMap.clickMarker(googleMap.getMarkers().get(position == 0 ? 1 : 0));
		assertEquals(position == 0 ? 1 : 0, pages.getCurrentScreen());
		// The info window of the chosen hotel's marker should open its detail tabs, with the
		// hotel's data in HotelBundle.
		googleMap.clickInfoWindow(googleMap.getMarkers().get(position));
		Intent opened = Device.nextStarted();
		assertEquals(HomeDetailTabActivity.class.getName(), opened.getComponent().getClassName());
		Bundle hotel = opened.getBundleExtra("HotelBundle");
		assertEquals("1", hotel.getString("propertyId"));
		assertEquals("1", hotel.getString("isSpa"));
		assertEquals("Grange Harbour Wharf", hotel.getString("PropertyName"));
	}

	@Test
	public void aHalfStarRatingShowsItsHalfStar() throws Exception {
		Activity map = map("Grange Calloway Square");
		HorizontalPager pages = (HorizontalPager) map.findViewById(R.id.horizontalPager);
		View page = pages.getChildAt(pages.getCurrentScreen());
		assertEquals("Grange Calloway Square", text(page, R.id.hotel_name));
		// For this hotel, the fifth star image is expected to use the half-star drawable.
		ImageView fifth = (ImageView) page.findViewById(R.id.fivestar);
		assertEquals(R.drawable.star_half, shadowOf(fifth.getDrawable()).getCreatedFromResId());
	}
}
