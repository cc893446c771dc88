/*
 * Handles the response to the first-page archive request for MyselfProfileFragment. On success it
 * rebuilds the fragment's timelineItems from "archive_list", sets the unread-message badge and
 * decides from the count whether more pages remain. On network error or failure it shows a toast
 * and ends the loading state. When refreshing, it stops the pull-to-refresh spinner. Each handler
 * does nothing when fragment.timelineItems is null.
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

/**
 * @description: Call back for loading an archive list.
 */

final class ArchiveListLoadCallback extends ApiCallback {

	/**
	 * Fragment whose list, adapter, flags and views this callback changes directly; the other
	 * callbacks and listeners in this package change the same fields.
	 */
	final MyselfProfileFragment fragment;
	
	ArchiveListLoadCallback(MyselfProfileFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (fragment.timelineItems != null) {
			Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
			// Clearing connected before endLoading records that no further page should be
			// requested after this error.
			fragment.connected = false;
			fragment.endLoading();
			if (fragment.refreshing) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.refreshing = false;
			}
		}
	}
	
	@Override
	protected final void onSuccess(JSONObject object) {
		super.onSuccess(object);
		JSONArray arrayItems;
		PlaceModel timelineItem;
		try {
			// 如果界面已经跳走就什么都不做
			if (fragment.timelineItems != null) {
				// The first page replaces the list instead of appending to it, so a reload or
				// refresh never shows the old entries twice.
				fragment.timelineItems.clear();
			} else {
				return;
			}
			arrayItems = object.getJSONArray("archive_list");
			for (int i = 0; i < arrayItems.length(); i++) {
				timelineItem = new PlaceModel();
				JSONObject tmp = arrayItems.getJSONObject(i);
				// Counts and ids arrive as JSON strings and are parsed here; a non-numeric value
				// throws NumberFormatException and lands in the catch block below.
				timelineItem.setCount(Integer.parseInt(tmp.getString("comment_count")));
				timelineItem.setSubtitle(tmp.getString("content"));
				timelineItem.setCategory(Integer.parseInt(tmp.getString("id")));
				timelineItem.setTitle(tmp.getString("title"));
				timelineItem.setRank(Integer.parseInt(tmp.getString("like_count")));
				// A secret value of 0 marks the archive visible; any other number hides it.
				timelineItem.setVisible(tmp.getInt("secret") == 0);
				// Rewritten on every item, so after the loop divideTime holds the last item's
				// happen_time.
				fragment.divideTime = tmp.getString("happen_time");
				timelineItem.setAddress(fragment.divideTime);
				// Only the exact string "true" counts as liked; anything else gives false.
				timelineItem.setSelected((tmp.getString("is_like").equals("true")));

				Integer imageCount = Integer.parseInt(tmp.getString("image_count"));
				// With image_count 0 the "images" key is never read. Otherwise every entry in
				// "images" is added, whatever the count says.
				if (!imageCount.equals(0)) {
					// Process the image map items
					JSONArray imageItems = tmp.getJSONArray("images");
					for (int j = 0; j < imageItems.length(); j++) {
						JSONObject pic = imageItems.getJSONObject(j);
						Item item = new Item();
						item.setKey(Integer.parseInt(pic.getString("image_id")));
						item.setLabel(pic.getString("image_url"));
						timelineItem.items.add(item);
					}
				}
				fragment.timelineItems.add(timelineItem);
			}
			// archive_count becomes the offset for the next page request; the more callback adds
			// to it from there.
			fragment.startOffset = object.getInt("archive_count");
			if (object.getInt("new_message_count") != 0) {
				fragment.unreadMsgIcon.setVisibility(View.VISIBLE);
				fragment.hasUnreadMsg = true;
				fragment.unreadMsgInterface.onStateReset();
			} else {
				fragment.hasUnreadMsg = false;
				fragment.unreadMsgIcon.setVisibility(View.GONE);
				fragment.unreadMsgInterface.onStateChanged();
			}
			// Fewer than 12 means the server has no further page. For example, archive_count 7
			// gives hasMore false and hides the footer, while 12 keeps hasMore and connected true.
			if (fragment.startOffset < 12) {
				fragment.hasMore = false;
				fragment.connected = false;
				fragment.footerView.setVisibility(View.GONE);
				fragment.loading = false;
			} else {
				fragment.hasMore = true;
				fragment.connected = true;
				fragment.endLoading();
			}
			fragment.forceReload = false;
			fragment.timelineAdapter.notifyDataSetChanged();
			if (fragment.refreshing) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.refreshing = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Items parsed before the exception stay in the list, so the adapter is still notified
			// to show them.
			fragment.timelineAdapter.notifyDataSetChanged();
			Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			fragment.connected = false;
			fragment.endLoading();
			if (fragment.refreshing) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.refreshing = false;
			}
		}
	}
	
	@Override
	protected final void onFailure(JSONObject object) {
		super.onFailure(object);
		if (fragment.timelineItems != null) {
			fragment.connected = false;
			Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			fragment.endLoading();
			if (fragment.refreshing) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.refreshing = false;
			}
		}
	}
}
