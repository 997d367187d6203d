// Stands in for the group's reservation calls of WebHotel.asmx (shared/endpoints.md §1.H, room-dining orders of §1.F,
// theatre bookings of §5): the guest's bookings, a booking's summary and express check-in, answered from
// stubs/data/bookings.json (changed by Booking.ChannelBooking) joined with hotels.json.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.find;

import org.json.JSONArray;
import org.json.JSONObject;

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
