// Test helper: signs in user 101 the way LoginScreen does after a successful UserAuthenticate, and reads screens.
package com.fennodex.reservations;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.lib.Common;
import com.fennodex.lib.JSONParser;
import com.fennodex.signin.SessionManager;

import java.time.LocalDate;

import org.json.JSONObject;

/**
 * Static helpers shared by the reservation tests. book also writes the booking to the booking
 * service, so tests that call it start from a booking made at run time.
 */
class Guest {

	/**
	 * The same address goes into the session, the booked guest and booker, and every summary
	 * lookup. The server only finds a booking by number and email together.
	 */
	static final String EMAIL = "anna.clarke@mail.example";

	/**
	 * The user data saved here (id 101, name, phone, address) is what the signed-in screens show.
	 * The call must come after Device.setUp, because the session needs the application that setUp
	 * returns.
	 */
	static Application signIn() {
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		SessionManager session = new SessionManager(app);
		session.createLoginSession(EMAIL, "Anna Clarke");
		session.saveUserData("101", "Female", "14-Mar-1985", "[]", "07700900101", "London", "United Kingdom", "N1 7AA",
				"12 Elm Road", "", "", "Travel Manager", "Anna#2024", "", "", "", "", "");
		return app;
	}

	/**
	 * Books rooms of a hotel for the guest through the booking service, as the booking flow's CardDetail does; each
	 * room is "roomtypecode:ratecode:price[:adults]". Returns the new ReservationNo.
	 */
	static String book(String email, String property, int fromToday, int nights, String... rooms) throws Exception {
		// The check-in date is counted from today, so a booking never falls in the past. The XML
		// dates use LocalDate's yyyy-MM-dd form.
		LocalDate in = LocalDate.now().plusDays(fromToday);
		StringBuilder x = new StringBuilder("<processbooking><roompricedetails>");
		double total = 0;
		for (String room : rooms) {
			String[] r = room.split(":");
			// The optional fourth field of a room is the adult count, defaulting to "1".
			// Before-tax and after-tax costs are both price × nights, so "101:1001:139.00" for 2
			// nights gives 278.0.
			x.append("<room reservationroomid=\"0\" roomtypecode=\"" + r[0] + "\" ratecode=\"" + r[1]
					+ "\" adult=\"" + (r.length > 3 ? r[3] : "1") + "\" child=\"0\" roomcostbeforetax=\"" + Double.parseDouble(r[2]) * nights
					+ "\" roomcostaftertax=\"" + Double.parseDouble(r[2]) * nights + "\">");
			// One stayrates element for each night, dated from the check-in day onward, each at
			// the nightly price.
			for (int n = 0; n < nights; n++)
				x.append("<stayrates  date=\"" + in.plusDays(n) + "\" amountbeforetax=\"" + r[2] + "\" amountaftertax=\""
						+ r[2] + "\"/>");
			x.append("<cancelationpolicytext id=\"1\">Free cancellation until 24 hours before arrival.</cancelationpolicytext></room>");
			// The booking total adds up every room: two rooms at 159.00 and 229.00 for 2 nights
			// give 318.0 + 458.0 = 776.0.
			total += Double.parseDouble(r[2]) * nights;
		}
		x.append("</roompricedetails><bookingdetails><channelid>17</channelid><propertycode>" + property
				+ "</propertycode><bookingstatus>new</bookingstatus><reservationno>0</reservationno><checkindate>" + in
				+ "</checkindate><checkoutdate>" + in.plusDays(nights) + "</checkoutdate><currencycode>GBP</currencycode>"
				+ "<totalcostaftertax>" + total + "</totalcostaftertax></bookingdetails><guestdetails><guest title=\"Ms\" "
				+ "firstname=\"Anna\" lastname=\"Clarke\" telephone=\"07700900101\" email=\"" + email
				+ "\" address=\"12 Elm Road\" countrycode=\"GB\" city=\"London\" postcode=\"N1 7AA\" customercode=\"0\"/>"
				+ "</guestdetails><bookerdetails><booker title=\"Ms\" firstname=\"Anna\" lastname=\"Clarke\" "
				+ "telephone=\"07700900101\" email=\"" + email + "\" address=\"12 Elm Road\" countrycode=\"GB\" "
				+ "city=\"London\" postcode=\"N1 7AA\"/></bookerdetails><bookingremarks><general></general>"
				+ "</bookingremarks><creditcarddetails><ccdetail cctype=\"VI\" ccnumber=\"4111111111111111\" "
				+ "ccexpiry=\"Oct 2029\" ccname=\"Anna Clarke\" ccvvno=\"123\"/></creditcarddetails></processbooking>");
		// The service answers JSON whose "d" string holds the reply text with the new number
		// inside <ReservationNo>.
		String reply = new JSONParser().getJSONFromUrl(Common.bookingService,
				new JSONObject().put("xmlbooking", x).put("authentictoken", "")).getString("d");
		// The regex keeps only the digits of ReservationNo. If the tag is absent, replaceAll
		// returns the reply unchanged.
		return reply.replaceAll(".*<ReservationNo>(\\d+)</ReservationNo>.*", "$1");
	}

	/** The list row (its view) showing the reservation number. */
	static View row(ListView list, String reservationNo) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A fresh row view is built for each position (null convertView), so rows off screen
			// are found too. Each call returns a new view, not one shown on screen.
			View row = list.getAdapter().getView(i, null, list);
			if (Device.text(row, R.id.bookingNo).equals(reservationNo))
				return row;
		}
		// null when no row shows that number. Callers poll with Device.await until the list has
		// loaded.
		return null;
	}

	/** Waits until the list shows n rows. */
	static ListView rows(Activity a, int id, int n) throws InterruptedException {
		ListView list = (ListView) a.findViewById(id);
		Device.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		// Measures the list at a fixed 1080-pixel width and up to 4000 pixels high, then lays it
		// out, so it has a real size in the test rather than zero.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, 4000);
		return list;
	}
}
