// Stands in for the group's concierge calls of WebHotel.asmx: what's on in London, local
// attractions with each device's "seen it" marks, nightlife venues, local restaurants and bars, and theatre promotion
// codes, answered from stubs/data/concierge.json and conciergepromos.json; the seen marks are kept in attractionseen.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.data;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the concierge calls from the "concierge" data list, whose records are told apart by Kind
 * (Event, Attraction, Nightlife, Restaurant): all filters by kind, one finds a record of that kind
 * by a key, and pick trims a record to the fields a call returns. Event lists keep only events
 * whose end date is not before today and sort them by start date. Attraction rows carry a
 * per-device seen mark looked up in the attractionseen list, which AddAttractionSeenIt rewrites
 * under a lock on that array, dropping any earlier mark for the same attraction and device before
 * adding a new one. Theatre promotion codes match case-insensitively, and only when the booking
 * date lies within ValidFrom and ValidTo inclusive.
 */
public final class Concierge {

	/** The concierge records of that kind. */
	static JSONArray all(String kind) throws Exception {
		JSONArray a = data("concierge"), r = new JSONArray();
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("Kind").equals(kind))
				r.put(a.getJSONObject(i));
		return r;
	}

	static JSONObject one(String kind, String key, String id) throws Exception {
		JSONArray a = all(kind);
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString(key).equals(id))
				return a.getJSONObject(i);
		return null;
	}

	static JSONObject pick(JSONObject o, String... keys) throws Exception {
		JSONObject r = new JSONObject();
		for (String k : keys)
			r.put(k, o.get(k));
		return r;
	}

	/** Events not yet over, of that type ("" = any), soonest first, as list rows. */
	static JSONArray events(String type) throws Exception {
		JSONArray a = all("Event"), r = new JSONArray();
		java.util.List<JSONObject> l = new java.util.ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject e = a.getJSONObject(i);
			if (!StubServer.day(e.getString("EndDateString")).isBefore(LocalDate.now())
					&& (type.isEmpty() || e.getString("EventType").equalsIgnoreCase(type)))
				l.add(e);
		}
		l.sort((x, y) -> StubServer.day(x.optString("StartDateString")).compareTo(StubServer.day(y.optString("StartDateString"))));
		for (JSONObject e : l)
			r.put(pick(e, "ConciergeEventId", "Name", "StartDateString", "EndDateString", "Latitude", "Longitude")
					.put("Id", e.getString("ConciergeEventId")));
		return r;
	}

	public static JSONObject GetConciergeEvent(JSONObject req) throws Exception {
		return new JSONObject().put("conciergeEventFreeList", events("Free")).put("conciergeEventPaidList", events("Paid"));
	}

	public static JSONArray GetConciergeEventList(JSONObject req) throws Exception {
		return events(req.optString("eventtype"));
	}

	public static JSONObject GetConciergeEventDetailById(JSONObject req) throws Exception {
		JSONObject e = one("Event", "ConciergeEventId", req.optString("conciergeEventId"));
		if (e == null)
			return new JSONObject();
		return pick(e, "StartDateString", "EndDateString", "Price", "StartTime", "EndTime", "RegistrationClosedString",
				"Website", "Description", "Latitude", "Longitude", "ImageUrlList").put("ConciergeEventName", e.get("Name"))
				.put("ConciergeEventAddress", e.get("Address"));
	}

	static boolean seen(String attractionId, String deviceKey) throws Exception {
		JSONArray a = data("attractionseen");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("AttractionId").equals(attractionId)
					&& a.getJSONObject(i).getString("DeviceKey").equals(deviceKey))
				return true;
		return false;
	}

	public static JSONObject GetAttractionsList(JSONObject req) throws Exception {
		JSONArray a = all("Attraction"), r = new JSONArray();
		for (int i = 0; i < a.length(); i++)
			r.put(pick(a.getJSONObject(i), "Id", "Name", "EntryType", "Priority", "Latitude", "Longitude")
					.put("IsSeenIt", seen(a.getJSONObject(i).getString("Id"), req.optString("deviceKey"))));
		return new JSONObject().put("attractionsList", r);
	}

	public static JSONArray GetAttractionsDetails(JSONObject req) throws Exception {
		JSONObject a = one("Attraction", "Id", req.optString("attractionsId"));
		if (a == null)
			return new JSONArray();
		return new JSONArray().put(pick(a, "Id", "Name", "EntryType", "Timeings", "Address", "Description", "Latitude",
				"Longitude", "ImageUrlList").put("IsSeenIt", "" + seen(a.getString("Id"), req.optString("deviceKey"))));
	}

	/** Marks (IsSeenIt true) or unmarks the attraction as seen on that device. */
	public static String AddAttractionSeenIt(JSONObject req) throws Exception {
		String id = req.optString("AttractionId"), device = req.optString("DeviceKey");
		if (one("Attraction", "Id", id) == null || device.isEmpty())
			return "failed";
		JSONArray a = data("attractionseen");
		synchronized (a) {
			for (int i = a.length() - 1; i >= 0; i--)
				if (a.getJSONObject(i).getString("AttractionId").equals(id) && a.getJSONObject(i).getString("DeviceKey").equals(device))
					a.remove(i);
			if (req.getBoolean("IsSeenIt"))
				a.put(new JSONObject().put("AttractionId", id).put("DeviceKey", device).put("Model", req.optString("Model"))
						.put("ViewedDate", LocalDate.now().format(StubServer.DAY)));
		}
		return "success";
	}

	public static JSONArray GetNightlifeList(JSONObject req) throws Exception {
		JSONArray a = all("Nightlife"), r = new JSONArray();
		for (int i = 0; i < a.length(); i++)
			r.put(pick(a.getJSONObject(i), "CasinoId", "CasinoName", "StarRating", "Latitude", "Longitude")
					.put("Id", a.getJSONObject(i).get("CasinoId")));
		return r;
	}

	public static JSONObject GetNightlifeDescription(JSONObject req) throws Exception {
		JSONObject n = one("Nightlife", "CasinoId", req.optString("nightlifeId"));
		return n == null ? new JSONObject()
				: pick(n, "PhoneBookingNo", "CasinoName", "CasinoAddress", "Description", "Latitude", "Longitude", "ImageUrlList");
	}

	public static JSONArray GetBarRestaurantList(JSONObject req) throws Exception {
		JSONArray a = all("Restaurant"), r = new JSONArray();
		for (int i = 0; i < a.length(); i++)
			r.put(pick(a.getJSONObject(i), "RestaurantId", "RestaurantName", "StarRating", "Latitude", "Longitude")
					.put("Id", a.getJSONObject(i).get("RestaurantId")));
		return r;
	}

	public static JSONObject GetRestaurantDescriptionById(JSONObject req) throws Exception {
		JSONObject n = one("Restaurant", "RestaurantId", req.optString("restaurantId"));
		return n == null ? new JSONObject()
				: pick(n, "PhoneBookingNo", "RestaurantName", "RestaurantAddress", "Description", "Latitude", "Longitude",
						"ImageUrlList");
	}

	/** The promotion of that service valid on the booking date (yyyy-MM-dd), as {Message, Discount, PromotionCode}. */
	static JSONObject promotion(String service, JSONObject req) throws Exception {
		JSONArray a = data("conciergepromos");
		LocalDate date = LocalDate.parse(req.optString("BookingDate"));
		for (int i = 0; i < a.length(); i++) {
			JSONObject p = a.getJSONObject(i);
			if (p.getString("Service").equals(service) && p.getString("PromotionCode").equalsIgnoreCase(req.optString("PromotionCode").trim())
					&& !date.isBefore(StubServer.day(p.getString("ValidFrom"))) && !date.isAfter(StubServer.day(p.getString("ValidTo"))))
				return new JSONObject().put("Message", "success").put("Discount", p.getString("Discount"))
						.put("PromotionCode", p.getString("PromotionCode"));
		}
		return new JSONObject().put("Message", "Invalid promo code").put("Discount", "0")
				.put("PromotionCode", req.optString("PromotionCode"));
	}

	public static JSONObject GetTheaterPromotionDiscount(JSONObject req) throws Exception {
		return promotion("Theatre", req);
	}
}
