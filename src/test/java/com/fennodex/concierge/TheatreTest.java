/*
 * Exercises theatre tickets from the menu's eighth tile: the show grid and its name search, a
 * show's booking form, the seat chart for a date and ticket count, and adding seats to a basket
 * that the stub server holds for a limited time. It then covers promo codes, checkout and the
 * confirmation. The helpers chain in order, theatres to bookShow to seats to confirm to basket,
 * and each opens the screen the previous tap started. Held seats change later searches, so every
 * test that searches uses its own day offset (3, 5, 7, 9, 11, 13, 15, 17, 30 or -1). Timer tests
 * move the main looper clock forward instead of waiting.
 */
package com.fennodex.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.concierge.theater.TheatersActivity;
import com.fennodex.concierge.theater.buy.BookShow;
import com.fennodex.concierge.theater.buy.CheckOut;
import com.fennodex.concierge.theater.buy.ConfirmYourBasket;
import com.fennodex.concierge.theater.buy.Confirmation;
import com.fennodex.concierge.theater.buy.SeatSellection;
import com.fennodex.concierge.theater.buy.YourBasket;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Theatre tickets: shows and search, availability on a date, performance and seats, the basket with its promo code,
 * hold countdown and release, checkout and the confirmation. Each test books its own date, as the server keeps holds.
 */
