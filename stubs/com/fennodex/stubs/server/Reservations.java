// Stands in for the group's reservation calls of WebHotel.asmx (with the room-dining orders and
// theatre bookings): the guest's bookings, a booking's summary and express check-in, answered from
// stubs/data/bookings.json (changed by Booking.ChannelBooking) joined with hotels.json.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.find;

import java.io.StringReader;
import java.time.LocalDate;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public final class Reservations {

	/** The bookings whose guest or booker has the e-mail, as list rows. */
	public static JSONArray GetBookingListByEmail(JSONObject req) throws Exception {
		String email = req.optString("email");
		JSONArray all = data("bookings"), r = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject rs = all.getJSONObject(i);
			if (!owner(rs, email))
				continue;
			JSONObject hotel = hotel(rs.getString("PropertyId"));
			JSONArray rooms = new JSONArray(), list = rs.getJSONArray("roomsummaryList");
			for (int j = 0; j < list.length(); j++)
				rooms.put(new JSONObject().put("IsRoomCancel", list.getJSONObject(j).getString("IsRoomCancel").equals("true"))
						.put("ReservationRoomId", list.getJSONObject(j).getString("ReservationRoomId"))
						.put("GstLname", rs.getString("GuestLastName")));
			r.put(new JSONObject().put("PropertyName", hotel.getString("PropertyName"))
					.put("EtaCheckIn", rs.getString("EtaCheckIn")).put("PropertyCode", code(hotel))
					.put("PropertyId", hotel.getString("PropertyId")).put("GuestFirstName", rs.getString("GuestFirstName"))
					.put("GuestLastName", rs.getString("GuestLastName")).put("CheckIn", rs.getString("CheckIn"))
					.put("IsExpressCheckinShow", rs.getString("IsExpressCheckinShow").equals("true"))
					.put("ExpressCheckinStatus", rs.getString("ExpressCheckinStatus"))
					.put("CheckOut", rs.getString("CheckOut")).put("Price", rs.getString("TotalCostAfterTax"))
					.put("ReservationNo", rs.getString("ReservationNo")).put("roomsList", rooms)
					.put("IsBookingCancel", rs.getString("IsBookingCancel")));
		}
		return r;
	}

	/** The booking with its hotel's fields, when the e-mail is its guest's or booker's. */
	public static JSONObject GetBookingSummaryByBookingId(JSONObject req) throws Exception {
		JSONObject rs = find("bookings", "ReservationNo", req.optString("ReservationNo"));
		if (rs == null || !owner(rs, req.optString("Email")))
			return new JSONObject().put("Message", "failed");
		return summary(rs);
	}

	/** The stored booking joined with its hotel's Property* fields. */
	static JSONObject summary(JSONObject rs) throws Exception {
		JSONObject hotel = hotel(rs.getString("PropertyId")), s = new JSONObject(rs.toString());
		JSONObject more = find("searchhotels", "PropertyId", hotel.getString("PropertyId"));
		String address = hotel.getString("PropertyAddress");
		s.put("Message", "success").put("PropertyName", hotel.getString("PropertyName"))
				.put("PropertyAddress", address).put("PropertyPostCode", hotel.getString("PostalCode"))
				.put("PropertyCity", more != null ? more.getString("City") : address.substring(address.lastIndexOf(',') + 1).trim())
				.put("PropertyCountry", hotel.optString("Country", "United Kingdom"))
				.put("PropertyTelephoneNo", hotel.getString("PhoneNumber")).put("PropertyEmail", hotel.getString("Email"))
				.put("PropertyFax", hotel.optString("Fax", "")).put("StarRating", hotel.getString("StarRating"))
				.put("Latitude", hotel.getString("Latitude")).put("Longitude", hotel.getString("Longitude"))
				.put("NormalImage_1024X768", hotel.getString("NormalImage")).put("PropertyCode", code(hotel))
				.put("ChannelPropertyCode", code(hotel)).put("HotelPageUrl", hotel.optString("HotelPageUrl", ""));
		JSONArray rooms = s.getJSONArray("roomsummaryList");
		for (int i = 0; i < rooms.length(); i++) {
			JSONObject room = rooms.getJSONObject(i);
			room.remove("ExpressGuests");
			JSONObject up = room.getString("IsRoomCancel").equals("true") ? null : upgrade(room, rs.getString("PropertyId"));
			room.put("IsAvailableUpgradeRoom", String.valueOf(up != null))
					.put("ChannelUpgradeRoomId", up != null ? up.getString("RoomTypeId") : "")
					.put("ChannelUpgradeRoomName", up != null ? up.getString("RoomTypeName") : "")
					.put("UpgradedRoomPrice", up != null ? up.getString("Price") : "");
		}
		return s;
	}

	/**
	 * The upgrade offered for a room: the hotel's room type that takes more guests than the room's, priced on the
	 * room's rate plan (the difference over the stay), or null.
	 */
	private static JSONObject upgrade(JSONObject room, String property) throws Exception {
		JSONObject kind = find("rooms", "RoomTypeId", room.getString("RoomTypeId")),
				rate = find("rates", "RateId", room.getString("RateTypeId"));
		if (kind == null || rate == null)
			return null;
		JSONArray all = data("rooms");
		JSONObject best = null;
		for (int i = 0; i < all.length(); i++) {
			JSONObject t = all.getJSONObject(i);
			if (t.getString("PropertyId").equals(property) && t.getInt("MaxGuest") > kind.getInt("MaxGuest")
					&& rate.getJSONObject("Prices").has(t.getString("RoomTypeId"))
					&& (best == null || t.getInt("MaxGuest") < best.getInt("MaxGuest")))
				best = t;
		}
		if (best == null)
			return null;
		double more = (rate.getJSONObject("Prices").getDouble(best.getString("RoomTypeId"))
				- rate.getJSONObject("Prices").getDouble(kind.getString("RoomTypeId")))
				* room.getJSONArray("dailyroomrateList").length();
		return new JSONObject(best.toString()).put("Price", Booking.money(String.valueOf(more)));
	}

	/** The special requests a guest can add to a booking, in the language asked for. */
	public static JSONArray GetBookingSpecialRequest(JSONObject req) throws Exception {
		JSONArray all = data("specialrequests"), r = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("LanguageCode").equalsIgnoreCase(req.optString("languageCode", "en")))
				r.put(all.getJSONObject(i));
		return r;
	}

	/**
	 * Finds a booking for express check-in by property code, number and guest last name. ExpressCheckinStatus "true"
	 * here means the booking may be checked in now (offered, not yet checked in, not cancelled); each room carries
	 * its check-in data and its first guest.
	 */
	public static JSONObject SourceExpressCheckin(JSONObject req) throws Exception {
		String code = req.has("propCode") ? req.optString("propCode") : req.optString("propcode");
		JSONObject rs = find("bookings", "ReservationNo", req.optString("ReservationNo").trim());
		JSONObject hotel = rs == null ? null : hotel(rs.getString("PropertyId"));
		if (rs == null || !code(hotel).equalsIgnoreCase(code) && !hotel.getString("PropertyId").equals(code)
				|| !rs.getString("GuestLastName").equalsIgnoreCase(req.optString("gstLname").trim()))
			return new JSONObject().put("Message", "No booking matches this hotel, reference number and last name.");
		boolean cancelled = rs.getString("IsBookingCancel").equals("true");
		boolean open = !cancelled && rs.getString("IsExpressCheckinShow").equals("true")
				&& !rs.getString("ExpressCheckinStatus").equals("true");
		JSONArray rooms = new JSONArray(), list = rs.getJSONArray("roomsummaryList");
		for (int i = 0; i < list.length(); i++) {
			JSONObject room = list.getJSONObject(i);
			if (room.getString("IsRoomCancel").equals("true"))
				continue;
			String country = rs.getString("GuestCountry");
			JSONObject guest = new JSONObject().put("GstFolio", "F" + room.getString("ReservationRoomId"))
					.put("GstTitle", rs.getString("GuestTitle")).put("GstFname", rs.getString("GuestFirstName"))
					.put("GstLname", rs.getString("GuestLastName")).put("GstEmail", rs.getString("GuestEmail"))
					.put("GstPhone", rs.getString("GuestPhoneNumber")).put("Addr1", rs.getString("GuestAddress"))
					.put("City", rs.getString("GuestCity")).put("PostCd", rs.getString("GuestPostCode"))
					.put("CntryDesc", country.length() == 2 ? new Locale("", country).getDisplayCountry(Locale.ENGLISH) : country);
			rooms.put(new JSONObject().put("Message", "success").put("PropCode", code(hotel))
					.put("ArrvlDt", rs.getString("CheckIn")).put("DepDt", rs.getString("CheckOut"))
					.put("ResNum", room.getString("ResNum")).put("DetailNum", room.getString("DetailNum"))
					.put("SrcRef", room.getString("SrcRef")).put("Adults", room.getString("Adult"))
					.put("Children", room.getString("Child")).put("expresscheckinguestList", new JSONArray().put(guest)));
		}
		return new JSONObject().put("Message", "success").put("ExpressCheckinStatus", String.valueOf(open))
				.put("IsExpressCheckinShow", open).put("ReservationNo", rs.getString("ReservationNo"))
				.put("GuestEmail", rs.getString("GuestEmail")).put("IsBookingCancel", cancelled)
				.put("IsPrepaidBooking", rs.getString("IsPrepaidBooking").equals("true"))
				.put("IsOfferPackageBooking", rs.getBoolean("IsOfferPackageBooking"))
				.put("expressCheckinRoomList", rooms);
	}

	/** Stores the guests and arrival time sent for each room and marks the booking checked in. */
	public static String ExpressCheckinUpdate(JSONObject req) throws Exception {
		JSONObject rs = find("bookings", "ReservationNo", req.optString("reservationno"));
		if (rs == null)
			return "No booking " + req.optString("reservationno");
		if (rs.getString("IsBookingCancel").equals("true"))
			return "This booking is cancelled.";
		if (rs.getString("ExpressCheckinStatus").equals("true"))
			return "This booking is already checked in.";
		JSONArray sent = req.getJSONArray("guestroom"), list = rs.getJSONArray("roomsummaryList");
		for (int i = 0; i < sent.length(); i++) {
			JSONArray guests = sent.getJSONObject(i).getJSONArray("guests");
			JSONObject room = null;
			for (int j = 0; j < list.length() && guests.length() > 0; j++)
				if (list.getJSONObject(j).getString("SrcRef").equals(guests.getJSONObject(0).optString("BookingNumber")))
					room = list.getJSONObject(j);
			if (room == null)
				return "Unknown room of booking " + rs.getString("ReservationNo");
			if (guests.getJSONObject(0).optString("GstLname").isEmpty())
				return "Guest 1 needs a last name.";
			room.put("ExpressGuests", guests);
		}
		String eta = req.optString("eta").trim();
		rs.put("EtaCheckIn", eta.substring(eta.lastIndexOf(' ') + 1)).put("ExpressCheckinStatus", "true")
				.put("ExpressRemark", req.optString("splrqstrmrk"));
		return "success";
	}

	/** The hotel's arrival information with the booking (by room SrcRef or number) it was asked for. */
	public static JSONObject GetExpressCheckinHotelFacility(JSONObject req) throws Exception {
		String no = req.optString("BookingNumber");
		JSONArray all = data("bookings");
		JSONObject rs = null;
		for (int i = 0; i < all.length() && rs == null; i++)
			if (all.getJSONObject(i).getString("ReservationNo").equals(no)
					|| Booking.room(all.getJSONObject(i).getJSONArray("roomsummaryList"), no, "SrcRef") != null)
				rs = all.getJSONObject(i);
		JSONObject hotel = rs == null ? null : hotel(rs.getString("PropertyId"));
		if (hotel == null || !code(hotel).equalsIgnoreCase(req.optString("PropertyCode"))
				&& !hotel.getString("PropertyId").equals(req.optString("PropertyCode")))
			return new JSONObject().put("Message", "failed");
		JSONObject info = find("checkin", "PropertyId", hotel.getString("PropertyId"));
		return new JSONObject().put("Message", "success").put("PropertyId", hotel.getString("PropertyId"))
				.put("EtaCheckIn", rs.getString("EtaCheckIn")).put("BookingNumber", no)
				.put("CheckInDate", rs.getString("CheckIn")).put("CheckOutDate", rs.getString("CheckOut"))
				.put("PropertyName", hotel.getString("PropertyName")).put("PropertyStarRating", hotel.getString("StarRating"))
				.put("PropertyAddress", hotel.getString("PropertyAddress") + " " + hotel.getString("PostalCode"))
				.put("PropertyPhoneNumber", hotel.getString("PhoneNumber"))
				.put("PropertyImageUrl", hotel.getString("NormalImage")).put("expressCheckinContentKeyList",
						info != null ? info.getJSONArray("expressCheckinContentKeyList") : new JSONArray());
	}

	/** The guest's room-dining orders; BookingType "Past" once the order's day has gone, else "Current". */
	public static JSONArray GetRoomDiningOrderListByEmail(JSONObject req) throws Exception {
		JSONArray all = data("orders"), r = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o.getString("Email").equalsIgnoreCase(req.optString("email")) && !req.optString("email").isEmpty())
				r.put(new JSONObject().put("BookingType", past(o.getString("BookingDate")) ? "Past" : "Current")
						.put("PropertyName", o.getString("PropertyName"))
						.put("TotalAmountAfterTax", o.getString("TotalAmountAfterTax"))
						.put("TransactionReference", o.getString("TransactionReference"))
						.put("BookingTime", o.getString("BookingTime")).put("BookingDate", o.getString("BookingDate"))
						.put("IsOrderCancel", o.optBoolean("IsOrderCancel")));
		}
		return r;
	}

	/** Cancels the order named in the posted XML. */
	public static String CancelRoomDiningOrder(JSONObject req) throws Exception {
		Element o = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(req.getString("cancelorderXml"))))
				.getElementsByTagName("roomdiningorder").item(0);
		String ref = o == null ? "" : o.getAttribute("transactionreference");
		JSONObject order = find("orders", "TransactionReference", ref);
		if (order == null)
			return "Order " + ref + " was not found";
		if (order.optBoolean("IsOrderCancel"))
			return "Order " + ref + " is already cancelled";
		order.put("IsOrderCancel", true).put("CancelRemark", o.getAttribute("cancelremark"));
		return "success";
	}

	/** The guest's theatre bookings (theatrebookings.json, booked through the theatre service's CheckOut). */
	public static StubServer.Reply Booking_BookingList(JSONObject req) throws Exception {
		JSONArray all = data("theatrebookings"), r = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject b = all.getJSONObject(i);
			if (b.getString("Status").equals("Confirmed") && b.optString("Email").equalsIgnoreCase(req.optString("Email"))
					&& !req.optString("Email").isEmpty())
				r.put(new JSONObject().put("booking", b.getJSONObject("booking")).put("basket", basket(b)));
		}
		return Theatre.reply("200", r);
	}

	/** One theatre booking of the guest by its reference. */
	public static StubServer.Reply Booking_BookingDetails(JSONObject req) throws Exception {
		JSONObject b = find("theatrebookings", "Reference", req.optString("bookingReferenceId"));
		if (b == null || !b.getString("Status").equals("Confirmed") || !b.optString("Email").equalsIgnoreCase(req.optString("email")))
			return Theatre.reply("404", "No booking " + req.optString("bookingReferenceId") + " for " + req.optString("email"));
		return Theatre.reply("200", new JSONObject().put("booking", b.getJSONObject("booking")).put("basket", basket(b)));
	}

	private static JSONObject basket(JSONObject b) throws Exception {
		JSONObject basket = new JSONObject(b.getJSONObject("basket").toString());
		return basket.put("BookingType", past(basket.getString("PerformDate")) ? "Past" : "Upcoming");
	}

	private static boolean past(String day) {
		return StubServer.day(Booking.date(day)).isBefore(LocalDate.now());
	}

	/** The hotel whose PropertyId or property code is the value, or null. */
	static JSONObject hotel(String id) throws Exception {
		JSONArray all = data("hotels");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("PropertyId").equals(id) || code(all.getJSONObject(i)).equalsIgnoreCase(id))
				return all.getJSONObject(i);
		return null;
	}

	/** The hotel's channel property code (its PropertyCode, else its PropertyId). */
	static String code(JSONObject hotel) throws Exception {
		return hotel.optString("PropertyCode", hotel.getString("PropertyId"));
	}

	private static boolean owner(JSONObject rs, String email) throws Exception {
		return !email.isEmpty() && (rs.getString("GuestEmail").equalsIgnoreCase(email)
				|| rs.getString("BookerEmail").equalsIgnoreCase(email));
	}
}
