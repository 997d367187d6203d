package com.fennodex.reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void phoneHomeOpensMyBookingsUpcomingAndPast() throws Exception {
		Guest.signIn();
		Activity home = Device.home();
		home.findViewById(R.id.my_reservations).performClick();
		Activity list = Device.launch(Device.nextStarted());
		assertEquals(MyReservations.class, list.getClass());
		ListView upcoming = Guest.rows(list, R.id.upcomingListView, 2);
		View row = upcoming.getAdapter().getView(0, null, upcoming);
		assertEquals("Grange Harbour Wharf", Guest.text(row, R.id.PropertyName));
		assertEquals("Anna Clarke", Guest.text(row, R.id.GuestName));
		assertEquals("3 Nights", Guest.text(row, R.id.nights));
		assertEquals("100231", Guest.text(row, R.id.bookingNo));
		ListView past = Guest.rows(list, R.id.pastListView, 1);
		assertEquals("100198", Guest.text(past.getAdapter().getView(0, null, past), R.id.bookingNo));
	}

	@Test
	public void theSearchFieldsFilterTheBookings() throws Exception {
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		Guest.rows(list, R.id.pastListView, 1);
		((EditText) list.findViewById(R.id.search_booking_num)).setText("232");
		assertEquals("100232", Guest.text(Guest.rows(list, R.id.upcomingListView, 1).getAdapter().getView(0, null, null), R.id.bookingNo));
		((EditText) list.findViewById(R.id.search_booking_num)).setText("");
		((EditText) list.findViewById(R.id.search_property_name)).setText("harbour");
		assertEquals("100231", Guest.text(Guest.rows(list, R.id.upcomingListView, 1).getAdapter().getView(0, null, null), R.id.bookingNo));
		assertEquals(0, Guest.rows(list, R.id.pastListView, 0).getAdapter().getCount());
		((EditText) list.findViewById(R.id.search_property_name)).setText("");
		((EditText) list.findViewById(R.id.search_guest_name)).setText("anna c");
		assertEquals(1, Guest.rows(list, R.id.pastListView, 1).getAdapter().getCount());
	}

	@Test
	public void cancellingABookingFromTheListMarksItCancelled() throws Exception {
		String no = Guest.book(Guest.EMAIL, "4", 20, 2, "401:4001:99.00", "402:4001:119.00");
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		ListView upcoming = (ListView) list.findViewById(R.id.upcomingListView);
		assertTrue(Device.await(() -> upcoming.getAdapter() != null && Guest.row(upcoming, no) != null));
		Guest.row(upcoming, no).findViewById(R.id.cancelBooking).performClick();
		assertEquals("Booking Reservation Id " + no + ".\n\nAre you sure you want to cancel this booking ?",
				Guest.dialog(R.id.dailog_msg));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(Device.await(() -> "Your Booking has been canceled !!!".equals(Guest.dialog(R.id.dailog_msg))));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(Device.await(() -> Guest.row(upcoming, no) != null
				&& "Cancelled".equals(Guest.text(Guest.row(upcoming, no), R.id.express_checkIn))));
		assertEquals(View.GONE, Guest.row(upcoming, no).findViewById(R.id.cancelBooking).getVisibility());
	}

	@Test
	public void aBookingCancelledMeanwhileCannotBeCancelledAgain() throws Exception {
		String no = Guest.book(Guest.EMAIL, "3", 22, 1, "302:3001:389.00");
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		ListView upcoming = (ListView) list.findViewById(R.id.upcomingListView);
		assertTrue(Device.await(() -> upcoming.getAdapter() != null && Guest.row(upcoming, no) != null));
		View row = Guest.row(upcoming, no);
		new JSONParser().getJSONFromUrl(Common.bookingService, new JSONObject().put("authentictoken", "").put("xmlbooking",
				"<processbooking><cancelrooms><room reservationroomid=\"" + ModifyReservationTest.summary(no)
						.getJSONArray("roomsummaryList").getJSONObject(0).getString("ReservationRoomId") + "\"/></cancelrooms>"
						+ "<bookingdetails><reservationno>" + no + "</reservationno><bookingstatus>canceled</bookingstatus>"
						+ "</bookingdetails></processbooking>"));
		row.findViewById(R.id.cancelBooking).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(Device.await(() -> "Server Side Error!! Please Try Again Later!! ".equals(Guest.dialog(R.id.dailog_msg))));
	}

	@Test
	public void theSideMenuAndSettingsOpenMyBookingsWhenSignedIn() throws Exception {
		Guest.signIn();
		Activity home = Device.home();
		((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(null, 2, 0);
		assertEquals(MyReservations.class.getName(), Device.nextStarted().getComponent().getClassName());
		Activity settings = Device.launch(new Intent(home, SettingActivity.class));
		settings.findViewById(R.id.my_booking).performClick();
		assertEquals(MyReservations.class.getName(), Device.nextStarted().getComponent().getClassName());
	}
}
