/*
 * Callback that FindArchiveFragment creates as searchCallback: network errors and failures show a
 * short toast through the fragment's context, while a success only runs the ApiCallback handling
 * and leaves the fragment's views untouched.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ArchiveSearchCallback extends ApiCallback {
	final FindArchiveFragment fragment;

	ArchiveSearchCallback(FindArchiveFragment fragment, Context ctx) {
		super(ctx);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(this.fragment.context, R.string.network_error,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onSuccess(JSONObject paramJSONObject) {
		super.onSuccess(paramJSONObject);
	}

	@Override
	protected final void onFailure(JSONObject paramJSONObject) {
		super.onFailure(paramJSONObject);
		Toast.makeText(this.fragment.context, R.string.request_error,
				Toast.LENGTH_SHORT).show();
	}
}
