/*
 * Runs the accounts screens under tablet-sized landscape qualifiers, against the stub server. One
 * test signs in through the login form and waits for the profile name. The other starts
 * notifications already signed in and reads the title from the side pane fragment: first the one
 * shown by default, then the one for a tapped row.
 */
package com.fennodex.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.signin.notification.ApplicationNotification;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The accounts screens on a tablet: floating sign-in and profile windows, notifications side by side. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletAccountsTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/** The title shown in the side pane, or null. */
	private static String detail(ApplicationNotification screen) {
		// Returns null while DetailFragment is not added or its view is not yet created, so await
		// keeps polling instead of failing.
		Fragment pane = screen.getSupportFragmentManager().findFragmentByTag("DetailFragment");
		View title = pane == null || pane.getView() == null ? null : pane.getView().findViewById(R.id.notification_title);
		return title == null ? null : ((TextView) title).getText().toString();
	}

	@Test
	public void tabletSignInOpensTheProfileWindow() throws Exception {
		Application app = Screens.setUp();
		LoginScreen login = Screens.loginScreen(app);
		Device.type(login, R.id.signIn_email, "james.okafor@mail.example");
		Device.type(login, R.id.signIn_password, "James#2024");
		login.findViewById(R.id.SignIn_btn_login).performClick();
		UserProfile profile = Device.open(UserProfile.class);
		assertTrue(Device.await(() -> Device.text(profile, R.id.lable_name).equals("James Okafor")));
	}

	@Test
	public void tabletShowsTheFirstCampaignBesideTheListThenTheOneTapped() throws Exception {
		Application app = Screens.setUp();
		// Stores a signed-in session for user 102, so the notifications screen can be started
		// directly.
		Screens.signedIn(app, "102", "james.okafor@mail.example", "James#2024");
		ApplicationNotification notifications = (ApplicationNotification) Device
				.launch(new Intent(app, ApplicationNotification.class));
		// The pane is expected to show the first campaign without any tap.
		assertTrue(Device.await(() -> "Winter Spa Retreat".equals(detail(notifications))));
		ListView list = (ListView) notifications.findViewById(R.id.alert_list);
		assertEquals(2, list.getAdapter().getCount());
		// getView builds the second row and clicks it, which should replace the pane's content.
		list.getAdapter().getView(1, null, list).performClick();
		assertTrue(Device.await(() -> "Business Stay Rewards".equals(detail(notifications))));
	}
}
