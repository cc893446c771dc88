/*
 * Handles the reply to the title-suggestion request for SelectArchiveTitleActivity. On success it
 * rebuilds the titles and cachedTitles lists from the archive_data array and refreshes the
 * adapter. On a network error or a failure it shows a toast, shows the footer again and hides the
 * loading image. Each callback does nothing further when either list is null.
 */
package com.norrora.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArchiveTitleListRequest extends ApiCallback {
	final SelectArchiveTitleActivity activity;

	ArchiveTitleListRequest(SelectArchiveTitleActivity selectarchivetitleactivity, Context context) {
		super(context);
		activity = selectarchivetitleactivity;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// A null list is the signal to skip all UI work.
		if (activity.titles == null || activity.cachedTitles == null) {
			return;
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.network_error, android.widget.Toast.LENGTH_SHORT).show();
			activity.footerView.setVisibility(View.VISIBLE);
			activity.loadingImage.setVisibility(View.GONE);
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
			// Both lists are cleared and refilled in step, so index i of titles pairs with index i
			// of cachedTitles. For example, an array of two objects gives two entries in each
			// list.
			activity.titles.clear();
			activity.cachedTitles.clear();
			JSONArray jsonarray = result.getJSONArray("archive_data");
			int i = 0;
			while (i < jsonarray.length()) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				activity.titles.add(jsonobject.getString("title"));
				activity.cachedTitles.add(jsonobject.getString("content"));
				i++;
			}
			// The footer divider is removed only after a parse that completes.
			activity.titleList.removeFooterView(activity.footerDivider);
			activity.adapter.notifyDataSetChanged();
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
		if (activity.titles == null || activity.cachedTitles == null) {
			return;
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.request_error, android.widget.Toast.LENGTH_SHORT).show();
			activity.footerView.setVisibility(View.VISIBLE);
			activity.loadingImage.setVisibility(View.GONE);
			return;
		}
	}
}
