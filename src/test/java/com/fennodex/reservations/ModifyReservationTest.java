/*
 * Robolectric tests of the modify-booking screen and the screens it opens. modify starts
 * ModifieReservation for a booking number and waits for the summary to show. room picks a room
 * row. summary reads the stored booking back from the server, so every change is checked both on
 * screen and where it was saved. Screens that return a result (extras, upgrade) are launched from
 * the recorded Intent and finished, then their result is fed back to the modify screen with
 * receiveResult. That makes the modify screen reopen itself for the same booking.
 */
package com.fennodex.reservations;

import static com.fennodex.Device.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.lib.JSONParser;
import com.fennodex.lib.ManagedDate;
import com.fennodex.lib.Common;
import com.fennodex.reservations.modify.ModifieReservation;
import com.fennodex.tabdetail.resultset.ResultSetItem;
import com.fennodex.tabdetail.resultset.ResultSetListItem;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Modifying a booking: the modify screen, cancelling it or one room, extras, upgrade, dates, guest and card. */
@RunWith(RobolectricTestRunner.class)
public class ModifyReservationTest {

	/**
	 * A JUnit rule, so it is set up before each test and torn down after it.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/** Opens the modify screen of the booking as the list's modify button does, once the summary has arrived. */
	static Activity modify(String no) throws Exception {
		// BOOKING_ID and EMAIL_ID are the same extras the list's modify button sends. The email
		// lets a booking be opened without a signed-in session.
		Activity modify = Device.launch(new Intent(RuntimeEnvironment.getApplication(), ModifieReservation.class)
				.putExtra("BOOKING_ID", no).putExtra("EMAIL_ID", Guest.EMAIL));
		// modifiedView only becomes visible once the booking summary has been loaded.
		assertTrue(Device.await(() -> modify.findViewById(R.id.modifiedView).getVisibility() == View.VISIBLE));
		return modify;
	}

	static View room(Activity modify, int i) {
		// Returns null when i is past the last row, which lets the await in
		// cancellingOneRoomKeepsTheOther poll safely while rows are rebuilt.
		return ((LinearLayout) modify.findViewById(R.id.addRoomRow)).getChildAt(i);
	}

	/** The stored booking as the summary call gives it. */
	static JSONObject summary(String no) throws Exception {
		// ChannelId "17" matches the channelid that Guest.book writes. The booking object is under
		// "d".
		return new JSONParser().getJSONFromUrl(Common.webHotelService + "GetBookingSummaryByBookingId",
				new JSONObject().put("ReservationNo", no).put("Email", Guest.EMAIL).put("ChannelId", "17")).getJSONObject("d");
	}

