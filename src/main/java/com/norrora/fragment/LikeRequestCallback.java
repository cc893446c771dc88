/*
 * Receives the replies to the per-image like and unlike posts. A success needs nothing more,
 * because the page was updated before the request was sent. Network errors and failures show a
 * toast, and unlike the load callback it does not check paused.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class LikeRequestCallback extends ApiCallback {

	private final ArchiveDetailFragment fragment;

	LikeRequestCallback(ArchiveDetailFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(this.fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onSuccess(JSONObject json) {
		super.onSuccess(json);
	}

	@Override
	protected void onFailure(JSONObject json) {
		super.onFailure(json);
		Toast.makeText(this.fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
	}
}
