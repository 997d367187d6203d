// Stands in for the hotel group's backend (WebHotel, WebEvent and its other services)
// and for the outside web APIs the app calls, on the address of res/values/server.xml's server_url.
// Own-backend paths "[WebApi/]<Service>[.asmx]/<Method>" call the public static method <Method> of the class
// <Service> in this package, or else of one of the AREAS classes, which answer from stubs/data and what earlier
// calls stored. Outside APIs' paths "<host>/<path>" call the method named by the path with '/' and '.' as '_'
// (maps.googleapis.com/maps/api/directions/json -> maps_api_directions_json; a leading API version segment dropped:
// api.twitter.com/1.1/statuses/user_timeline.json -> statuses_user_timeline_json) in the same classes, with the body
// or, for a GET, the raw query string.
package com.fennodex.stubs.server;

import com.fennodex.lib.Common;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
	static String base;
	private static HttpServer server;
	private static final AtomicInteger served = new AtomicInteger();
	/** The request being answered on this thread, for the calls that read its headers. */
	static final ThreadLocal<HttpExchange> exchange = new ThreadLocal<HttpExchange>();
	private static final Map<String, JSONArray> data = new HashMap<String, JSONArray>();
	/** The classes holding the calls of each area of the app, after the service's own class. */
	private static final String[] AREAS = { "Home", "Bookings", "Hotels", "Spas", "Concierge", "Reservations",
			"Accounts", "Events" };

	/** A reply sent as it is, outside the {"d": ...} wrapper. */
	static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply json(int status, Object body) {
			return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println(server != null ? "Serving " + base : base + " is taken by another process");
	}

	/** Starts the server once per JVM; a port already taken (an instance of another class loader) counts as started. */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		Matcher m = Pattern.compile("\"server_url\">(https?://([^:/]+):(\\d+)/)<")
				.matcher(new String(Files.readAllBytes(Path.of("res/values/server.xml")), StandardCharsets.UTF_8));
		m.find();
		base = m.group(1);
		try {
			server = HttpServer.create(new InetSocketAddress(m.group(2), Integer.parseInt(m.group(3))), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/", new StubServer());
		server.start();
	}

	/** Requests answered so far; the start and tests wait until it stops changing. */
	public static int served() {
		return served.get();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String p = ex.getRequestURI().getPath().substring(1);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String q = ex.getRequestURI().getRawQuery();
		Reply r;
		exchange.set(ex);
		try {
			if (p.startsWith("images/"))
				r = new Reply(200, "image/png", png(p));
			else if (p.startsWith("api.wunderground.com/"))
				r = Weather.reply(p);
			else if (p.startsWith("Theatre/") && "YOUR_AUTH_KEY".equals(ex.getRequestHeaders().getFirst("AuthKey")))
				r = call(p, body, null); // the theatre service's own key
			else if (p.split("/")[0].contains("."))
				r = call(p.substring(p.indexOf('/') + 1).replaceFirst("^\\d+\\.\\d+/", "").replace('.', '_'), body.isEmpty() && q != null ? q : body, "");
			else if (!Common.serviceAuthorisationKey.equals(ex.getRequestHeaders().getFirst("ApiKey")))
				r = error(401, "Invalid ApiKey");
			else
				r = call(p.replaceFirst("^WebApi/", "").replace(".asmx/", "/"), body, null);
		} catch (Throwable e) {
			Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
			r = error(500, t.toString());
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length);
		ex.getResponseBody().write(r.body);
		ex.close();
		served.incrementAndGet();
	}

	/** Calls the method named by the path (after its service segment, unless service is given) with the body. */
	private static Reply call(String p, String body, String service) throws Exception {
		String[] s = service != null ? new String[] { service, p } : p.split("/", 2);
		Method m = null;
		for (int i = -1; i < AREAS.length && m == null && s.length == 2; i++)
			try {
				for (Method c : Class.forName("com.fennodex.stubs.server." + (i < 0 ? s[0] : AREAS[i])).getDeclaredMethods())
					if (c.getName().equals(s[1].replace('/', '_')) && c.getParameterCount() == 1
							&& Modifier.isPublic(c.getModifiers()) && Modifier.isStatic(c.getModifiers()))
						m = c;
			} catch (ClassNotFoundException e) {
				// no such service or area class
			}
		if (m == null)
			return error(404, "Unknown call " + p);
		Object d = m.invoke(null, m.getParameterTypes()[0] == String.class ? body
				: new JSONObject(body.trim().isEmpty() ? "{}" : body));
		return d instanceof Reply ? (Reply) d : Reply.json(200, new JSONObject().put("d", d));
	}

	static Reply error(int status, String message) {
		return Reply.json(status, "{\"Message\":" + JSONObject.quote(message) + "}");
	}

	/**
	 * The records of stubs/data/<name>.json (a "//" comment line, then a JSON array; an empty list when there is no
	 * file), kept in memory with what is posted.
	 */
	static JSONArray data(String name) throws IOException, JSONException {
		synchronized (data) {
			JSONArray a = data.get(name);
			if (a == null) {
				Path f = Path.of("stubs/data", name + ".json");
				a = Files.exists(f) ? (JSONArray) resolve(new JSONArray(Files.readString(f))) : new JSONArray();
				data.put(name, a);
			}
			return a;
		}
	}

	/** The first record of the list whose key holds the value, or null. */
	static JSONObject find(String name, String key, String value) throws IOException, JSONException {
		JSONArray a = data(name);
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).optString(key).equals(value))
				return a.getJSONObject(i);
		return null;
	}

	/** Data-file values "images/..." become URLs on this server and "@+N"/"@-N" the date N days from today. */
	private static Object resolve(Object o) throws JSONException {
		if (o instanceof JSONArray)
			for (int i = 0; i < ((JSONArray) o).length(); i++)
				((JSONArray) o).put(i, resolve(((JSONArray) o).get(i)));
		else if (o instanceof JSONObject)
			for (Iterator<String> k = ((JSONObject) o).keys(); k.hasNext();) {
				String key = k.next();
				((JSONObject) o).put(key, resolve(((JSONObject) o).get(key)));
			}
		else if (o instanceof String && ((String) o).startsWith("images/"))
			return base + o;
		else if (o instanceof String && ((String) o).matches("@[+-]\\d+"))
			return LocalDate.now().plusDays(Integer.parseInt(((String) o).substring(1).replace("+", ""))).format(DAY);
		return o;
	}

	static LocalDate day(String s) {
		return LocalDate.parse(s, DAY);
	}

	/** A solid PNG, its colour taken from the name and its size from a "WxH" segment (default 160x120). */
	static byte[] png(String name) throws IOException {
		Matcher m = Pattern.compile("(\\d{2,4})X(\\d{2,4})").matcher(name);
		boolean sized = m.find();
		int w = sized ? Math.min(Integer.parseInt(m.group(1)), 1024) : 160;
		int h = sized ? Math.min(Integer.parseInt(m.group(2)), 1024) : 120;
		int rgb = (name.replaceAll("_?(\\d+X\\d+|thumb|Origional)", "").hashCode() & 0x7f7f7f) + 0x404040;
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			byte[] row = new byte[1 + 3 * w];
			for (int x = 0; x < w; x++) {
				row[1 + 3 * x] = (byte) (rgb >> 16);
				row[2 + 3 * x] = (byte) (rgb >> 8);
				row[3 + 3 * x] = (byte) rgb;
			}
			for (int y = 0; y < h; y++)
				z.write(row);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(body);
		out.write(ByteBuffer.allocate(4).putInt(body.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
