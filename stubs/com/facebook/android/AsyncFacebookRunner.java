// Stand-in for the old Facebook SDK's AsyncFacebookRunner: graph GETs to Common.facebookGraph on a
// background thread; logout ends the local session.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import com.fennodex.lib.Common;

import org.json.JSONException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("format", "json");
				if (facebook.isSessionValid())
					params.putString("access_token", facebook.getAccessToken());
				try {
					String response = Util.openUrl(Common.facebookGraph + graphPath, "GET", params);
					Util.parseJson(response);
					listener.onComplete(response, null);
				} catch (FacebookError e) {
					listener.onFacebookError(e, null);
				} catch (JSONException e) {
					listener.onFacebookError(new FacebookError(e.getMessage()), null);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e, null);
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e, null);
				} catch (IOException e) {
					listener.onIOException(e, null);
				}
			}
		}.start();
	}

	/**
	 * Unlike the SDK's logout, which clears the web cookies and calls the auth.expireSession
	 * method, this stub ignores the context, contacts no server and always reports "true".
	 */
	public void logout(Context context, final RequestListener listener) {
		facebook.setAccessToken(null);
		facebook.setAccessExpires(0);
		new Thread() {
			@Override
			public void run() {
				listener.onComplete("true", null);
			}
		}.start();
	}
}
