/*
 * Tests the Our Hotels screen and the tablet home's hotel tab. open() starts the screen from the
 * home and waits for a given number of rows. names() and views() read what is shown, options() and
 * category() drive the title-bar panel and the star wheel, and markers() reads the map. A @Before
 * step sets up the device and resets the star rating held in Common, because the chosen category
 * lasts across openings, as one test shows. views() is package-visible and is also used by
 * HomeButtonsTest.
 */
package com.fennodex.home;

import static com.fennodex.Device.find;
import static com.fennodex.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.OurHotels;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.TitleView;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.lib.Common;
import com.fennodex.view.HorizontalPager;
import com.fennodex.wheel.WheelView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Our Hotels: the list with stars, address and phone, the options panel (map, star category, spa), a hotel's hub. */
@RunWith(RobolectricTestRunner.class)
public class OurHotelsTest {

	@Rule
	public final StubServerRule server = new StubServerRule();
	@Rule
	public final ServerData data = new ServerData();

	/** Opens Our Hotels from the phone home's button and waits for the list of so many hotels. */
	static FragmentActivity open(int hotels) throws Exception {
		// Relies on the @Before step for device setup, and the await fails the test if the row
		// count never reaches the number given, as with open(1) after choosing 5 stars.
		Device.home().findViewById(R.id.our_hotel_btn).performClick();
		FragmentActivity ours = (FragmentActivity) Device.launch(Device.nextStarted());
		assertEquals(OurHotels.class, ours.getClass());
		assertTrue(Device.await(() -> names(ours).size() == hotels));
		return ours;
	}

	/** The hotels the phone list shows. */
	static List<String> names(Activity ours) {
		ListView list = (ListView) ours.findViewById(R.id.grid_view);
		List<String> names = new ArrayList<String>();
		// A null adapter gives an empty list, so open() can poll this before the list exists.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			names.add(text(list.getAdapter().getView(i, null, list), R.id.our_hotel_title));
		return names;
	}

	/** The views with this id under the view, added to the list, in layout order. */
	static List<View> views(View view, int id, List<View> found) {
		// Clearing first lets a caller pass the same list to repeated await polls without keeping
		// views from earlier passes.
		found.clear();
		collect(view, id, found);
		return found;
	}

	/**
	 * Visits depth-first, each view before its children, so found keeps layout order.
	 */
	private static void collect(View view, int id, List<View> found) {
		if (view.getId() == id)
			found.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			collect(((ViewGroup) view).getChildAt(i), id, found);
	}

	/** Taps the title bar's right button (Options / Hide). */
	static void options(Activity ours) {
		find(ours.getWindow().getDecorView(), TitleView.class).getButtonView().performClick();
	}

