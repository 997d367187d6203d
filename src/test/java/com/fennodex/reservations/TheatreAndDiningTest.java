package com.fennodex.reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My theatre bookings and room-dining orders, from the tabs of My Reservations. */
@RunWith(RobolectricTestRunner.class)
public class TheatreAndDiningTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void theTheatreTabListsMyBookingsAndOpensOne() throws Exception {
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		Guest.rows(list, R.id.pastListView, 1);
		list.findViewById(R.id.theaterbookingtxt).performClick();
		ListView theatre = Guest.rows(list, R.id.theaterBookinglist, 1);
		assertEquals("The Lantern Keeper", Guest.text(theatre.getAdapter().getView(0, null, theatre), R.id.theatre_name));
		((ViewGroup) list.findViewById(R.id.enhance_tabhost_theater)).getChildAt(1).performClick();
		theatre = Guest.rows(list, R.id.theaterBookinglist, 1);
		assertEquals("Murder at Marlow Hall", Guest.text(theatre.getAdapter().getView(0, null, theatre), R.id.theatre_name));
		list.findViewById(R.id.tab_1_theater).performClick();
		theatre = Guest.rows(list, R.id.theaterBookinglist, 1);
		assertEquals("The Lantern Keeper", Guest.text(theatre.getAdapter().getView(0, null, theatre), R.id.theatre_name));
		theatre.getAdapter().getView(0, null, theatre).performClick();
		Intent open = Device.nextStarted();
		assertEquals("TB1001", open.getStringExtra("BOOKING_ID"));
		Activity detail = Device.launch(open);
		assertTrue(Device.await(() -> "The Lantern Keeper".equals(Guest.text(detail, R.id.theater_name))));
		assertEquals("F5-F6", Guest.text(detail, R.id.seatNumbers));
	}
}
