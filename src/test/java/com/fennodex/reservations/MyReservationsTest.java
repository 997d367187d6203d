/*
 * Robolectric tests of the signed-in booking list. Each test signs in as the user of Guest.signIn
 * and opens MyReservations, which fills an upcoming and a past list asynchronously. The tests poll
 * with Device.await, then read rows through Guest.row, Guest.rows or numbers. Bookings 100231,
 * 100232 and 100198 are expected to exist already. Tests that cancel make their own booking first
 * with Guest.book, so other tests' bookings are not touched. The search fields filter both lists
 * on every change of text.
 */
package com.fennodex.reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.lib.Common;
import com.fennodex.lib.JSONParser;
import com.fennodex.settings.SettingActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My reservations: the list of room bookings, its filters and cancelling from it. */
@RunWith(RobolectricTestRunner.class)
public class MyReservationsTest {

	/**
	 * A JUnit rule, so it is set up before each test and torn down after it.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void phoneHomeOpensMyBookingsUpcomingAndPast() throws Exception {
		Guest.signIn();
		Activity home = Device.home();
		home.findViewById(R.id.my_reservations).performClick();
		Activity list = Device.launch(Device.nextStarted());
		assertEquals(MyReservations.class, list.getClass());
		ListView upcoming = (ListView) list.findViewById(R.id.upcomingListView);
		// Waiting for 100232 only shows the upcoming list has loaded. 100231 is then read from the
		// same data.
		assertTrue(Device.await(() -> upcoming.getAdapter() != null && Guest.row(upcoming, "100232") != null));
		View row = Guest.row(upcoming, "100231");
		assertEquals("Grange Harbour Wharf", Device.text(row, R.id.PropertyName));
		assertEquals("Anna Clarke", Device.text(row, R.id.GuestName));
		assertEquals("3 Nights", Device.text(row, R.id.nights));
		assertEquals("£ 984.00", Device.text(row, R.id.TotalPrice));
		// An upcoming booking offers express check-in.
		assertEquals(View.VISIBLE, row.findViewById(R.id.express_checkIn).getVisibility());
		// The past list holds one booking, which has no modify button.
		ListView past = Guest.rows(list, R.id.pastListView, 1);
		row = past.getAdapter().getView(0, null, past);
		assertEquals("100198", Device.text(row, R.id.bookingNo));
		assertEquals(View.GONE, row.findViewById(R.id.modifyBooking).getVisibility());
	}

	/** The booking numbers the list shows. */
	private static List<String> numbers(ListView list) {
		List<String> r = new ArrayList<String>();
		// Stops at an empty list when no adapter is set yet, so a filter that hides everything
		// gives an empty result.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			r.add(Device.text(list.getAdapter().getView(i, null, list), R.id.bookingNo));
		return r;
	}

	@Test
	public void theSearchFieldsFilterTheBookings() throws Exception {
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		ListView upcoming = (ListView) list.findViewById(R.id.upcomingListView), past = Guest.rows(list, R.id.pastListView, 1);
		((EditText) list.findViewById(R.id.search_booking_num)).setText("232");
		assertEquals(Arrays.asList("100232"), numbers(upcoming));
		((EditText) list.findViewById(R.id.search_booking_num)).setText("");
		assertTrue(numbers(upcoming).contains("100231"));
		((EditText) list.findViewById(R.id.search_property_name)).setText("linden");
		assertTrue(numbers(upcoming).contains("100232"));
		assertFalse(numbers(upcoming).contains("100231"));
		assertEquals(0, numbers(past).size());
		((EditText) list.findViewById(R.id.search_property_name)).setText("");
		((EditText) list.findViewById(R.id.search_guest_name)).setText("anna c");
		assertEquals(Arrays.asList("100198"), numbers(past));
		((EditText) list.findViewById(R.id.search_guest_name)).setText("james");
		// A name no booking carries empties both lists.
		assertEquals(0, numbers(past).size() + numbers(upcoming).size());
	}

