// Stands in for the group's booking service (Common.bookingService = "Booking/ChannelBooking"):
// the posted {xmlbooking, authentictoken} XML makes ("new"), changes ("modified", "upgrade", "guestmodification",
// "cardmodification") or cancels ("canceled", "partialCancellation") a reservation of stubs/data/bookings.json; the
// reply "d" is the service's XML answer (<BookingResponse><Success><ReservationNo>N</ReservationNo></Success> or
// <Error>text</Error>). The token is not checked: each screen of the app sends its own placeholder.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.DAY;
import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.find;

import java.io.StringReader;
import java.time.LocalDate;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses the posted XML, then, holding the lock on the stored bookings array, dispatches on the
 * booking status: a new booking gets numbers one above the highest stored ones, while a change or
 * cancellation edits the matching stored reservation in place. Room lists are rebuilt from the
 * room elements and checked night by night against each room type's Inventory. Guest, booker and
 * card fields are copied over, the counts and totals are recomputed over the rooms not cancelled,
 * and every path ends in a success or error XML string.
 */
public final class Booking {

	public static String ChannelBooking(JSONObject req) throws Exception {
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(req.getString("xmlbooking"))));
		} catch (Exception e) {
			return error("Unreadable booking XML");
		}
		Element details = first(doc.getDocumentElement(), "bookingdetails");
		if (details == null)
			return error("No booking details");
		String status = text(details, "bookingstatus"), no = text(details, "reservationno");
		synchronized (data("bookings")) {
			if (status.equals("new"))
				return make(doc, details);
			JSONObject rs = find("bookings", "ReservationNo", no);
			if (rs == null) // the summary's own changes name the reservation by its ReservationId
				rs = find("bookings", "ReservationId", no);
			if (rs == null)
				return error("Unknown reservation " + no);
			if (status.equals("canceled") || status.equals("partialCancellation"))
				return cancel(doc, rs);
			if (status.equals("modified") || status.equals("upgrade") || status.equals("guestmodification")
					|| status.equals("cardmodification"))
				return modify(doc, details, rs, status);
			return error("Unknown booking status " + status);
		}
	}

	/** A new reservation with a new number, its rooms, guest, booker and card from the XML. */
	private static String make(Document doc, Element details) throws Exception {
		JSONArray all = data("bookings");
		int no = 100000, id = 5000;
		for (int i = 0; i < all.length(); i++) {
			no = Math.max(no, all.getJSONObject(i).getInt("ReservationNo"));
			id = Math.max(id, all.getJSONObject(i).getInt("ReservationId"));
		}
		String property = text(details, "propertycode");
		JSONObject hotel = Reservations.hotel(property);
		if (hotel == null)
			return error("Unknown property " + property);
		JSONObject rs = new JSONObject().put("ReservationNo", String.valueOf(no + 1))
				.put("ReservationId", String.valueOf(id + 1)).put("PropertyId", hotel.getString("PropertyId"))
				.put("EtaCheckIn", "").put("OfferPackageType", "").put("OfferPackageName", "")
				.put("OfferPackageDetails", "").put("IsOfferPackageBooking", false).put("IsPrepaidBooking", "false")
				.put("IsBookingCancel", "false").put("CanModify", true).put("ExpressCheckinStatus", "false")
				.put("IsExpressCheckinShow", "true").put("roomsummaryList", new JSONArray());
		JSONObject more = find("searchhotels", "PropertyId", hotel.getString("PropertyId"));
		rs.put("creditcardList", more != null ? more.getJSONArray("CreditCardList") : new JSONArray());
		Element offer = first(details, "offerpackage");
		if (offer != null)
			rs.put("IsOfferPackageBooking", true).put("OfferPackageType", offer.getAttribute("typeid"))
					.put("OfferPackageName", offer.getTextContent()).put("OfferPackageDetails", "");
		String taken = rooms(doc, details, rs);
		if (taken != null)
			return error(taken);
		guest(doc, rs, true);
		creditCard(doc, rs);
		all.put(rs);
		return success(rs);
	}

	/** Marks the listed rooms cancelled (again, for one already cancelled), and the reservation when none is left. */
	private static String cancel(Document doc, JSONObject rs) throws Exception {
		if (rs.getString("IsBookingCancel").equals("true"))
			return error("The reservation is already cancelled");
		NodeList rooms = doc.getElementsByTagName("room");
		if (rooms.getLength() == 0)
			return error("No room to cancel");
		JSONArray list = rs.getJSONArray("roomsummaryList");
		for (int i = 0; i < rooms.getLength(); i++)
			if (room(list, ((Element) rooms.item(i)).getAttribute("reservationroomid")) == null)
				return error("Unknown room " + ((Element) rooms.item(i)).getAttribute("reservationroomid"));
		boolean open = false;
		for (int i = 0; i < rooms.getLength(); i++)
			room(list, ((Element) rooms.item(i)).getAttribute("reservationroomid")).put("IsRoomCancel", "true");
		for (int i = 0; i < list.length(); i++)
			open |= !list.getJSONObject(i).getString("IsRoomCancel").equals("true");
		rs.put("IsBookingCancel", String.valueOf(!open)).put("IsExpressCheckinShow", String.valueOf(open
				&& rs.getString("IsExpressCheckinShow").equals("true")));
		totals(rs);
		return success(rs);
	}

	/** Applies a change: new dates and rooms ("modified"), rooms and prices, guest and booker, or card. */
	private static String modify(Document doc, Element details, JSONObject rs, String status) throws Exception {
		if (rs.getString("IsBookingCancel").equals("true"))
			return error("The reservation is cancelled");
		if (status.equals("modified")) {
			JSONArray before = rs.getJSONArray("roomsummaryList");
			String taken = rooms(doc, details, rs);
			if (taken != null) {
				rs.put("roomsummaryList", before);
				return error(taken);
			}
			guest(doc, rs, true);
			creditCard(doc, rs);
			return success(rs);
		}
		JSONArray list = rs.getJSONArray("roomsummaryList");
		NodeList rooms = doc.getElementsByTagName("room");
		for (int i = 0; i < rooms.getLength(); i++) {
			Element x = (Element) rooms.item(i);
			JSONObject room = room(list, x.getAttribute("reservationroomid"));
			if (room == null)
				return error("Unknown room " + x.getAttribute("reservationroomid"));
			fill(room, x, rs.getString("PropertyId"));
		}
		if (status.equals("guestmodification"))
			guest(doc, rs, false);
		if (status.equals("cardmodification"))
			creditCard(doc, rs);
		totals(rs);
		return success(rs);
	}

	/** Replaces the rooms and dates from the XML, when each room type is free on each night. */
	private static String rooms(Document doc, Element details, JSONObject rs) throws Exception {
		String in = date(text(details, "checkindate")), out = date(text(details, "checkoutdate"));
		if (!StubServer.day(out).isAfter(StubServer.day(in)))
			return "Check-out must follow check-in";
		JSONArray old = rs.optJSONArray("roomsummaryList"), list = new JSONArray();
		NodeList rooms = doc.getElementsByTagName("room");
		if (rooms.getLength() == 0)
			return "No room booked";
		for (int i = 0; i < rooms.getLength(); i++) {
			Element x = (Element) rooms.item(i);
			JSONObject room = old == null ? null : room(old, x.getAttribute("reservationroomid"));
			room = room == null ? new JSONObject().put("ReservationRoomId", String.valueOf(nextRoomId() + i))
					.put("IsRoomCancel", "false").put("ExpressGuests", new JSONArray())
					: new JSONObject(room.toString());
			String seq = String.valueOf(i + 1);
			room.put("RoomSequenceNo", seq).put("ResNum", rs.getString("ReservationNo")).put("DetailNum", seq)
					.put("SrcRef", rs.getString("ReservationNo") + "-" + seq)
					.put("ReservationPMSno", rs.getString("ReservationNo") + "-" + seq);
			fill(room, x, rs.getString("PropertyId"));
			String full = full(room.getString("RoomTypeId"), in, out, rs.getString("ReservationNo"), list);
			if (full != null)
				return full;
			list.put(room);
		}
		rs.put("CheckIn", in).put("CheckOut", out).put("CurrencyCode", text(details, "currencycode"))
				.put("roomsummaryList", list);
		totals(rs);
		return null;
	}

	/** The room's type, rate, guests, prices, nightly rates, extras and policy from its XML element. */
	private static void fill(JSONObject room, Element x, String property) throws Exception {
		String type = x.getAttribute("roomtypecode");
		JSONObject kind = find("rooms", "RoomTypeId", type);
		if (kind != null && !kind.optString("PropertyId", property).equals(property))
			kind = null;
		room.put("RoomTypeId", type).put("ChannelRoomTypeId", type)
				.put("RoomName", kind != null ? kind.optString("RoomTypeName") : room.optString("RoomName", "Room"))
				.put("RoomImage", kind != null ? kind.optString("RoomMainImage") : room.optString("RoomImage"))
				.put("RateTypeId", x.getAttribute("ratecode")).put("ChannelRateTypeId", x.getAttribute("ratecode"))
				.put("Adult", x.getAttribute("adult")).put("Child", x.getAttribute("child"))
				.put("RoomCostBeforeTax", money(x.getAttribute("roomcostbeforetax")))
				.put("RoomCostAfterTax", money(x.getAttribute("roomcostaftertax")));
		JSONArray nights = new JSONArray(), extras = new JSONArray();
		NodeList rates = x.getElementsByTagName("stayrates");
		for (int j = 0; j < rates.getLength(); j++) {
			Element r = (Element) rates.item(j);
			nights.put(new JSONObject().put("Date", date(r.getAttribute("date")))
					.put("AmountBeforeTax", money(r.getAttribute("amountbeforetax")))
					.put("AmountAfterTax", money(r.getAttribute("amountaftertax"))));
		}
		NodeList list = x.getElementsByTagName("extra");
		for (int j = 0; j < list.getLength(); j++) {
			Element e = (Element) list.item(j);
			JSONArray dates = new JSONArray();
			NodeList d = e.getElementsByTagName("date");
			for (int k = 0; k < d.getLength(); k++) {
				Element t = (Element) d.item(k);
				dates.put(new JSONObject().put("Date", date(t.getAttribute("date")))
						.put("Quantity", t.getAttribute("quantity")).put("PerUnitPrice", money(t.getAttribute("priceperunit")))
						.put("IsAlreadyIncluded", t.getAttribute("alreadyincluded")));
			}
			extras.put(new JSONObject().put("ExtrasId", e.getAttribute("extraid")).put("ExtrasName", text(e, "extraname"))
					.put("TotalPrice", money(e.getAttribute("totalprice"))).put("IncludeDate", e.getAttribute("includedate"))
					.put("IncludeQuantity", e.getAttribute("includequantity"))
					.put("TotalQuantity", e.getAttribute("totalquantity")).put("daliyextrasdateList", dates));
		}
		Element policy = first(x, "cancelationpolicytext");
		room.put("dailyroomrateList", nights).put("daliyextrasList", extras);
		if (policy != null)
			room.put("CancellationPolicy", policy.getTextContent()).put("CancelPolicyId", policy.getAttribute("id"));
		else
			room.put("CancellationPolicy", room.optString("CancellationPolicy")).put("CancelPolicyId",
					room.optString("CancelPolicyId"));
	}

	/** Why the room type is full on a night of the stay (other reservations' rooms and those just added), or null. */
	private static String full(String type, String in, String out, String own, JSONArray added) throws Exception {
		JSONObject kind = find("rooms", "RoomTypeId", type);
		if (kind == null || !kind.has("Inventory"))
			return null;
		for (LocalDate night = StubServer.day(in); night.isBefore(StubServer.day(out)); night = night.plusDays(1)) {
			int taken = 0;
			for (int j = 0; j < added.length(); j++)
				taken += added.getJSONObject(j).getString("RoomTypeId").equals(type) ? 1 : 0;
			JSONArray all = data("bookings");
			for (int i = 0; i < all.length(); i++) {
				JSONObject rs = all.getJSONObject(i);
				if (rs.getString("ReservationNo").equals(own) || StubServer.day(rs.getString("CheckIn")).isAfter(night)
						|| !StubServer.day(rs.getString("CheckOut")).isAfter(night))
					continue;
				JSONArray list = rs.getJSONArray("roomsummaryList");
				for (int j = 0; j < list.length(); j++)
					taken += list.getJSONObject(j).getString("RoomTypeId").equals(type)
							&& !list.getJSONObject(j).getString("IsRoomCancel").equals("true") ? 1 : 0;
			}
			if (taken >= kind.getInt("Inventory"))
				return "Room type " + type + " is not available on " + night.format(DAY);
		}
		return null;
	}

	/** Guest and booker from the XML; with all false, the fixed country and post codes ("IN", "110085") are kept out. */
	private static void guest(Document doc, JSONObject rs, boolean all) throws Exception {
		Element g = first(doc.getDocumentElement(), "guest"), b = first(doc.getDocumentElement(), "booker");
		String[][] keys = { { "title", "Title" }, { "firstname", "FirstName" }, { "lastname", "LastName" },
				{ "telephone", "PhoneNumber" }, { "email", "Email" }, { "address", "Address" }, { "city", "City" },
				{ "countrycode", "Country" }, { "postcode", "PostCode" } };
		for (String[] k : keys) {
			boolean code = k[0].equals("countrycode") || k[0].equals("postcode");
			if (g != null && (all || !code || !rs.has("Guest" + k[1])))
				rs.put("Guest" + k[1], g.getAttribute(k[0]));
			String bk = k[1].equals("PostCode") ? "PostalCode" : k[1];
			if (b != null && (all || !code || !rs.has("Booker" + bk)))
				rs.put("Booker" + bk, b.getAttribute(k[0]));
		}
		if (g != null)
			rs.put("GuestCustomerCode", g.getAttribute("customercode").isEmpty() ? rs.optString("GuestCustomerCode", "0")
					: g.getAttribute("customercode"));
		String remark = text(doc.getDocumentElement(), "general");
		rs.put("SpecialRequest", remark);
	}

	/** The card's type, masked number, expiry and holder when the XML carries them. */
	private static void creditCard(Document doc, JSONObject rs) throws Exception {
		Element c = first(doc.getDocumentElement(), "ccdetail");
		if (c == null || c.getAttribute("ccnumber").isEmpty())
			return;
		String n = c.getAttribute("ccnumber");
		rs.put("CardType", c.getAttribute("cctype")).put("CardExpiry", c.getAttribute("ccexpiry"))
				.put("CardName", c.getAttribute("ccname"))
				.put("CardNumber", "X".repeat(Math.max(0, n.length() - 4)) + n.substring(Math.max(0, n.length() - 4)));
	}

	/** Counts and totals over the rooms not cancelled. */
	static void totals(JSONObject rs) throws Exception {
		JSONArray list = rs.getJSONArray("roomsummaryList");
		int rooms = 0, adults = 0, children = 0;
		double before = 0, after = 0;
		for (int i = 0; i < list.length(); i++) {
			JSONObject r = list.getJSONObject(i);
			if (r.getString("IsRoomCancel").equals("true"))
				continue;
			rooms++;
			adults += Integer.parseInt(r.getString("Adult"));
			children += Integer.parseInt(r.getString("Child"));
			double extras = 0;
			JSONArray x = r.getJSONArray("daliyextrasList");
			for (int j = 0; j < x.length(); j++)
				extras += Double.parseDouble(x.getJSONObject(j).getString("TotalPrice"));
			before += Double.parseDouble(r.getString("RoomCostBeforeTax")) + extras;
			after += Double.parseDouble(r.getString("RoomCostAfterTax")) + extras;
		}
		if (rooms == 0)
			return;
		rs.put("NoOfRooms", String.valueOf(rooms)).put("TotalAdult", String.valueOf(adults))
				.put("TotalChild", String.valueOf(children)).put("TotalGuest", String.valueOf(adults + children))
				.put("TotalCostBeforeTax", money(String.valueOf(before)))
				.put("TotalCostAfterTax", money(String.valueOf(after)));
	}

	private static int nextRoomId() throws Exception {
		int id = 7000;
		JSONArray all = data("bookings");
		for (int i = 0; i < all.length(); i++) {
			JSONArray list = all.getJSONObject(i).getJSONArray("roomsummaryList");
			for (int j = 0; j < list.length(); j++)
				id = Math.max(id, list.getJSONObject(j).getInt("ReservationRoomId"));
		}
		return id + 1;
	}

	static JSONObject room(JSONArray list, String id) throws Exception {
		return room(list, id, "ReservationRoomId");
	}

	/** The room whose key holds the value, or null. */
	static JSONObject room(JSONArray list, String value, String key) throws Exception {
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getString(key).equals(value))
				return list.getJSONObject(i);
		return null;
	}

	/** A booking date (yyyy-MM-dd or dd-MMM-yyyy) as dd-MMM-yyyy; other text ("forwholestay") as it is. */
	static String date(String s) {
		try {
			return (s.length() > 4 && s.charAt(4) == '-' ? LocalDate.parse(s.trim()) : StubServer.day(s.trim())).format(DAY);
		} catch (Exception e) {
			return s;
		}
	}

	static String money(String s) {
		return String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(s.isEmpty() ? "0" : s));
	}

	private static Element first(Element parent, String tag) {
		NodeList l = parent.getElementsByTagName(tag);
		return l.getLength() == 0 ? null : (Element) l.item(0);
	}

	private static String text(Element parent, String tag) {
		Element e = first(parent, tag);
		return e == null ? "" : e.getTextContent().trim();
	}

	private static String success(JSONObject rs) throws Exception {
		return "<BookingResponse><Success><ReservationNo>" + rs.getString("ReservationNo")
				+ "</ReservationNo></Success></BookingResponse>";
	}

	private static String error(String message) {
		return "<BookingResponse><Error>" + message.replace("&", "&amp;").replace("<", "&lt;") + "</Error></BookingResponse>";
	}
}
