// Stands in for the group's WebHotel.asmx service: one method per call, taking the posted
// JSON and returning the reply's "d" value, from stubs/data and what earlier calls stored.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.day;
import static com.fennodex.stubs.server.StubServer.find;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebHotel {

	public static JSONObject GetHotelDynamicMenu(JSONObject req) throws Exception {
		return new JSONObject().put("HotelList", data("hotels")).put("DeviceMainMenuList", data("menu"));
	}

	public static JSONArray GetHotelDetailsWebApi(JSONObject req) throws Exception {
		return data("hotels");
	}

	public static String UpdateDeviceLocation(JSONObject req) throws Exception {
		JSONObject device = WebEvent.device(req.getString("DeviceKey"));
		for (String k : new String[] { "Latitude", "Longitude", "DeviceName", "Country", "City" })
			device.put(k, req.get(k));
		return "success";
	}

	public static JSONArray GetPromotedOfferPackage(JSONObject req) throws Exception {
		return offers(true);
	}

	public static JSONArray GetOfferPackageList(JSONObject req) throws Exception {
		return offers(false);
	}

	/** Ends the user's session on the device (opened at login). */
	public static String UpdateLoginSession(JSONObject req) throws Exception {
		String user = req.getString("userid");
		if (find("users", "Id", user) == null)
			return "Unknown user";
		JSONObject device = find("devices", "RegistrationKey", req.getString("devicekey"));
		if (device != null && user.equals(device.optString("UserId")))
			device.remove("UserId");
		return "success";
	}

	/** The offers valid today; only those promoted on the home page when asked. */
	private static JSONArray offers(boolean promoted) throws Exception {
		JSONArray all = data("offers"), r = new JSONArray();
		LocalDate today = LocalDate.now();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (!day(o.getString("ValidFrom")).isAfter(today) && !day(o.getString("ValidTo")).isBefore(today)
					&& (!promoted || o.getBoolean("PromotionOnHomePage")))
				r.put(o);
		}
		return r;
	}
}
