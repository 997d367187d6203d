// Stand-in for Google Play services' GoogleApiClient. Sign-in is not rebuilt: connect() reports, on the
// main thread, that the services are missing (a failure without a resolution); nobody is connected unless a
// test has set Plus.signedIn, when connect() reports onConnected instead.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The Builder hands its listener lists to the client; connect posts a single runnable, and
 * disconnect removes it if it is still queued, so then no callback fires.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		/**
		 * The api, its options and any scopes are ignored here, while the library requests them
		 * when it connects.
		 */
		public <O> Builder addApi(Api<O> api, O options) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(failedListeners, callbacks);
		}
	}

	private final List<OnConnectionFailedListener> failedListeners;
	private final List<ConnectionCallbacks> callbacks;
	private boolean connected;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connecting;
	private final Runnable fail = new Runnable() {
		@Override
		public void run() {
			connecting = false;
			if (com.google.android.gms.plus.Plus.signedIn != null) {
				connected = true;
				for (ConnectionCallbacks c : callbacks)
					c.onConnected(null);
				return;
			}
			ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING, null);
			for (OnConnectionFailedListener listener : failedListeners)
				listener.onConnectionFailed(result);
		}
	};

	private GoogleApiClient(List<OnConnectionFailedListener> failedListeners, List<ConnectionCallbacks> callbacks) {
		this.failedListeners = failedListeners;
		this.callbacks = callbacks;
	}

	public void connect() {
		if (connecting)
			return;
		connecting = true;
		handler.post(fail);
	}

	public void disconnect() {
		connecting = false;
		connected = false;
		handler.removeCallbacks(fail);
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}
}
