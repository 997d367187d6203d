/*
 * Sends one JSON POST and returns the reply parsed as a JSONObject, blocking the calling thread
 * for up to the connect and read timeouts. The request carries the service key and a device
 * header. An error status of 400 or above makes getInputStream throw IOException. The finally
 * block disconnects on every path.
 */
package com.fennodex.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSON body to a service method and waits for the reply, as HttpClient does but
 * synchronously.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url, JSONObject body) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			// With output enabled, the connection switches from its default GET to POST once the
			// body is written.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setRequestProperty("ApiKey", Common.serviceAuthorisationKey);
			connection.setRequestProperty("Device", "Tablet");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns -1. The bytes are decoded only at the end, so UTF-8
			// characters split across two buffers stay intact.
			for (int n; (n = in.read(buffer)) != -1;)
				reply.write(buffer, 0, n);
			in.close();
			return new JSONObject(reply.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
