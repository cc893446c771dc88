/*
 * Extends ApiCallback so that, after the base class handles a network error or a failed request, a
 * short toast reports it; success is passed straight to the base class. The toast uses the second
 * context given to the constructor, which ArchiveTimelineAdapter sets to the same context as the
 * first.
 */
package com.norrora.adapter;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ArchiveRequestCallback2 extends ApiCallback {
	private final Context toastContext;
	final ArchiveTimelineAdapter adapter;
	
	ArchiveRequestCallback2(ArchiveTimelineAdapter adapter, final Context context , final Context listener) {
		super(context);
		this.adapter = adapter;
		this.toastContext = listener;
	}

	@Override
	protected void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(toastContext, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onSuccess(JSONObject response) {
		super.onSuccess(response);
	}

	@Override
	protected void onFailure(JSONObject response) {
		super.onFailure(response);
		Toast.makeText(toastContext, R.string.request_error, Toast.LENGTH_SHORT).show();
	}
}
