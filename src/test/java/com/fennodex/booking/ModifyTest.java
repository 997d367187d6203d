/*
 * Books a one-night stay 50 days ahead at spinner position 2, then changes its dates from the
 * reservation screen to check-in on day 52 and check-out on day 54. The change must start the
 * rates screen with the "ModifieBooking" tag and the original reservation number in its Data JSON.
 * It is then priced and booked through the same extras and payment steps as a new booking, and the
 * booking must keep its number while taking the new check-in day.
 */
package com.fennodex.booking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.lib.ManagedDate;
import com.fennodex.tabdetail.resultset.ResultSet;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Re-pricing and resubmitting an existing reservation after a change of dates. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void changedDatesArePricedAndResubmittedForTheSameReservation() throws Exception {
		Activity form = Funnel.search("HomeActivity");
		Funnel.stay(form, 50, 1);
		// Keeps the reservation screen, because its booking number is the key that the change must
		// carry through to the end.
		Activity reservation = Funnel.book(Funnel.extras(Funnel.rates(Funnel.check(form, 2))));
		String number = Device.text(reservation, R.id.booking_number);
		reservation.findViewById(R.id.CHANGE_DATE).performClick();
		Activity dates = Device.launch(Device.nextStarted());
		Funnel.settle();
		// The date screen uses its own button ids, but Funnel.pick only needs an id that opens a
		// DatePickerDialog.
		Funnel.pick(dates, R.id.checkindatebtn_view, 52);
		Funnel.pick(dates, R.id.checkoutdatebtn_view, 54);
		dates.findViewById(R.id.checkAvailabilty).performClick();
		Intent reprice = Device.nextStarted();
		assertEquals(ResultSet.class.getName(), reprice.getComponent().getClassName());
		JSONObject data = new JSONObject(reprice.getStringExtra("Data"));
		assertEquals("ModifieBooking", data.getString("Tag"));
		assertEquals(number, data.getString("ReservationNumber"));
		Activity order = Funnel.extras(Funnel.rates(reprice));
		// Two nights at 159.00 each give 318.00, so the new stay is priced afresh rather than
		// carrying over the first one's total.
		assertEquals("£ 318.00 Inc. VAT", Device.text(order, R.id.total_amount));
		Activity changed = Funnel.book(order);
		assertEquals(number, Device.text(changed, R.id.booking_number));
		ManagedDate in = new ManagedDate();
		in.addDays(52);
		// Only the day of the month is compared, worked out with ManagedDate the same way pick
		// chose it, so both follow one calendar.
		assertEquals(String.valueOf(in.getDay()), Device.text(changed, R.id.checkin_day_of_Month));
	}
}
