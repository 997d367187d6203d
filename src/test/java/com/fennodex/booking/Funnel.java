// The user's part in the search and booking screens for the tests: opens the search form as the home screens do,
// picks and fills as a user would, and starts each next screen the app asks for.
package com.fennodex.booking;

import static com.fennodex.Device.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.search.SearchHotel;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

class Funnel {

	/** The search form as the phone home ("HomeActivity") or the drawer and tablet home ("HomeView") open it. */
	static Activity search(String tag) throws Exception {
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Common.init(app, app); // the position the start stores
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHotel.class);
		Bundle data = new Bundle();
		data.putString("Tag", tag);
		intent.putExtra("data", data);
		Activity form = Device.launch(intent);
		Spinner hotels = (Spinner) form.findViewById(R.id.spinner_hotel_name);
		assertTrue(Device.await(() -> hotels.getAdapter() != null));
		return form;
	}

	/** Picks a stay of some nights from some days ahead with the form's date pickers. */
	static void stay(Activity form, int from, int nights) {
		pick(form, R.id.checkinbutton, from);
		pick(form, R.id.checkoutbutton, from + nights);
	}

	/** Picks the date some days ahead in the picker this view opens. */
	static void pick(Activity form, int button, int days) {
		form.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		ManagedDate d = new ManagedDate();
		d.addDays(days);
		picker.updateDate(d.getYear(), d.getMonth(), d.getDay());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the hotel at this spinner position, asks for availability and returns the screen started. */
	static Intent check(Activity form, int hotel) throws Exception {
		((Spinner) form.findViewById(R.id.spinner_hotel_name)).setSelection(hotel);
		form.findViewById(R.id.checkAvailabilty).performClick();
		return Device.nextStarted();
	}

	/** Opens the rates screen the app asked for and waits for its first room's rates. */
	static Activity rates(Intent intent) throws Exception {
		Activity rates = Device.launch(intent);
		settle();
		return rates;
	}

	/** Proceeds room by room to the extras screen. */
	static Activity extras(Activity rates) throws Exception {
		TextView proceed = (TextView) rates.findViewById(R.id.btn_proceed);
		while (!proceed.getText().toString().equals("Proceed")) {
			proceed.performClick();
			settle();
		}
		proceed.performClick();
		Activity order = Device.launch(Device.nextStarted());
		settle();
		return order;
	}

	/** Opens the guest form, fills it for Anna Clarke with the country picked from the picker. */
	static void guest(Activity order) throws Exception {
		order.findViewById(R.id.btn_submit).performClick();
		type(order, R.id.first_name, "Anna");
		type(order, R.id.last_name, "Clarke");
		type(order, R.id.email_address, "anna.clarke@mail.example");
		type(order, R.id.phone_numb, "020 7946 0999");
		type(order, R.id.address, "1 High Street");
		type(order, R.id.city, "London");
		type(order, R.id.post_code, "E1 1AA");
		order.findViewById(R.id.country_pickerImage).performClick();
		settle();
		DialogFragment picker = (DialogFragment) ((FragmentActivity) order).getSupportFragmentManager()
				.findFragmentByTag("COUNTRY_PICKER");
		LinearLayout root = (LinearLayout) ((ViewGroup) picker.getView()).getChildAt(0);
		((EditText) root.getChildAt(0)).setText("United Kingdom");
		((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
		settle();
	}

	/** Continues to the payment screen. */
	static Activity card(Activity order) throws Exception {
		order.findViewById(R.id.btn_submit).performClick();
		Intent card = Device.nextStarted();
		assertEquals("com.fennodex.tabdetail.CardDetail", card.getComponent().getClassName());
		return Device.launch(card);
	}

	/** Books the room through payment and returns the reservation screen the app opens. */
	static Activity book(Activity order) throws Exception {
		guest(order);
		Activity card = card(order);
		pay(card);
		card.findViewById(R.id.btn_submit).performClick();
		Intent summary = Device.nextStarted();
		Device.nextStarted(); // home
		Activity reservation = Device.launch(summary);
		settle();
		return reservation;
	}

	/** A valid Visa card, expiry, CVV and the terms accepted. */
	static void pay(Activity card) {
		type(card, R.id.card_num, "4111111111111111");
		type(card, R.id.card_holder_name, "Anna Clarke");
		((Spinner) card.findViewById(R.id.Expiry_month)).setSelection(3);
		((Spinner) card.findViewById(R.id.Expiry_year)).setSelection(2);
		type(card, R.id.cvv_Code, "123");
		((android.widget.CheckBox) card.findViewById(R.id.term_and_conditions)).setChecked(true);
	}

	/** The message of the dialog on top (CustomDialog), or null when it is no longer showing. */
	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : Device.dialog();
	}

	/** Lets the main looper run until the server has had no new request for a while. */
	static void settle() throws Exception {
		Device.settle();
	}

	/** The shown texts of the views with this id under the view, in layout order. */
	static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view.getId() == id && view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
		return texts;
	}
}
