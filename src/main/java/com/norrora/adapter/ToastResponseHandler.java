/*
 * ApiCallback for a request made on behalf of a CommentListAdapter. It shows a short toast on a
 * network error or a failed response, after the base handling runs. A success only runs the base
 * handling.
 */
package com.norrora.adapter;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ToastResponseHandler extends ApiCallback {

	final CommentListAdapter callback;
	private final Context context;

	/**
	 * The first Context goes to ApiCallback, while the toasts use the third argument.
	 */
	ToastResponseHandler(CommentListAdapter callback, Context context, Context context1) {
		super(context);
		this.callback = callback;
		this.context = context1;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(context,
				R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onSuccess(JSONObject obj) {
		super.onSuccess(obj);
	}

	@Override
	protected final void onFailure(JSONObject obj) {
		super.onFailure(obj);
		Toast.makeText(context,
				R.string.request_error, Toast.LENGTH_SHORT).show();
	}
}