	@Test
	public void aPastBookingFoundByHotelNameOpensItsDetail() throws Exception {
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		ListView past = Guest.rows(list, R.id.pastListView, 1);
		((EditText) list.findViewById(R.id.search_property_name)).setText("calloway");
		assertEquals(Arrays.asList("100198"), numbers(past));
		// Clicking a past row opens its read-only detail, passing the number as BOOKING_ID.
		past.getAdapter().getView(0, null, past).performClick();
		Intent open = Device.nextStarted();
		assertEquals(ReservationDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("100198", open.getStringExtra("BOOKING_ID"));
	}

	@Test
	public void cancellingABookingFromTheListMarksItCancelled() throws Exception {
		// Property 4, 20 days ahead, 2 nights, two rooms.
		String no = Guest.book(Guest.EMAIL, "4", 20, 2, "401:4001:99.00", "402:4001:119.00");
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		ListView upcoming = (ListView) list.findViewById(R.id.upcomingListView);
		assertTrue(Device.await(() -> upcoming.getAdapter() != null && Guest.row(upcoming, no) != null));
		Guest.row(upcoming, no).findViewById(R.id.cancelBooking).performClick();
		// The confirmation names the booking number before asking.
		assertEquals("Booking Reservation Id " + no + ".\n\nAre you sure you want to cancel this booking ?",
				Device.dialog());
		// These dialogs use their own dialogButtonOK button, so it is clicked directly.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(Device.await(() -> "Your Booking has been canceled !!!".equals(Device.dialog())));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(Device.await(() -> Guest.row(upcoming, no) != null
				&& "Cancelled".equals(Device.text(Guest.row(upcoming, no), R.id.express_checkIn))));
		assertEquals(View.GONE, Guest.row(upcoming, no).findViewById(R.id.cancelBooking).getVisibility());
	}

	@Test
	public void aBookingCancelledMeanwhileCannotBeCancelledAgain() throws Exception {
		String no = Guest.book(Guest.EMAIL, "3", 22, 1, "302:3001:389.00");
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		ListView upcoming = (ListView) list.findViewById(R.id.upcomingListView);
		assertTrue(Device.await(() -> upcoming.getAdapter() != null && Guest.row(upcoming, no) != null));
		// The row is taken before the booking is cancelled behind the list's back, so it still
		// shows the cancel button.
		View row = Guest.row(upcoming, no);
		// Cancels the first room directly through the booking service, with bookingstatus
		// canceled, as another device might.
		new JSONParser().getJSONFromUrl(Common.bookingService, new JSONObject().put("authentictoken", "").put("xmlbooking",
				"<processbooking><cancelrooms><room reservationroomid=\"" + ModifyReservationTest.summary(no)
						.getJSONArray("roomsummaryList").getJSONObject(0).getString("ReservationRoomId") + "\"/></cancelrooms>"
						+ "<bookingdetails><reservationno>" + no + "</reservationno><bookingstatus>canceled</bookingstatus>"
						+ "</bookingdetails></processbooking>"));
		row.findViewById(R.id.cancelBooking).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		// The list's own cancel now fails on the server and shows the server error message.
		assertTrue(Device.await(() -> "Server Side Error!! Please Try Again Later!! ".equals(Device.dialog())));
	}

	@Test
	public void theSideMenuAndSettingsOpenMyBookingsWhenSignedIn() throws Exception {
		Guest.signIn();
		Activity home = Device.home();
		((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(null, 2, 0);
		assertEquals(MyReservations.class.getName(), Device.nextStarted().getComponent().getClassName());
		Activity settings = Device.launch(new Intent(home, SettingActivity.class));
		// The settings screen's my_booking entry opens the same list.
		settings.findViewById(R.id.my_booking).performClick();
		assertEquals(MyReservations.class.getName(), Device.nextStarted().getComponent().getClassName());
	}
}
