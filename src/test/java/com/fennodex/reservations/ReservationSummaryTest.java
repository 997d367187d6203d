/*
 * Robolectric tests that open the reservation summary screen in three ways: from a row of the past
 * list, through the lookup form that takes a booking number and an e-mail, and from an intent that
 * carries both as extras. Each test launches an activity, takes the next intent it starts and
 * launches that in turn. Before reading any field, it waits until the summary's modifiedView is
 * visible. The last test sends the extras screen's result back into the summary, then reads the
 * booking's total from the server.
 */
package com.fennodex.reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import android.support.v4.app.FragmentActivity;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A reservation's summary, opened from the list or by number and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ReservationSummaryTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void aListRowOpensTheReservationSummaryWithItsRoomsAndMap() throws Exception {
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		ListView past = Guest.rows(list, R.id.pastListView, 1);
		// getView with a null convertView builds a new row. Clicking it runs the row's own
		// handler, which must start the summary with the booking id as an extra.
		past.getAdapter().getView(0, null, past).performClick();
		Intent open = Device.nextStarted();
		assertEquals("100198", open.getStringExtra("BOOKING_ID"));
		Activity summary = Device.launch(open);
		// The summary fills its views after it has loaded, so modifiedView becoming visible marks
		// the point where hotel, price, map and rooms can be read.
		assertTrue(Device.await(() -> summary.findViewById(R.id.modifiedView).getVisibility() == View.VISIBLE));
		assertEquals("Grange Calloway Square", Device.text(summary, R.id.hotel_name));
		assertEquals("£ 318.0", Device.text(summary, R.id.total_price));
		GoogleMap map = ((SupportMapFragment) ((FragmentActivity) summary).getSupportFragmentManager()
				.findFragmentById(R.id.googlemap)).getMap();
		// Doubles are compared with a tolerance of 1e-6 rather than exactly.
		assertEquals(51.5201, map.getMarkers().get(0).getPosition().latitude, 1e-6);
		assertEquals(1, ((LinearLayout) summary.findViewById(R.id.addRoomRow)).getChildCount());
		assertEquals("Superior Twin", Device.text(((LinearLayout) summary.findViewById(R.id.addRoomRow)).getChildAt(0), R.id.room_type));
	}

	@Test
	public void aBookingIsLookedUpByNumberAndEmail() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity find = Device.launch(new Intent(RuntimeEnvironment.getApplication(), SingleReservations.class));
		((EditText) find.findViewById(R.id.bookingNumber)).setText("100232");
		// With a number but no e-mail, the form must not start anything, so the next started
		// activity is null.
		find.findViewById(R.id.reservationInfo).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		((EditText) find.findViewById(R.id.emailId)).setText(Guest.EMAIL);
		find.findViewById(R.id.reservationInfo).performClick();
		Activity summary = Device.launch(Device.nextStarted());
		assertTrue(Device.await(() -> summary.findViewById(R.id.modifiedView).getVisibility() == View.VISIBLE));
		assertEquals("Grange Linden Gate", Device.text(summary, R.id.hotel_name));
	}

	@Test
	public void aBookingOfAnotherEmailIsNotShown() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ReservationDetail.class)
				.putExtra("BOOKING_ID", "100240").putExtra("EMAIL_ID", Guest.EMAIL);
		Activity summary = Device.launch(open);
		// The e-mail does not own this booking, so the screen shows the invalid-data dialog
		// instead of content.
		assertTrue(Device.await(() -> ShadowDialog.getLatestDialog() != null
				&& "Please enter valid data !!".equals(Device.dialog())));
		assertEquals(View.GONE, summary.findViewById(R.id.modifiedView).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		// Pressing OK on that dialog closes the summary, and modifiedView stays GONE.
		assertTrue(summary.isFinishing());
	}

	@Test
	public void extrasAddedFromTheSummaryAreBookedOnTheReservation() throws Exception {
		String no = Guest.book(Guest.EMAIL, "1", 34, 2, "101:1001:139.00");
		Activity summary = Device.launch(new Intent(RuntimeEnvironment.getApplication(), ReservationDetail.class)
				.putExtra("BOOKING_ID", no).putExtra("EMAIL_ID", Guest.EMAIL));
		assertTrue(Device.await(() -> summary.findViewById(R.id.modifiedView).getVisibility() == View.VISIBLE));
		((LinearLayout) summary.findViewById(R.id.addRoomRow)).getChildAt(0).findViewById(R.id.ADD_MORE_EXTRA).performClick();
		// ADD_MORE_EXTRA starts the extras screen for a result. The same intent is passed to
		// receiveResult so the request code matches.
		Intent open = shadowOf(summary).getNextStartedActivityForResult().intent;
		Activity extras = ModifyReservationTest.champagne(open);
		// Clearing what was started earlier means the nextStarted check below sees only what the
		// summary starts after it receives the result.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shadowOf(summary).receiveResult(open, shadowOf(extras).getResultCode(), shadowOf(extras).getResultIntent());
		assertNotNull(Device.nextStarted());
		assertEquals("388.00", ModifyReservationTest.summary(no).getString("TotalCostAfterTax"));
	}
}
