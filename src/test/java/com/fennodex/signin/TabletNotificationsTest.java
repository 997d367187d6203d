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

/** On a tablet my notifications show the list and the chosen campaign side by side. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletNotificationsTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/** The title shown in the side pane, or null. */
	private static String detail(ApplicationNotification screen) {
		Fragment pane = screen.getSupportFragmentManager().findFragmentByTag("DetailFragment");
		View title = pane == null || pane.getView() == null ? null : pane.getView().findViewById(R.id.notification_title);
		return title == null ? null : ((TextView) title).getText().toString();
	}

	@Test
	public void tabletShowsTheFirstCampaignBesideTheListThenTheOneTapped() throws Exception {
		Application app = Screens.setUp();
		Screens.signedIn(app, "102", "james.okafor@mail.example", "James#2024");
		ApplicationNotification notifications = (ApplicationNotification) Device
				.launch(new Intent(app, ApplicationNotification.class));
		assertTrue(Device.await(() -> "Winter Spa Retreat".equals(detail(notifications))));
		ListView list = (ListView) notifications.findViewById(R.id.alert_list);
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).performClick();
		assertTrue(Device.await(() -> "Business Stay Rewards".equals(detail(notifications))));
	}
}
