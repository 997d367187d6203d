// Stands in for the conference-event calls of the group's WebEvent.asmx service (agenda,
// speakers, organisers, sponsors, materials, networking, registration, feedback, videos, photos), for GetAlertList
// and GetPropertyDetailById of WebHotel.asmx, for the event materials' file host, for the Twitter
// API's app-only token and user timeline and for the Facebook graph's wall post. One method per call,
// answering from stubs/data and what earlier calls stored.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.base;
import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.day;
import static com.fennodex.stubs.server.StubServer.find;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Answers the event-service calls. Each public method takes the request JSON, or the raw query or
 * body for the HTTP-style calls, and reads or appends to named data lists through StubServer.data;
 * the private of helper gathers the records whose key equals a value. Agenda and speaker dates are
 * the event's FromDate plus Day − 1, so Day 3 falls two days after FromDate, and an unknown event
 * counts from today. Participants, registrations, feedback answers, Twitter tokens and Facebook
 * posts are appended to their lists, so later calls see them; the timeline accepts only bearer
 * tokens that oauth2_token stored. Materials ending in .pdf link to the material call, which
 * builds a one-page PDF in pdf, recording each object's byte offset for the cross-reference table.
 */
public final class Events {

	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("EEE dd MMM yyyy", Locale.ENGLISH);
	/** The file host of the event materials (an outside host: no ApiKey on a plain download). */
	private static final String FILES = "files.grangehotels.example/";

	/** The event's programme, each session dated by its day of the event. */
	public static JSONArray GetAgendaList(JSONObject req) throws Exception {
		JSONArray r = new JSONArray();
		LocalDate from = from(req.getString("EventId"));
		for (JSONObject a : of("eventagenda", "EventId", req.getString("EventId"))) {
			LocalDate d = from.plusDays(a.getInt("Day") - 1);
			r.put(new JSONObject(a.toString()).put("AgendaDate", d.format(StubServer.DAY))
					.put("AgendaDateString", "Day " + a.getInt("Day") + " - " + d.format(SHOWN)));
		}
		return r;
	}

	public static JSONArray GetSpeakerList(JSONObject req) throws Exception {
		JSONArray r = new JSONArray();
		LocalDate from = from(req.getString("EventId"));
		for (JSONObject s : of("eventspeakers", "EventId", req.getString("EventId")))
			r.put(new JSONObject(s.toString()).put("Datestring", from.plusDays(s.getInt("Day") - 1).format(SHOWN)));
		return r;
	}

	/** The people of the event's organiser (OrganizerId of the event). */
	public static JSONArray GetOrganiserList(JSONObject req) throws Exception {
		JSONObject e = find("events", "EventId", req.getString("EventId"));
		return e == null ? new JSONArray() : new JSONArray(of("eventorganisers", "OrganizerId", e.getString("OrganizerId")));
	}

	/** Sponsors, main sponsors first. */
	public static JSONArray GetSponserList(JSONObject req) throws Exception {
		JSONArray r = new JSONArray();
		for (boolean main : new boolean[] { true, false })
			for (JSONObject s : of("eventsponsors", "EventId", req.getString("EventId")))
				if (s.getBoolean("IsMain") == main)
					r.put(s);
		return r;
	}

	/** Materials with their download address on the file host and their type's icon. */
	public static JSONArray GetMaterialList(JSONObject req) throws Exception {
		JSONArray r = new JSONArray();
		for (JSONObject m : of("eventmaterials", "EventId", req.getString("EventId"))) {
			boolean pdf = m.getString("ImageExt").toLowerCase(Locale.ROOT).endsWith(".pdf");
			r.put(new JSONObject(m.toString()).put("FileType", base + "images/icons/" + (pdf ? "pdf" : "image") + "_100X100.png")
					.put("FileTypeSrc", pdf ? base + FILES + "material?MaterialId=" + m.getString("MaterialId") : m.getString("File")));
		}
		return r;
	}

