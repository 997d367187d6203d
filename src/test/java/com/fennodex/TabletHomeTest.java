/*
 * Robolectric test of the tablet home: the qualifiers give a large landscape screen, on which the
 * start opens HomeTabActivity. It checks the tab labels read from the cached menu, waits up to 30
 * s for hotel cards, promoted offers and the location and weather to arrive from the replacement
 * server, then checks that the sign-in and settings views open their screens.
 */
package com.fennodex;

import static com.fennodex.Device.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fennodex.settings.SettingActivity;
import com.fennodex.signin.UserProfile;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tablet home: tabs from the cached menu, hotel cards, promoted offers, clock and weather, sign-in and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletHomeTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void tabletHomeShowsTabsHotelsOffersAndWeather() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		View screen = home.getWindow().getDecorView();
		assertEquals(HomeTabActivity.class, home.getClass());
		// Labels are collected in layout order, so this checks order as well as content.
		assertEquals(Arrays.asList("Our Hotels", "Spa", "Restaurants", "Offers", "Meeting Spaces", "Events", "Concierge"),
				texts(home.findViewById(R.id.hometabView), R.id.tabLabel));
		// Four hotel cards, two offers and a non-empty location name must all be present at once
		// before the wait ends.
		assertTrue(Device.await(() -> texts(screen, R.id.hotel_name).size() == 4
				&& texts(screen, R.id.offer_text).size() == 2 && texts(screen, R.id.location_name).get(0).length() > 0));
		assertTrue(texts(screen, R.id.hotel_name).contains("Grange Calloway Square"));
		// The temperature is shown in degrees Celsius.
		assertTrue(texts(screen, R.id.locationTemprature).get(0).endsWith("°C"));

		// Each nextStarted consumes its intent, so the second check sees only the settings start.
		home.findViewById(R.id.signIn_view).performClick();
		assertEquals(UserProfile.class.getName(), Device.nextStarted().getComponent().getClassName());
		home.findViewById(R.id.setting_view).performClick();
		assertEquals(SettingActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
	}
}
