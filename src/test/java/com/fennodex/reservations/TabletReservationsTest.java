/*
 * Robolectric tests that run with large landscape screen qualifiers, so the app's sw800dp
 * resources and tablet layouts are used. They reach My Reservations from the tablet home, submit
 * the express check-in form after picking a time, and check that the extras grid has three
 * columns. Bookings and the check-in record are created through the server before the screens
 * open.
 */
package com.fennodex.reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennodex.Device;
import com.fennodex.HomeTabActivity;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.lib.Common;
import com.fennodex.lib.JSONParser;
import com.fennodex.reservations.excheckin.ExpressCheckIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My reservations on a tablet: from the tablet home, and the screens that open as floating windows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletReservationsTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void tabletHomeOpensMyBookings() throws Exception {
		Guest.signIn();
		Activity home = Device.home();
		assertEquals(HomeTabActivity.class, home.getClass());
		View button = home.findViewById(R.id.myReservations_btn_layout);
		// The home attaches the button's listener only after it has loaded. A click before then
		// would do nothing.
		assertTrue(Device.await(() -> button.hasOnClickListeners()));
		button.performClick();
		Activity list = Device.launch(Device.nextStarted());
		assertEquals(MyReservations.class, list.getClass());
		ListView past = Guest.rows(list, R.id.pastListView, 1);
		// The row is built fresh through the adapter, and its bookingNo must show the first past
		// booking.
		assertEquals("100198", Device.text(past.getAdapter().getView(0, null, past), R.id.bookingNo));
	}

	@Test
	public void expressCheckInFormIsSubmittedInItsWindow() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		String no = Guest.book(Guest.EMAIL, "2", 2, 1, "201:2001:159.00");
		// The check-in record is fetched straight from the service and passed to the form as the
		// JSON string extra "Object", which the form reads when it launches.
		JSONObject found = new JSONParser().getJSONFromUrl(Common.webHotelService + "SourceExpressCheckin",
				new JSONObject().put("propCode", "2").put("ReservationNo", no).put("gstLname", "Clarke")).getJSONObject("d");
		Activity form = Device.launch(new Intent(RuntimeEnvironment.getApplication(), ExpressCheckIn.class)
				.putExtra("Object", found.toString()));
		assertEquals(1, ((LinearLayout) form.findViewById(R.id.addRoomRow)).getChildCount());
		form.findViewById(R.id.time_pickerImage).performClick();
		// Tapping the clock icon opens a TimePickerDialog. Setting 18:00 and pressing the positive
		// button picks the time the way a user would.
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(18, 0);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog posted before Check_In is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.Check_In).performClick();
		assertEquals(PostExpressCheckinDetail.class.getName(), Device.nextStarted().getComponent().getClassName());
		// The server's summary of the booking now reports the express check-in as done.
		assertEquals("true", ModifyReservationTest.summary(no).getString("ExpressCheckinStatus"));
	}

	@Test
	public void extrasShowInThreeColumns() throws Exception {
		String no = Guest.book(Guest.EMAIL, "4", 36, 1, "401:4001:99.00");
		Activity modify = ModifyReservationTest.modify(no);
		ModifyReservationTest.room(modify, 0).findViewById(R.id.ADD_MORE_EXTRA).performClick();
		Activity extras = Device.launch(shadowOf(modify).getNextStartedActivityForResult().intent);
		GridView grid = (GridView) extras.findViewById(R.id.extra_list);
		// The test waits until the adapter holds both extras, then checks that the grid lays them
		// out in three columns.
		assertTrue(Device.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
		assertEquals(3, grid.getNumColumns());
	}
}
