package com.fennodex.booking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.fennodex.Device;
import com.fennodex.HomePhoneActivity;
import com.fennodex.R;
import com.fennodex.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paying and confirming: the card checks and the booking posted to the booking service. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void payingBooksTheRoomAndShowsTheReservation() throws Exception {
		Activity form = Funnel.search("HomeActivity");
		Funnel.stay(form, 40, 2);
		Activity order = Funnel.extras(Funnel.rates(Funnel.check(form, 4)));
		Funnel.guest(order);
		Activity card = Funnel.card(order);
		assertEquals("£ 238.00", Funnel.text(card, R.id.total_amount));
		Funnel.pay(card);
		card.findViewById(R.id.btn_submit).performClick();
		Intent summary = Device.nextStarted();
		assertEquals(HomePhoneActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
		assertEquals("anna.clarke@mail.example", summary.getStringExtra("EMAIL_ID"));
		Activity reservation = Device.launch(summary);
		Funnel.settle();
		assertEquals(summary.getStringExtra("BOOKING_ID"), Funnel.text(reservation, R.id.booking_number));
		// the hotel's one Standard Double is now taken on the second night
		form = Funnel.search("HomeActivity");
		Funnel.stay(form, 41, 1);
		Funnel.rates(Funnel.check(form, 4));
		assertEquals("Sorry, no rooms are available for this search.", Funnel.dialog());
	}
}
