/*
 * Shows the outcome of a user report as a toast for success, failure or network error, each after
 * the base ApiCallback handling. Only the fragment's context is used, and the response body is
 * ignored.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ReportCallback extends ApiCallback {

	final ArchiveTimelineFragment owner;

	ReportCallback(ArchiveTimelineFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(this.owner.context, R.string.network_error,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onSuccess(JSONObject jsonResponse) {
		super.onSuccess(jsonResponse);
		try {
			// The success toast is wrapped so that any exception while showing it is only printed.
			Toast.makeText(this.owner.context, R.string.report_succ, Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected final void onFailure(JSONObject jsonResponse) {
		super.onFailure(jsonResponse);
		Toast.makeText(this.owner.context, R.string.report_failed, Toast.LENGTH_SHORT)
				.show();
	}	
	
}
