/*
 * Searches for two rooms, the second with a child, at spinner position 1, and works the rates
 * screen room by room. For the first room it opens the room's information pane, the rate, hotel
 * and room details, and the room's photo screen. It then proceeds to the second room and on to the
 * extras, where both rooms show the Riverside Family Room and the combined total is checked.
 */
package com.fennodex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.hoteldetailtab.adapter.RoomImageActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing a rate for each requested room, with the rate, room and hotel details. */
@RunWith(RobolectricTestRunner.class)
public class RatesTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/** The shown list row of the room type, under its rate's header. */
	static View row(Activity rates, String rate, String room) {
		ViewGroup list = (ViewGroup) rates.findViewById(R.id.resultset_list);
		// Rows without a title view are rate headers, and each header's first child holds the rate
		// name. Every header turns the match on or off, so only room rows under the wanted rate
		// can be returned. Only children the list has laid out are scanned.
		boolean inRate = false;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = (TextView) row.findViewById(R.id.title);
			if (title == null)
				inRate = ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString().equals(rate);
			else if (inRate && title.getText().toString().equals(room))
				return row;
		}
		throw new AssertionError(room + " of " + rate + " not listed");
	}

	@Test
	public void eachRoomGetsItsRateAndDetailsBeforeTheExtras() throws Exception {
		Activity form = Funnel.search("HomeActivity");
		// plus_room adds a second room line. Child 1 of addRoomView is that line, and it gets one
		// child.
		form.findViewById(R.id.plus_room).performClick();
		((ViewGroup) form.findViewById(R.id.addRoomView)).getChildAt(1).findViewById(R.id.plus_child).performClick();
		Activity rates = Funnel.rates(Funnel.check(form, 1));
		// With two rooms to fill, the button names the next room instead of saying Proceed.
		assertEquals("Proceed To Room 2", Device.text(rates, R.id.btn_proceed));
		View family = row(rates, "Best Available Rate", "Riverside Family Room");
		// Clicking the row chooses the room, and its info button fills the right-hand detail pane.
		family.performClick();
		family.findViewById(R.id.infobtn).performClick();
		Funnel.settle();
		assertEquals(View.VISIBLE, rates.findViewById(R.id.rightView).getVisibility());
		assertEquals("Riverside Family Room", Device.text(rates, R.id.roomName));
		rates.findViewById(R.id.rate_detail).performClick();
		Funnel.settle();
		assertEquals(View.VISIBLE, rates.findViewById(R.id.rate_detail_layout).getVisibility());
		// Any price row in the rate detail may show 189.00; its position is not checked.
		assertTrue(Funnel.texts(rates.findViewById(R.id.rate_detail_layout), R.id.price).contains("£ 189.00"));
		rates.findViewById(R.id.hotel_detail).performClick();
		assertEquals("Grange Harbour Wharf", Device.text(rates, R.id.property_name));
		rates.findViewById(R.id.room_detail).performClick();
		((ViewGroup) rates.findViewById(R.id.image_galary)).getChildAt(0).performClick();
		// Tapping the first gallery image starts the photo screen with the room's images as a JSON
		// array string, here holding one image.
		Intent photos = Device.nextStarted();
		assertEquals(RoomImageActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(1, new JSONArray(photos.getStringExtra("BedRoomImage")).length());

		// Proceeding from room 1 moves the list to room 2 with its two adults and one child, and
		// the button becomes the final Proceed.
		rates.findViewById(R.id.btn_proceed).performClick();
		Funnel.settle();
		assertEquals("Room for 2 Adults , 1 Child", Device.text(rates, R.id.room_info_string));
		assertEquals("Proceed", Device.text(rates, R.id.btn_proceed));
		assertEquals(Arrays.asList("Riverside Family Room", "Riverside Family Room"),
				Funnel.texts(rates.findViewById(R.id.resultset_list), R.id.title));
		Activity order = Funnel.extras(rates);
		assertEquals(Arrays.asList("Riverside Family Room", "Riverside Family Room"),
				Funnel.texts(order.findViewById(R.id.addRoomRow), R.id.room_type));
		// Both family rooms together total 388.00 before any extras.
		assertEquals("£ 388.00 Inc. VAT", Device.text(order, R.id.total_amount));
	}
}
