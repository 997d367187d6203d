/*
 * Runs the booking funnel under a landscape tablet configuration, where rates and order show
 * side-by-side panes. One test walks search, rates, order, guest details, card and payment through
 * Funnel; the other opens a hotel from the tablet results list.
 */
package com.fennodex.booking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennodex.Device;
import com.fennodex.HomeTabActivity;
import com.fennodex.R;
import com.fennodex.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The booking funnel on a tablet: floating search form, side-by-side panes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletBookingTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void bookingOnATabletShowsListsAndDetailsSideBySide() throws Exception {
		// Position 2 searches the second hotel alone, so the rates screen opens directly.
		Activity rates = Funnel.rates(Funnel.check(Funnel.search("HomeView"), 2));
		// On a tablet the room detail pane shows beside the rates list, already holding a room.
		assertEquals(View.VISIBLE, rates.findViewById(R.id.rightView).getVisibility());
		assertEquals("Superior Twin", Device.text(rates, R.id.roomName));
		Activity order = Funnel.extras(rates);
		assertEquals(View.VISIBLE, order.findViewById(R.id.leftView).getVisibility());
		assertEquals("£ 159.00 Inc. VAT", Device.text(order, R.id.total_amount));
		Funnel.guest(order);
		Activity card = Funnel.card(order);
		Funnel.pay(card);
		// Payment starts two screens: the first is the booking summary, carrying the guest's
		// email, and the next is the home tab.
		card.findViewById(R.id.btn_submit).performClick();
		Intent summary = Device.nextStarted();
		assertEquals(HomeTabActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
		assertEquals("anna.clarke@mail.example", summary.getStringExtra("EMAIL_ID"));
	}

	@Test
	public void tabletResultsOpenAHotelFromItsBookButton() throws Exception {
		Activity results = Device.launch(Funnel.check(Funnel.search("HomeView"), 0));
		Funnel.settle();
		// The results list is loaded after launch, so it is read only after Funnel.settle.
		assertEquals("4 Hotels Available for", Device.text(results, R.id.search_string));
		ListView list = (ListView) results.findViewById(android.R.id.list);
		// The book button of row 2 opens the rates of the hotel with id 3.
		list.getAdapter().getView(2, null, list).findViewById(R.id.btn_submit).performClick();
		Intent rates = Device.nextStarted();
		assertEquals("3", rates.getStringExtra("PropertyId"));
	}
}
