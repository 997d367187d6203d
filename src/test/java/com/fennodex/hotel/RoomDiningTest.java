/*
 * Robolectric tests of room dining driven end to end against the replacement server. Each test
 * first creates an order through the same service calls the app makes, then opens
 * RoomDinningActivity with extras copied from the stored order, as a reservation's modify does. It
 * then works the menu and order panel, starts the DiningOrderPlace form from the intent the screen
 * recorded, and reads the order back to check its lines and after-tax total. The static helpers
 * are also used by TabletHotelTest.
 */
package com.fennodex.hotel;

import static com.fennodex.Device.text;
import static com.fennodex.Device.texts;
import static com.fennodex.hotel.HotelTests.dialog;
import static com.fennodex.hotel.HotelTests.ok;
import static com.fennodex.hotel.HotelTests.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.hoteldetailtab.DiningOrderDetailActivity;
import com.fennodex.hoteldetailtab.RoomDinningActivity;
import com.fennodex.hoteldetailtab.enquiry.DiningOrderPlace;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Room dining on a phone: a guest's order opened from its reservation, its menu, changing it and placing it. */
@RunWith(RobolectricTestRunner.class)
public class RoomDiningTest {

	/**
	 * JUnit makes a fresh test object, and so a fresh rule, for every test method, so each test
	 * starts with its own server state.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/** A new order of the guest at the hotel (gstinstancestatus "Yes": cash accepted), with lines "ItemCode:quantity". */
	static String newOrder(String email, String property, String... lines) throws Exception {
		// The booking fields are fixed: room 306's check later expects the room number "305" set
		// here, and the guest's first and last name come back through stored() into the intent's
		// extras.
		StringBuilder x = new StringBuilder("<processbooking><roomdiningorder propertycode=\"\" propertyid=\"" + property
				+ "\" bookingdate=\"16-Dec-2026\" totalprice=\"0\" orderremark=\"\" channelid=\"17\" firstname=\"Sam\" "
				+ "lastname=\"Hughes\" gstinstancestatus=\"Yes\" email=\"" + email + "\" time=\"19:30\" roomnumber=\"305\" "
				+ "transactionreference=\"\"><items>");
		// Each line is split at its colon into item code and quantity, so "BRK01:2" gives itemcode
		// BRK01 with quantity 2. A line without a colon throws ArrayIndexOutOfBoundsException.
		for (String line : lines)
			x.append("<item itemid=\"\" menusectioncode=\"\" menucode=\"\" itemremark=\"\" sessioncode=\"\" quantity=\"")
					.append(line.split(":")[1]).append("\" itemcode=\"").append(line.split(":")[0]).append("\" itemname=\"\" price=\"0\"/>");
		x.append("</items></roomdiningorder></processbooking>");
		// post returns the reply's "d", which for this call is an object holding the new order's
		// reference.
		return ((JSONObject) post("ProcessRoomDiningOrder", new JSONObject().put("orderXml", x))).getString("TransactionReference");
	}

	/**
	 * Reads the stored order by reference and email. The tests use it both to build the launch
	 * intent and to check what placing the order saved.
	 */
	static JSONObject stored(String reference, String email) throws Exception {
		return (JSONObject) post("GetRoomDiningOrderByTranRef", new JSONObject().put("transactionReference", reference).put("email", email));
	}

