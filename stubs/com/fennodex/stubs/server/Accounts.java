// Stands in for the group's account and settings calls (and the preference, campaign and notification calls of
// WebEvent.asmx) and for Facebook's graph ("me"): users of stubs/data/users.json, Revarew (loyalty)
// accounts, organisations, the preference catalogue and campaigns; what is posted changes the users kept in memory.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.find;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Accounts {

	/** The fields of a user reply besides pref_likes_userList, in the order the app reads them. */
	private static final String[] FIELDS = { "Id", "Title", "Email", "FirstName", "LastName", "Gender", "DOB",
			"Pref_Likes", "Phone", "City", "Country", "Pincode", "Address", "ImageUrl", "Designation", "Password",
			"CorporateCode", "OrganizationName", "OrganizationType", "OrganizationId", "RevarewId" };
	/** The profile photos uploaded, by file name. */
	private static final Map<String, byte[]> images = new HashMap<String, byte[]>();

	/** "success" when an account has this e-mail, "failed" when it is free. */
	public static String IsEmailExist(JSONObject req) throws Exception {
		return user(req.getString("Email")) != null ? "success" : "failed";
	}

	/** The user of these credentials, now signed in on the device; {"Email": null} for a wrong login. */
	public static JSONObject UserAuthenticate(JSONObject req) throws Exception {
		JSONObject u = user(req.getString("email"));
		if (u == null || !u.getString("Password").equals(req.getString("password")))
			return new JSONObject().put("Email", JSONObject.NULL);
		return signIn(u, req.optString("devicekey"));
	}

	/** A new account, signed in; "failed" with the existing account when the e-mail is taken. */
	public static JSONObject AddNewUser(JSONObject req) throws Exception {
		JSONObject u = user(req.getString("Email"));
		if (u != null)
			return signIn(u, req.optString("DeviceKey")).put("Message", "failed");
		JSONArray users = data("users");
		int id = 0;
		for (int i = 0; i < users.length(); i++)
			id = Math.max(id, users.getJSONObject(i).getInt("Id"));
		u = new JSONObject().put("Id", String.valueOf(id + 1));
		for (String k : FIELDS)
			if (!k.equals("Id"))
				u.put(k, req.optString(k));
		u.put("IsSocialMedia", req.optBoolean("IsSocialMedia")).put("CreatedDate", req.optString("CreatedDate"));
		users.put(u);
		return signIn(u, req.optString("DeviceKey")).put("Message", "success");
	}

	/** Saves the profile posted for the user Id; {"Email": null} for an unknown user. */
	public static JSONObject UpdateUser(JSONObject req) throws Exception {
		JSONObject u = find("users", "Id", req.getString("Id"));
		if (u == null)
			return new JSONObject().put("Email", JSONObject.NULL);
		for (String k : FIELDS)
			if (req.has(k) && !k.equals("Id") && !k.equals("Email") && !k.equals("Password"))
				u.put(k, req.getString(k));
		if ("0".equals(u.getString("CorporateCode")))
			u.put("CorporateCode", "");
		return reply(u);
	}

	/** Stores the uploaded photo as the user's picture and answers its address. */
	public static String ChangeUserImage(JSONObject req) throws Exception {
		JSONObject u = find("users", "Id", req.getString("userid"));
		if (u == null)
			return "Unknown user";
		String name = u.getString("Id") + "_" + req.getString("filename").replaceAll("[^A-Za-z0-9._-]", "");
		synchronized (images) {
			images.put(name, Base64.getDecoder().decode(req.getString("userimage")));
		}
		u.put("ImageUrl", StubServer.base + "WebHotel.asmx/UserImage?file=" + URLEncoder.encode(name, "UTF-8"));
		return u.getString("ImageUrl");
	}

	/** GET of an uploaded photo (the address ChangeUserImage answers). */
	public static StubServer.Reply UserImage(String query) throws Exception {
		byte[] image;
		synchronized (images) {
			image = images.get(URLDecoder.decode(query.replaceFirst("^file=", ""), "UTF-8"));
		}
		return image == null ? StubServer.error(404, "No such image") : new StubServer.Reply(200, "image/jpeg", image);
	}

	/** Organisations with a word of their name starting with the typed text, as the app's suggestion list filters. */
	public static JSONArray GetOrganizationList(JSONObject req) throws Exception {
		String key = req.getString("filterKey").toLowerCase(Locale.ENGLISH);
		JSONArray all = data("organisations"), r = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			String name = all.getJSONObject(i).getString("OrganizationName").toLowerCase(Locale.ENGLISH);
			if (name.startsWith(key) || name.contains(" " + key))
				r.put(all.getJSONObject(i));
		}
		return r;
	}

	/** The preference catalogue, each category marked with whether the user likes it. */
	public static JSONArray GetPreferenceLikes(JSONObject req) throws Exception {
		JSONObject u = find("users", "Id", req.optString("userId"));
		return preferences(u == null ? "" : u.getString("Pref_Likes"), false);
	}

	/** The campaigns sent to everyone or to this e-mail. */
	public static JSONArray GetCampaignList(JSONObject req) throws Exception {
		JSONArray all = data("campaigns"), r = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONArray to = all.getJSONObject(i).getJSONArray("Recipients");
			if (to.length() == 0 || to.toString().toLowerCase(Locale.ENGLISH)
					.contains(JSONObject.quote(req.optString("email").toLowerCase(Locale.ENGLISH))))
				r.put(campaign(all.getJSONObject(i)));
		}
		return r;
	}

	public static JSONObject GetCampaignById(JSONObject req) throws Exception {
		JSONObject c = find("campaigns", "CampaignId", req.optString("CampaignId"));
		return c == null ? new JSONObject() : campaign(c);
	}

	/** The app user linked to the Revarew account, signed in with the account's RevarewId. */
	public static JSONObject LoginWithRevarew(JSONObject req) throws Exception {
		JSONArray all = data("revarew");
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (a.getString("Email").equalsIgnoreCase(req.getString("email"))
					&& a.getString("Password").equals(req.getString("password"))) {
				JSONObject u = find("users", "Id", a.getString("UserId")).put("RevarewId", a.getString("RevarewId"));
				return signIn(u, req.optString("devicekey")).put("Message", "success");
			}
		}
		return new JSONObject().put("Message", "failed");
	}

	/** Turns pushes on or off for the device. */
	public static JSONArray UpdateIsNotificationOn(JSONObject req) throws Exception {
		WebEvent.device(req.getString("registrationkey")).put("IsNotificationOn", req.getBoolean("isNotificationOn"))
				.put("WebApiKey", req.getString("webapikey"));
		return new JSONArray();
	}

	public static String ChangePassword(JSONObject req) throws Exception {
		JSONObject u = user(req.getString("email"));
		if (u == null || !u.getString("Password").equals(req.getString("oldpassword")))
			return "Failed";
		u.put("Password", req.getString("newpassword"));
		return "Success";
	}

	/** Records a reset request (the mail the backend would send) for a known e-mail. */
	public static String ForgotPassword(JSONObject req) throws Exception {
		JSONObject u = user(req.getString("email").trim());
		if (u == null)
			return "Email Id not found";
		u.put("PasswordResetRequests", u.optInt("PasswordResetRequests") + 1);
		return "Success";
	}

	/** Facebook's graph "me": the profile of the access token sent. */
	public static StubServer.Reply me(String query) throws Exception {
		JSONObject p = null;
		for (String kv : query == null ? new String[0] : query.split("&"))
			if (kv.startsWith("access_token="))
				p = find("facebook", "access_token", URLDecoder.decode(kv.substring(13), StandardCharsets.UTF_8));
		if (p == null)
			return StubServer.Reply.json(400, new JSONObject().put("error",
					new JSONObject().put("message", "An active access token must be used").put("type", "OAuthException")));
		JSONObject me = new JSONObject(p.toString());
		me.remove("access_token");
		return StubServer.Reply.json(200, me);
	}

	private static JSONObject user(String email) throws Exception {
		JSONArray all = data("users");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("Email").equalsIgnoreCase(email.trim()))
				return all.getJSONObject(i);
		return null;
	}

	/** The user's reply, the user now signed in on the device (the session UpdateLoginSession ends). */
	private static JSONObject signIn(JSONObject u, String deviceKey) throws Exception {
		WebEvent.device(deviceKey).put("UserId", u.getString("Id"));
		return reply(u);
	}

	private static JSONObject reply(JSONObject u) throws Exception {
		JSONObject r = new JSONObject();
		for (String k : FIELDS)
			r.put(k, u.optString(k));
		return r.put("pref_likes_userList", preferences(u.getString("Pref_Likes"), true));
	}

	/** The catalogue in GetPreferenceLikes' shape; only the liked categories (and their groups) when liked. */
	private static JSONArray preferences(String likes, boolean liked) throws Exception {
		List<String> ids = Arrays.asList(likes.split(","));
		JSONArray all = data("preferences"), r = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			JSONArray cats = new JSONArray();
			for (int j = 0; j < p.getJSONArray("categories").length(); j++) {
				JSONObject c = new JSONObject(p.getJSONArray("categories").getJSONObject(j).toString());
				c.put("isLikes", ids.contains(c.getString("pref_categoryid")));
				if (!liked || c.getBoolean("isLikes"))
					cats.put(c);
			}
			if (cats.length() > 0)
				r.put(new JSONObject().put("preference_id", p.getString("preference_id"))
						.put("preference_name", p.getString("preference_name")).put("pref_category_nameList", cats));
		}
		return r;
	}

	private static JSONObject campaign(JSONObject c) throws Exception {
		JSONObject r = new JSONObject(c.toString());
		r.remove("Recipients");
		return r;
	}
}
