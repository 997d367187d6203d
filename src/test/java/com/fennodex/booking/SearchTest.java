/*
 * Drives the hotel search form against the StubServerRule and checks what the form fills in, what
 * it refuses and which screen its check-availability step starts. Each test opens the form through
 * Funnel, acts on its views and reads the started intent's extras, parsing the JSON search payload
 * for hotel ids, rooms and codes. The offer helper launches SearchHotel directly with a bundle
 * built like an offer's detail, so the hotel list and the allowed dates come from that offer.
 * Dates are compared as the strings day() builds from today, so the results hold on any run date.
 */
package com.fennodex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.lib.ManagedDate;
import com.fennodex.search.SearchHotel;
import com.fennodex.search.SearchResult;
import com.fennodex.tabdetail.resultset.ResultSet;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The search form: plain and offer searches, their checks, and phoning the reservations line. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The hotel counts, names and prices asserted below are whatever the stub server returns to
	 * the form's requests.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Builds today's date plus `days` in ManagedDate's DB-string form, the form the date buttons
	 * show; day(0) is today and day(1) is tomorrow, the form's default check-in and check-out.
	 */
	private static String day(int days) {
		ManagedDate d = new ManagedDate();
		d.addDays(days);
		return d.toDBString();
	}

	@Test
	public void searchingOneHotelOpensItsRates() throws Exception {
		Activity form = Funnel.search("HomeActivity");
		Spinner hotels = (Spinner) form.findViewById(R.id.spinner_hotel_name);
		// Five entries are "All Hotels" at position 0 followed by four hotels, so Funnel.check
		// positions 1 to 4 pick single hotels.
		assertEquals(5, hotels.getAdapter().getCount());
		assertEquals("All Hotels", hotels.getAdapter().getItem(0));
		assertEquals(day(0), Device.text(form, R.id.checkindatebtn));
		assertEquals(day(1), Device.text(form, R.id.checkoutdatebtn));
		assertEquals("1 Night", Device.text(form, R.id.noofnights));
		// Picking one hotel skips the results list and starts ResultSet directly, carrying the
		// hotel id as PropertyId and the search as JSON in "Data".
		Intent rates = Funnel.check(form, 1);
		assertEquals(ResultSet.class.getName(), rates.getComponent().getClassName());
		assertEquals("1", rates.getStringExtra("PropertyId"));
		JSONObject data = new JSONObject(rates.getStringExtra("Data"));
		assertEquals("1", data.getString("MapHotelIds"));
		// The first room of the default search asks for two adults.
		assertEquals(2, data.getJSONArray("ResultSets").getJSONObject(0).getInt("Adult"));
		Activity set = Funnel.rates(rates);
		assertEquals("Grange Harbour Wharf", Device.text(set, R.id.property_name_str));
		assertTrue(Funnel.texts(set.findViewById(R.id.resultset_list), R.id.title).contains("Classic Double"));
	}

	@Test
	public void searchingAllHotelsOpensTheResultsForUpToFourRoomsAtTheCorporateRate() throws Exception {
		Activity form = Funnel.search("HomeView");
		// Five clicks on plus leave the count at 4, so the room count stops at four; one minus
		// then makes three rooms, matching the three ResultSets entries below.
		for (int i = 0; i < 5; i++)
			form.findViewById(R.id.plus_room).performClick();
		assertEquals("4", Device.text(form, R.id.room_number_id));
		form.findViewById(R.id.minus_room).performClick();
		Device.type(form, R.id.edtCustomerCode, "FENNODEX");
		// Position 0 ("All Hotels") starts SearchResult instead, with the caller's Tag and the
		// search JSON under "searchingString"; MapHotelIds is "0" for every hotel.
		Intent results = Funnel.check(form, 0);
		assertEquals(SearchResult.class.getName(), results.getComponent().getClassName());
		assertEquals("HomeView", results.getStringExtra("Tag"));
		JSONObject search = new JSONObject(results.getStringExtra("searchingString"));
		assertEquals("0", search.getString("MapHotelIds"));
		assertEquals("FENNODEX", search.getString("CustomerCode"));
		JSONArray rooms = search.getJSONArray("ResultSets");
		assertEquals(3, rooms.length());
		assertEquals("Room3", rooms.getJSONObject(2).getString("Name"));
		Activity list = Device.launch(results);
		// The results load after launch, so the list is read only once Funnel.settle has run.
		Funnel.settle();
		ListView hotels = (ListView) list.findViewById(android.R.id.list);
		assertEquals("£ 122.32", ((TextView) hotels.getAdapter().getView(0, null, hotels).findViewById(R.id.hotel_starting_price)).getText().toString());
	}

	@Test
	public void emptyDatesAreRefused() throws Exception {
		Activity form = Funnel.search("HomeActivity");
		// With check-in empty the click stops at the check-in message.
		Device.type(form, R.id.checkindatebtn, "");
		form.findViewById(R.id.checkAvailabilty).performClick();
		assertEquals("Please set the CheckIn Date!!!", Funnel.dialog());
		// Check-in is filled again first, so on the second click only the check-out field is
		// empty.
		Device.type(form, R.id.checkindatebtn, day(0));
		Device.type(form, R.id.checkoutdatebtn, "");
		form.findViewById(R.id.checkAvailabilty).performClick();
		assertEquals("Please set the CheckOut Date!!!", Funnel.dialog());
	}

	@Test
	public void datePickersKeepCheckOutAfterCheckIn() throws Exception {
		Activity form = Funnel.search("HomeActivity");
		form.findViewById(R.id.checkinbutton).performClick();
		DatePickerDialog in = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The check-in picker opens no later than today.
		assertTrue(in.getDatePicker().getMinDate() <= System.currentTimeMillis());
		ManagedDate picked = new ManagedDate(day(10));
		in.updateDate(picked.getYear(), picked.getMonth(), picked.getDay());
		in.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker's click handling is posted to the main looper, so it is idled before the date
		// texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(day(10), Device.text(form, R.id.checkindatebtn));
		// Choosing a check-in of day 10 moves check-out along to day 11, one night later.
		assertEquals(day(11), Device.text(form, R.id.checkoutdatebtn));
		form.findViewById(R.id.checkoutbutton).performClick();
		DatePickerDialog out = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar min = Calendar.getInstance();
		min.setTimeInMillis(out.getDatePicker().getMinDate());
		// The check-out picker's lowest date is the day after check-in, day 11.
		assertEquals(day(11), new ManagedDate(min.getTime()).toDBString());
		ManagedDate later = new ManagedDate(day(13));
		out.updateDate(later.getYear(), later.getMonth(), later.getDay());
		out.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Check-out on day 13 after check-in on day 10 gives 13 - 10 = 3 nights.
		assertEquals("3 Nights", Device.text(form, R.id.noofnights));
	}

	@Test
	public void callForBookingDialsTheReservationsLine() throws Exception {
		Activity form = Funnel.search("HomeActivity");
		form.findViewById(R.id.call_for_book).performClick();
		// The call button starts a dial intent rather than placing a call.
		Intent dial = Device.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+44 20 7946 0123", dial.getData().toString());
	}

	/** The search form as an offer's detail opens it (OffersDetailFragments' check availability). */
	private static Activity offer(String stayDays) throws Exception {
		// Builds an offer of two nights between day 3 and day 60, with two package hotels of ids 1
		// and 3, and `stayDays` as its ApplicableStayDay text.
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		JSONObject offer = new JSONObject().put("StayNight", "2").put("StayStartDate", day(3)).put("StayEndDate", day(60))
				.put("ApplicableStayDay", stayDays).put("offerPackageHotelList", new JSONArray()
						.put(new JSONObject().put("MapHotelId", "1").put("HotelName", "Grange Harbour Wharf"))
						.put(new JSONObject().put("MapHotelId", "3").put("HotelName", "Grange Linden Gate")));
		Bundle data = new Bundle();
		data.putString("Tag", "OfferActivity");
		data.putString("OfferData", offer.toString());
		data.putString("OfferPackageId", "11");
		data.putString("PromotionCode", "CITYBREAK");
		data.putString("typeId", "1");
		// The offer fields ride in a Bundle under the "data" extra, with Tag "OfferActivity"
		// telling the form it came from an offer.
		Activity form = Device.launch(new Intent(RuntimeEnvironment.getApplication(), SearchHotel.class).putExtra("data", data));
		Funnel.settle();
		return form;
	}

	@Test
	public void offerSearchKeepsToTheOfferHotelsAndStay() throws Exception {
		ManagedDate first = new ManagedDate(day(3));
		// The stay days hold a filler word and the weekday of day 3, the offer's first date, so a
		// stay starting that day is allowed.
		Activity form = offer("Xyz, " + first.getDaySubString());
		Spinner hotels = (Spinner) form.findViewById(R.id.spinner_hotel_name);
		// Three entries: position 0 and the two offer hotels only, with the second offer hotel at
		// position 2.
		assertEquals(3, hotels.getAdapter().getCount());
		assertEquals("Grange Linden Gate", hotels.getAdapter().getItem(2));
		// Check-out defaults to day 5, two nights (StayNight) after the offer's first date.
		assertEquals(day(5), Device.text(form, R.id.checkoutdatebtn));
		Intent results = Funnel.check(form, 0);
		JSONObject search = new JSONObject(results.getStringExtra("searchingString"));
		// Searching all offer hotels sends their ids joined with commas, a trailing comma
		// included, along with the offer's package id.
		assertEquals("1,3,", search.getString("MapHotelIds"));
		assertEquals("11", search.getString("OfferPackageId"));
		// Position 2 picks the hotel with id 3.
		Intent rates = Funnel.check(form, 2);
		assertEquals("3", rates.getStringExtra("PropertyId"));
		form.findViewById(R.id.checkinbutton).performClick();
		DatePickerDialog in = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(day(3), new ManagedDate(new java.util.Date(in.getDatePicker().getMinDate())).toDBString());
		// The check-in picker is held inside the offer's window, day 3 to day 60.
		assertEquals(day(60), new ManagedDate(new java.util.Date(in.getDatePicker().getMaxDate())).toDBString());
	}

	@Test
	public void offerSearchRefusesStaysOffItsDays() throws Exception {
		ManagedDate out = new ManagedDate(day(5));
		// The offer allows only the weekday of day 5, the default check-out date, and the default
		// stay is refused.
		Activity form = offer(out.getDaySubString());
		form.findViewById(R.id.checkAvailabilty).performClick();
		// The message, double space and line break included, is compared as the form builds it,
		// ending with the allowed day text.
		assertEquals("Please Read the term and condition properly. You Must Have 2 minimum number of nights  And \n The stay dates must includes "
				+ out.getDaySubString(), Funnel.dialog());
	}

	@Test
	public void anOfferStayIsBookedAtTheOfferPrice() throws Exception {
		// Allowing day 3's weekday lets the default stay through, so the booking can proceed.
		Activity form = offer(new ManagedDate(day(3)).getDaySubString());
		Activity rates = Funnel.rates(Funnel.check(form, 2));
		// The rates list for hotel 3 includes the offer price.
		assertTrue(Funnel.texts(rates.findViewById(R.id.resultset_list), R.id.price).contains("£ 372.30"));
		// Funnel.extras leads to the order screen, whose submit button goes on to payment for an
		// offer stay.
		Activity order = Funnel.extras(rates);
		assertEquals("Continue To Payment", Device.text(order, R.id.btn_submit));
		Activity reservation = Funnel.book(order);
		assertEquals("Grange Linden Gate", Device.text(reservation, R.id.hotel_name));
	}
}
