/*
 * Reports the result of reporting a tweet only through toasts, one each for a network error,
 * success and failure; no fragment state changes. Only the fragment's context is used, so there is
 * no check on the fragment's lists.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * 举报推文的回调
 * 
 */
final class ReportCallback4 extends ApiCallback {
	final TweetFragment fragment;

	ReportCallback4(TweetFragment f, Context context) {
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
		super.onSuccess(result);
		// The reply body is not read; reaching onSuccess alone counts as a successful report.
		try {
            Toast.makeText(fragment.context, R.string.report_succ, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
        Toast.makeText(fragment.context, R.string.report_failed, Toast.LENGTH_SHORT).show();
	}
}
