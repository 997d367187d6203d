// Stands in for the spa and offer calls of the group's WebHotel.asmx service:
// the spas of the hotels, their therapies, facilities and gallery, spa/health-club enquiries, and the offers' details;
// and for Google Places' text search (maps.googleapis.com/maps/api/place/textsearch/json).
// Answers from stubs/data (spas, therapies, spafacilities, offerdetails, joined with hotels and offers) and stores
// the enquiries posted.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.find;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Spas {

	/** Stores a spa or health-club enquiry for a known hotel (and, for a spa, a spa of that hotel). */
	public static String AddSpaHealthClubEnquiry(JSONObject req) throws Exception {
		if (find("hotels", "PropertyId", req.optString("HotelId")) == null)
			return "Unknown hotel";
		if (req.has("EnquiryTypeId") && !req.getString("HotelId").equals(spa(req.getString("EnquiryTypeId")).optString("PropertyId")))
			return "Unknown spa";
		JSONObject enquiry = new JSONObject(req.toString());
		synchronized (Spas.class) {
			enquiry.put("EnquiryId", String.valueOf(data("spaenquiries").length() + 1));
			data("spaenquiries").put(enquiry);
		}
		return "success";
	}

	/** Every spa with its hotel's name, address, phone and e-mail. */
	public static JSONArray GetSpaList(JSONObject req) throws Exception {
		JSONArray spas = data("spas"), r = new JSONArray();
		for (int i = 0; i < spas.length(); i++)
			r.put(withHotel(spas.getJSONObject(i)));
		return r;
	}

	/** The spas of the hotel (the app shows the first). */
	public static JSONArray GetSpaListByProperty(JSONObject req) throws Exception {
		JSONArray r = new JSONArray();
		for (JSONObject s : where("spas", "PropertyId", req.getString("propertyId"), null, null))
			r.put(withHotel(s));
		return r;
	}

	/** The therapy types of the spa. */
	public static JSONArray GetTherapyListBySpa(JSONObject req) throws Exception {
		return new JSONArray(where("therapytypes", "SpaId", req.getString("spaId"), null, null));
	}

	/** The therapies of one type at the spa. */
	public static JSONArray GetTherapyListBySpaTherapyTypeId(JSONObject req) throws Exception {
		return new JSONArray(where("therapies", "SpaId", req.getString("spaId"), "TherapyTypeId", req.getString("therapyTypeId")));
	}

	/** The spa facilities of the hotel. */
	public static JSONArray GetSpaFacilityByProperty(JSONObject req) throws Exception {
		return new JSONArray(where("spafacilities", "PropertyId", req.getString("propertyId"), null, null));
	}

	/** One facility of the hotel, or an empty object. */
	public static JSONObject GetSpaFacilityByFacilityId(JSONObject req) throws Exception {
		for (JSONObject f : where("spafacilities", "SpaFacilityID", req.getString("SpaFacilityId"), "PropertyId", req.getString("propertyId")))
			return f;
		return new JSONObject();
	}

	/** The spa's gallery {"SpaImageName": [urls]}, or an empty object for an unknown spa. */
	public static JSONObject GetSpaImagesById(JSONObject req) throws Exception {
		JSONObject s = spa(req.getString("spaId"));
		return s.has("SpaImages") ? new JSONObject().put("SpaImageName", s.getJSONArray("SpaImages")) : new JSONObject();
	}

	/** One offer of offers.json (Id and TypeId) with its details and the hotels it applies to, or an empty object. */
	public static JSONObject GetOfferPackageDescById(JSONObject req) throws Exception {
		JSONObject o = find("offers", "Id", req.getString("offerpackageid")), d = find("offerdetails", "Id", req.getString("offerpackageid"));
		if (o == null || d == null || !o.getString("TypeId").equals(req.getString("typeId")))
			return new JSONObject();
		JSONObject r = new JSONObject(o.toString());
		for (Iterator<String> k = d.keys(); k.hasNext();) {
			String key = k.next();
			if (!key.equals("Hotels"))
				r.put(key, d.get(key));
		}
		JSONArray hotels = new JSONArray();
		for (int i = 0; i < d.getJSONArray("Hotels").length(); i++) {
			JSONObject h = find("hotels", "PropertyId", d.getJSONArray("Hotels").getString(i));
			hotels.put(new JSONObject().put("MapHotelId", h.getString("PropertyId")).put("HotelName", h.getString("PropertyName")));
		}
		return r.put("offerPackageHotelList", hotels);
	}

	/**
	 * Google Places text search (the places search of the tablet home's title): the addresses (the booking area's
	 * stubs/data/addresses.json, whose references the place details call knows) whose name or description holds the
	 * query.
	 */
	public static StubServer.Reply maps_api_place_textsearch_json(String query) throws Exception {
		String q = "";
		for (String p : query.split("&"))
			if (p.startsWith("query="))
				q = URLDecoder.decode(p.substring(6), "UTF-8").toLowerCase(Locale.ENGLISH).trim();
		JSONArray places = data("addresses"), results = new JSONArray();
		for (int i = 0; i < places.length(); i++) {
			JSONObject p = places.getJSONObject(i);
			if (!q.isEmpty() && (p.getString("name") + " " + p.getString("description")).toLowerCase(Locale.ENGLISH).contains(q))
				results.put(new JSONObject().put("name", p.getString("name")).put("formatted_address", p.getString("description"))
						.put("reference", p.getString("reference")));
		}
		return StubServer.Reply.json(200, new JSONObject().put("status", results.length() == 0 ? "ZERO_RESULTS" : "OK")
				.put("results", results));
	}

	/** The spa with its hotel's fields under the names the spa list uses. */
	private static JSONObject withHotel(JSONObject spa) throws Exception {
		JSONObject h = find("hotels", "PropertyId", spa.getString("PropertyId")), r = new JSONObject(spa.toString());
		r.remove("SpaImages");
		return r.put("PropertyName", h.getString("PropertyName")).put("Address", h.getString("PropertyAddress"))
				.put("PostalCode", h.getString("PostalCode")).put("PhoneNumber", h.getString("PhoneNumber"))
				.put("Email", h.getString("Email"));
	}

	/** The records of the list whose key holds the value (and, when key2 is given, key2 value2). */
	private static List<JSONObject> where(String name, String key, String value, String key2, String value2) throws Exception {
		JSONArray a = data(name);
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).optString(key).equals(value) && (key2 == null || a.getJSONObject(i).optString(key2).equals(value2)))
				r.add(a.getJSONObject(i));
		return r;
	}

	/** The spa record of the id, or an empty one. */
	static JSONObject spa(String spaId) throws Exception {
		JSONObject s = find("spas", "SpaId", spaId);
		return s != null ? s : new JSONObject();
	}
}
