/*
 * Handles the server's reply to a title submission. On success, the archive_title the server
 * returns is sent back as the activity result and the screen closes. On a failure, the reply's
 * flag chooses which toast to show. On a network error, a generic toast is shown. Every callback
 * stops early when titles or cachedTitles is null, and the error paths end by turning loading off.
 */
package com.norrora.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ArchiveTitleSubmitRequest extends ApiCallback {
	final SelectArchiveTitleActivity activity;

	ArchiveTitleSubmitRequest(SelectArchiveTitleActivity selectarchivetitleactivity, Context context) {
		super(context);
		activity = selectarchivetitleactivity;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (activity.titles == null || activity.cachedTitles == null) {
			return;
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.network_error, android.widget.Toast.LENGTH_SHORT).show();
			activity.actionBar.setLoading(false);
			return;
		}
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			if (activity.titles == null || activity.cachedTitles == null) {
				return;
			}
			// The title returned by the server is passed back, not the text the user typed.
			String s = result.getString("archive_title");
			Intent intent = new Intent();
			intent.putExtra("archive_title", s);
			// -1 is Activity.RESULT_OK.
			activity.setResult(-1, intent);
			activity.finish();
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// This line is reached only when reading the reply throws, because the success path
		// returns after finish.
		activity.actionBar.setLoading(false);
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
		try {
			if (activity.titles == null || activity.cachedTitles == null) {
				return;
			}
			// A flag of -26 shows the too-long message, -25 shows the illegal-title message, and
			// any other value shows the generic request error.
			switch (result.getInt("flag")) {
				case -26:
					Toast.makeText(activity.getApplicationContext(), R.string.archive_title_max_num_limit, android.widget.Toast.LENGTH_SHORT).show();
					break;
				case -25:
					Toast.makeText(activity.getApplicationContext(), R.string.archive_title_illegal_error, android.widget.Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(activity.getApplicationContext(), R.string.request_error, android.widget.Toast.LENGTH_SHORT).show();
					break;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), R.string.request_error, android.widget.Toast.LENGTH_SHORT).show();
		}
		// The early return for null lists skips this line, leaving loading as it was.
		activity.actionBar.setLoading(false);
	}
}
