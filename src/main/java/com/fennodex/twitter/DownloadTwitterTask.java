/*
 * Gets an app-only bearer token from the token endpoint using the consumer key and secret, then
 * reads the timeline of the first screen name and turns each entry into a Tweet with its author.
 * doInBackground builds a fresh list; onPostExecute stores it in the static field read by
 * getTweetList and then calls the listener, so the listener must be set before execute.
 */
package com.fennodex.twitter;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.fennodex.R;
import com.fennodex.eventfragments.list.TwitterListener;
import com.fennodex.lib.Common;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a user's timeline with an app-only bearer token, keeps it as the static tweet list (empty
 * when anything fails) and then tells the listener.
 */
public class DownloadTwitterTask extends AsyncTask<String, Void, Twitter> {

	private static Twitter tweetList = new Twitter();
	private final Activity activity;
	private TwitterListener listener;

	public DownloadTwitterTask(Activity activity) {
		this.activity = activity;
	}

	public void setListener(TwitterListener listener) {
		this.listener = listener;
	}

	public static Twitter getTweetList() {
		return tweetList;
	}

	@Override
	protected Twitter doInBackground(String... screenNames) {
		Twitter tweets = new Twitter();
		try {
			// The key and the secret are each URL-encoded and joined by a colon, then sent
			// Base64-encoded as Basic credentials, which is the form the client-credentials grant
			// expects.
			String credentials = URLEncoder.encode(activity.getString(R.string.twitter_consumer_key), "UTF-8") + ":"
					+ URLEncoder.encode(activity.getString(R.string.twitter_consumer_secret), "UTF-8");
			HttpURLConnection token = (HttpURLConnection) new URL(Common.twitterApi + "oauth2/token").openConnection();
			token.setRequestMethod("POST");
			token.setDoOutput(true);
			token.setRequestProperty("Authorization",
					"Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
			token.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			token.getOutputStream().write("grant_type=client_credentials".getBytes("UTF-8"));
			JSONObject reply = new JSONObject(read(token));
			Authenticated auth = new Authenticated();
			auth.token_type = reply.getString("token_type");
			auth.access_token = reply.getString("access_token");
			// A token of any other type ends the task with an empty list.
			if (!"bearer".equalsIgnoreCase(auth.token_type)) {
				return tweets;
			}
			HttpURLConnection timeline = (HttpURLConnection) new URL(Common.twitterApi
					+ "1.1/statuses/user_timeline.json?screen_name=" + URLEncoder.encode(screenNames[0], "UTF-8"))
					.openConnection();
			timeline.setRequestProperty("Authorization", "Bearer " + auth.access_token);
			JSONArray items = new JSONArray(read(timeline));
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject user = item.getJSONObject("user");
				tweets.add(new Tweet(item.getString("text"),
						new Tweet.User(user.getString("screen_name"), user.getString("profile_image_url"))));
			}
		} catch (Exception e) {
			// Any failure is only logged, and tweets parsed before it stay in the returned list,
			// so a failure partway through gives a partial list.
			Log.e("DownloadTwitterTask", e.toString());
		}
		return tweets;
	}

	@Override
	protected void onPostExecute(Twitter tweets) {
		tweetList = tweets;
		listener.tweets();
	}

	private static String read(HttpURLConnection connection) throws IOException {
		InputStream in = connection.getInputStream();
		try {
			// The "\A" delimiter makes the whole body a single token. An empty body makes next()
			// throw, and doInBackground catches that.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
