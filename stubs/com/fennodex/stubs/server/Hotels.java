// Stands in for the group's backend calls of the hotel detail tabs: overview,
// services, rooms, restaurants and table bookings, fitness, meeting spaces and their enquiries, offers, FAQ, the
// group's restaurants and venues, and room dining (menu and orders); and for Google's directions API
// (maps.googleapis.com/maps/api/directions/json). Answers from stubs/data (hotels, hoteldetails, services, rooms,
// restaurants, meetings, offers, diningmenu, orders) and stores what is posted.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.day;
import static com.fennodex.stubs.server.StubServer.find;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Hotels {

	/** The hotel's record joined with its detail-tab content, or null for an unknown id. */
	static JSONObject hotel(String propertyId) throws Exception {
		JSONObject h = find("hotels", "PropertyId", propertyId);
		if (h == null)
			return null;
		JSONObject r = new JSONObject(h.toString());
		JSONObject more = find("hoteldetails", "PropertyId", propertyId);
		for (java.util.Iterator<String> k = more == null ? null : more.keys(); k != null && k.hasNext();) {
			String key = k.next();
			r.put(key, more.get(key));
		}
		return r;
	}

	/** The records of a list whose key holds the value. */
	private static JSONArray where(String name, String key, String value) throws Exception {
		JSONArray all = data(name), r = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).optString(key).equals(value))
				r.put(all.getJSONObject(i));
		return r;
	}

	private static boolean has(JSONArray a, String value) throws Exception {
		for (int i = 0; i < a.length(); i++)
			if (a.getString(i).equals(value))
				return true;
		return false;
	}

	private static JSONObject pick(JSONObject o, String... keys) throws Exception {
		JSONObject r = new JSONObject();
		for (String k : keys)
			r.put(k, o.opt(k) == null ? "" : o.get(k));
		return r;
	}

	public static JSONArray GetPropertyDetailById(JSONObject req) throws Exception {
		JSONObject h = hotel(req.optString("propertyId"));
		return h == null ? new JSONArray() : new JSONArray().put(h);
	}

	public static JSONArray GetPropertyServiceByProperty(JSONObject req) throws Exception {
		JSONArray all = data("services"), r = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (has(all.getJSONObject(i).getJSONArray("PropertyIds"), req.optString("propertyId")))
				r.put(pick(all.getJSONObject(i), "ServiceId", "ServiceName", "ServiceMainImage", "StarRating"));
		return r;
	}

	public static JSONObject GetPropertyServiceByServcieID(JSONObject req) throws Exception {
		JSONObject s = find("services", "ServiceId", req.optString("serviceId"));
		return s == null || !has(s.getJSONArray("PropertyIds"), req.optString("propertyId")) ? new JSONObject()
				: pick(s, "ServiceName", "ServiceMainImage", "ServiceDescription");
	}

	public static JSONArray GetRoomListByProperty(JSONObject req) throws Exception {
		JSONArray rooms = where("rooms", "PropertyId", req.optString("propertyId")), r = new JSONArray();
		for (int i = 0; i < rooms.length(); i++) {
			JSONObject room = rooms.getJSONObject(i);
			r.put(new JSONObject().put("RoomId", room.getString("RoomTypeId")).put("RoomName", room.getString("RoomTypeName"))
					.put("RoomMainImage", room.getString("RoomMainImage")).put("StarRating", room.optString("StarRating", "0")));
		}
		return r;
	}

	public static JSONObject GetRoomDetailByRoomId(JSONObject req) throws Exception {
		JSONObject room = find("rooms", "RoomTypeId", req.optString("roomId"));
		if (room == null)
			return new JSONObject();
		JSONArray facilities = new JSONArray(), images = new JSONArray();
		JSONArray f = room.optJSONArray("Facilities"), im = room.optJSONArray("Images");
		for (int i = 0; f != null && i < f.length(); i++)
			facilities.put(new JSONObject().put("FacilityName", f.getJSONObject(i).getString("FacilityName")));
		for (int i = 0; im != null && i < im.length(); i++)
			images.put(im.getJSONObject(i).getString("Url"));
		if (images.length() == 0)
			images.put(room.getString("RoomMainImage"));
		return new JSONObject().put("RoomName", room.getString("RoomTypeName")).put("RoomDescription", room.getString("Description"))
				.put("RoomFacility", facilities).put("ImageUrlList", images);
	}

	public static JSONArray GetRestaurantListByProperty(JSONObject req) throws Exception {
		JSONArray list = where("restaurants", "PropertyId", req.optString("propertyId")), r = new JSONArray();
		for (int i = 0; i < list.length(); i++)
			r.put(pick(list.getJSONObject(i), "RestaurantId", "RestaurantName", "RestImage"));
		return r;
	}

	public static JSONObject GetRestaurantDetailByRestaurant(JSONObject req) throws Exception {
		JSONObject r = find("restaurants", "RestaurantId", req.optString("restaurantId"));
		return r == null ? new JSONObject() : pick(r, "RestaurantName", "RestDescription", "RestImage_Origional", "RestaurantEmail");
	}

	/** Stores a table booking at one of the hotel's restaurants, for today or later; answers its reference or "failed". */
	public static String AddBookRestaurantTable(JSONObject req) throws Exception {
		JSONObject restaurant = find("restaurants", "RestaurantId", req.optString("RestaurantId"));
		LocalDate date;
		try {
			date = day(req.optString("BookingDate"));
		} catch (Exception e) {
			return "failed";
		}
		if (restaurant == null || !restaurant.getString("PropertyId").equals(req.optString("PropertyId"))
				|| date.isBefore(LocalDate.now()) || !req.optString("NumberOfPersons").matches("[1-9]\\d*"))
			return "failed";
		JSONArray bookings = data("tablebookings");
		synchronized (bookings) {
			String ref = "TB" + (5001 + bookings.length());
			bookings.put(new JSONObject(req.toString()).put("Reference", ref));
			return ref;
		}
	}

	public static JSONObject GetPropertyFitness(JSONObject req) throws Exception {
		JSONObject h = hotel(req.optString("propertyId"));
		return h == null || !"1".equals(h.optString("IsFitness")) ? new JSONObject() : pick(h, "FitnessDescriptions", "ImageName");
	}

	public static JSONArray GetPropertyMeeting(JSONObject req) throws Exception {
		JSONArray list = where("meetings", "PropertyId", req.optString("propertyId")), r = new JSONArray();
		for (int i = 0; i < list.length(); i++)
			r.put(pick(list.getJSONObject(i), "MeetingId", "MeetingRoomName", "MeetingImage"));
		return r;
	}

	public static JSONObject GetPropertyMeetingDetail(JSONObject req) throws Exception {
		JSONObject m = find("meetings", "MeetingId", req.optString("MeetingId"));
		return m == null ? new JSONObject() : pick(m, "MeetingRoomName", "MeetingImage", "MeetingDescription");
	}

	public static JSONArray GetImageUrlListByMeetingId(JSONObject req) throws Exception {
		JSONObject m = find("meetings", "MeetingId", req.optString("meetingid"));
		return m == null || !m.getString("PropertyId").equals(req.optString("propertyid")) ? new JSONArray()
				: m.getJSONArray("Images");
	}

	/** Stores an enquiry for a hotel's meeting rooms; the app sends a meeting room's id or a hotel's id as HotelId. */
	public static String AddMeetingSpaceEnquiry(JSONObject req) throws Exception {
		String id = req.optString("HotelId");
		JSONObject meeting = find("meetings", "MeetingId", id);
		String hotel = meeting != null ? meeting.getString("PropertyId") : find("hotels", "PropertyId", id) != null ? id : null;
		if (hotel == null || req.optString("Email").isEmpty())
			return "failed";
		data("meetingenquiries").put(new JSONObject(req.toString()).put("PropertyId", hotel));
		return "success";
	}

	/** The offers valid today that the hotel takes part in. */
	public static JSONArray GetOfferPackageListByPropertyId(JSONObject req) throws Exception {
		JSONObject h = hotel(req.optString("propertyId"));
		JSONArray r = new JSONArray();
		LocalDate today = LocalDate.now();
		JSONArray ids = h == null ? new JSONArray() : h.getJSONArray("OfferIds");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject o = find("offers", "Id", ids.getString(i));
			if (o != null && !day(o.getString("ValidFrom")).isAfter(today) && !day(o.getString("ValidTo")).isBefore(today))
				r.put(o);
		}
		return r;
	}

	public static JSONObject GetFaqDetailByPropertyId(JSONObject req) throws Exception {
		JSONObject h = hotel(req.optString("propertyId"));
		return h == null ? new JSONObject() : pick(h, "FAQDescriptions");
	}

	/** One card per hotel with restaurants: the hotel's fields with its first restaurant's image and e-mail. */
	public static JSONArray GetPropertyRestaurant(JSONObject req) throws Exception {
		JSONArray hotels = data("hotels"), r = new JSONArray();
		for (int i = 0; i < hotels.length(); i++) {
			JSONObject h = hotels.getJSONObject(i);
			JSONArray rest = where("restaurants", "PropertyId", h.getString("PropertyId"));
			if (rest.length() > 0)
				r.put(pick(h, "PropertyId", "PropertyName", "PropertyAddress", "PostalCode", "PhoneNumber", "Email", "Latitude",
						"Longitude", "IsSpa", "IsRestaurant", "IsSpaces", "IsFitness").put("RestImage",
						rest.getJSONObject(0).getString("RestImage")).put("RestaurantEmail",
						rest.getJSONObject(0).getString("RestaurantEmail")));
		}
		return r;
	}

	/** One card per hotel with meeting rooms. */
	public static JSONArray GetALLMeeting(JSONObject req) throws Exception {
		JSONArray hotels = data("hotels"), r = new JSONArray();
		for (int i = 0; i < hotels.length(); i++) {
			JSONObject h = hotel(hotels.getJSONObject(i).getString("PropertyId"));
			if (where("meetings", "PropertyId", h.getString("PropertyId")).length() > 0)
				r.put(pick(h, "PropertyId", "PropertyName", "PhoneNumber", "MeetingDefaultImage").put("PropertyEmail",
						h.getString("Email")));
		}
		return r;
	}

	/** The room-dining menu, each group carrying the hotel's code. */
	public static JSONArray GetPropertyMenuGroupList(JSONObject req) throws Exception {
		JSONObject h = hotel(req.optString("propertyId"));
		JSONArray menu = data("diningmenu"), r = new JSONArray();
		for (int i = 0; h != null && i < menu.length(); i++)
			r.put(new JSONObject(menu.getJSONObject(i).toString()).put("PropertyCode", h.optString("PropertyCode", h.getString("PropertyId"))));
		return r;
	}

	/** The menu's items by ItemCode, each with its group's tray charge under "Tray". */
	private static Map<String, JSONObject> menuItems() throws Exception {
		Map<String, JSONObject> items = new HashMap<String, JSONObject>();
		JSONArray menu = data("diningmenu");
		for (int i = 0; i < menu.length(); i++) {
			JSONObject g = menu.getJSONObject(i);
			JSONArray subs = g.getJSONArray("MenuSubGroupList");
			for (int j = 0; j < subs.length(); j++) {
				JSONArray list = subs.getJSONObject(j).getJSONArray("MenuSubGroupItemList");
				for (int k = 0; k < list.length(); k++)
					items.put(list.getJSONObject(k).getString("ItemCode"), new JSONObject(list.getJSONObject(k).toString())
							.put("Tray", g.getJSONObject("MenuGroupTrayCharge").getString("Rate")));
			}
		}
		return items;
	}

	/** Whether the guest has a reservation with a card at the hotel (a card on file). */
	private static boolean cardOnFile(String email, String propertyId) throws Exception {
		JSONArray bookings = data("bookings");
		for (int i = 0; i < bookings.length(); i++) {
			JSONObject b = bookings.getJSONObject(i);
			if (propertyId.equals(b.optString("PropertyId")) && !b.optBoolean("IsBookingCancel") && !b.optString("CardNumber").isEmpty()
					&& (email.equalsIgnoreCase(b.optString("GuestEmail")) || email.equalsIgnoreCase(b.optString("BookerEmail"))))
				return true;
		}
		return false;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Places a new order, or replaces the lines of the order whose transactionreference is sent (same e-mail). Prices
	 * and totals come from the menu: lines at their session's rate, plus the highest tray charge once. Without a card
	 * on file (a reservation at the hotel) the guest must first agree to pay cash (POSStatus "Close").
	 */
	public static JSONObject ProcessRoomDiningOrder(JSONObject req) throws Exception {
		Element o = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(req.getString("orderXml").getBytes(StandardCharsets.UTF_8)))
				.getElementsByTagName("roomdiningorder").item(0);
		JSONObject reply = new JSONObject().put("POSStatus", "Open");
		String ref = o.getAttribute("transactionreference"), email = o.getAttribute("email");
		JSONObject h = hotel(o.getAttribute("propertyid")), old = ref.isEmpty() ? null : find("orders", "TransactionReference", ref);
		if (h == null)
			return reply.put("Message", "Unknown hotel");
		if (!ref.isEmpty() && (old == null || !old.getString("Email").equalsIgnoreCase(email)))
			return reply.put("Message", "Order " + ref + " was not found for " + email);
		if (old != null && old.optBoolean("IsOrderCancel"))
			return reply.put("Message", "Order " + ref + " is cancelled");
		Map<String, JSONObject> menu = menuItems();
		NodeList items = o.getElementsByTagName("item");
		JSONArray lines = new JSONArray();
		BigDecimal total = BigDecimal.ZERO, tray = BigDecimal.ZERO;
		for (int i = 0; i < items.getLength(); i++) {
			Element it = (Element) items.item(i);
			JSONObject item = menu.get(it.getAttribute("itemcode"));
			if (item == null || !it.getAttribute("quantity").matches("[1-9]\\d*"))
				return reply.put("Message", "Unknown item " + it.getAttribute("itemname"));
			JSONObject session = item.getJSONArray("MenuSubGroupItemSessionList").getJSONObject(0);
			BigDecimal rate = new BigDecimal(session.getString("Rate"));
			total = total.add(rate.multiply(new BigDecimal(it.getAttribute("quantity"))));
			tray = tray.max(new BigDecimal(item.getString("Tray")));
			lines.put(new JSONObject().put("ItemId", item.getString("MenuSubGroupItemId")).put("ItemCode", item.getString("ItemCode"))
					.put("ItemName", item.getString("ItemName")).put("SessionCode", session.getString("SessionCode"))
					.put("Quantity", it.getAttribute("quantity")).put("TotalAmountAfterTax", money(rate)));
		}
		if (lines.length() == 0)
			return reply.put("Message", "Please select item to place order!!");
		String cash = o.getAttribute("gstinstancestatus");
		if (!"Yes".equals(cash) && !cardOnFile(email, h.getString("PropertyId")))
			return reply.put("Message", "success").put("POSStatus", "Close");
		total = total.add(tray);
		JSONArray orders = data("orders");
		synchronized (orders) {
			JSONObject order = old;
			if (order == null) {
				int id = 1001 + orders.length();
				order = new JSONObject().put("TransactionReference", "RD" + id).put("RoomDiningOrderId", "" + id)
						.put("IsOrderCancel", false);
				JSONObject user = find("users", "Email", email);
				order.put("UserId", user == null ? "" : user.getString("Id"));
				orders.put(order);
			}
			order.put("Email", email).put("CashPayment", cash).put("PropertyId", h.getString("PropertyId"))
					.put("PropertyName", h.getString("PropertyName")).put("PropertyImage", h.getString("DefaultImage"))
					.put("PropertyLatitude", h.getString("Latitude")).put("PropertyLongitude", h.getString("Longitude"))
					.put("PhoneNumber", h.getString("PhoneNumber")).put("FirstName", o.getAttribute("firstname"))
					.put("LastName", o.getAttribute("lastname")).put("RoomNumber", o.getAttribute("roomnumber"))
					.put("RequestRemark", o.getAttribute("orderremark")).put("BookingDate", o.getAttribute("bookingdate"))
					.put("BookingTime", o.getAttribute("time")).put("TotalAmountAfterTax", money(total))
					.put("TotalAmountBeforeTax", money(total.divide(new BigDecimal("1.2"), 2, RoundingMode.HALF_UP)))
					.put("roomDiningOrderItemList", lines);
			return reply.put("Message", "success").put("TransactionReference", order.getString("TransactionReference"));
		}
	}

	/** The order by its reference, for the e-mail it was placed with. */
	public static JSONObject GetRoomDiningOrderByTranRef(JSONObject req) throws Exception {
		JSONObject o = find("orders", "TransactionReference", req.optString("transactionReference"));
		return o == null || !o.getString("Email").equalsIgnoreCase(req.optString("email")) ? new JSONObject() : o;
	}

	/**
	 * Google's directions API: a route of two legs' worth of steps from origin to destination ("lat,lng"), its length
	 * measured on the great circle and its time by the mode (walking, bicycling, else driving).
	 */
	public static StubServer.Reply maps_api_directions_json(String query) throws Exception {
		// Only origin, destination and mode are read from the query. The key and every other
		// parameter that Google's Directions API takes, such as waypoints, alternatives, avoid or
		// units, are ignored, so they change nothing in the answer.
		Map<String, String> q = new HashMap<String, String>();
		for (String p : query.split("&"))
			if (p.contains("="))
				q.put(p.substring(0, p.indexOf('=')), URLDecoder.decode(p.substring(p.indexOf('=') + 1), "UTF-8"));
		double[] a, b;
		// Origin and destination must each be "lat,lng" numbers. Google also accepts addresses and
		// place IDs, but here any other text, like a missing parameter, gives status
		// INVALID_REQUEST with no routes.
		try {
			a = point(q.get("origin"));
			b = point(q.get("destination"));
		} catch (Exception e) {
			return StubServer.Reply.json(200, new JSONObject().put("routes", new JSONArray()).put("status", "INVALID_REQUEST"));
		}
		// Time comes from a fixed speed per mode (1.4, 4.5 or 8.0 metres per second), not from
		// roads, traffic or timetables as with Google. Any mode without "walk" or "cycl", transit
		// included, takes the driving speed, yet its name is still echoed as travel_mode and
		// summary. For example, 1000 m walking gives 714 s and "12 mins".
		String mode = q.getOrDefault("mode", "driving").toLowerCase();
		double speed = mode.contains("walk") ? 1.4 : mode.contains("cycl") ? 4.5 : 8.0;
		// Google follows the road network, but this route is always two straight steps meeting at
		// a corner that has the origin's latitude and the destination's longitude. The first step
		// runs east or west and the second north or south, each measured as a great-circle
		// distance.
		double[] corner = { a[0], b[1] };
		JSONArray steps = new JSONArray();
		String[][] turns = { { a[1] < b[1] ? "east" : "west", "" }, { a[0] < b[0] ? "north" : "south", "left" } };
		double[][] ends = { a, corner, b };
		int total = 0;
		for (int i = 0; i < 2; i++) {
			int metres = (int) Math.round(distance(ends[i], ends[i + 1]));
			total += metres;
			// These steps carry no polyline, which each Google step has, so a client drawing the
			// route from the steps gets no shape.
			steps.put(new JSONObject().put("html_instructions", (i == 0 ? "Head <b>" : "Turn <b>" + turns[1][1] + "</b> and head <b>")
					+ turns[i][0] + "</b>").put("distance", text(metres, metres + " m")).put("duration", text((int) (metres / speed), (int) Math.ceil(metres / speed / 60) + " mins"))
					.put("start_location", latLng(ends[i])).put("end_location", latLng(ends[i + 1])).put("travel_mode", mode.toUpperCase()));
		}
		JSONObject leg = new JSONObject().put("distance", text(total, String.format("%.1f km", total / 1000.0)))
				.put("duration", text((int) (total / speed), (int) Math.ceil(total / speed / 60) + " mins"))
				.put("start_location", latLng(a)).put("end_location", latLng(b)).put("steps", steps);
		JSONObject route = new JSONObject().put("summary", mode).put("legs", new JSONArray().put(leg));
		return StubServer.Reply.json(200, new JSONObject().put("routes", new JSONArray().put(route)).put("status", "OK"));
	}

	private static double[] point(String s) {
		String[] p = s.split(",");
		return new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) };
	}

	private static double distance(double[] a, double[] b) {
		double la = Math.toRadians(b[0] - a[0]), lo = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(la / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(lo / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(h));
	}

	private static JSONObject text(int value, String text) throws Exception {
		return new JSONObject().put("value", value).put("text", text);
	}

	private static JSONObject latLng(double[] p) throws Exception {
		return new JSONObject().put("lat", p[0]).put("lng", p[1]);
	}
}
