/*
 * Handles the response to a next-page archive request for MyselfProfileFragment. It appends the
 * parsed PlaceModel entries to the fragment's existing timelineItems and advances startOffset. It
 * decides from the page's own count whether loading can continue. Unlike the first-page callback,
 * it neither touches the unread badge nor the refresh spinner. Errors show a toast, clear
 * connected and end loading. When timelineItems is null, each handler does nothing.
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
 * @description: The callback to load the more archive items.
 */

final class ArchiveListMoreCallback extends ApiCallback {

    /**
     * Fragment whose timeline list, paging offset and footer state this callback changes in place.
     */
    final MyselfProfileFragment fragment;

    ArchiveListMoreCallback(MyselfProfileFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        if (fragment.timelineItems != null) {
            Toast.makeText(fragment.context, R.string.network_error,
                    Toast.LENGTH_SHORT).show();
            fragment.connected = false;
            fragment.endLoading();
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
                // There is no clear() here: new entries are appended after those already loaded by
                // earlier pages.
                arrayItems = object.getJSONArray("archive_list");
            } else {
                return;
            }
            for (int i = 0; i < arrayItems.length(); i++) {
                timelineItem = new PlaceModel();
                JSONObject tmp = arrayItems.getJSONObject(i);
                // Numbers come as strings; a malformed one throws NumberFormatException, which is
                // caught below after the earlier items have already been appended.
                timelineItem.setCount(Integer.parseInt(tmp
                        .getString("comment_count")));
                timelineItem.setSubtitle(tmp.getString("content"));
                timelineItem.setCategory(Integer.parseInt(tmp.getString("id")));
                timelineItem.setTitle(tmp.getString("title"));
                // Visible only when secret is exactly 0.
                timelineItem.setVisible(tmp.getInt("secret") == 0);
                timelineItem.setRank(Integer.parseInt(tmp
                        .getString("like_count")));
                // Overwritten for each item, so it ends as the happen_time of the last appended
                // item.
                fragment.divideTime = tmp.getString("happen_time");
                timelineItem.setAddress(fragment.divideTime);
                timelineItem.setSelected((tmp.getString("is_like")
                        .equals("true")));

                Integer imageCount = Integer.parseInt(tmp
                        .getString("image_count"));
                // The "images" array is read only when image_count is non-zero; when it is, all of
                // its entries are added.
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
            int objectCount = object.getInt("archive_count");
            // The offset accumulates across pages. For example, an offset of 12 plus a page of 12
            // gives 24 for the next request.
            fragment.startOffset += objectCount;
            // This test uses the size of this page, not the cumulative offset. A page of 5 ends
            // paging even if 24 items are already shown.
            if (objectCount < 12) {
                fragment.hasMore = false;
                fragment.connected = false;
                fragment.footerView.setVisibility(View.GONE);
                fragment.loading = false;
            } else {
                fragment.hasMore = true;
                fragment.connected = true;
                fragment.endLoading();
            }
            fragment.timelineAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // The adapter is still notified so that items appended before the failure appear.
            fragment.timelineAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.context, R.string.request_error,
                    Toast.LENGTH_SHORT).show();
            fragment.connected = false;
            fragment.endLoading();
        }
    }

    @Override
    protected final void onFailure(JSONObject object) {
        super.onFailure(object);
        if (fragment.timelineItems != null) {
            fragment.connected = false;
            Toast.makeText(fragment.context, R.string.request_error,
                    Toast.LENGTH_SHORT).show();
            fragment.endLoading();
        }
    }
}
