// Stands in for the sightseeing tour service (Common.SightseeingTours*URL): the catalogue by
// category, a tour's details with its prices per passenger type, tour promotion codes and tour bookings, answered from
// stubs/data/sightseeing.json and conciergepromos.json; bookings are kept in tourbookings.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.data;

import java.time.LocalDate;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Sightseeing {

	private static final String[] TYPES = { "Adult", "Child", "Senior", "Student" };

	/** The categories of that agent with their tours (without the details' fields). */
	public static JSONArray List(JSONObject req) throws Exception {
		JSONArray a = data("sightseeing"), r = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			JSONObject c = a.getJSONObject(i);
			JSONArray tours = new JSONArray();
			for (int j = 0; j < c.getJSONArray("TourList").length(); j++) {
				JSONObject t = new JSONObject(c.getJSONArray("TourList").getJSONObject(j).toString());
				t.remove("Description");
				t.remove("ShortSummary");
				t.remove("Prices");
				if (t.getString("AgentId").equals(req.optString("AgentId")))
					tours.put(t);
			}
			if (tours.length() > 0)
				r.put(new JSONObject().put("CategoryName", c.getString("CategoryName")).put("ImageUrl", c.getString("ImageUrl"))
						.put("TourList", tours));
		}
		return r;
	}

	static JSONObject tour(String agentId, String tourId) throws Exception {
		JSONArray a = data("sightseeing");
		for (int i = 0; i < a.length(); i++)
			for (int j = 0; j < a.getJSONObject(i).getJSONArray("TourList").length(); j++) {
				JSONObject t = a.getJSONObject(i).getJSONArray("TourList").getJSONObject(j);
				if (t.getString("TourId").equals(tourId) && t.getString("AgentId").equals(agentId))
					return t;
			}
		return null;
	}

	public static JSONObject Details(JSONObject req) throws Exception {
		JSONObject t = tour(req.optString("AgentId"), req.optString("TourId"));
		if (t == null || !t.getString("TourProvider").equals(req.optString("TourProvider")))
			return new JSONObject().put("Description", "").put("ShortSummary", "");
		return new JSONObject().put("Description", t.getString("Description")).put("ShortSummary", t.getString("ShortSummary"))
				.put("Prices", t.getJSONObject("Prices"));
	}

	public static JSONObject PromotionDiscount(JSONObject req) throws Exception {
		return Concierge.promotion("Sightseeing", req);
	}

	/**
	 * Books a tour for the passengers of each type on offer, from a departure of the tour, on a date from today; the
	 * total is the tour's prices times the passengers, less a valid promotion's percentage.
	 */
	public static JSONObject Booking(JSONObject req) throws Exception {
		JSONObject t = tour(req.optString("AgentId"), req.optString("TourId"));
		if (t == null)
			return new JSONObject().put("Message", "This tour is not available.");
		LocalDate date = LocalDate.parse(req.getString("BookingDate"));
		if (date.isBefore(LocalDate.now()))
			return new JSONObject().put("Message", "Please choose a date from today.");
		boolean departs = false;
		for (int i = 0; i < t.getJSONArray("DepartureList").length(); i++) {
			JSONObject d = t.getJSONArray("DepartureList").getJSONObject(i);
			departs |= d.getString("DepartureTime").equals(req.optString("DepartureTime"))
					&& d.getString("DepartureName").equals(req.optString("DepartureName"));
		}
		if (!departs)
			return new JSONObject().put("Message", "This tour does not leave from there.");
		double total = 0;
		int people = 0;
		for (String type : TYPES)
			if (req.optInt(type) > 0) {
				if (!t.getJSONObject("Prices").has(type))
					return new JSONObject().put("Message", type + " tickets are not offered on this tour.");
				people += req.getInt(type);
				total += req.getInt(type) * Double.parseDouble(t.getJSONObject("Prices").getString(type));
			}
		if (people == 0)
			return new JSONObject().put("Message", "Please select at least one passenger.");
		String discount = "0";
		if (req.has("Discount")) {
			JSONArray promos = data("conciergepromos");
			for (int i = 0; i < promos.length(); i++) {
				JSONObject promo = Concierge.promotion(promos.getJSONObject(i).getString("Service"), new JSONObject()
						.put("BookingDate", date.toString()).put("PromotionCode", promos.getJSONObject(i).getString("PromotionCode")));
				if (promos.getJSONObject(i).getString("Service").equals("Sightseeing") && promo.getString("Message").equals("success")
						&& Double.parseDouble(promo.getString("Discount")) == Double.parseDouble(req.getString("Discount")))
					discount = promo.getString("Discount");
			}
			if (discount.equals("0"))
				return new JSONObject().put("Message", "Invalid Promo Code!");
			total = total * (1 - Double.parseDouble(discount) / 100);
		}
		JSONArray all = data("tourbookings");
		String ref = "ST" + (5001 + all.length());
		JSONObject booking = new JSONObject(req.toString());
		for (String card : new String[] { "CardNumber", "Cvv" })
			booking.remove(card);
		booking.put("BookingReference", ref).put("Discount", discount)
				.put("Total", String.format(Locale.ENGLISH, "%.2f", total));
		synchronized (all) {
			all.put(booking);
		}
		return new JSONObject().put("Message", "success").put("BookingReference", ref).put("Total", booking.getString("Total"));
	}
}
