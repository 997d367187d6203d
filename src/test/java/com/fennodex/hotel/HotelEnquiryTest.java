/*
 * Fills in the hotel's enquiry forms one step at a time, checking each validation message and then
 * the success path, for a restaurant table, the fitness club and a meeting space. The HotelTests
 * helpers open the hub at a tab index. send presses a form's submit button, closes the dialog it
 * shows and returns that dialog's text, and pickDate accepts a picker's proposed date. Each form
 * checks its fields in a fixed order, so every step fills exactly the field the previous message
 * asked for.
 */
package com.fennodex.hotel;

import static com.fennodex.Device.type;
import static com.fennodex.hotel.HotelTests.dialog;
import static com.fennodex.hotel.HotelTests.grid;
import static com.fennodex.hotel.HotelTests.hub;
import static com.fennodex.hotel.HotelTests.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.spaces.GrangeSpacesActivity;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hotel's enquiries on a phone: a table at a restaurant, the health club, a meeting space; their checks. */
@RunWith(RobolectricTestRunner.class)
public class HotelEnquiryTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/** Sends the form and returns the message of the dialog it shows, then closes that dialog. */
	private static String send(Activity screen, int button) throws Exception {
		// Clearing the shadow's record of dialogs first makes sure the dialog read after the click
		// was opened by this click and is not left over from an earlier step.
		ShadowDialog.reset();
		screen.findViewById(button).performClick();
		String message = dialog();
		ok();
		return message;
	}

	@Test
	public void tableEnquiryChecksTheFormAndGivesAReference() throws Exception {
		Activity hub = hub(3);
		grid(hub, 2).getChildAt(1).performClick();
		Activity restaurant = Device.launch(Device.nextStarted());
		assertEquals("Anchor Bar", HotelTests.text(restaurant, R.id.restuarent_title_text));
		restaurant.findViewById(R.id.book_a_table).performClick();
		Activity form = Device.launch(Device.nextStarted());
		Spinner staying = (Spinner) form.findViewById(R.id.spinner_property_name);
		// The property spinner fills asynchronously, so the test waits for its four entries before
		// touching the form's spinners.
		assertTrue(Device.await(() -> staying.getAdapter() != null && staying.getAdapter().getCount() == 4));
		((Spinner) form.findViewById(R.id.spinner_hotel_name)).setSelection(1);

		// Fields are checked in this order: guests, first name, last name, email, email format,
		// phone. Each send leaves the form open so the next field can be typed in.
		assertEquals("Please Enter Number Of Persons.", send(form, R.id.enquire_restaurant));
		// Zero guests passes the empty-field check, but it is what makes the fully filled form
		// fail further down.
		type(form, R.id.noOfGuest, "0");
		assertEquals("Please Enter Your First Name", send(form, R.id.enquire_restaurant));
		type(form, R.id.first_name, "Anna");
		assertEquals("Please Enter Your Last Name", send(form, R.id.enquire_restaurant));
		type(form, R.id.last_name, "Clarke");
		assertEquals("Please Enter Your Email Id.", send(form, R.id.enquire_restaurant));
		type(form, R.id.email_id, "anna.clarke@mail");
		assertEquals("Please Enter Your Valid Email.", send(form, R.id.enquire_restaurant));
		type(form, R.id.email_id, "anna.clarke@mail.example");
		assertEquals("Please Enter Your Phone Number.", send(form, R.id.enquire_restaurant));
		type(form, R.id.phone_number, "07700900101");
		// With every field filled and zero guests the enquiry is refused and the form stays open;
		// changing only the guest count to 2 below makes it succeed.
		assertEquals("You can not book table this time please try after some time.", send(form, R.id.enquire_restaurant));
		assertFalse(form.isFinishing());
		type(form, R.id.noOfGuest, "2");
		// The dialog is read directly here so its text can be matched against a pattern before ok
		// closes it.
		ShadowDialog.reset();
		form.findViewById(R.id.enquire_restaurant).performClick();
		// The reference is TB followed by digits, and the expected text has two spaces after "is".
		assertTrue(dialog().matches("Thank you !! your Enquiry has been submitted successfully. Your reference no. is  TB\\d+"));
		ok();
		assertTrue(form.isFinishing());
	}

	@Test
	public void healthClubEnquiryIsSentAndClosesTheForm() throws Exception {
		// Tab 5 is Fitness for this hotel.
		Activity hub = hub(5);
		HotelTests.text(hub, R.id.desc_fitness);
		hub.findViewById(R.id.enquiry_now).performClick();
		Activity form = Device.launch(Device.nextStarted());
		type(form, R.id.first_name, "Anna");
		type(form, R.id.email_id, "anna.clarke@mail.example");
		type(form, R.id.comment, "Is the pool open at 6?");
		form.findViewById(R.id.enquire_therapies).performClick();
		// This form shows no dialog: success finishes it and posts a toast, so the test waits for
		// it to finish.
		assertTrue(Device.await(() -> form.isFinishing()));
		assertEquals("Your enquiry is sucessfully added.We will get back to you", ShadowToast.getTextOfLatestToast());
	}

	/** Picks a date in the picker the tapped view opens (the one it proposes). */
	private static void pickDate(Activity screen, int view) throws Exception {
		screen.findViewById(view).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Pressing the positive button accepts whatever date the picker opened on.
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void meetingEnquiryChecksTheFormThenOpensTheGroupVenues() throws Exception {
		// Tab 6 is Meeting Spaces, and its second grid cell is the second space.
		Activity hub = hub(6);
		grid(hub, 2).getChildAt(1).performClick();
		Activity space = Device.launch(Device.nextStarted());
		assertEquals("Dock Room", HotelTests.text(space, R.id.meeting_title_text));
		space.findViewById(R.id.enquire_now).performClick();
		Activity form = Device.launch(Device.nextStarted());
		// Submitting the still-empty form stops at the first name.
		assertEquals("Please enter your first name.", send(form, R.id.enquire_meeting_spaces));
		type(form, R.id.first_name, "Anna");
		type(form, R.id.last_name, "Clarke");
		type(form, R.id.email_id, "anna.clarke@");
		assertEquals("Please enter a valid email id", send(form, R.id.enquire_meeting_spaces));
		type(form, R.id.email_id, "anna.clarke@mail.example");
		type(form, R.id.phone_number, "07700900101");
		type(form, R.id.companyName, "Clarke Travel");
		type(form, R.id.position, "Travel Manager");
		type(form, R.id.eventtype, "Board meeting");
		type(form, R.id.estimatedguest, "12");
		type(form, R.id.budget, "2000");
		// Every text field before the dates is now valid, so the start date is the next thing
		// checked.
		assertEquals("Please enter event start date.", send(form, R.id.enquire_meeting_spaces));
		pickDate(form, R.id.checkoutbutton); // the end date before any start date
		LocalDate start = LocalDate.now().plusDays(10);
		form.findViewById(R.id.checkinbutton).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months run from 0 to 11, hence the minus one: a start in March is passed as
		// 2.
		picker.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		pickDate(form, R.id.checkoutbutton);
		// The end picker's minimum is midnight of the start day in the system time zone, so no end
		// date earlier than the start can be chosen.
		assertEquals(start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
				((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate());
		type(form, R.id.location, "London");
		type(form, R.id.deligates, "12");
		// The requirements field is the last one checked.
		assertEquals("Please enter your requirements.", send(form, R.id.enquire_meeting_spaces));
		type(form, R.id.specialRequirment, "Projector and lunch");
		ShadowDialog.reset();
		form.findViewById(R.id.enquire_meeting_spaces).performClick();
		assertTrue(dialog().startsWith("Thank You !!! your Enquiry has been submitted successfully."));
		ok();
		assertTrue(form.isFinishing());
		// After the success dialog's OK the form finishes and starts the group's meeting venues
		// screen.
		assertEquals(GrangeSpacesActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
	}
}
