/*
 * Reports the outcome of an archive report with a toast for success, failure or network error. The
 * success toast is wrapped so that any exception while showing it is only printed. None of these
 * handlers check whether the fragment is paused.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ReportCallback3 extends ApiCallback {

	private final ArchiveDetailFragment fragment;

	ReportCallback3(ArchiveDetailFragment fragment, Context context) {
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

		try {
			Toast.makeText(this.fragment.context, R.string.report_succ, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFailure(JSONObject json) {
		super.onFailure(json);
		Toast.makeText(this.fragment.context, R.string.report_failed, Toast.LENGTH_SHORT).show();
	}
}
