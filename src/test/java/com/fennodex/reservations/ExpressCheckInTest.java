/*
 * Robolectric tests of express check-in for a guest who is not signed in. source opens the
 * find-booking screen from the phone home and waits for the hotel list. find fills in hotel,
 * reference and last name and presses search. Each test then follows the Intent that was started:
 * to the ExpressCheckIn form, to the hotel information shown after check-in, and back to the
 * signed-in booking list. Bookings are made first through Guest.book, and the found booking is
 * passed to the form as JSON in the "Object" extra.
 */
package com.fennodex.reservations;

import static com.fennodex.Device.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.reservations.excheckin.ExpressCheckIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Express check-in as a guest: finding the booking, the form and its checks, the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ExpressCheckInTest {

	/**
	 * A JUnit rule, so it is set up before each test and torn down after it.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/** Opens the find-my-booking screen from the phone home, signed out, with the hotels loaded. */
	private static Activity source() throws Exception {
		// No Guest.signIn here, so the home screen's my_reservations button leads to the
		// find-booking screen, not the signed-in list.
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Device.home().findViewById(R.id.my_reservations).performClick();
		Activity source = Device.launch(Device.nextStarted());
		Spinner hotels = (Spinner) source.findViewById(R.id.spinner_hotel_name);
		// The hotel spinner is filled asynchronously. Five entries means index 0 plus the four
		// hotels that the tests pick by index 1 to 3.
		assertTrue(Device.await(() -> hotels.getAdapter() != null && hotels.getAdapter().getCount() == 5));
		return source;
	}

	/**
	 * Only sets the three fields and clicks search. The caller reads the resulting dialog or
	 * started Intent.
	 */
	private static void find(Activity source, int hotel, String no, String lastName) {
		((Spinner) source.findViewById(R.id.spinner_hotel_name)).setSelection(hotel);
		((EditText) source.findViewById(R.id.bookingNumber)).setText(no);
		((EditText) source.findViewById(R.id.LastName)).setText(lastName);
		source.findViewById(R.id.reservationInfo).performClick();
	}

	@Test
	public void aGuestFindsTheBookingForExpressCheckIn() throws Exception {
		// Property 3, one day from today, for two nights, with one room priced 219.00 per night.
		String no = Guest.book(Guest.EMAIL, "3", 1, 2, "301:3001:219.00");
		Activity source = source();
		// The last name is given in lower case, so the lookup ignores case.
		find(source, 3, no, "clarke");
		Intent form = Device.nextStarted();
		assertEquals(ExpressCheckIn.class.getName(), form.getComponent().getClassName());
		// The form receives the whole booking as a JSON string, and its ReservationNo must be the
		// number just booked.
		assertEquals(no, new JSONObject(form.getStringExtra("Object")).getString("ReservationNo"));
	}

	@Test
	public void findingABookingChecksHotelNumberAndLastName() throws Exception {
		Activity source = source();
		// Checks run in the order hotel, reference, last name. Each is fed one missing value with
		// the others filled in, and each error dialog is dismissed with ok before the next try.
		find(source, 0, "100232", "Clarke");
		assertEquals("Please select a hotel.", Device.dialog());
		ok();
		find(source, 3, "", "Clarke");
		assertEquals("Please enter booking reference number.", Device.dialog());
		ok();
		find(source, 3, "100232", "");
		assertEquals("Please enter the last name.", Device.dialog());
		ok();
		find(source, 3, "100232", "Smith");
		// A mismatched last name is only found out by the server, so the message comes
		// asynchronously and the test must wait for it.
		assertTrue(Device.await(() -> "No booking matches this hotel, reference number and last name."
				.equals(Device.dialog())));
		ok();
		find(source, 2, "100198", "Clarke");
		// 100198 is a past booking (MyReservationsTest finds it in the past list), and finding it
		// opens the modify screen instead of the express check-in form.
		assertEquals("com.fennodex.reservations.modify.ModifieReservation", Device.nextStarted().getComponent().getClassName());
	}

	@Test
	public void theFormIsCheckedAndSubmittedThenTheHotelInformationShows() throws Exception {
		// One night, one day from today, at property 1, with two rooms, so the form shows two room
		// rows.
		String no = Guest.book(Guest.EMAIL, "1", 1, 1, "101:1001:139.00", "102:1001:189.00");
		find(source(), 1, no, "Clarke");
		Activity form = Device.launch(Device.nextStarted());
		LinearLayout rooms = (LinearLayout) form.findViewById(R.id.addRoomRow);
		assertEquals(2, rooms.getChildCount());
		// The first child of a room's roommainlayout is that room's first guest block, filled from
		// the booking (last name Clarke).
		View guest = ((LinearLayout) rooms.getChildAt(0).findViewById(R.id.roommainlayout)).getChildAt(0);
		assertEquals("Clarke", Device.text(guest, R.id.guest_last_name));
		form.findViewById(R.id.Check_In).performClick();
		// The arrival time is checked before the guest fields, so it must be set before the
		// address check can be reached.
		assertEquals("Please Select Arrival Time(i.e ETA)", Device.dialog());
		ok();
		form.findViewById(R.id.time_pickerImage).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog's hour and minute are set to 16:30, and OK is clicked.
		time.updateTime(16, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the time-set callback reach the form before the next click.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) guest.findViewById(R.id.address)).setText("");
		form.findViewById(R.id.Check_In).performClick();
		assertEquals("Guest last name,address,country,city and postcode is mandatory for Guest 1 of Room number1 .",
				Device.dialog());
		ok();
		((EditText) guest.findViewById(R.id.address)).setText("12 Elm Road");
		form.findViewById(R.id.Check_In).performClick();
		Intent done = Device.nextStarted();
		assertEquals(PostExpressCheckinDetail.class.getName(), done.getComponent().getClassName());
		// Submitting starts the confirmation screen and finishes the form, so Back does not return
		// to it.
		assertTrue(form.isFinishing());
		Activity info = Device.launch(done);
		// The hotel information loads asynchronously. Four entries in listOne is the sign that it
		// has arrived.
		assertTrue(Device.await(() -> ((LinearLayout) info.findViewById(R.id.listOne)).getChildCount() == 4));
		assertEquals("Grange Harbour Wharf", Device.text(info, R.id.hotel_name));
		assertEquals(2, ((LinearLayout) info.findViewById(R.id.listTwo)).getChildCount());
		// Signing in afterwards lets MyReservations show the same booking. Its express_checkIn
		// label must now read "Checked In".
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		ListView upcoming = (ListView) list.findViewById(R.id.upcomingListView);
		assertTrue(Device.await(() -> upcoming.getAdapter() != null && Guest.row(upcoming, no) != null));
		assertEquals("Checked In", Device.text(Guest.row(upcoming, no), R.id.express_checkIn));
	}

	@Test
	public void eachRoomOfTheFormKeepsItsOwnGuest() throws Exception {
		// Two days from today, so this booking differs from the one in the previous test.
		String no = Guest.book(Guest.EMAIL, "1", 2, 1, "101:1001:139.00", "102:1001:189.00");
		find(source(), 1, no, "Clarke");
		Activity form = Device.launch(Device.nextStarted());
		LinearLayout rooms = (LinearLayout) form.findViewById(R.id.addRoomRow);
		JSONArray booked = ModifyReservationTest.summary(no).getJSONArray("roomsummaryList");
		for (int i = 0; i < 2; i++) {
			View guest = ((LinearLayout) rooms.getChildAt(i).findViewById(R.id.roommainlayout)).getChildAt(0);
			// Each room's first-name field is tagged "F" plus that room's ReservationRoomId. Row i
			// must carry the id of room i in the booking summary.
			assertEquals("F" + booked.getJSONObject(i).getString("ReservationRoomId"), guest.findViewById(R.id.guest_first_name).getTag());
		}
	}
}
