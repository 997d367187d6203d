/*
 * The first test books two nights 40 days ahead at spinner position 4, checks the screens that
 * payment starts, then repeats a search that overlaps the booked stay and must find no room left.
 * The second test breaks one card field at a time and expects each check's message, then switches
 * the card type to American Express, where the number and the CVV are judged by that type's rules.
 */
package com.fennodex.booking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.fennodex.Device;
import com.fennodex.HomePhoneActivity;
import com.fennodex.R;
import com.fennodex.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
		// Two nights with no extras come to 238.00, so each night is 119.00.
		assertEquals("£ 238.00", Device.text(card, R.id.total_amount));
		Funnel.pay(card);
		card.findViewById(R.id.btn_submit).performClick();
		// Paying starts two screens, first the summary and then the phone home. The home intent is
		// taken off the queue and checked before the summary is opened.
		Intent summary = Device.nextStarted();
		assertEquals(HomePhoneActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
		assertEquals("anna.clarke@mail.example", summary.getStringExtra("EMAIL_ID"));
		Activity reservation = Device.launch(summary);
		Funnel.settle();
		assertEquals(summary.getStringExtra("BOOKING_ID"), Device.text(reservation, R.id.booking_number));
		// the hotel's one Standard Double is now taken on the second night
		form = Funnel.search("HomeActivity");
		// A one-night stay from day 41 is the second night of the booking above.
		Funnel.stay(form, 41, 1);
		Funnel.rates(Funnel.check(form, 4));
		assertEquals("Sorry, no rooms are available for this search.", Funnel.dialog());
	}

	@Test
	public void cardDetailsAreCheckedInOrder() throws Exception {
		Activity order = Funnel.extras(Funnel.rates(Funnel.check(Funnel.search("HomeActivity"), 3)));
		Funnel.guest(order);
		Activity card = Funnel.card(order);
		Funnel.pay(card);
		// Each row holds a field id, the bad value to apply and the message expected. The value's
		// type chooses how the loop applies it. The last card number is as long as the valid one
		// and differs only in its final digit, so the digits themselves are checked, not just the
		// length.
		Object[][] faults = { { R.id.card_num, "", "Please enter valid value for Card Number." },
				{ R.id.card_holder_name, "", "Please enter valid value for Card Holder Name." },
				{ R.id.Expiry_month, 0, "Please enter valid value for Expiry Month." },
				{ R.id.Expiry_year, 0, "Please enter valid value for Expiry Year." },
				{ R.id.cvv_Code, "12", "Please enter valid value for Card CVV number." },
				{ R.id.term_and_conditions, false, "Please Check 'Term And Conditions' !" },
				{ R.id.card_num, "4111111111111112", "Please enter valid value for Card Number." } };
		for (Object[] fault : faults) {
			// pay refills every field first, so each submit carries only its own row's fault, and
			// the message shows which check caught it.
			Funnel.pay(card);
			View field = card.findViewById((Integer) fault[0]);
			if (field instanceof Spinner)
				((Spinner) field).setSelection((Integer) fault[1]);
			else if (field instanceof CheckBox)
				((CheckBox) field).setChecked(false);
			else
				((EditText) field).setText((String) fault[1]);
			card.findViewById(R.id.btn_submit).performClick();
			assertEquals(fault[2], Funnel.dialog());
			ShadowDialog.getLatestDialog().dismiss();
		}
		Funnel.pay(card);
		((Spinner) card.findViewById(R.id.credit_card_drop_down)).setSelection(1);
		// Position 1 of the card-type spinner makes the Visa number from pay invalid. The check
		// runs when the number field loses focus and appears as that field's error, not as a
		// dialog.
		EditText number = (EditText) card.findViewById(R.id.card_num);
		number.requestFocus();
		card.findViewById(R.id.card_holder_name).requestFocus();
		assertEquals("This is not a valid American Express card number", number.getError().toString());
		// A valid American Express number passes, and then the three-digit CVV from pay is refused
		// for this card type.
		Device.type(card, R.id.card_num, "378282246310005");
		card.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please enter valid value for Card CVV number.", Funnel.dialog());
	}
}