	/** A material's PDF: a one-page document made from its name and description. */
	public static StubServer.Reply material(String query) throws Exception {
		JSONObject m = find("eventmaterials", "MaterialId", query.replaceFirst("^MaterialId=", ""));
		if (m == null || !m.getString("ImageExt").toLowerCase(Locale.ROOT).endsWith(".pdf"))
			return new StubServer.Reply(404, "text/plain", "No such document".getBytes(StandardCharsets.US_ASCII));
		return new StubServer.Reply(200, "application/pdf", pdf(m.getString("Name"), m.getString("Description")));
	}

	public static JSONArray GetAlertList(JSONObject req) throws Exception {
		return new JSONArray(of("eventalerts", "EventId", req.getString("EventId")));
	}

	public static JSONArray GetVideoList(JSONObject req) throws Exception {
		return new JSONArray(of("eventvideos", "EventId", req.getString("EventId")));
	}

	public static JSONArray GetPhotoList(JSONObject req) throws Exception {
		return new JSONArray(of("eventphotos", "EventId", req.getString("EventId")));
	}

	/** The venue hotel (or any hotel) with its description. */
	public static JSONArray GetPropertyDetailById(JSONObject req) throws Exception {
		JSONObject h = find("hotels", "PropertyId", req.getString("propertyId"));
		JSONObject more = find("propertydetail", "PropertyId", req.getString("propertyId"));
		if (h == null || more == null)
			return new JSONArray();
		JSONObject r = new JSONObject(h.toString());
		for (java.util.Iterator<String> k = more.keys(); k.hasNext();) {
			String key = k.next();
			r.put(key, more.get(key));
		}
		return new JSONArray().put(r);
	}

	/** The host's participants at the event, each with that user's profile. */
	public static JSONArray GetParticipantListByHostIdEventId(JSONObject req) throws Exception {
		JSONArray r = new JSONArray();
		for (JSONObject p : of("participants", "HostId", req.getString("hostid")))
			if (p.getString("EventId").equals(req.getString("eventid"))) {
				JSONObject u = find("users", "Id", p.getString("UserId")), user = new JSONObject();
				for (String k : new String[] { "ImageUrl", "Designation", "Address", "FirstName", "LastName", "Email",
						"Phone", "Country", "Pincode" })
					user.put(k, u.getString(k));
				r.put(new JSONObject().put("ParticipantId", p.getString("ParticipantId")).put("HostId", p.getString("HostId"))
						.put("EventId", p.getString("EventId")).put("participantuser", user));
			}
		return r;
	}

	/** Adds the app user with this e-mail to the host's participants at the event. */
	public static String AddParticipant(JSONObject req) throws Exception {
		String host = req.getString("hostid"), event = req.getString("eventid");
		JSONObject u = null;
		for (int i = 0; i < data("users").length(); i++)
			if (data("users").getJSONObject(i).getString("Email").equalsIgnoreCase(req.getString("email").trim()))
				u = data("users").getJSONObject(i);
		if (u == null || find("users", "Id", host) == null || find("events", "EventId", event) == null
				|| u.getString("Id").equals(host))
			return "Participant not found";
		for (JSONObject p : of("participants", "HostId", host))
			if (p.getString("EventId").equals(event) && p.getString("UserId").equals(u.getString("Id")))
				return "Participant already added";
		int id = 0;
		for (int i = 0; i < data("participants").length(); i++)
			id = Math.max(id, data("participants").getJSONObject(i).getInt("ParticipantId"));
		data("participants").put(new JSONObject().put("ParticipantId", String.valueOf(id + 1)).put("HostId", host)
				.put("EventId", event).put("UserId", u.getString("Id")));
		return "success";
	}

