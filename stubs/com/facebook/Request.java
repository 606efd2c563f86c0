package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * Stand-in for Facebook SDK 3's Graph request: the "me" request answers, on the main thread,
 * the user of the session it was made for, or an error when that session is not open.
 */
public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!session.isOpened()) {
					callback.onCompleted(null, new Response("session is not open"));
					return;
				}
				final String id = session.userId;
				callback.onCompleted(new GraphUser() {
					public String getId() {
						return id;
					}

					// Names are always empty here; Facebook gives the user's own.
					public String getFirstName() {
						return "";
					}

					public String getLastName() {
						return "";
					}
				}, new Response(null));
			}
		});
	}
}