	/** Chooses a star category on the wheel (All, 5, 4, 3), dragging it as a finger does, then Done. */
	static void category(Activity ours, int item) throws Exception {
		// The wheel is reached through the options panel and its categories view, and it takes
		// touches only once laid out, hence the wait for a height.
		options(ours);
		ours.findViewById(R.id.hotel_categories_view).performClick();
		WheelView wheel = (WheelView) ours.findViewById(R.id.hotel_categories_filter);
		assertTrue(Device.await(() -> wheel.getHeight() > 0));
		long t = SystemClock.uptimeMillis();
		float y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The drag starts at mid-height and moves 4 pixels up every 10 ms until the wheel shows
		// the item, stopping at -2000, so a wheel 200 high gets at most 525 moves.
		while (wheel.getCurrentItem() != item && y > -2000)
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 10, y -= 4, 0));
		// Lifting at the last position ends the drag before Done applies the choice.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
		ours.findViewById(R.id.btnDone).performClick();
	}

	static List<Marker> markers(FragmentActivity ours) {
		return ((SupportMapFragment) ours.getSupportFragmentManager().findFragmentById(R.id.googlemap)).getMap().getMarkers();
	}

	@Before
	public void newProcess() {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// The category is kept in Common between openings, so without this reset an earlier test's
		// filter would carry into the next one.
		Common.setstarRating(0); // as in a new process
	}

	@Test
	public void phoneListShowsEachHotelCallsItAndOpensItsHub() throws Exception {
		ListView list = (ListView) open(4).findViewById(R.id.grid_view);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Grange Calloway Square", text(row, R.id.our_hotel_title));
		assertEquals("41 Southampton Row, London WC1B 4DA", text(row, R.id.our_hotel_address));
		assertEquals("+44 (0) 20 7946 0202", text(row, R.id.ph_number));
		// getCreatedFromResId tells which drawable an image came from, and row 1's fifth star is a
		// half star.
		assertEquals(R.drawable.star_half, shadowOf(((ImageView) row.findViewById(R.id.fivestar)).getDrawable()).getCreatedFromResId());

		row.findViewById(R.id.hotel_call_btn).performClick();
		Intent call = Device.nextStarted();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The dialled number drops the "(0)" and the space after it from the number shown.
		assertEquals("tel:+4420 7946 0202", call.getDataString());

		row.findViewById(R.id.our_hotel_image).performClick();
		Intent hub = Device.nextStarted();
		assertEquals(HomeDetailTabActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals("2", hub.getBundleExtra("HotelBundle").getString("propertyId"));
		// With a default of false, the extra must be present and true, while the tablet card's
		// details button sends false.
		assertTrue(hub.getBooleanExtra("HomePage", false));
	}

	@Test
	public void optionsFlipToTheMapAndFilterByStarsAndSpa() throws Exception {
		FragmentActivity ours = open(4);
		options(ours);
		TextView mapNlist = (TextView) ours.findViewById(R.id.mapNlist);
		ours.findViewById(R.id.layout_mapView).performClick();
		// After the flip to the map, the toggle's label offers the list again.
		assertEquals("List View", mapNlist.getText().toString());
		assertEquals(4, markers(ours).size());
		assertEquals(51.5072, markers(ours).get(0).getPosition().latitude, 1e-6);
		HorizontalPager cards = (HorizontalPager) ours.findViewById(R.id.horizontalPager);
		assertEquals(R.drawable.star_half, shadowOf(((ImageView) cards.getChildAt(1).findViewById(R.id.fivestar)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.star, shadowOf(((ImageView) cards.getChildAt(0).findViewById(R.id.onestar)).getDrawable()).getCreatedFromResId());
		GoogleMap map = ((SupportMapFragment) ours.getSupportFragmentManager().findFragmentById(R.id.googlemap)).getMap();
		// Cards follow marker order, so clicking marker 2 moves the pager to card 2, and its info
		// window opens the hub for that hotel.
		map.clickMarker(markers(ours).get(2));
		assertEquals(2, ((HorizontalPager) ours.findViewById(R.id.horizontalPager)).getCurrentScreen());
		map.clickInfoWindow(markers(ours).get(2));
		assertEquals("3", Device.nextStarted().getBundleExtra("HotelBundle").getString("propertyId"));

		// Item 2 on the wheel (All, 5, 4, 3) is 4 stars, which leaves two hotels in both the list
		// and the map, and the reopened panel reads the label back.
		category(ours, 2);
		assertEquals(Arrays.asList("Grange Harbour Wharf", "Grange Calloway Square"), names(ours));
		assertEquals(2, markers(ours).size());
		options(ours);
		assertEquals("4 Star Hotels", text(ours.getWindow().getDecorView(), R.id.hotel_categories));
		ours.findViewById(R.id.isSpa).performClick();
		assertEquals(Arrays.asList("Grange Harbour Wharf", "Grange Linden Gate"), names(ours));
		assertEquals(2, markers(ours).size());
		assertEquals(51.5008, markers(ours).get(1).getPosition().latitude, 1e-6);
	}

	@Test
	public void theChosenCategoryStaysWhenOurHotelsOpensAgain() throws Exception {
		// Item 1 is 5 stars, and the second opening finds one hotel straight away while the panel
		// still reads 5 stars.
		category(open(4), 1);
		FragmentActivity ours = open(1);
		assertEquals(Arrays.asList("Grange Linden Gate"), names(ours));
		options(ours);
		assertEquals("5 Star Hotels", text(ours.getWindow().getDecorView(), R.id.hotel_categories));
	}

	@Test
	public void aCategoryWithoutHotelsLeavesAnEmptyListAndMap() throws Exception {
		// Called before opening, so the screen loads three hotels, and choosing 3 stars then
		// empties both the list and the map.
		data.without("hotels", "StarRating", "3");
		FragmentActivity ours = open(3);
		category(ours, 3);
		assertEquals(0, names(ours).size());
		assertEquals(0, markers(ours).size());
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void tabletTabShowsHotelCardsThatCallAndOpenTheHub() throws Exception {
		Activity home = Device.home();
		((ViewGroup) home.findViewById(R.id.hometabView)).getChildAt(0).performClick();
		// The tablet home's first tab shows the hotel cards inside the home.
		List<View> cards = new ArrayList<View>();
		assertTrue(Device.await(() -> views(home.getWindow().getDecorView(), R.id.hotel_call_btn, cards).size() == 4));
		// The card is the call button's grandparent, and tapping the card itself opens the hub
		// with the hotel's name in the bundle.
		View card = (View) cards.get(1).getParent().getParent();
		assertEquals("Grange Calloway Square", text(card, R.id.our_hotel_title));
		assertEquals("callowaysquare@grangehotels.example", text(card, R.id.EmailId));

		cards.get(1).performClick();
		Intent call = Device.nextStarted();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:+4420 7946 0202", call.getDataString());

		card.performClick();
		Intent hub = Device.nextStarted();
		assertEquals(HomeDetailTabActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals("Grange Calloway Square", hub.getBundleExtra("HotelBundle").getString("PropertyName"));
	}
}
