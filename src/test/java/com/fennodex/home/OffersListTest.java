/*
 * Tests the Offers screen opened from the home's offer button. The checks cover the grid's cells,
 * the detail opened from a cell, and the empty case, where the test first calls data.without for
 * offers.
 */
package com.fennodex.home;

import static com.fennodex.Device.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.Offers;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.offers.grid.detail.OffersDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The phone home's Offers: the grid of current offers, an offer's detail, and the message when there is none. */
@RunWith(RobolectricTestRunner.class)
public class OffersListTest {

	@Rule
	public final StubServerRule server = new StubServerRule();
	@Rule
	public final ServerData data = new ServerData();

	private static Activity openOffers() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Device.home().findViewById(R.id.offer_bt).performClick();
		// Returns as soon as Offers starts, so callers wait for whatever loads later.
		Activity offers = Device.launch(Device.nextStarted());
		assertEquals(Offers.class, offers.getClass());
		return offers;
	}

	@Test
	public void offersGridShowsTheCurrentOffersAndOpensOne() throws Exception {
		Activity offers = openOffers();
		GridView grid = (GridView) offers.findViewById(R.id.grid_view);
		// The adapter is set only once the offers have loaded, so it is polled before the cells
		// are counted.
		assertTrue(Device.await(() -> grid.getAdapter() != null));
		assertEquals(3, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Spa Day Escape", ((TextView) cell.findViewById(R.id.packageName)).getText().toString());
		// Cell 1 is built fresh: its dates run from ten days ago to 80 days ahead joined by " To
		// ", and its price is a pound sign, a space and two decimals.
		assertEquals(day(-10) + " To " + day(80), ((TextView) cell.findViewById(R.id.Dates)).getText().toString());
		assertEquals("£ 149.00", ((TextView) cell.findViewById(R.id.packagePrice)).getText().toString());

		cell.performClick();
		Intent detail = Device.nextStarted();
		assertEquals(OffersDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the offer as a JSON string in the "data" extra.
		assertEquals("12", new JSONObject(detail.getStringExtra("data")).getString("Id"));
	}

	@Test
	public void withoutOffersTheMessageShowsAndOkCloses() throws Exception {
		data.without("offers", "TypeId", "1", "2");
		Activity offers = openOffers();
		// The message comes as a dialog and is awaited, the empty view shows behind it, and its OK
		// button finishes the screen.
		assertTrue(Device.await(() -> "Currently no offers is running.".equals(Device.dialog())));
		assertEquals(View.VISIBLE, offers.findViewById(android.R.id.empty).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(offers.isFinishing());
	}
}
