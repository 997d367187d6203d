/*
 * Each test reaches the extras screen for the first room through the shared Funnel steps, then
 * works one part of it: extras with quantities or dates, promotion codes, or the guest form.
 * Totals are compared as the shown text, so the expected strings fix both the sums and the
 * currency and VAT format. The guest tests check the order in which empty fields are reported and
 * a saved session that fills the form before it opens.
 */
package com.fennodex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.TitleView;
import com.fennodex.signin.SessionManager;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Extras per room with their dates or quantities, promotion codes, and the guest details with their checks. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/** Two nights at the Harbour Wharf (Classic Double, £139 a night), on the extras screen. */
	private static Activity order() throws Exception {
		Activity form = Funnel.search("HomeActivity");
		Funnel.stay(form, 20, 2);
		// Two nights at 139.00 give the 278.00 total the tests start from.
		return Funnel.extras(Funnel.rates(Funnel.check(form, 1)));
	}

	/**
	 * Looks only in the first room's add-on grid, and only at cells the grid has laid out; a
	 * missing name is thrown back as the AssertionError message.
	 */
	private static View extra(Activity order, String name) {
		GridView grid = (GridView) order.findViewById(R.id.addons_list_room1);
		for (int i = 0; i < grid.getChildCount(); i++)
			if (Funnel.texts(grid.getChildAt(i), R.id.addOn_text).contains(name))
				return grid.getChildAt(i);
		throw new AssertionError(name);
	}

	private static String total(Activity order) {
		return Device.text(order, R.id.total_amount);
	}

	@Test
	public void extrasAddTheirDatesOrQuantitiesToTheTotal() throws Exception {
		Activity order = order();
		assertEquals("£ 278.00 Inc. VAT", total(order));
		View champagne = extra(order, "Bottle of Champagne");
		((android.widget.EditText) champagne.findViewById(R.id.quantity)).setText("5");
		champagne.findViewById(R.id.select_btn).performClick();
		assertEquals("Enter quantity between 1 to 4.", Funnel.dialog());
		ShadowDialog.getLatestDialog().dismiss();
		((android.widget.EditText) champagne.findViewById(R.id.quantity)).setText("2");
		champagne.findViewById(R.id.select_btn).performClick();
		// Two bottles add 110.00 to 278.00, so each bottle is 55.00.
		assertEquals("£ 388.00 Inc. VAT", total(order));
		// The first Button inside the title bar is the Back button. Dismissing its warning keeps
		// both the screen and the champagne that was chosen.
		Device.find(Device.find(order.getWindow().getDecorView(), TitleView.class), Button.class).performClick(); // Back
		assertEquals("Your Addons will be cleared. Do you want to go back?", Funnel.dialog());
		ShadowDialog.getLatestDialog().dismiss();

		// The breakfast gives no quantity. It opens a dialog with one checkbox row for each night,
		// which makes two rows for this stay.
		extra(order, "Full English Breakfast").findViewById(R.id.select_btn).performClick();
		AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
		LinearLayout rows = (LinearLayout) ((ScrollView) shadowOf(dates).getView()).getChildAt(0);
		assertEquals(2, rows.getChildCount());
		for (int i = 0; i < 2; i++)
			((CheckBox) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).setChecked(true);
		// Idling the main looper runs what the OK press posts, so the total below already includes
		// both dates.
		dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Two breakfast dates add 36.00 to 388.00, so each date is 18.00.
		assertEquals("£ 424.00 Inc. VAT", total(order));
		assertTrue(Funnel.texts(order.findViewById(R.id.addRoomRow), R.id.enhancement_name).containsAll(
				Arrays.asList("Bottle of Champagne", "Full English Breakfast")));

		// Keeps the last added row that names the champagne. If no row matched, the click below
		// fails on null.
		View champagneRow = null;
		ViewGroup added = (ViewGroup) order.findViewById(R.id.enhance_list);
		for (int i = 0; i < added.getChildCount(); i++)
			if (Funnel.texts(added.getChildAt(i), R.id.enhancement_name).contains("Bottle of Champagne"))
				champagneRow = added.getChildAt(i);
		champagneRow.findViewById(R.id.remove_enhancement).performClick();
		// Settling lets whatever the removal starts finish before the total is read.
		Funnel.settle();
		// Removing the champagne takes its 110.00 back off 424.00.
		assertEquals("£ 314.00 Inc. VAT", total(order));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "fr")
	public void onADeviceInAnotherLanguageAnExtraStillOffersItsDates() throws Exception {
		// The French qualifier changes the device language, but the extra is still found by its
		// English name and still offers one row for each of the two nights.
		Activity order = order();
		extra(order, "Full English Breakfast").findViewById(R.id.select_btn).performClick();
		AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, ((LinearLayout) ((ScrollView) shadowOf(dates).getView()).getChildAt(0)).getChildCount());
	}

	@Test
	public void aPromotionCodeDiscountsTheStayUntilRemoved() throws Exception {
		Activity order = order();
		Device.type(order, R.id.promoCode, "NOSUCHCODE");
		// An unknown code only raises a toast. A code typed in lower case is accepted and shown in
		// upper case.
		order.findViewById(R.id.applyPromoCode).performClick();
		Funnel.settle();
		assertEquals("The Promocode is not Valid Or try Again Later!!!", ShadowToast.getTextOfLatestToast());
		Device.type(order, R.id.promoCode, "spring20");
		order.findViewById(R.id.applyPromoCode).performClick();
		Funnel.settle();
		assertEquals(View.VISIBLE, order.findViewById(R.id.total_amount_afterDiscount).getVisibility());
		// 222.40 is 278.00 less 20 percent.
		assertEquals("Discounted Price: £ 222.40 Inc. VAT", Device.text(order, R.id.total_amount_afterDiscount));
		assertEquals("SPRING20", Device.text(order, R.id.PromoCodeapplied));
		// Tapping the applied-code view removes the code, hides the discounted line and leaves the
		// full total.
		order.findViewById(R.id.promo_code_confirmationView).performClick();
		assertEquals(View.GONE, order.findViewById(R.id.total_amount_afterDiscount).getVisibility());
		assertEquals("£ 278.00 Inc. VAT", total(order));
	}

	@Test
	public void guestDetailsAreCheckedInOrder() throws Exception {
		Activity order = order();
		// The first submit only opens the guest form and renames the button. Only the later
		// presses check the fields.
		order.findViewById(R.id.btn_submit).performClick();
		assertEquals("Continue To Payment", Device.text(order, R.id.btn_submit));
		String[][] steps = { { "first_name", "Please enter the First Name." }, { "last_name", "Please enter the Last Name." },
				{ "email_address", "Please enter the Email ID." }, { "phone_numb", "Please enter the PhoneNumber." },
				{ "address", "Please enter the Address." }, { "city", "Please enter the City." },
				{ "country", "Please enter the Country." }, { "post_code", "Please enter the Postcode." } };
		String[] values = { "Anna", "Clarke", "anna.clarke@mail.example", "020 7946 0999", "1 High Street", "London", "United Kingdom", "E1 1AA" };
		// Each submit reports the first empty field, and that field is filled only afterwards, so
		// the dialogs must come in exactly the array's order. The values match the steps by index,
		// and each field id is looked up from its name.
		for (int i = 0; i < steps.length; i++) {
			order.findViewById(R.id.btn_submit).performClick();
			assertEquals(steps[i][1], Funnel.dialog());
			ShadowDialog.getLatestDialog().dismiss();
			Device.type(order, order.getResources().getIdentifier(steps[i][0], "id", order.getPackageName()), values[i]);
		}
		// With every field now filled, an address without a domain fails the format check. A digit
		// in the first name gets the same message as an empty name.
		Device.type(order, R.id.email_address, "anna.clarke");
		order.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please enter the valid Email ID.", Funnel.dialog());
		Device.type(order, R.id.first_name, "Ann4");
		order.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please enter the First Name.", Funnel.dialog());
	}

	@Test
	public void aSignedInGuestFindsTheFormFilled() throws Exception {
		// The session is saved before the funnel starts, so the guest form opened below is filled
		// from it.
		SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
		session.createLoginSession("anna.clarke@mail.example", "Anna Clarke");
		session.saveUserData("101", "Female", "14-Mar-1985", "", "07700900101", "London", "United Kingdom", "N1 7AA",
				"12 Elm Road", "", "", "Travel Manager", "Anna#2024", "", "", "", "", "");
		Activity order = order();
		order.findViewById(R.id.btn_submit).performClick();
		assertEquals("Clarke", Device.text(order, R.id.last_name));
		assertEquals("12 Elm Road", Device.text(order, R.id.address));
		Activity card = Funnel.card(order);
		// The payment screen shows the same 278.00 as the extras screen, without the VAT suffix.
		assertEquals("£ 278.00", Device.text(card, R.id.total_amount));
	}
}