@RunWith(RobolectricTestRunner.class)
public class TheatreTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Formats today plus the given number of days, and a negative count gives a past date.
	 * Locale.ENGLISH keeps the MMM month abbreviations the same whatever the machine's locale is.
	 */
	static String day(int days, String pattern) {
		return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
	}

	static Activity theatres() throws Exception {
		GridView grid = (GridView) ConciergeMenuTest.phoneMenu().findViewById(R.id.grid_view);
		grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 0);
		Activity a = Device.open(TheatersActivity.class);
		// The shows grid gets its adapter once the shows have loaded.
		assertTrue(Device.await(() -> ((GridView) a.findViewById(R.id.theaters_grid)).getAdapter() != null));
		return a;
	}

	static List<String> shows(Activity a) {
		GridView grid = (GridView) a.findViewById(R.id.theaters_grid);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(Device.text(grid.getAdapter().getView(i, null, grid), R.id.show_title));
		return names;
	}

	static Activity bookShow(Activity theatres, int show) throws Exception {
		GridView grid = (GridView) theatres.findViewById(R.id.theaters_grid);
		// Presses the buy button inside the chosen show's cell.
		grid.getAdapter().getView(show, null, grid).findViewById(R.id.buy_btn).performClick();
		return Device.open(BookShow.class);
	}

	/** The seat chart of the show for that many tickets, days from today. */
	static Activity seats(Activity book, int tickets, int days) throws Exception {
		((EditText) book.findViewById(R.id.enquiry_dateStr)).setText(day(days, "dd-MMM-yyyy"));
		((Spinner) book.findViewById(R.id.select_tickets_spinner)).setSelection(tickets - 1);
		// The ticket spinner starts at one ticket, so position tickets - 1 was selected above; for
		// 2 tickets that is position 1.
		book.findViewById(R.id.find_ticket).performClick();
		return Device.open(SeatSellection.class);
	}

	static View row(Activity seats, int i) {
		ListView chart = (ListView) seats.findViewById(R.id.selection_list_chart);
		return chart.getAdapter().getView(i, null, chart);
	}

	static Activity confirm(Activity seats, int i, int block) throws Exception {
		View row = row(seats, i);
		((Spinner) row.findViewById(R.id.seats_spinner)).setSelection(block);
		// The block spinner lists runs of adjacent seats of the chosen size. Block is its
		// position, so 2 picks the third run.
		row.findViewById(R.id.select_seat).performClick();
		return Device.open(ConfirmYourBasket.class);
	}

	/** Two tickets for The Lantern Keeper, days from today, first performance, first row, first seats. */
	static Activity basket(int days) throws Exception {
		// Show 0 is The Lantern Keeper, and performance row 0 with block 0 gives the first two
		// seats.
		Activity confirm = confirm(seats(bookShow(theatres(), 0), 2, days), 0, 0);
		confirm.findViewById(R.id.check_out).performClick();
		return Device.open(YourBasket.class);
	}

	@Test
	public void showsAreListedAndSearchedByName() throws Exception {
		Activity a = theatres();
		// The three shows come back in this order.
		assertEquals(Arrays.asList("The Lantern Keeper", "Murder at Marlow Hall", "Skyline Swing"), shows(a));
		GridView grid = (GridView) a.findViewById(R.id.theaters_grid);
		assertEquals("£29.50", Device.text(grid.getAdapter().getView(1, null, grid), R.id.show_price));
		EditText search = (EditText) a.findViewById(R.id.search_theater_name);
		search.setText("MARLOW");
		// MARLOW matches Murder at Marlow Hall, so the filter ignores case; clearing the text
		// brings back all three shows.
		assertEquals(Arrays.asList("Murder at Marlow Hall"), shows(a));
		search.setText("");
		assertEquals(3, shows(a).size());
	}

	@Test
	public void availabilityForADateAndTicketCountListsPerformancesWithSeatBlocks() throws Exception {
		Activity book = bookShow(theatres(), 0);
		assertEquals(day(0, "dd-MMM-yyyy"), Device.text(book, R.id.enquiry_dateStr));
		assertEquals("The Lantern Keeper", Device.text(book, R.id.show_title));
		Activity seats = seats(book, 3, 30);
		// The title shows the date as yyyy-MM-dd although the form took dd-MMM-yyyy, and it keeps
		// the word ticket singular whatever the count.
		assertEquals("Your search for 3 ticket to The Lantern Keeper on " + day(30, "yyyy-MM-dd"),
				Device.text(seats, R.id.tilte_txt));
		// The chart has four performance-and-area rows for that date.
		assertEquals(4, ((ListView) seats.findViewById(R.id.selection_list_chart)).getAdapter().getCount());
		View first = row(seats, 0);
		assertEquals("14:30", Device.text(first, R.id.time));
		assertEquals("F\n(Stalls)", Device.text(first, R.id.seating_area));
		assertEquals("£45.00", Device.text(first, R.id.price_per_ticket));
		Spinner blocks = (Spinner) first.findViewById(R.id.seats_spinner);
		// For three tickets, row F offers four runs of three seats covering seats 1 to 12.
		assertEquals(Arrays.asList("1-2-3", "4-5-6", "7-8-9", "10-11-12"), Arrays.asList(blocks.getAdapter().getItem(0),
				blocks.getAdapter().getItem(1), blocks.getAdapter().getItem(2), blocks.getAdapter().getItem(3)));
		Spinner circle = (Spinner) row(seats, 1).findViewById(R.id.seats_spinner);
		assertEquals("C\n(Dress Circle)", Device.text(row(seats, 1), R.id.seating_area));
		assertEquals(Arrays.asList("1-2-3", "4-5-6", "7-8-9"), Arrays.asList(circle.getAdapter().getItem(0),
				circle.getAdapter().getItem(1), circle.getAdapter().getItem(2)));
		// The Dress Circle row offers one run fewer.
		assertEquals(3, circle.getAdapter().getCount());
		assertEquals("19:30", Device.text(row(seats, 3), R.id.time));
		seats.findViewById(R.id.venue_info).performClick();
		assertEquals(View.VISIBLE, seats.findViewById(R.id.image_view_theater).getVisibility());

		book.findViewById(R.id.relativedateselector).performClick();
		// The date selector opens the platform date picker dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
	}

	@Test
	public void aPastDateHasNoPerformances() throws Exception {
		Activity seats = seats(bookShow(theatres(), 1), 1, -1);
		// A date one day in the past lists no performances.
		assertEquals(0, ((ListView) seats.findViewById(R.id.selection_list_chart)).getAdapter().getCount());
	}

	@Test
	public void seatsGoToTheBasketAndAreHeldUntilReleasedOnBack() throws Exception {
		Activity confirm = confirm(seats(bookShow(theatres(), 0), 2, 3), 0, 2);
		assertEquals("Please Add Ticket to Basket.", Device.text(confirm, R.id.titleMsg));
		// Two seats at £45.00 make £ 90, and block position 2 for two tickets is seats 5 and 6 of
		// row F.
		assertEquals("£ 90", Device.text(confirm, R.id.total_price));
		assertEquals("F(Stalls)5, F(Stalls)6", Device.text(confirm, R.id.show_seat));
		assertEquals(day(3, "dd-MMM-yyyy"), Device.text(confirm, R.id.show_Date));
		confirm.findViewById(R.id.check_out).performClick();
		Activity basket = Device.open(YourBasket.class);
		assertEquals("Ticket Added to Basket Successfully.", Device.text(basket, R.id.titleMsg));
		assertEquals("Aldwych Playhouse", Device.text(basket, R.id.show_venue));
		// The countdown is waited for until it reads 14 minutes; the assertion below is what fails
		// the test if it never does.
		Device.await(() -> Device.text(basket, R.id.timetext).startsWith("Time remaining: 00:14"));
		assertTrue(Device.text(basket, R.id.timetext).startsWith("Time remaining: 00:14:"));

		// Searching the same date again while seats 5 and 6 are held splits row F: its first entry
		// now starts 1-2 and a new entry starts 7-8, so the chart grows from 4 rows to 5.
		Activity again = seats(bookShow(theatres(), 0), 2, 3);
		assertEquals(5, ((ListView) again.findViewById(R.id.selection_list_chart)).getAdapter().getCount());
		assertEquals("1-2", ((Spinner) row(again, 0).findViewById(R.id.seats_spinner)).getAdapter().getItem(0));
		assertEquals("7-8", ((Spinner) row(again, 1).findViewById(R.id.seats_spinner)).getAdapter().getItem(0));

		// Going back from the basket releases the hold, after which the same search shows the
		// original 4 rows again.
		basket.onBackPressed();
		assertTrue(Device.await(() -> basket.isFinishing()));
		Activity released = seats(bookShow(theatres(), 0), 2, 3);
		assertEquals(4, ((ListView) released.findViewById(R.id.selection_list_chart)).getAdapter().getCount());
	}

	@Test
	public void aValidPromoCodeDiscountsTheBasketAndOthersAreRefused() throws Exception {
		Activity confirm = confirm(seats(bookShow(theatres(), 1), 2, 5), 0, 0);
		for (String code : new String[] { "NOPE", "SPRING20" }) {
			((EditText) confirm.findViewById(R.id.promoCode)).setText(code);
			confirm.findViewById(R.id.applyPromoCode).performClick();
			// NOPE and SPRING20 are both refused with the same message.
			assertEquals("Invalid promo code", Screens.dialog());
			Screens.ok();
		}
		((EditText) confirm.findViewById(R.id.promoCode)).setText("stage10");
		confirm.findViewById(R.id.applyPromoCode).performClick();
		assertTrue(Device.await(() -> confirm.findViewById(R.id.discountedView).getVisibility() == View.VISIBLE));
		// stage10 is accepted in lower case and shown upper-cased. Ten percent off a £79 total
		// gives £ 71.1, and the original total is struck through.
		assertEquals("£ 71.1", Device.text(confirm, R.id.total_amount_afterDiscount));
		assertEquals("STAGE10", Device.text(confirm, R.id.PromoCodeapplied));
		assertEquals("( 10.0 % off  on Total Price )", Device.text(confirm, R.id.discount_text));
		assertTrue((((TextView) confirm.findViewById(R.id.total_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		confirm.findViewById(R.id.check_out).performClick();
		Activity basket = Device.open(YourBasket.class);
		// The discounted amount carries over to the basket.
		assertEquals("£ 71.1", Device.text(basket, R.id.total_price));
	}

	@Test
	public void checkoutBooksTheHeldSeatsAndShowsTheConfirmation() throws Exception {
		Activity basket = basket(7);
		basket.findViewById(R.id.check_out).performClick();
		// Checkout is started for a result, so its intent is read from the started-for-result
		// queue.
		Intent in = shadowOf(basket).getNextStartedActivityForResult().intent;
		assertEquals(CheckOut.class.getName(), in.getComponent().getClassName());
		Activity pay = Device.launch(in);
		pay.findViewById(R.id.button_proceed).performClick();
		// On an empty form the name is the first field refused.
		assertEquals("Please enter your name.", Screens.dialog());
		Screens.ok();
		((EditText) pay.findViewById(R.id.first_name)).setText("Anna Clarke");
		((EditText) pay.findViewById(R.id.email_id)).setText("anna.clarke@mail.example");
		((EditText) pay.findViewById(R.id.contactNumber)).setText("07700900101");
		((EditText) pay.findViewById(R.id.card_num)).setText("4111111111111111");
		((EditText) pay.findViewById(R.id.card_holder_name)).setText("A CLARKE");
		((Spinner) pay.findViewById(R.id.Expiry_year)).setSelection(2);
		((EditText) pay.findViewById(R.id.cvv_Code)).setText("123");
		// Clears earlier started intents, so the next two read are the ones this payment starts:
		// the confirmation first, then the shows screen under it.
		shadowOf(pay.getApplication()).clearNextStartedActivities();
		pay.findViewById(R.id.button_proceed).performClick();
		Intent shown = Device.nextStarted(), under = Device.nextStarted();
		assertEquals(Confirmation.class.getName(), shown.getComponent().getClassName());
		assertEquals(TheatersActivity.class.getName(), under.getComponent().getClassName());
		Activity done = Device.launch(shown);
		assertEquals("anna.clarke@mail.example", Device.text(done, R.id.email_id));
		assertEquals("Anna Clarke", Device.text(done, R.id.name));
		assertEquals("2", Device.text(done, R.id.tickets_number));
		assertEquals(day(7, "dd-MMM-yyyy"), Device.text(done, R.id.booking_date));
		String reference = Device.text(done, R.id.booking_number);
		// Theatre booking references begin with TB.
		assertTrue(reference.startsWith("TB"));

		// Paying a second time is refused, because once booked the basket can no longer be found.
		pay.findViewById(R.id.button_proceed).performClick();
		assertEquals("Your basket could not be found. Please book again.", Screens.dialog());
	}

	@Test
	public void backFromCheckoutGivesTheBasketTheTimeLeft() throws Exception {
		Activity basket = basket(9);
		basket.findViewById(R.id.check_out).performClick();
		Activity pay = Device.launch(shadowOf(basket).getNextStartedActivityForResult().intent);
		// The checkout screen continues the basket's countdown, still between 10 and 19 minutes.
		assertTrue(Device.text(pay, R.id.timetext).startsWith("Time remaining: 00:1"));
		pay.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		// Going back returns RESULT_OK with the time left in TimeRemains. More than 800000 ms
		// means over 13 minutes 20 seconds remained.
		assertTrue(shadowOf(pay).getResultIntent().getLongExtra("TimeRemains", 0) > 800000);
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void onATabletShowsFillFiveColumnsAndTheBookingScreensFloat() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Device.home();
		Activity a = Device.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TheatersActivity.class));
		GridView grid = (GridView) a.findViewById(R.id.theaters_grid);
		assertTrue(Device.await(() -> grid.getAdapter() != null));
		// The tablet grid uses five columns.
		assertEquals(5, grid.getNumColumns());
		Activity book = bookShow(a, 2);
		// On a tablet the booking form uses the translucent custom theme.
		assertEquals(R.style.Theme_CustomTranslucent, (int) shadowOf(book).callGetThemeResId());
		Activity seats = seats(book, 1, 11);
		assertEquals("Your search for 1 ticket to Skyline Swing on " + day(11, "yyyy-MM-dd"), Device.text(seats, R.id.tilte_txt));
	}

	@Test
	public void whenTheHoldRunsOutTheBasketGoesBackToTheShows() throws Exception {
		Activity basket = basket(13);
		// Advances the main looper clock by 15 minutes, so the hold runs out without real waiting.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(15));
		Intent in = Device.nextStarted();
		assertEquals(TheatersActivity.class.getName(), in.getComponent().getClassName());
		// CLEAR_TOP brings back the existing shows screen instead of stacking another one.
		assertTrue((in.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("Time Out!", Device.text(basket, R.id.timetext));
	}

	@Test
	public void aBasketPausedAndResumedStillRunsOutItsHold() throws Exception {
		confirm(seats(bookShow(theatres(), 0), 2, 17), 0, 0).findViewById(R.id.check_out).performClick();
		// Built through a controller, so the basket can be paused and resumed.
		ActivityController<YourBasket> basket = Robolectric.buildActivity(YourBasket.class, Device.nextStarted()).setup();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// A pause and resume two seconds in must not stop the countdown: 15 more minutes still
		// reach Time Out!.
		basket.pause().resume();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(15));
		assertEquals("Time Out!", Device.text(basket.get(), R.id.timetext));
		assertEquals(TheatersActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
	}

	@Test
	public void seatsHeldByAnotherBasketCannotBeAddedAgain() throws Exception {
		Activity seats = seats(bookShow(theatres(), 2), 2, 15);
		// Two confirm screens are opened for the same first run of seats on the same performance.
		Activity first = confirm(seats, 0, 0), second = confirm(seats, 0, 0);
		first.findViewById(R.id.check_out).performClick();
		Device.open(YourBasket.class);
		second.findViewById(R.id.check_out).performClick();
		// Once the first basket holds those seats, the second checkout must end with no dialog
		// showing and start no screen.
		assertTrue(Device.await(() -> !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())));
		assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
