/*
 * Tests the screen that lists every free hotel for a search. It is reached from spinner position 0
 * of the search form, or from the booking screen opened for property 0 as All Hotels. Hotel names
 * are read from the list adapter, so rows that are not laid out still count. The tests cover the
 * list and the map markers, star, price and facility filters, sorting, distances from a chosen
 * address, opening a hotel's rates, and a search that finds nothing free.
 */
package com.fennodex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.hoteldetailtab.hotelbooking.HotelBooking;
import com.fennodex.lib.MySwitch;
import com.fennodex.tabdetail.resultset.ResultSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The all-hotel results: list and map, filters, sort, reference address, opening a hotel's rates. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	private static Activity results() throws Exception {
		// Spinner position 0 leads to the all-hotel results, and settling lets the list load
		// before it is read.
		Activity results = Device.launch(Funnel.check(Funnel.search("HomeActivity"), 0));
		Funnel.settle();
		return results;
	}

	/** The hotel names of the list's rows, in order. */
	private static List<String> names(Activity results) {
		ListView list = (ListView) results.findViewById(android.R.id.list);
		List<String> names = new ArrayList<String>();
		// Visibility is checked on each pass, so a hidden list yields an empty result. Each row is
		// built with the adapter's getView, so rows not laid out are included.
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.hotel_name)).getText().toString());
		return names;
	}

	private static GoogleMap map(Activity results) {
		return ((SupportMapFragment) ((FragmentActivity) results).getSupportFragmentManager().findFragmentById(R.id.googlemap)).getMap();
	}

	private static void toggle(Activity results, int id) {
		results.findViewById(id).performClick();
	}

	@Test
	public void resultsListAndMapTheFreeHotels() throws Exception {
		Activity results = results();
		// The four free hotels, in the order of the first load.
		assertEquals("4 Hotels Available for", Device.text(results, R.id.search_string));
		assertEquals(Arrays.asList("Grange Harbour Wharf", "Grange Calloway Square", "Grange Linden Gate", "Grange Merrow House"),
				names(results));
		List<Marker> markers = map(results).getMarkers();
		assertEquals(4, markers.size());
		// Markers carry the hotels' positions; the second marker lies at latitude 51.5201.
		assertEquals(51.5201, markers.get(1).getPosition().latitude, 1e-6);
		// In the map view, the toggle's label offers the list view again.
		results.findViewById(R.id.layout_mapView).performClick();
		assertEquals("List View", Device.text(results, R.id.mapNlist));
		// The fourth marker's info window opens the rates of property 4, and the search's tag is
		// passed on inside the Data JSON.
		map(results).clickInfoWindow(markers.get(3));
		Intent rates = Device.nextStarted();
		assertEquals(ResultSet.class.getName(), rates.getComponent().getClassName());
		assertEquals("4", rates.getStringExtra("PropertyId"));
		assertEquals("HomeActivity", new JSONObject(rates.getStringExtra("Data")).getString("Tag"));
	}

	@Test
	public void tappingAHotelOpensItsRates() throws Exception {
		Activity results = results();
		ListView list = (ListView) results.findViewById(android.R.id.list);
		// The row comes from the adapter and is clicked directly, so the row's own click listener
		// starts the rates screen, here for property 1.
		View row = list.getAdapter().getView(0, null, list);
		row.performClick();
		Intent rates = Device.nextStarted();
		assertEquals("1", rates.getStringExtra("PropertyId"));
		Activity set = Funnel.rates(rates);
		assertEquals("Grange Harbour Wharf", Device.text(set, R.id.property_name_str));
	}

	@Test
	public void hotelBookingForAllHotelsLeadsThroughTheResultsToRates() throws Exception {
		// Called only for the device set-up and start position that search performs, before the
		// booking screen is opened for property 0.
		Funnel.search("HomeActivity");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelBooking.class).putExtra("PropertyId", "0")
				.putExtra("PropertyName", "All Hotels");
		Activity booking = Device.launch(intent);
		Funnel.settle();
		booking.findViewById(R.id.checkAvailabilty).performClick();
		Activity results = Device.launch(Device.nextStarted());
		Funnel.settle();
		ListView list = (ListView) results.findViewById(android.R.id.list);
		// Row 1 is the second hotel of the results list.
		list.getAdapter().getView(1, null, list).performClick();
		Activity set = Funnel.rates(Device.nextStarted());
		assertEquals("Grange Calloway Square", Device.text(set, R.id.property_name_str));
	}

	@Test
	public void starPriceAndFacilityFiltersNarrowTheResults() throws Exception {
		Activity results = results();
		// Turning off 4-star hides the Harbour Wharf and the Calloway Square, and pressing again
		// brings them back.
		toggle(results, R.id.switch_4_star);
		assertEquals(Arrays.asList("Grange Linden Gate", "Grange Merrow House"), names(results));
		toggle(results, R.id.switch_4_star);
		SeekBar price = (SeekBar) results.findViewById(R.id.price_bar);
		// setProgress alone does not call onStopTrackingTouch, so the listener is called directly.
		// The price filter is applied only when tracking stops, and at 20 the Linden Gate drops
		// out.
		price.setProgress(20);
		Shadows.shadowOf(price).getOnSeekBarChangeListener().onStopTrackingTouch(price);
		assertEquals(Arrays.asList("Grange Harbour Wharf", "Grange Calloway Square", "Grange Merrow House"), names(results));
		price.setProgress(100);
		Shadows.shadowOf(price).getOnSeekBarChangeListener().onStopTrackingTouch(price);
		ViewGroup facilities = (ViewGroup) results.findViewById(R.id.facilitesList);
		// Child 1 of the facility list is Spa. Switching it on keeps only the Harbour Wharf and
		// the Linden Gate.
		assertEquals("Spa", ((TextView) facilities.getChildAt(1).findViewById(R.id.text)).getText().toString());
		((MySwitch) facilities.getChildAt(1).findViewById(R.id.switch_btn)).performClick();
		assertEquals(Arrays.asList("Grange Harbour Wharf", "Grange Linden Gate"), names(results));
	}

	@Test
	public void sortingKeepsTheFacilityFilter() throws Exception {
		Activity results = results();
		ViewGroup facilities = (ViewGroup) results.findViewById(R.id.facilitesList);
		((MySwitch) facilities.getChildAt(1).findViewById(R.id.switch_btn)).performClick();
		((Spinner) results.findViewById(R.id.sorting_filter)).setSelection(1);
		// After sorting with Spa on, the count line and the list still show only the two Spa
		// hotels.
		Funnel.settle();
		assertEquals("2 Hotels Available for", Device.text(results, R.id.search_string));
		assertEquals(Arrays.asList("Grange Harbour Wharf", "Grange Linden Gate"), names(results));
		((MySwitch) facilities.getChildAt(0).findViewById(R.id.switch_btn)).performClick();
		toggle(results, R.id.switch_4_star);
		assertEquals(Arrays.asList("Grange Linden Gate", "Grange Merrow House"), names(results));
	}

	@Test
	public void switchingEveryStarOffSaysNothingIsLeft() throws Exception {
		Activity results = results();
		// With all three star switches off, no hotel is left. The count line starts with the
		// no-record message, and the list is hidden.
		toggle(results, R.id.switch_5_star);
		toggle(results, R.id.switch_4_star);
		toggle(results, R.id.switch_3_star);
		assertTrue(Device.text(results, R.id.search_string).startsWith("There is NO RECORD found for your Searching Criteria!!!!!!"));
		assertEquals(View.GONE, results.findViewById(android.R.id.list).getVisibility());
	}

	@Test
	public void sortingReordersListAndMap() throws Exception {
		Activity results = results();
		// The sort is chosen while the map is showing, and afterwards the list order and the first
		// marker are both checked.
		results.findViewById(R.id.layout_mapView).performClick();
		Spinner sort = (Spinner) results.findViewById(R.id.sorting_filter);
		sort.setSelection(1);
		Funnel.settle();
		assertEquals(Arrays.asList("Grange Merrow House", "Grange Calloway Square", "Grange Harbour Wharf", "Grange Linden Gate"),
				names(results));
		// After the sort, the marker at index 0 lies at latitude 51.5128.
		assertEquals(51.5128, map(results).getMarkers().get(0).getPosition().latitude, 1e-6);
		// Position 0 gives a different order from the first load, so the results as first loaded
		// are not in the spinner's first sort order.
		sort.setSelection(0);
		Funnel.settle();
		assertEquals(Arrays.asList("Grange Calloway Square", "Grange Merrow House", "Grange Harbour Wharf", "Grange Linden Gate"),
				names(results));
	}

	@Test
	public void aReferenceAddressMeasuresDistancesFromThere() throws Exception {
		Activity results = results();
		AutoCompleteTextView address = (AutoCompleteTextView) results.findViewById(R.id.autoCompleteTextView1);
		// Typing asks for place suggestions, and settling waits for them to arrive.
		address.setText("Kensington");
		Funnel.settle();
		assertEquals("Kensington Palace, Kensington Gardens, London, United Kingdom", address.getAdapter().getItem(0));
		address.showDropDown();
		// The item-click listener is called directly with the view of suggestion 0, in place of a
		// tap on the dropdown.
		address.getOnItemClickListener().onItemClick(null, address.getAdapter().getView(0, null, (ViewGroup) address.getParent()), 0, 0);
		Funnel.settle();
		// Distances are now measured from the chosen address: the nearest hotel is 0.4 away and
		// the farthest 5.01.
		assertEquals("0.4 K.M", Device.text(results, R.id.minDistance));
		assertEquals("5.01 K.M", Device.text(results, R.id.maxDistance));
		ListView list = (ListView) results.findViewById(android.R.id.list);
		// Row 2 is the Linden Gate, and its distance text includes a trailing space.
		assertEquals("0.4 mile ", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.distance_status)).getText().toString());
	}

	@Test
	public void aSearchWithNothingFreeSaysSo() throws Exception {
		Activity form = Funnel.search("HomeActivity");
		// Two more adults and a child in the first room leave no hotel free for the stay, and the
		// results screen reports this in a dialog instead of a list.
		View room = ((ViewGroup) form.findViewById(R.id.addRoomView)).getChildAt(0);
		room.findViewById(R.id.plus_adult).performClick();
		room.findViewById(R.id.plus_adult).performClick();
		room.findViewById(R.id.plus_child).performClick();
		Device.launch(Funnel.check(form, 0));
		Funnel.settle();
		assertEquals("In This date booking is not available", Funnel.dialog());
	}
}