	public static String RemoveParticipant(JSONObject req) throws Exception {
		JSONArray all = data("participants");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			if (p.getString("ParticipantId").equals(req.getString("participantid"))
					&& p.getString("HostId").equals(req.getString("hostid")) && p.getString("EventId").equals(req.getString("eventid"))) {
				all.remove(i);
				return "success";
			}
		}
		return "Participant not found";
	}

	/** Stores a registration for an event open to registration. */
	public static String InsertEventRegistration(JSONObject req) throws Exception {
		JSONObject e = find("events", "EventId", req.getString("EventId"));
		if (e == null || !e.getString("Status").equalsIgnoreCase("Open"))
			return "Registrations for this event are closed";
		for (String k : new String[] { "fullName", "email", "mobile", "address", "city", "state", "country", "zipcode" })
			if (req.getString(k).trim().isEmpty())
				return "Missing " + k;
		data("eventregistrations").put(new JSONObject(req.toString()));
		return "success";
	}

	/** The questionnaire of a module (an event or a hotel). */
	public static JSONObject GetFeedbackQuestion(JSONObject req) throws Exception {
		JSONArray all = data("feedback");
		for (int i = 0; i < all.length(); i++) {
			JSONObject q = all.getJSONObject(i);
			if (q.getString("ModuleType").equalsIgnoreCase(req.getString("ModuleType"))
					&& has(q.getJSONArray("ModuleIds"), req.getString("ModuleId")))
				return new JSONObject().put("feedbackQuestionList", q.getJSONArray("feedbackQuestionList"))
						.put("fields", q.getJSONArray("fields"));
		}
		return new JSONObject().put("feedbackQuestionList", new JSONArray()).put("fields", new JSONArray());
	}

	/** Stores the answers of the AnswerXml. */
	public static String AddFeedBackAnswer(JSONObject req) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(req.getString("AnswerXml").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Element answers = (Element) root.getElementsByTagName("answers").item(0);
		JSONObject r = new JSONObject().put("ModuleType", answers.getAttribute("moduletype"))
				.put("ModuleId", answers.getAttribute("moduleid")).put("Email", answers.getAttribute("email"));
		JSONArray details = new JSONArray(), given = new JSONArray();
		NodeList l = root.getElementsByTagName("detail");
		for (int i = 0; i < l.getLength(); i++)
			details.put(new JSONObject().put("Field", ((Element) l.item(i)).getAttribute("field"))
					.put("Value", ((Element) l.item(i)).getAttribute("value")));
		l = answers.getElementsByTagName("answer");
		for (int i = 0; i < l.getLength(); i++)
			given.put(new JSONObject().put("QuestionId", ((Element) l.item(i)).getAttribute("qid"))
					.put("Title", ((Element) l.item(i)).getAttribute("title")).put("Comment", l.item(i).getTextContent()));
		if (GetFeedbackQuestion(new JSONObject().put("ModuleType", r.getString("ModuleType")).put("ModuleId",
				r.getString("ModuleId"))).getJSONArray("feedbackQuestionList").length() == 0 || given.length() == 0)
			return "No such questionnaire";
		data("feedbackanswers").put(r.put("details", details).put("answers", given));
		return "success";
	}

	/** Twitter's app-only token: client credentials with the app's key and secret (res/values) as Basic auth. */
	public static StubServer.Reply oauth2_token(String body) throws Exception {
		String auth = String.valueOf(StubServer.exchange.get().getRequestHeaders().getFirst("Authorization"));
		String expected = "Basic " + Base64.getEncoder().encodeToString((app("twitter_consumer_key") + ":"
				+ app("twitter_consumer_secret")).getBytes(StandardCharsets.UTF_8));
		if (!auth.equals(expected) || !body.contains("grant_type=client_credentials"))
			return StubServer.Reply.json(403, "{\"errors\":[{\"code\":99,\"label\":\"authenticity_token_error\","
					+ "\"message\":\"Unable to verify your credentials\"}]}");
		// A new random token is made and stored on every call, whereas Twitter hands back the same
		// bearer token for an app on repeated requests until it is invalidated.
		String token = "AAAA" + UUID.randomUUID().toString().replace("-", "");
		data("twittertokens").put(token);
		return StubServer.Reply.json(200, new JSONObject().put("token_type", "bearer").put("access_token", token));
	}

	/** Twitter's user timeline (GET 1.1/statuses/user_timeline.json?screen_name=...) for a bearer token. */
	public static StubServer.Reply statuses_user_timeline_json(String query) throws Exception {
		String auth = String.valueOf(StubServer.exchange.get().getRequestHeaders().getFirst("Authorization"));
		if (!auth.startsWith("Bearer ") || !has(data("twittertokens"), auth.substring(7)))
			return StubServer.Reply.json(401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
		// Only screen_name is read from the query, and every stored tweet is returned, whereas
		// Twitter's user_timeline honours parameters such as count, which defaults to 20.
		Matcher m = Pattern.compile("(?:^|&)screen_name=([^&]*)").matcher(query);
		JSONObject u = m.find() ? find("tweets", "screen_name", java.net.URLDecoder.decode(m.group(1), "UTF-8")) : null;
		if (u == null)
			return StubServer.Reply.json(404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
		JSONArray r = new JSONArray(), tweets = u.getJSONArray("tweets");
		JSONObject user = new JSONObject().put("screen_name", u.getString("screen_name")).put("name", u.getString("name"))
				.put("profile_image_url", u.getString("profile_image_url"));
		for (int i = 0; i < tweets.length(); i++)
			r.put(new JSONObject(tweets.getJSONObject(i).toString()).put("user", user));
		return StubServer.Reply.json(200, r);
	}

	/** Facebook graph's POST me/feed: posts the message on the wall of the token's user (facebook.json of Accounts). */
	public static StubServer.Reply me_feed(String body) throws Exception {
		JSONObject post = new JSONObject();
		// The access token is taken only from the form body, whereas the Graph API also accepts it
		// as a Bearer token in the Authorization header.
		for (String pair : body.split("&"))
			if (pair.contains("="))
				post.put(java.net.URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"),
						java.net.URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		if (post.optString("access_token").isEmpty() || post.optString("access_token").equals("null"))
			return StubServer.Reply.json(400, "{\"error\":{\"message\":\"An active access token must be used to query "
					+ "information about the current user.\",\"type\":\"OAuthException\",\"code\":2500}}");
		JSONObject user = find("facebook", "access_token", post.getString("access_token"));
		if (user == null)
			return StubServer.Reply.json(400, "{\"error\":{\"message\":\"Invalid OAuth access token.\","
					+ "\"type\":\"OAuthException\",\"code\":190}}");
		if (post.optString("message").trim().isEmpty())
			return StubServer.Reply.json(400, "{\"error\":{\"message\":\"(#100) Missing message or attachment\","
					+ "\"type\":\"OAuthException\",\"code\":100}}");
		JSONArray posts = data("facebookposts");
		String id = user.getString("id") + "_" + (posts.length() + 1);
		posts.put(new JSONObject().put("id", id).put("message", post.getString("message")));
		return StubServer.Reply.json(200, new JSONObject().put("id", id));
	}

	/** The records of a data list whose key holds the value. */
	private static java.util.List<JSONObject> of(String name, String key, String value) throws Exception {
		java.util.List<JSONObject> r = new java.util.ArrayList<JSONObject>();
		JSONArray a = data(name);
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).optString(key).equals(value))
				r.add(a.getJSONObject(i));
		return r;
	}

	private static boolean has(JSONArray a, String value) throws Exception {
		for (int i = 0; i < a.length(); i++)
			if (a.getString(i).equals(value))
				return true;
		return false;
	}

	private static LocalDate from(String eventId) throws Exception {
		JSONObject e = find("events", "EventId", eventId);
		return e == null ? LocalDate.now() : day(e.getString("FromDate"));
	}

	/** A string of the app's resources (res/values), as the app has it. */
	private static String app(String name) throws Exception {
		try (java.util.stream.Stream<Path> files = Files.list(Path.of("res/values"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Matcher m = Pattern.compile("<string name=\"" + name + "\">([^<]*)<").matcher(Files.readString(f));
				if (m.find())
					return m.group(1);
			}
		}
		return null;
	}

	/** A one-page PDF showing a title and a text. */
	static byte[] pdf(String title, String text) {
		String esc = "\\\\$0";
		String content = "BT /F1 18 Tf 56 780 Td (" + title.replaceAll("[()\\\\]", esc) + ") Tj /F1 11 Tf 0 -28 Td ("
				+ text.replaceAll("[()\\\\]", esc) + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
				"<< /Length " + content.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", out.size()));
			out.writeBytes(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		int start = out.size();
		out.writeBytes((xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start
				+ "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}
}
