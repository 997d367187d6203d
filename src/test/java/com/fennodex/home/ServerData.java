// The replacement server's lists as it holds them in memory (StubServer.data), for tests that need the server to
// hold fewer records than its data files: what is taken out goes back when the test ends.
package com.fennodex.home;

import com.fennodex.stubs.server.StubServer;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

public class ServerData extends ExternalResource {

	private JSONArray list, kept;

	/** Takes out of the server's list the records whose key holds one of the values. */
	public void without(String name, String key, String... values) throws Exception {
		Method data = StubServer.class.getDeclaredMethod("data", String.class);
		data.setAccessible(true);
		list = (JSONArray) data.invoke(null, name);
		kept = new JSONArray(list.toString());
		for (int i = list.length() - 1; i >= 0; i--)
			if (Arrays.asList(values).contains(((JSONObject) list.get(i)).optString(key)))
				list.remove(i);
	}

	@Override
	protected void after() {
		if (list == null)
			return;
		while (list.length() > 0)
			list.remove(0);
		for (int i = 0; i < kept.length(); i++)
			list.put(kept.opt(i));
	}
}
