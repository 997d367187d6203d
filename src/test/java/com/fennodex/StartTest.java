/*
 * Robolectric tests of the app's start through its launcher activity in three cases: online near
 * London, placed at a hotel, and with no network. They check what the start leaves behind or
 * starts: the hotel and tab-menu lists cached in DatabaseHandler, the device registration in
 * SessionManager, the stored position, and which activities are started with which extras.
 */
package com.fennodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.lib.Common;
import com.fennodex.offlinedb.DatabaseHandler;
import com.fennodex.offlinedb.HotelOffline;
import com.fennodex.signin.SessionManager;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: SplashActivity online, inside a hotel, and offline. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void onlineStartCachesTheListsRegistersTheDeviceAndOpensHome() throws Exception {
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// A cache left by an earlier start is replaced by the server's lists.
		DatabaseHandler db = new DatabaseHandler(app);
		// Seeded with empty lists so the assertions below prove the start replaced them rather
		// than kept them.
		db.addRecord(new HotelOffline("HotelDetail", "[]"));
		db.addRecord(new HotelOffline("HotelTabMenu", "[]"));

		assertEquals(HomePhoneActivity.class.getName(), Device.home().getClass().getName());
		// The server's data gives four hotels and seven tab-menu entries.
		assertEquals(4, new JSONArray(db.getSingleRecord("HotelDetail").getData()).length());
		assertEquals(7, new JSONArray(db.getSingleRecord("HotelTabMenu").getData()).length());
		SessionManager session = new SessionManager(app);
		assertTrue(session.getDeviceId().length() > 0);
		// Registration finishes after the home screen opens, so the test waits for it.
		assertTrue(Device.await(() -> session.isDeviceRegisteredOnServre(false)));
		assertEquals(Device.LATITUDE, Common.latitude, 1e-6);
	}

	@Test
	public void startInsideAHotelOpensItsDetailHubOverHome() throws Exception {
		// A position at the hotel itself, which counts as inside it.
		Application app = Device.setUp(51.5201, -0.1223);
		Device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Both started intents are taken in the order they were started; that order is not relied
		// on, so the hub is picked by its class.
		Intent first = Device.nextStarted(), second = Device.nextStarted();
		Intent hub = first.getComponent().getClassName().equals(HomePhoneActivity.class.getName()) ? second : first;
		assertEquals(HomeDetailTabActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals(HomePhoneActivity.class.getName(), (hub == first ? second : first).getComponent().getClassName());
		// The hub is told it opens over the home page and is handed the hotel's details in a
		// bundle.
		assertTrue(hub.getBooleanExtra("HomePage", false));
		Bundle hotel = hub.getBundleExtra("HotelBundle");
		assertEquals("Grange Calloway Square", hotel.getString("PropertyName"));
	}

	@Test
	public void offlineStartOpensHomeFromTheCacheOrAsksToConnect() throws Exception {
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// With no active network the start cannot reach the server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// With nothing cached yet, the start shows this dialog instead of opening home.
		assertEquals("Please connect to working internet connection",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dailog_msg)).getText().toString());

		// Once a cached hotel list exists, a fresh start opens home from it while still offline.
		new DatabaseHandler(app).addRecord(new HotelOffline("HotelDetail",
				"[{\"PropertyName\":\"Grange Harbour Wharf\",\"Latitude\":\"51.5072\",\"Longitude\":\"-0.0713\"}]"));
		assertNotNull(Device.home());
	}
}
