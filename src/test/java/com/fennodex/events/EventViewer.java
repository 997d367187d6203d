// Helpers of the event viewer's tests: the event list the user opens from home, and views found by their text.
package com.fennodex.events;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.control.Eventone;
import com.fennodex.signin.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

final class EventViewer {

	/** The event list (Eventone, as the home's Events button starts it) once it shows its events. */
	static Activity events() throws Exception {
		Activity list = Device.launch(new Intent(RuntimeEnvironment.getApplication(), Eventone.class));
		assertTrue(Device.await(() -> !texts(list.getWindow().getDecorView()).isEmpty()
				&& find(list.getWindow().getDecorView(), "London Travel Tech Summit") != null));
		return list;
	}

	/** Taps the event of that name in the list and returns the intent the app starts. */
	static Intent open(Activity list, String name) throws Exception {
		tap(list, name);
		return Device.nextStarted();
	}

	/** The dashboard of an event without sponsor splash, found by its name in the list (search) and opened. */
	static Activity dashboard(String name) throws Exception {
		Activity list = events();
		((EditText) list.findViewById(R.id.search_event_name)).setText(name);
		shows(list, name);
		return Device.launch(open(list, name));
	}

	/** Taps the row (or button) showing the text: the clickable view holding it. */
	static void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull(text + " in " + texts(a), v);
		while (!v.isClickable() && !(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else
			v.performClick();
	}

	/** Lets a reply the server has sent reach the screen. */
	static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 1000;
		Device.await(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Signs the user in as the app leaves the session after the server accepts the login and the profile screen that
	 * LoginScreen opens has loaded the user (users 101 and 102 of the server).
	 */
	static void signIn(String id) {
		SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
		if (id.equals("101")) {
			session.createLoginSession("anna.clarke@mail.example", "Anna Clarke");
			session.lastName("Anna", "Clarke");
			session.saveUserData("101", "Female", "14-Mar-1985", "", "07700900101", "London", "United Kingdom", "N1 7AA",
					"12 Elm Road", "", "", "Travel Manager", "Anna#2024", "", "", "", "", "");
		} else {
			session.createLoginSession("james.okafor@mail.example", "James Okafor");
			session.lastName("James", "Okafor");
			session.saveUserData("102", "Male", "02-Nov-1979", "", "07700900102", "Manchester", "United Kingdom", "M1 2AB",
					"5 Mill Lane", "", "", "Consultant", "James#2024", "", "", "", "", "");
		}
	}

	/** The first shown text view (not a field) under the view whose text is the text, or null. */
	static TextView find(View view, String text) {
		if (view instanceof TextView && !(view instanceof EditText) && view.isShown()
				&& ((TextView) view).getText().toString().equals(text))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView t = find(((ViewGroup) view).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The texts of the shown text views under the view, in layout order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Waits until the activity shows the text. */
	static void shows(Activity a, String text) throws Exception {
		assertTrue(text + " in " + texts(a), Device.await(() -> texts(a).contains(text)));
	}
}
