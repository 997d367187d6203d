/*
 * Opens WeatherActivity from the home screen, with the device at Device's default coordinates, and
 * checks the place, temperature, description and eight-row forecast it shows. It then does the
 * same on a tablet, where the window is checked to take half the screen height.
 */
package com.fennodex.home;

import static com.fennodex.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.lib.Common;
import com.fennodex.weather.WeatherActivity;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Weather details, as the concierge's weather tile opens them: conditions and forecast for where the device is. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void weatherShowsTheConditionsAndForecastOfTheCurrentPlace() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		Activity weather = Device.launch(new Intent(home, WeatherActivity.class));
		// The location name is filled only after the weather has loaded, so the test waits for it
		// before reading any field.
		assertTrue(Device.await(() -> weather.findViewById(R.id.location_name) != null && text(weather, R.id.location_name).length() > 0));
		assertEquals("London", text(weather, R.id.location_name));
		assertEquals("England, UK", text(weather, R.id.location_country_name));
		// Values such as 12°C, -3°C and 7.5°C match; at most one decimal digit is allowed.
		assertTrue(text(weather, R.id.locationTemprature).matches("-?\\d+(\\.\\d)?°C"));
		assertTrue(text(weather, R.id.tempratureStatus).startsWith("From the "));
		assertTrue(text(weather, R.id.weather_text).length() > 0);
		ViewGroup forecast = (ViewGroup) weather.findViewById(R.id.forcast_view);
		assertEquals(8, forecast.getChildCount());
		// The second forecast row is tonight: today's weekday, in English and in the London time
		// zone, followed by " Night".
		assertEquals(LocalDate.now(ZoneId.of("Europe/London")).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " Night",
				((TextView) forecast.getChildAt(1).findViewById(R.id.weather_day)).getText().toString());

		weather.findViewById(R.id.close).performClick();
		assertTrue(weather.isFinishing());
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void onATabletTheWeatherFloatsOverHalfTheScreen() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		Activity weather = Device.launch(new Intent(home, WeatherActivity.class));
		assertTrue(Device.await(() -> weather.findViewById(R.id.location_name) != null && text(weather, R.id.location_name).length() > 0));
		// The expected height is the screen's y size halved with integer division, so a y of 1281
		// pixels gives 640.
		assertEquals(Common.getScreenSize(weather).y / 2, weather.getWindow().getAttributes().height);
		assertEquals(8, ((ViewGroup) weather.findViewById(R.id.forcast_view)).getChildCount());
	}
}
