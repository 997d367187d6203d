/*
 * Covers sightseeing tours from the menu's first tile through categories, a category's tours, a
 * tour's details and the three-step booking: passengers and pickup, guest details with a promo
 * code, then card payment. The helpers build on each other: categories opens the category screen,
 * tours taps its first category, details opens the first tour and bookNow presses Book Now. Each
 * helper waits for its screen's data before returning, so a test can start at any depth. The
 * tablet test launches the tabbed screen directly, and one test reads the booking the stub server
 * stored to check the amounts charged.
 */
package com.fennodex.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.concierge.sightseeingtours.SightSeeingBookNow;
import com.fennodex.concierge.sightseeingtours.SightSeeingCustomerDetails;
import com.fennodex.concierge.sightseeingtours.SightSeeingProceedForBooking;
import com.fennodex.concierge.sightseeingtours.SightseeingToursActivity;
import com.fennodex.concierge.sightseeingtours.SightseeingToursTabActivity;
import com.fennodex.concierge.sightseeingtours.TourDetails;
import com.fennodex.concierge.sightseeingtours.cvvinfo;
import com.fennodex.concierge.sightseeingtours.sightseeing_list;
import com.fennodex.stubs.server.StubServer;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sightseeing tours: categories on phone and tablet, a category's tours, a tour's details, booking it, CVV help. */
@RunWith(RobolectricTestRunner.class)
public class SightseeingTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	static Activity categories() throws Exception {
		GridView grid = (GridView) ConciergeMenuTest.phoneMenu().findViewById(R.id.grid_view);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Activity a = Device.open(SightseeingToursActivity.class);
		// Museums is one of the category names, so seeing it shown means the categories have
		// loaded.
		assertTrue(Device.await(() -> Screens.shows(a.findViewById(R.id.layout_parent), "Museums")));
		return a;
	}

	static Activity tours() throws Exception {
		categories().findViewById(R.id.imagesightseeing_first).performClick();
		// Only opens the list screen; its tours are read later through the adapter.
		return Device.open(sightseeing_list.class);
	}

	static View tour(Activity list, int i) {
		ListView lv = (ListView) list.findViewById(R.id.listoftours);
		// A fresh row is inflated for position i, so its views can be read and clicked without
		// layout.
		return lv.getAdapter().getView(i, null, lv);
	}

	static Activity details() throws Exception {
		tour(tours(), 0).findViewById(R.id.viewdetail).performClick();
		Activity d = Device.open(TourDetails.class);
		// Book Now only becomes visible once the tour details have loaded, so its visibility is
		// the ready signal.
		assertTrue(Device.await(() -> d.findViewById(R.id.btbooknow).getVisibility() == View.VISIBLE));
		return d;
	}

	static Activity bookNow() throws Exception {
		details().findViewById(R.id.btbooknow).performClick();
		Activity b = Device.open(SightSeeingBookNow.class);
		// In the same way, the adults row becoming visible means the booking form is ready.
		assertTrue(Device.await(() -> b.findViewById(R.id.lladults).getVisibility() == View.VISIBLE));
		return b;
	}

	@Test
	public void phoneCategoriesOpenTheirTours() throws Exception {
		Activity a = categories();
		for (String name : new String[] { "City Tours", "Day Trips", "River Cruises" })
			assertTrue(name, Screens.shows(a.findViewById(R.id.layout_parent), name));
		a.findViewById(R.id.imagesightseeing_first).performClick();
		Intent in = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		// The first category image starts the list screen with the whole category as a JSON string
		// in the TourList extra.
		assertEquals("City Tours", new JSONObject(in.getStringExtra("TourList")).getString("CategoryName"));
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void tabletCategoriesListBesideTheirTours() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Device.home();
		Activity a = Device.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SightseeingToursTabActivity.class));
		// On a tablet both lists sit on one screen, and the categories list drives the tours list.
		ListView categories = (ListView) a.findViewById(R.id.categorylist), tours = (ListView) a.findViewById(R.id.tourlistdata);
		assertTrue(Device.await(() -> categories.getAdapter() != null && tours.getAdapter() != null));
		// Four categories are shown, with two tours already listed before any tap.
		assertEquals(4, categories.getAdapter().getCount());
		assertEquals(2, tours.getAdapter().getCount());
		// Tapping the second category replaces the tours. The wait checks both the count and the
		// first description, because the count is also 2 before the new tours arrive.
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		assertTrue(Device.await(() -> tours.getAdapter().getCount() == 2
				&& Device.text(tours.getAdapter().getView(0, null, tours), R.id.description).equals("Stonehenge and Bath")));
		tours.getAdapter().getView(1, null, tours).findViewById(R.id.viewdetail).performClick();
		Intent in = Device.nextStarted();
		assertEquals(TourDetails.class.getName(), in.getComponent().getClassName());
		// The extras keep the app's own keys, including the spelling PickupPiint.
		assertEquals("Oxford and the Cotswolds", in.getStringExtra("Tourname"));
		assertEquals("Victoria Coach Station", in.getStringExtra("PickupPiint"));
	}

	@Test
	public void aCategoryListsItsToursWithPriceDurationAndDepartures() throws Exception {
		Activity list = tours();
		assertEquals(2, ((ListView) list.findViewById(R.id.listoftours)).getAdapter().getCount());
		View row = tour(list, 0);
		assertEquals("Hop-on Hop-off London", Device.text(row, R.id.description));
		// The price text is compared exactly, including its two leading spaces.
		assertEquals("  £32.00", Device.text(row, R.id.price));
		assertEquals("1 day(s)", Device.text(row, R.id.durationtime));
		// Departures are time-place pairs joined by commas.
		assertEquals("09:00-Trafalgar Square,10:30-Green Park", Device.text(row, R.id.departuretime));
	}

	@Test
	public void aTourShowsItsDetails() throws Exception {
		Activity d = details();
		assertEquals("Hop-on Hop-off London", Device.text(d, R.id.tvtourname));
		assertTrue(Device.text(d, R.id.tvprice).contains("32.00"));
		assertTrue(Device.text(d, R.id.tvdeparturepoints).contains("Trafalgar Square"));
		// The tour description is given to the WebView through loadDataWithBaseURL; only one word
		// of it is checked.
		assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) d.findViewById(R.id.webview))
				.getLastLoadDataWithBaseURL().data.contains("Westminster"));
	}

	@Test
	public void bookingATourChecksTheGuestAppliesAPromoAndPays() throws Exception {
		Activity b = bookNow();
		// This tour offers child tickets but not student ones, so only the child row is shown.
		assertEquals(View.VISIBLE, b.findViewById(R.id.llchild).getVisibility());
		assertEquals(View.GONE, b.findViewById(R.id.llstudent).getVisibility());
		b.findViewById(R.id.button_proceed).performClick();
		// Proceeding with no passengers chosen is refused with a dialog. ok() dismisses it and
		// clears the shown dialogs, so the next dialog() call cannot pick up this one.
		assertEquals("Please select at least one passenger.", Screens.dialog());
		Screens.ok();
		((Spinner) b.findViewById(R.id.sight_adults)).setSelection(2);
		((Spinner) b.findViewById(R.id.sight_childs)).setSelection(1);
		// Two adults and one child total £80.00, which carries to the guest screen and is the base
		// for the promo below.
		assertEquals("Total: £80.00", Device.text(b, R.id.sight_price));
		Spinner pickup = (Spinner) b.findViewById(R.id.pick_up_location);
		assertEquals(2, pickup.getAdapter().getCount());
		// The order of the pickup spinner is not assumed; whichever of its two entries is Green
		// Park is selected.
		pickup.setSelection(pickup.getAdapter().getItem(0).equals("10:30-Green Park") ? 0 : 1);
		assertEquals("10:30-Green Park", pickup.getSelectedItem());
		b.findViewById(R.id.button_proceed).performClick();
		Activity guest = Device.open(SightSeeingCustomerDetails.class);
		assertEquals("£80.00", Device.text(guest, R.id.sight_price));
		assertEquals("2", Device.text(guest, R.id.sight_adults));

		String[][] fields = { { "" + R.id.sight_first_name, "Anna", "Please Enter First Name." },
				{ "" + R.id.sight_last_name, "Clarke", "Please Enter Last Name." },
				{ "" + R.id.sight_email, "anna.clarke@mail", "Please Enter Email ID." },
				{ "" + R.id.sight_phoneno, "07700900101", "Please Enter Phone Number." },
				{ "" + R.id.sight_city, "London", "Please Enter City." },
				{ "" + R.id.sight_country, "United Kingdom", "Please Enter Country" } };
		// Each pass presses Proceed while the current field is still empty, expects that field's
		// message, then fills the field. The table's order must therefore match the order in which
		// the screen checks its fields.
		for (String[] field : fields) {
			guest.findViewById(R.id.button_proceed).performClick();
			assertEquals(field[2], Screens.dialog());
			Screens.ok();
			((EditText) guest.findViewById(Integer.parseInt(field[0]))).setText(field[1]);
		}
		guest.findViewById(R.id.button_proceed).performClick();
		// anna.clarke@mail passes the empty check but is refused as an email, and only after all
		// six fields are filled.
		assertEquals("Please Enter Valid Email", Screens.dialog());
		Screens.ok();
		((EditText) guest.findViewById(R.id.sight_email)).setText("anna.clarke@mail.example");

		((EditText) guest.findViewById(R.id.sight_promo_code)).setText("WRONG");
		guest.findViewById(R.id.applypromocode).performClick();
		assertEquals("Invalid Promo Code!", Screens.dialog());
		Screens.ok();
		((EditText) guest.findViewById(R.id.sight_promo_code)).setText("TOUR15");
		guest.findViewById(R.id.applypromocode).performClick();
		assertEquals("Promocode applied successfully.", Screens.dialog());
		Screens.ok();
		// TOUR15 takes £12.00 off £80.00, which is 15 percent: 80.00 × 0.85 = 68.00.
		assertEquals("£68.00", Device.text(guest, R.id.sight_price));

		guest.findViewById(R.id.button_proceed).performClick();
		Activity pay = Device.open(SightSeeingProceedForBooking.class);
		// The payment screen's total text also names the chosen pickup point.
		assertTrue(Device.text(pay, R.id.total_price), Device.text(pay, R.id.total_price).contains("Green Park"));
		pay.findViewById(R.id.button_proceed).performClick();
		// An empty card form is refused; the test only checks that some dialog shows.
		Screens.dialog();
		Screens.ok();
		((EditText) pay.findViewById(R.id.card_num)).setText("4111111111111111");
		((EditText) pay.findViewById(R.id.card_holder_name)).setText("A CLARKE");
		((Spinner) pay.findViewById(R.id.Expiry_year)).setSelection(2);
		((EditText) pay.findViewById(R.id.cvv_Code)).setText("123");
		pay.findViewById(R.id.button_proceed).performClick();
		String booked = Screens.dialog();
		// The booking reference is ST followed by digits.
		assertTrue(booked, booked.matches("Your tour is booked\\. Booking reference: ST\\d+"));
		Screens.ok();
		// After the confirmation the app returns to the categories screen.
		assertEquals(SightseeingToursActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aPromoDroppedBeforePayingIsNotTakenOffTheBooking() throws Exception {
		Activity b = bookNow();
		((Spinner) b.findViewById(R.id.sight_adults)).setSelection(2);
		((Spinner) b.findViewById(R.id.sight_childs)).setSelection(1);
		b.findViewById(R.id.button_proceed).performClick();
		Activity guest = Device.open(SightSeeingCustomerDetails.class);
		int[] ids = { R.id.sight_first_name, R.id.sight_last_name, R.id.sight_email, R.id.sight_phoneno, R.id.sight_city,
				R.id.sight_country, R.id.sight_promo_code };
		String[] values = { "Ben", "Harris", "ben.harris@mail.example", "07700900102", "London", "United Kingdom", "TOUR15" };
		for (int i = 0; i < ids.length; i++)
			((EditText) guest.findViewById(ids[i])).setText(values[i]);
		guest.findViewById(R.id.applypromocode).performClick();
		assertEquals("Promocode applied successfully.", Screens.dialog());
		Screens.ok();
		// The cross removes the applied promo and puts the price back to £80.00.
		guest.findViewById(R.id.crosspromocode).performClick();
		assertEquals("£80.00", Device.text(guest, R.id.sight_price));
		guest.findViewById(R.id.button_proceed).performClick();
		Activity pay = Device.open(SightSeeingProceedForBooking.class);
		((EditText) pay.findViewById(R.id.card_num)).setText("4111111111111111");
		((EditText) pay.findViewById(R.id.card_holder_name)).setText("B HARRIS");
		((Spinner) pay.findViewById(R.id.Expiry_year)).setSelection(2);
		((EditText) pay.findViewById(R.id.cvv_Code)).setText("123");
		pay.findViewById(R.id.button_proceed).performClick();
		// Strips everything up to the last colon and space, so a message ending in ': ST12' leaves
		// ST12.
		String reference = Screens.dialog().replaceAll(".*: ", "");
		// StubServer's data method is not public, so it is reached by reflection; invoking it with
		// a null target works because the method is static.
		java.lang.reflect.Method data = StubServer.class.getDeclaredMethod("data", String.class);
		data.setAccessible(true);
		JSONArray stored = (JSONArray) data.invoke(null, "tourbookings");
		JSONObject booking = null;
		// Keeps the last stored booking whose reference matches.
		for (int i = 0; i < stored.length(); i++)
			booking = stored.getJSONObject(i).getString("BookingReference").equals(reference) ? stored.getJSONObject(i) : booking;
		// The stored booking must hold the full 80.00 with a zero discount, since the promo was
		// removed before paying.
		assertEquals("80.00 0", booking.getString("Total") + " " + booking.getString("Discount"));
	}

	@Test
	public void cvvHelpOpensFromThePayment() throws Exception {
		Activity b = bookNow();
		((Spinner) b.findViewById(R.id.sight_adults)).setSelection(1);
		b.findViewById(R.id.button_proceed).performClick();
		Activity guest = Device.open(SightSeeingCustomerDetails.class);
		String[][] fields = { { "" + R.id.sight_first_name, "Anna" }, { "" + R.id.sight_last_name, "Clarke" },
				{ "" + R.id.sight_email, "anna.clarke@mail.example" }, { "" + R.id.sight_phoneno, "07700900101" },
				{ "" + R.id.sight_city, "London" }, { "" + R.id.sight_country, "United Kingdom" } };
		for (String[] field : fields)
			((EditText) guest.findViewById(Integer.parseInt(field[0]))).setText(field[1]);
		guest.findViewById(R.id.button_proceed).performClick();
		Activity pay = Device.open(SightSeeingProceedForBooking.class);
		// The CVV image opens the cvvinfo help screen.
		pay.findViewById(R.id.cvv_image).performClick();
		Activity cvv = Device.open(cvvinfo.class);
		assertTrue(Screens.shows(cvv.findViewById(R.id.headers), "Cvv Info"));
		assertEquals(View.VISIBLE, cvv.findViewById(R.id.cvv).getVisibility());
	}
}
