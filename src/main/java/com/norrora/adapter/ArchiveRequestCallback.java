/*
 * Receives the outcome of the request that ArchiveAdapter.sendOperation sends. A network error or
 * a failure each runs the base handling and then shows a short toast, while success runs only the
 * base handling.
 */
package com.norrora.adapter;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ArchiveRequestCallback extends ApiCallback {
	
	final ArchiveAdapter adapter;
	private final Context context;

	/**
	 * The first context goes to the base class; the second is kept and used for the toasts.
	 */
	ArchiveRequestCallback(ArchiveAdapter mAdapter, Context context,
			Context mContext) {
		super(context);
		adapter = mAdapter;
		this.context = mContext;
	}
	
	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(context, R.string.network_error,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onSuccess(JSONObject json) {
		super.onSuccess(json);
	}

	@Override
	protected final void onFailure(JSONObject json) {
		super.onFailure(json);
		Toast.makeText(context, R.string.request_error,
				Toast.LENGTH_SHORT).show();
	}

}
