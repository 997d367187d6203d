/*
 * Tests of the theatre and room-dining tabs of My Reservations. show finds a theatre row by its
 * name and returns null until one exists, so Device.await can keep calling it. order builds the
 * room-dining XML and posts it straight to ProcessRoomDiningOrder, returning the reference the
 * service gives back. openOrder signs in, switches to the dining tab, taps the row with that
 * reference and launches the detail screen. The modify and cancel tests place their own order
 * first, so the fixed order used by the listing test is left as it is.
 */
package com.fennodex.reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.lib.Common;
import com.fennodex.lib.JSONParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** My theatre bookings and room-dining orders, from the tabs of My Reservations. */
@RunWith(RobolectricTestRunner.class)
public class TheatreAndDiningTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/** The row of the theatre list showing the show, or null. */
	private static View show(ListView list, String name) {
		// The adapter check sits in the loop condition, so a list with no adapter yet gives null
		// instead of throwing, and the caller's wait can try again.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row is built new with a null convertView. The first row whose theatre_name
			// matches is returned.
			if (Device.text(row, R.id.theatre_name).equals(name))
				return row;
		}
		return null;
	}

	@Test
	public void theTheatreTabListsMyBookingsAndOpensOne() throws Exception {
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		Guest.rows(list, R.id.pastListView, 1);
		list.findViewById(R.id.theaterbookingtxt).performClick();
		ListView theatre = (ListView) list.findViewById(R.id.theaterBookinglist);
		assertTrue(Device.await(() -> show(theatre, "The Lantern Keeper") != null));
		((ViewGroup) list.findViewById(R.id.enhance_tabhost_theater)).getChildAt(1).performClick();
		assertTrue(Device.await(() -> show(theatre, "Murder at Marlow Hall") != null));
		assertNull(show(theatre, "The Lantern Keeper"));
		// tab_1_theater switches back, and the first show must reappear.
		list.findViewById(R.id.tab_1_theater).performClick();
		assertTrue(Device.await(() -> show(theatre, "The Lantern Keeper") != null));
		show(theatre, "The Lantern Keeper").performClick();
		Intent open = Device.nextStarted();
		// The tapped row starts the detail screen with the theatre booking's reference as
		// BOOKING_ID.
		assertEquals("TB1001", open.getStringExtra("BOOKING_ID"));
		Activity detail = Device.launch(open);
		assertTrue(Device.await(() -> "The Lantern Keeper".equals(Device.text(detail, R.id.theater_name))));
		assertEquals("F5-F6", Device.text(detail, R.id.seatNumbers));
	}

	/** Places a room-dining order (cash accepted) for the guest, or changes it when a reference is given. */
	private static String order(String ref, String... lines) throws Exception {
		// The booking date is tomorrow, in dd-MMM-yyyy form. Locale.ENGLISH keeps the month as an
		// English three-letter abbreviation whatever the device locale is. An empty ref asks for a
		// new order; a non-empty ref makes the service change that order.
		StringBuilder x = new StringBuilder("<processbooking><roomdiningorder propertycode=\"\" propertyid=\"1\" "
				+ "bookingdate=\"" + LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)) + "\" totalprice=\"0\" "
				+ "orderremark=\"\" channelid=\"17\" firstname=\"Anna\" lastname=\"Clarke\" gstinstancestatus=\"Yes\" "
				+ "email=\"" + Guest.EMAIL + "\" time=\"08:30\" roomnumber=\"412\" transactionreference=\"" + ref + "\"><items>");
		// Each line is "itemcode:quantity". For example, "BRK01:2" becomes itemcode="BRK01"
		// quantity="2". A line with no colon makes split(":")[1] throw
		// ArrayIndexOutOfBoundsException.
		for (String line : lines)
			x.append("<item itemid=\"\" menusectioncode=\"\" menucode=\"\" itemremark=\"\" sessioncode=\"\" quantity=\"")
					.append(line.split(":")[1]).append("\" itemcode=\"").append(line.split(":")[0]).append("\" itemname=\"\" price=\"0\"/>");
		x.append("</items></roomdiningorder></processbooking>");
		// The XML is sent under orderXml, and the result is read from d.TransactionReference in
		// the reply.
		return new JSONParser().getJSONFromUrl(Common.webHotelService + "ProcessRoomDiningOrder",
				new JSONObject().put("orderXml", x)).getJSONObject("d").getString("TransactionReference");
	}

	/** Opens the room-dining tab of My Reservations and taps the order's row. */
	private static Activity openOrder(String ref) throws Exception {
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		Guest.rows(list, R.id.pastListView, 1);
		list.findViewById(R.id.roomDinningtxt).performClick();
		ListView orders = (ListView) list.findViewById(R.id.dinninglist);
		assertTrue(Device.await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0));
		// The rows are compared with ref on bookingNumber, and every row that matches is clicked.
		for (int i = 0; i < orders.getAdapter().getCount(); i++) {
			View row = orders.getAdapter().getView(i, null, orders);
			if (Device.text(row, R.id.bookingNumber).equals(ref))
				row.performClick();
		}
		Intent open = Device.nextStarted();
		assertEquals(ref, open.getStringExtra("BOOKING_ID"));
		Activity detail = Device.launch(open);
		// The detail screen fills addDinningRow once its load finishes. Waiting for at least one
		// child keeps callers from reading empty rows.
		assertTrue(Device.await(() -> ((ViewGroup) detail.findViewById(R.id.addDinningRow)).getChildCount() > 0));
		return detail;
	}

	@Test
	public void theRoomDiningTabListsMyOrdersAndOpensOne() throws Exception {
		Activity detail = openOrder("RD1001");
		assertEquals("Grange Harbour Wharf", Device.text(detail, R.id.hotel_name));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.addDinningRow)).getChildCount());
		assertEquals("Full English Breakfast", Device.text(((ViewGroup) detail.findViewById(R.id.addDinningRow)).getChildAt(0), R.id.item_name));
	}

	@Test
	public void modifyingAnOrderOpensItsMenuAndShowsTheChangedOrder() throws Exception {
		String ref = order("", "BRK01:2");
		Activity detail = openOrder(ref);
		detail.findViewById(R.id.modify).performClick();
		IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		// The modify button starts the menu for a result. The intent tags it as coming from the
		// dining detail and carries the reference and property id.
		assertEquals("diningDetail", started.intent.getStringExtra("ROOMDININGTAG"));
		assertEquals(ref, started.intent.getStringExtra("TransactionReference"));
		assertEquals("1", started.intent.getStringExtra("propertyId"));
		// The order is changed on the server before the result comes back, so the reload that the
		// result triggers must show both lines.
		order(ref, "BRK01:2", "BRK02:1");
		// The result arrives with code 51 and no data. The assertion below requires two dining
		// rows afterwards.
		shadowOf(detail).receiveResult(started.intent, 51, null);
		assertTrue(Device.await(() -> ((ViewGroup) detail.findViewById(R.id.addDinningRow)).getChildCount() == 2));
	}

	@Test
	public void cancellingAnOrderReturnsToMyReservations() throws Exception {
		String ref = order("", "BRK02:1");
		Activity detail = openOrder(ref);
		detail.findViewById(R.id.cancel).performClick();
		// Cancelling finishes the detail screen, shows a toast and starts My Reservations again.
		assertTrue(Device.await(() -> detail.isFinishing()));
		assertEquals("Your Dining order is cancelled successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(MyReservations.class.getName(), Device.nextStarted().getComponent().getClassName());
		// A second cancel through the service answers that the order is already cancelled, which
		// shows the screen's cancel reached the server.
		assertEquals("Order " + ref + " is already cancelled", new JSONParser().getJSONFromUrl(Common.webHotelService
				+ "CancelRoomDiningOrder", new JSONObject().put("cancelorderXml", "<cancelbooking><roomdiningorder "
						+ "transactionreference=\"" + ref + "\" cancelremark=\"\" channelid=\"17\" /></cancelbooking>")).getString("d"));
	}
}
