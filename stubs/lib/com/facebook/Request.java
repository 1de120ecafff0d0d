// Stand-in for the Facebook SDK: a Graph request; with no open session it fails, and the callback gets no user and an empty response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final GraphUserCallback callback;
	private Bundle parameters = new Bundle();

	private Request(GraphUserCallback callback) {
		this.callback = callback;
	}

	/** A request for the signed-in user ("/me"). */
	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(callback);
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * Answers on the main thread. A session that is open would need Facebook over the network; none
	 * can be open here, so the request fails: no user, no body.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null)
					callback.onCompleted(null, new Response(null));
			}
		});
	}
}