	/** Opens the order as its reservation's "modify" does. */
	static Activity open(String reference, String email) throws Exception {
		// The order is fetched first because every extra except the reference and the fixed tag
		// and flag values comes from its stored fields.
		JSONObject order = stored(reference, email);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RoomDinningActivity.class);
		in.putExtra("ROOMDININGDATA", order.getJSONArray("roomDiningOrderItemList").toString());
		in.putExtra("ROOMDININGTAG", "diningDetail");
		in.putExtra("propertyId", order.getString("PropertyId"));
		in.putExtra("hoteldetailtab", false);
		in.putExtra("roomnumber", order.getString("RoomNumber"));
		in.putExtra("guestfirstname", order.getString("FirstName"));
		in.putExtra("guestlastname", order.getString("LastName"));
		in.putExtra("TransactionReference", reference);
		Activity dining = Device.launch(in);
		// Waits until more than one dish title shows, meaning the menu has loaded, not just a
		// single card.
		assertTrue(Device.await(() -> texts(dining.getWindow().getDecorView(), R.id.food_title_text).size() > 1));
		return dining;
	}

	/** The nearest view at or above the one showing the text that reacts to a tap. */
	static View tappable(Activity screen, int id, String text) {
		// The text must be on screen, or find gives null. The climb stops at the first ancestor
		// with a click listener, which may be the text view itself.
		View v = HotelTests.find(screen.getWindow().getDecorView(), id, text);
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		return v;
	}

	/** The add button of the menu card showing the item. */
	static View addButton(Activity screen, String item) {
		// Climbs from the dish's title to the first ancestor that holds an add_food view, which is
		// that dish's card.
		View card = HotelTests.find(screen.getWindow().getDecorView(), R.id.food_title_text, item);
		while (card.findViewById(R.id.add_food) == null)
			card = (View) card.getParent();
		return card.findViewById(R.id.add_food);
	}

	/** Adds the item with this quantity through the quantity dialog. */
	static void add(Activity screen, String item, int quantity) throws Exception {
		addButton(screen, item).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.spinner_quantity)).setSelection(quantity - 1);
		// A wait whose condition is always true, used only to let posted work run, as in
		// HotelTests.ok.
		Device.await(() -> true);
		d.findViewById(R.id.diaButtonOK).performClick();
		Device.await(() -> true);
	}

	/** Taps the remove button of the order panel's line of the item. */
	static void remove(Activity screen, String item) throws Exception {
		// Each row is built fresh from the adapter rather than read from the list's children, so
		// rows scrolled out of view are found too. An item with no line is silently skipped.
		ListView lines = (ListView) screen.findViewById(android.R.id.list);
		for (int i = 0; i < lines.getAdapter().getCount(); i++) {
			View row = lines.getAdapter().getView(i, null, lines);
			if (((TextView) row.findViewById(R.id.item_name)).getText().toString().equals(item)) {
				row.findViewById(R.id.btn_remove).performClick();
				Device.await(() -> true);
				return;
			}
		}
	}

	/** Sends the order form and answers its dialogs until the order is placed; returns the result it gives. */
	static IntentForResult placeFrom(Activity dining, int button) throws Exception {
		// Only checks and returns the started request; the caller launches the form from its
		// intent and answers the dialogs itself.
		dining.findViewById(button).performClick();
		IntentForResult started = shadowOf(dining).getNextStartedActivityForResult();
		assertEquals(DiningOrderPlace.class.getName(), started.intent.getComponent().getClassName());
		// Only the low 16 bits are compared, so any bits set above them do not affect the check.
		assertEquals(10, started.requestCode & 0xffff);
		return started;
	}

	@Test
	public void menuChangesOfTheOrderArePlacedFromItsReservation() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// Two lines, BRK01 ×2 and BRK02 ×1.
		String email = "james.okafor@mail.example", ref = newOrder(email, "4", "BRK01:2", "BRK02:1");
		Activity dining = open(ref, email);
		// showQuantity counts order lines, not units: the 2 + 1 units on two lines show "2", and
		// adding a third item below shows "3".
		assertEquals("2", text(dining, R.id.showQuantity));
		assertEquals("£ 40.00", text(dining, R.id.item_total_price));
		// Switches the menu to the All Day Dining section.
		tappable(dining, R.id.title, "All Day Dining").performClick();
		assertTrue(Device.await(() -> texts(dining.getWindow().getDecorView(), R.id.food_title_text).contains("Club Sandwich")));
		add(dining, "Club Sandwich", 2);
		assertEquals("3", text(dining, R.id.showQuantity));
		// £40.00 + 2 × £12.50 = £65.00, so one Club Sandwich costs £12.50.
		assertEquals("£ 65.00", text(dining, R.id.main_total_price));
		// Removing a line drops the line count from 3 to 2.
		remove(dining, "Continental Breakfast");
		assertEquals("2", text(dining, R.id.showQuantity));
		ListView shown = (ListView) dining.findViewById(android.R.id.list);
		// Row 0 is passed back as convertView so the check at 295 proves the adapter rebinds a
		// reused row to position 1's name.
		View recycled = shown.getAdapter().getView(0, null, shown);
		assertEquals("Club Sandwich", text(shown.getAdapter().getView(1, recycled, shown), R.id.item_name));
		remove(dining, "Club Sandwich");
		assertEquals("1", text(dining, R.id.showQuantity));
		// £65.00 less the removed Continental Breakfast line and the £25.00 Club Sandwich line
		// leaves £29.00.
		assertEquals("£ 29.00", text(dining, R.id.main_total_price));
		// Once its line is gone, the dish's add button is shown again.
		assertEquals(View.VISIBLE, addButton(dining, "Club Sandwich").getVisibility());
		add(dining, "Club Sandwich", 1);
		// £29.00 + £12.50 = £41.50.
		assertEquals("£ 41.50", text(dining, R.id.main_total_price));

		// btn_place_order sends the changed order to the form.
		IntentForResult started = placeFrom(dining, R.id.btn_place_order);
		Activity form = Device.launch(started.intent);
		// The form lists one row per order line: the remaining breakfast item and the Club
		// Sandwich.
		assertEquals(2, ((ViewGroup) form.findViewById(R.id.orderlist)).getChildCount());
		assertEquals("305", ((EditText) form.findViewById(R.id.room_number)).getText().toString());
		// Each submit below leaves one field wrong and checks the error set on that field.
		form.findViewById(R.id.dininig_complete).performClick();
		assertEquals("EmailId can't be blank", ((EditText) form.findViewById(R.id.mail_address)).getError().toString());
		((EditText) form.findViewById(R.id.mail_address)).setText("james.okafor@mail");
		form.findViewById(R.id.dininig_complete).performClick();
		assertEquals("Please enter a valid email id!", ((EditText) form.findViewById(R.id.mail_address)).getError().toString());
		((EditText) form.findViewById(R.id.room_number)).setText("");
		form.findViewById(R.id.dininig_complete).performClick();
		assertEquals("Room number can't be blank", ((EditText) form.findViewById(R.id.room_number)).getError().toString());
		((EditText) form.findViewById(R.id.room_number)).setText("305");
		((EditText) form.findViewById(R.id.mail_address)).setText(email);
		form.findViewById(R.id.dininig_complete).performClick();
		assertEquals("Your Dining order is placed sucessfully. We will get back to you Soon", dialog());
		ok();
		// The form's result code after the success dialog's OK; 328 passes the same code back to
		// the dining screen.
		assertEquals(11, shadowOf(form).getResultCode());

		// Lines are read back in order: index 1 is the Club Sandwich added last, with quantity 1.
		JSONObject order = stored(ref, email);
		JSONArray lines = order.getJSONArray("roomDiningOrderItemList");
		assertEquals(2, lines.length());
		assertEquals("Club Sandwich", lines.getJSONObject(1).getString("ItemName"));
		assertEquals("1", lines.getJSONObject(1).getString("Quantity"));
		// The stored after-tax total is £3.00 above the screen's £41.50; the other two placing
		// tests show the same £3.00 gap.
		assertEquals("44.50", order.getString("TotalAmountAfterTax"));
		shadowOf(dining).receiveResult(started.intent, 11, null);
		// On receiving result 11 the dining screen sets 51 as its own result and finishes.
		assertEquals(51, shadowOf(dining).getResultCode());
		assertTrue(dining.isFinishing());
	}

	@Test
	public void theOrderScreenOfTheDiningTabClosesWithOneBack() throws Exception {
		// Only the tag is given, with no order data, and back alone must finish the screen.
		Bundle order = new Bundle();
		order.putString("ROOMDININGTAG", "hoteldetail");
		Activity screen = Device.launch(new Intent(RuntimeEnvironment.getApplication(), DiningOrderDetailActivity.class)
				.putExtra("DiningOrderDetail", order));
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aDishKeepsItsCardWhenItsSectionIsShownAgain() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// The order holds one breakfast line, so All Day Dining starts with no dish in the order.
		String email = "james.okafor@mail.example", ref = newOrder(email, "2", "BRK01:1");
		Activity dining = open(ref, email);
		// The first pass adds the Club Sandwich and expects its add button hidden after the
		// section is left and shown again; the second pass removes it and expects the button
		// visible again.
		for (int visibility : new int[] { View.INVISIBLE, View.VISIBLE }) {
			tappable(dining, R.id.title, "All Day Dining").performClick();
			assertTrue(Device.await(() -> texts(dining.getWindow().getDecorView(), R.id.food_title_text).contains("Club Sandwich")));
			if (visibility == View.INVISIBLE)
				add(dining, "Club Sandwich", 1);
			else
				remove(dining, "Club Sandwich");
			tappable(dining, R.id.title, "Breakfast").performClick();
			assertTrue(Device.await(() -> texts(dining.getWindow().getDecorView(), R.id.food_title_text).contains("Continental Breakfast")));
			tappable(dining, R.id.title, "All Day Dining").performClick();
			assertTrue(Device.await(() -> texts(dining.getWindow().getDecorView(), R.id.food_title_text).contains("Club Sandwich")));
			assertEquals(visibility, addButton(dining, "Club Sandwich").getVisibility());
		}
	}

	@Test
	public void changedQuantitiesArePaidInCashWithoutACardOnFile() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// Two lines, ADD01 ×1 and ADD02 ×2, placed by the guest the order was created for.
		String email = "sam.hughes@mail.example", ref = newOrder(email, "1", "ADD01:1", "ADD02:2");
		Activity dining = open(ref, email);
		// btn_place_modify is the second way to reach the same form.
		IntentForResult started = placeFrom(dining, R.id.btn_place_modify);
		Activity form = Device.launch(started.intent);
		ViewGroup row = (ViewGroup) ((ViewGroup) form.findViewById(R.id.orderlist)).getChildAt(0);
		((Spinner) row.findViewById(R.id.spinner_quantity)).setSelection(2);
		Device.await(() -> true);
		assertEquals("Total Price : £ 57.00", text(form, R.id.totalPrice));
		((EditText) form.findViewById(R.id.mail_address)).setText(email);
		form.findViewById(R.id.dininig_complete).performClick();
		// The first dialog is answered with OK, and only then does the success dialog show, so
		// placing takes two OKs here.
		assertTrue(dialog().startsWith("We do not have your credit card details with us"));
		ok();
		assertEquals("Your Dining order is placed sucessfully. We will get back to you Soon", dialog());
		ok();
		JSONObject order = stored(ref, email);
		assertEquals("3", order.getJSONArray("roomDiningOrderItemList").getJSONObject(0).getString("Quantity"));
		// £57.00 shown plus the same £3.00 gives £60.00 stored.
		assertEquals("60.00", order.getString("TotalAmountAfterTax"));
		shadowOf(dining).receiveResult(started.intent, 11, null);
		assertEquals(51, shadowOf(dining).getResultCode());
	}
}
