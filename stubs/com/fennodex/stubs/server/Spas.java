// Stands in for the spa and offer calls of the group's WebHotel.asmx service (shared/endpoints.md §1.B, §1.D, §1.E):
// the spas of the hotels, their therapies, facilities and gallery, spa/health-club enquiries, and the offers' details.
// Answers from stubs/data (spas, therapies, spafacilities, offerdetails, joined with hotels and offers) and stores
// the enquiries posted.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.find;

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

	/** The spa record of the id, or an empty one. */
	static JSONObject spa(String spaId) throws Exception {
		JSONObject s = find("spas", "SpaId", spaId);
		return s != null ? s : new JSONObject();
	}
}
