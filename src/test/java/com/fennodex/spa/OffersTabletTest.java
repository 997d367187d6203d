/*
 * Runs offers under tablet qualifiers at the device location. One test finds a promoted offer's
 * text anywhere in the home's window and clicks the nearest ancestor that has a click listener.
 * The other picks the Offers tab and opens an item from its grid. Both hand the started intent to
 * OffersTest.detailThenAvailability.
 */
package com.fennodex.spa;

import static com.fennodex.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Offers on a tablet: the home's promoted offers and its Offers tab, each opening an offer's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class OffersTabletTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/** The first view under this one, in layout order, whose text view of the id says the text. */
	private static View find(View view, int id, String text) {
		// Any view with this id is cast to TextView, so the id must be used only on text views.
		if (view.getId() == id && ((TextView) view).getText().toString().equals(text))
			return view;
		// Children are searched in index order, depth first, so the first match in layout order
		// wins.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id, text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void promotedOfferOnTheHomeOpensItsDetails() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		// Waits for the offer to appear, then looks it up again, since the lambda cannot hand the
		// view back.
		assertTrue(Device.await(() -> find(home.getWindow().getDecorView(), R.id.offer_text, "Spa Day Escape") != null));
		View card = find(home.getWindow().getDecorView(), R.id.offer_text, "Spa Day Escape");
		// The text itself is not clickable. Walking up the parents reaches the card that handles
		// the tap.
		while (!card.hasOnClickListeners())
			card = (View) card.getParent();
		card.performClick();
		OffersTest.detailThenAvailability(Device.nextStarted(), "Spa Day Escape");
	}

	@Test
	public void offersTabShowsTheGridAndAnOfferOpensItsDetails() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.hometabView);
		// Clicks each tab whose label reads Offers.
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (text(tabs.getChildAt(i), R.id.tabLabel).equals("Offers"))
				tabs.getChildAt(i).performClick();
		assertTrue(Device.await(() -> home.findViewById(R.id.grid_view) != null
				&& ((GridView) home.findViewById(R.id.grid_view)).getAdapter() != null));
		GridView grid = (GridView) home.findViewById(R.id.grid_view);
		// The tablet grid is expected to have four columns.
		assertEquals(4, grid.getNumColumns());
		assertEquals(3, grid.getAdapter().getCount());
		// Position 2 is the third offer, expected to be Theatre and Dinner.
		View theatre = grid.getAdapter().getView(2, null, grid);
		assertEquals("Theatre and Dinner", text(theatre, R.id.packageName));
		theatre.performClick();
		OffersTest.detailThenAvailability(Device.nextStarted(), "Theatre and Dinner");
	}
}
