/*
 * Callback for TweetFragment requests where only errors matter: network errors and failures each
 * show a toast, and success does nothing beyond the base ApiCallback handling.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * 只在请求失败时提示错误的回调
 * 
 */
final class ToastErrorCallback extends ApiCallback {
	final TweetFragment fragment;

	ToastErrorCallback(TweetFragment f, Context context) {
		super(context);
		fragment = f;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		// No result data is read here; success is left entirely to ApiCallback.
		super.onSuccess(result);
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
        Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
	}
}
