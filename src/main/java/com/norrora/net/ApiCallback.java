package com.norrora.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the request callbacks. HttpRequestTask reports to it: message 0 = started, 1 = network
 * error (obj is the exception), 2 = the body (String), which is parsed as JSON and handed to
 * onSuccess or onFailure by its "success" field.
 */
public abstract class ApiCallback extends Handler {

	protected final Context context;

	/**
	 * The no-argument Handler binds to the creating thread's Looper; callbacks run on that thread,
	 * and a thread without a Looper throws.
	 */
	public ApiCallback(final Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			onStart();
			break;
		case 1:
			// msg.obj, the exception, is not passed on.
			onNetworkError();
			break;
		case 2:
			final JSONObject json;
			try {
				// A null body becomes empty text, which does not parse, so it also ends in
				// onNetworkError.
				json = new JSONObject(msg.obj == null ? "" : ((String) msg.obj).trim());
			} catch (final JSONException e) {
				// A body that is not JSON is reported like an unreachable server.
				e.printStackTrace();
				onNetworkError();
				break;
			}
			// The server sends success as the string "true" (a JSON true reads the same).
			if ("true".equals(json.optString("success"))) {
				onSuccess(json);
			} else {
				onFailure(json);
			}
			break;
		default:
			break;
		}
	}

	/** The request has started. */
	protected void onStart() {
	}

	/** The request failed before a body arrived, or the body was not JSON. */
	protected void onNetworkError() {
	}

	/** The body's "success" is "true". */
	protected void onSuccess(final JSONObject json) {
	}

	/** The body's "success" is not "true". */
	protected void onFailure(final JSONObject json) {
	}
}