	@Test
	public void theListsModifyButtonOpensTheBookingWithItsActions() throws Exception {
		Guest.signIn();
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), MyReservations.class));
		ListView upcoming = (ListView) list.findViewById(R.id.upcomingListView);
		// 100232 is a booking already stored for user 101, not one made in the test.
		assertTrue(Device.await(() -> upcoming.getAdapter() != null && Guest.row(upcoming, "100232") != null));
		Guest.row(upcoming, "100232").findViewById(R.id.modifyBooking).performClick();
		Intent open = Device.nextStarted();
		assertEquals(ModifieReservation.class.getName(), open.getComponent().getClassName());
		Activity modify = Device.launch(open);
		assertTrue(Device.await(() -> modify.findViewById(R.id.modifiedView).getVisibility() == View.VISIBLE));
		assertEquals("Grange Linden Gate", Device.text(modify, R.id.hotel_name));
		assertEquals("Deluxe Double", Device.text(room(modify, 0), R.id.room_type));
		// The upgrade line names the next room type and the price difference in pounds.
		assertEquals("Upgrade to Kensington Suite  with £ 340.00", Device.text(room(modify, 0), R.id.Upgrade_txt));
		assertEquals(View.VISIBLE, modify.findViewById(R.id.CHANGE_DATE).getVisibility());
		assertEquals(View.VISIBLE, modify.findViewById(R.id.CANCEL_BOOKING).getVisibility());
	}

	@Test
	public void cancellingTheBookingReturnsToMyReservations() throws Exception {
		// Property 2, 30 days ahead, 2 nights, one room.
		String no = Guest.book(Guest.EMAIL, "2", 30, 2, "201:2001:159.00");
		Guest.signIn();
		Activity modify = modify(no);
		modify.findViewById(R.id.CANCEL_BOOKING).performClick();
		// The first ok confirms the cancel prompt. The second ok dismisses the success message,
		// which arrives asynchronously.
		ok();
		assertTrue(Device.await(() -> "Your booking has been cancelled.".equals(Device.dialog())));
		ok();
		assertTrue(modify.isFinishing());
		// After cancelling, the screen finishes and returns to the booking list.
		assertEquals(MyReservations.class.getName(), Device.nextStarted().getComponent().getClassName());
		// The summary reports the flag as the string "true".
		assertEquals("true", summary(no).getString("IsBookingCancel"));
	}

	@Test
	public void cancellingOneRoomKeepsTheOther() throws Exception {
		String no = Guest.book(Guest.EMAIL, "2", 31, 2, "201:2001:159.00", "202:2001:229.00");
		Activity modify = modify(no);
		// With two live rooms the whole-booking cancel button is hidden, and rooms are cancelled
		// one at a time.
		assertEquals(View.GONE, modify.findViewById(R.id.CANCEL_BOOKING).getVisibility());
		room(modify, 1).findViewById(R.id.deleteRoom).performClick();
		assertEquals("Are you sure you want to cancel this room?", Device.dialog());
		ok();
		assertTrue(Device.await(() -> "Your room has been cancelled.".equals(Device.dialog())));
		ok();
		// The cancelled room stays in the list, marked "Cancelled!", so the row count stays 2.
		assertTrue(Device.await(() -> room(modify, 1) != null && "Cancelled!".equals(Device.text(room(modify, 1), R.id.room_Number))));
		assertEquals(2, ((LinearLayout) modify.findViewById(R.id.addRoomRow)).getChildCount());
		// The last live room cannot be cancelled on its own, so its delete button is hidden, and
		// cancelling now goes through the whole-booking button.
		assertEquals(View.GONE, room(modify, 0).findViewById(R.id.deleteRoom).getVisibility());
		assertEquals(View.VISIBLE, modify.findViewById(R.id.CANCEL_BOOKING).getVisibility());
		// Only the remaining room counts: 159.00 × 2 nights = 318.0. Room 202 (229.00 × 2 = 458.0)
		// no longer adds to it.
		assertEquals("£ 318.0", Device.text(modify, R.id.total_price));
		// Cancelling one room does not cancel the booking.
		assertEquals("false", summary(no).getString("IsBookingCancel"));
	}

	/** Adds two bottles of champagne on the extras screen opened by this intent; returns the screen, finished. */
	static Activity champagne(Intent open) throws Exception {
		Activity extras = Device.launch(open);
		GridView grid = (GridView) extras.findViewById(R.id.extra_list);
		// The extras grid loads asynchronously and must list three add-ons before a cell can be
		// searched.
		assertTrue(Device.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
		View cell = null;
		// Cells are built one by one until the one labelled "Bottle of Champagne" is found.
		for (int i = 0; i < 3; i++)
			if (Device.text(cell = grid.getAdapter().getView(i, null, grid), R.id.addOn_text).equals("Bottle of Champagne"))
				break;
		((EditText) cell.findViewById(R.id.quantity)).setText("2");
		cell.findViewById(R.id.select_btn).performClick();
		// Select marks the cell with its quantity, and add_extra returns the choice as the
		// screen's result and finishes.
		extras.findViewById(R.id.add_extra).performClick();
		assertTrue(extras.isFinishing());
		return extras;
	}

	@Test
	public void extrasAddedToARoomAreBookedOnTheReservation() throws Exception {
		String no = Guest.book(Guest.EMAIL, "1", 32, 2, "101:1001:139.00");
		Activity modify = modify(no);
		room(modify, 0).findViewById(R.id.ADD_MORE_EXTRA).performClick();
		// The modify screen starts extras for a result, so its Intent is taken from
		// startActivityForResult, carrying the booking's property id.
		Intent open = shadowOf(modify).getNextStartedActivityForResult().intent;
		assertEquals("1", open.getStringExtra("PropertyId"));
		Activity extras = champagne(open);
		// Clears the started-activity queue before the result is fed back, so nextStarted returns
		// the reopened modify screen and not an Intent started earlier.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Feeds the extras screen's result code and data to the modify screen, as if it had
		// returned normally.
		shadowOf(modify).receiveResult(open, shadowOf(extras).getResultCode(), shadowOf(extras).getResultIntent());
		Intent reopened = Device.nextStarted();
		assertEquals(ModifieReservation.class.getName(), reopened.getComponent().getClassName());
		assertEquals(no, reopened.getStringExtra("BOOKING_ID"));
		JSONObject extra = summary(no).getJSONArray("roomsummaryList").getJSONObject(0).getJSONArray("daliyextrasList")
				.getJSONObject(0);
		assertEquals("Bottle of Champagne", extra.getString("ExtrasName"));
		// Two bottles cost 110.00 in all. The booking total grows from 278.00 (139.00 × 2 nights)
		// to 278.00 + 110.00 = 388.00.
		assertEquals("110.00", extra.getString("TotalPrice"));
		assertEquals("388.00", summary(no).getString("TotalCostAfterTax"));
	}

	@Test
	public void upgradingARoomBooksTheLargerRoom() throws Exception {
		// The fourth field books 2 adults into the room.
		String no = Guest.book(Guest.EMAIL, "1", 33, 2, "101:1001:139.00:2");
		Activity modify = modify(no);
		assertEquals("Upgrade to Riverside Family Room  with £ 100.00", Device.text(room(modify, 0), R.id.Upgrade_txt));
		room(modify, 0).findViewById(R.id.UPGRADE_ROOM).performClick();
		Intent open = shadowOf(modify).getNextStartedActivityForResult().intent;
		Activity upgrade = Device.launch(open);
		ListView rates = (ListView) upgrade.findViewById(R.id.resultset_list);
		// Rates load asynchronously.
		assertTrue(Device.await(() -> rates.getAdapter() != null && rates.getAdapter().getCount() > 0));
		// Adapter items of other kinds are skipped by the instanceof check. The row for room 102
		// with rate 1001 is clicked.
		for (int i = 0; i < rates.getAdapter().getCount(); i++) {
			Object item = rates.getAdapter().getItem(i);
			if (item instanceof ResultSetListItem && ((ResultSetItem) ((ResultSetListItem) item).item).getroomId().equals("102")
					&& ((ResultSetItem) ((ResultSetListItem) item).item).getrateId().equals("1001")) {
				rates.getAdapter().getView(i, null, rates).performClick();
				break;
			}
		}
		// CHANGE_ROOM returns the chosen rate as the result and finishes the upgrade screen.
		upgrade.findViewById(R.id.CHANGE_ROOM).performClick();
		assertTrue(upgrade.isFinishing());
		// Clears the queue so nextStarted sees the reopened modify screen.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shadowOf(modify).receiveResult(open, shadowOf(upgrade).getResultCode(), shadowOf(upgrade).getResultIntent());
		Intent reopened = Device.nextStarted();
		assertEquals(ModifieReservation.class.getName(), reopened.getComponent().getClassName());
		JSONObject room = summary(no).getJSONArray("roomsummaryList").getJSONObject(0);
		assertEquals("Riverside Family Room", room.getString("RoomName"));
		// 378.00 is the old 278.00 (139.00 × 2 nights) plus the £100.00 shown on the upgrade line.
		assertEquals("378.00", room.getString("RoomCostAfterTax"));
	}

	@Test
	public void changingDatesOpensTheRatesForTheNewDates() throws Exception {
		String no = Guest.book(Guest.EMAIL, "2", 40, 2, "201:2001:159.00");
		Activity modify = modify(no);
		modify.findViewById(R.id.CHANGE_DATE).performClick();
		Activity dates = Device.launch(Device.nextStarted());
		dates.findViewById(R.id.checkindatebtn_view).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The new check-in is 45 days ahead, after the booked one at 40. DatePickerDialog months
		// are zero-based, hence the -1.
		LocalDate day = LocalDate.now().plusDays(45);
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper delivers the date-set callback before the availability search.
		shadowOf(Looper.getMainLooper()).idle();
		dates.findViewById(R.id.checkAvailabilty).performClick();
		Intent open = Device.nextStarted();
		// The rates screen gets a JSON "Data" extra tagged as a modification of this booking, with
		// check-in in ManagedDate's month-string form, for example "10-Jan-2014".
		JSONObject data = new JSONObject(open.getStringExtra("Data"));
		assertEquals("ModifieBooking", data.getString("Tag"));
		assertEquals(no, data.getString("ReservationNumber"));
		assertEquals(new ManagedDate(day.getDayOfMonth(), day.getMonthValue() - 1, day.getYear()).toMonthString(),
				data.getString("CheckIn"));
		Activity rates = Device.launch(open);
		ListView list = (ListView) rates.findViewById(R.id.resultset_list);
		assertTrue(Device.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
	}

	@Test
	public void guestDetailsAreCheckedAndChanged() throws Exception {
		String no = Guest.book(Guest.EMAIL, "3", 34, 1, "301:3001:219.00");
		Guest.signIn();
		Activity modify = modify(no);
		modify.findViewById(R.id.EDIT_GUEST).performClick();
		Activity guest = Device.launch(Device.nextStarted());
		assertEquals("Anna", Device.text(guest, R.id.first_name));
		((EditText) guest.findViewById(R.id.phone_numb)).setText("");
		guest.findViewById(R.id.Update_Guest_Details_layout).performClick();
		// An empty phone is refused first.
		assertEquals("Enter phone number", Device.dialog());
		((EditText) guest.findViewById(R.id.email_address)).setText("anna.clarke@");
		guest.findViewById(R.id.Update_Guest_Details_layout).performClick();
		// The phone is still empty on this click, yet the message is about the email, so the email
		// is checked before the phone.
		assertEquals("Enter valid email address", Device.dialog());
		((EditText) guest.findViewById(R.id.email_address)).setText(Guest.EMAIL);
		((EditText) guest.findViewById(R.id.phone_numb)).setText("07700900999");
		((EditText) guest.findViewById(R.id.first_name)).setText("Annabel");
		((EditText) guest.findViewById(R.id.city)).setText("Bath");
		guest.findViewById(R.id.Update_Guest_Details_layout).performClick();
		// A valid save opens the reservation detail for the same booking.
		Intent summary = Device.nextStarted();
		assertEquals(ReservationDetail.class.getName(), summary.getComponent().getClassName());
		assertEquals(no, summary.getStringExtra("BOOKING_ID"));
		JSONObject stored = summary(no);
		assertEquals("Annabel", stored.getString("GuestFirstName"));
		assertEquals("Bath", stored.getString("GuestCity"));
		assertEquals("07700900999", stored.getString("GuestPhoneNumber"));
		// Fields left unchanged keep their stored values.
		assertEquals("N1 7AA", stored.getString("GuestPostCode"));
		// Only the guest is updated. The booker keeps the first name "Anna".
		assertEquals("Anna", stored.getString("BookerFirstName"));
	}

	@Test
	public void cardDetailsAreCheckedAndChanged() throws Exception {
		String no = Guest.book(Guest.EMAIL, "3", 35, 1, "301:3001:219.00");
		Guest.signIn();
		Activity modify = modify(no);
		modify.findViewById(R.id.CHANGE_CARD_DETAIL).performClick();
		Activity card = Device.launch(Device.nextStarted());
		((EditText) card.findViewById(R.id.card_num)).setText("4111111111111112");
		card.findViewById(R.id.SEND_CARD_DETAIL).performClick();
		// 4111111111111112 fails the card checksum.
		assertEquals("Please enter valid value for Card Number.", Device.dialog());
		((EditText) card.findViewById(R.id.card_num)).setText("4012888888881881");
		((EditText) card.findViewById(R.id.card_holder_name)).setText("Anna Clarke");
		((Spinner) card.findViewById(R.id.Expiry_month)).setSelection(5);
		((Spinner) card.findViewById(R.id.Expiry_year)).setSelection(3);
		((EditText) card.findViewById(R.id.cvv_Code)).setText("12");
		card.findViewById(R.id.SEND_CARD_DETAIL).performClick();
		// A two-digit CVV is refused.
		assertEquals("Please enter valid value for Card CVV number.", Device.dialog());
		((EditText) card.findViewById(R.id.cvv_Code)).setText("123");
		card.findViewById(R.id.SEND_CARD_DETAIL).performClick();
		Intent summary = Device.nextStarted();
		assertEquals(ReservationDetail.class.getName(), summary.getComponent().getClassName());
		JSONObject stored = summary(no);
		// The stored number is masked to twelve X's and the last four digits.
		assertEquals("XXXXXXXXXXXX1881", stored.getString("CardNumber"));
		// The test expects month spinner position 5 to be saved as "may", and year spinner
		// position 3 as two years after the current year.
		assertEquals("may " + (LocalDate.now().getYear() + 2), stored.getString("CardExpiry"));
	}
}
