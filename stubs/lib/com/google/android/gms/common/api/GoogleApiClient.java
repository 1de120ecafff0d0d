// Stand-in for Google Play services: a sign-in client with no network to reach Google, so each connect() ends in onConnectionFailed(NETWORK_ERROR) with no resolution.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	/** The client never connects, so only the failure listeners are kept. */
	public static final class Builder {
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<OnConnectionFailedListener> failedListeners;
	private boolean connecting;

	private final Runnable failConnection = new Runnable() {
		@Override
		public void run() {
			connecting = false;
			ConnectionResult result = new ConnectionResult(ConnectionResult.NETWORK_ERROR, null);
			for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners))
				listener.onConnectionFailed(result);
		}
	};

	private GoogleApiClient(Builder builder) {
		failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
	}

	/** Starts connecting; the failure arrives on the main thread, as the service's answer would. */
	public void connect() {
		if (connecting)
			return;
		connecting = true;
		handler.post(failConnection);
	}

	public void disconnect() {
		handler.removeCallbacks(failConnection);
		connecting = false;
	}

	public boolean isConnecting() {
		return connecting;
	}

	/** Never connected: sign-in needs the network. */
	public boolean isConnected() {
		return false;
	}
}
