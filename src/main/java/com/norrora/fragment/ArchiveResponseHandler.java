/*
 * Turns the archive-list API response into PlaceModel rows on the owning ArchiveTimelineFragment
 * by reading and writing its package-visible fields directly. On success it replaces the whole
 * archives list, records paging state and refreshes the adapter. On a network error, an API
 * failure or a parse exception it shows a toast, turns off auto-load and ends any loading
 * indicator. Each path that ends a pull-to-refresh clears both the refreshLayout spinner and
 * loadingFromPull, so the two stay in step.
 */
package com.norrora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArchiveResponseHandler extends ApiCallback {

	/**
	 * Fragment whose list, adapter, flags and views this callback updates; the work in
	 * onNetworkError, onFailure and the success branch is skipped while its archives list is null.
	 */
	final ArchiveTimelineFragment fragment;

	ArchiveResponseHandler(final ArchiveTimelineFragment fragment, final Context c) {
		super(c);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// A null list means do nothing here, so no toast and no state change happen then.
		if (fragment.archives != null) {
			Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
			fragment.autoLoadEnabled = false;
			fragment.stopLoadingMore();
			if (fragment.loadingFromPull) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.loadingFromPull = false;
			}
		}
	}

	@Override
	protected final void onSuccess(final JSONObject response) {
		super.onSuccess(response);
		// 正常返回则将list数据赋值刷新ListView
		try {
			if (fragment.archives != null) {
				// The list is cleared before parsing, so each response replaces rather than
				// appends; if parsing throws midway, the list holds only the rows read so far.
				fragment.archives.clear();

				final JSONArray archivelist = response.getJSONArray("archive_list");

				for (int i = 0; i < archivelist.length(); i++) {
					final PlaceModel archive = new PlaceModel();
					final JSONObject obj = archivelist.getJSONObject(i);
					// Numeric fields arrive as strings and go through parseInt, so a value such as
					// "12a" throws NumberFormatException and lands in the catch below.
					archive.setCount(Integer.valueOf(Integer.parseInt(obj.getString("comment_count"))));
					archive.setSubtitle(obj.getString("content"));
					archive.setCategory(Integer.valueOf(Integer.parseInt(obj.getString("id"))));
					archive.setTitle(obj.getString("title"));
					archive.setRank(Integer.valueOf(Integer.parseInt(obj.getString("like_count"))));
					final String time = obj.getString("happen_time");
					archive.setAddress(time);
					// This is overwritten on each pass, so after the loop divideTime holds the
					// last archive's happen_time.
					fragment.divideTime = time;
					archive.setSelected(Boolean.valueOf(obj.getString("is_like").equals("true")));
					final Integer imageCount = Integer.valueOf(Integer.parseInt(obj.getString("image_count")));
					// Images are read only when image_count is non-zero, and the length of the
					// images array, not image_count, decides how many Items are added.
					if (imageCount != 0) {
						final JSONArray array = obj.getJSONArray("images");
						for (int j = 0; j < array.length(); j++) {
							final JSONObject photo = array.getJSONObject(j);
							final Item item = new Item();
							item.setKey(Integer.valueOf(Integer.parseInt(photo.getString("image_id"))));
							item.setLabel(photo.getString("image_url"));
							archive.items.add(item);
						}
					}
					fragment.archives.add(archive);
				}
				// The response's archive_count becomes startIndex and drives the paging decision
				// below.
				fragment.startIndex = response.getInt("archive_count");

				// A count below 12 marks the last page. For example, an archive_count of 8 hides
				// the footer and stops auto-load, while 12 or more keeps hasMore and auto-load on.
				if (fragment.startIndex < 12) {
					fragment.hasMore = false;
					fragment.autoLoadEnabled = false;
					fragment.footerView.setVisibility(View.GONE);
					fragment.loading = false;
				} else {
					fragment.hasMore = true;
					fragment.autoLoadEnabled = true;
					fragment.stopLoadingMore();
				}
				fragment.resetArchives = false;
				fragment.archiveAdapter.notifyDataSetChanged();
				if (fragment.loadingFromPull) {
					fragment.refreshLayout.setRefreshing(false);
					fragment.loadingFromPull = false;
				}
			}
		} catch (Exception e) {
			// The partly filled list is still pushed to the adapter so the view matches the data.
			e.printStackTrace();
			fragment.archiveAdapter.notifyDataSetChanged();
			Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			fragment.autoLoadEnabled = false;
			fragment.stopLoadingMore();
			if (fragment.loadingFromPull) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.loadingFromPull = false;
			}
		}

	}

	@Override
	protected final void onFailure(final JSONObject response) {
		super.onFailure(response);
		if (fragment.archives != null) {
			fragment.autoLoadEnabled = false;
			Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			fragment.stopLoadingMore();
			if (fragment.loadingFromPull) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.loadingFromPull = false;
			}
		}
	}
}
