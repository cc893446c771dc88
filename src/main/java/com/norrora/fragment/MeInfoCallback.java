/*
 * Handles the reply to the first-page request of MeInfoListFragment by writing straight into that
 * fragment's package-visible state. On success it rebuilds items from info_list, stores info_count
 * and old_time, and sets the paging flags. On network error, server failure or a parse exception
 * it turns paging off, ends loading and shows a toast. Each handler does nothing when items is
 * null, which onDestroy sets, so a reply that arrives after the fragment is destroyed is dropped.
 */
package com.norrora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Category;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class MeInfoCallback extends ApiCallback {
    final MeInfoListFragment owner;

    MeInfoCallback(MeInfoListFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        if (this.owner.items != null) {
            Toast.makeText(this.owner.context, R.string.network_error, Toast.LENGTH_SHORT).show();
            // Paging stops after an error, but endLoading still clears loading and leaves the
            // footer visible with the load-more image shown.
            this.owner.hasMore = false;
            this.owner.endLoading();
            // Only refreshInfo sets refreshing, so the swipe indicator is stopped here only for
            // pull-to-refresh loads and not for the initial one.
            if (this.owner.refreshing.booleanValue()) {
                this.owner.refreshLayout.setRefreshing(false);
                this.owner.refreshing = false;
            }
        }
    }

    @Override
    protected final void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            if (this.owner.items != null) {
                // The list is replaced rather than appended, because this callback serves the
                // first page; older pages go through moreMeInfoHandler instead.
                this.owner.items.clear();
                JSONArray infoList = jsonObject.getJSONArray("info_list");
                for (int i = 0; i < infoList.length(); i++) {
                    Category category = new Category();
                    JSONObject me = infoList.getJSONObject(i);
                    // action_type chooses which fields are read: 0 carries only time_since, 1 adds
                    // the archive's id, image_id and image_url, and 2 adds the archive's comment
                    // too. Any other value leaves these fields unset, and the entry still gets the
                    // other user below.
                    switch (me.getInt("action_type")) {
                        case 0:
                            category.setPosition(Integer.valueOf(0));
                            category.setSubtitle(me.getString("time_since"));
                            break;
                        case 1:
                            category.setPosition(Integer.valueOf(1));
                            JSONObject archive = me.getJSONObject("archive");
                            category.setSortOrder(Integer.valueOf(archive.getInt("id")));
                            category.setCount(Integer.valueOf(archive.getInt("image_id")));
                            category.setTitle(archive.getString("image_url"));
                            category.setSubtitle(me.getString("time_since"));
                            break;
                        case 2:
                            category.setPosition(Integer.valueOf(2));
                            JSONObject commentedArchive = me.getJSONObject("archive");
                            category.setSortOrder(Integer.valueOf(commentedArchive.getInt("id")));
                            category.setCount(Integer.valueOf(commentedArchive.getInt("image_id")));
                            category.setTitle(commentedArchive.getString("image_url"));
                            category.setHint(commentedArchive.getString("comment"));
                            category.setSubtitle(me.getString("time_since"));
                            break;
                    }
                    // Every entry, whatever its type, must carry an other object; a missing one
                    // throws into the catch block and leaves items only partly filled.
                    JSONObject otherUser = me.getJSONObject("other");
                    category.settings.setType(Integer.valueOf(otherUser.getInt("id")));
                    category.settings.setSummary(otherUser.getString("avatar"));
                    category.settings.setDescription(otherUser.getString("name"));
                    this.owner.items.add(category);
                }
                this.owner.infoCount = jsonObject.getInt("info_count");
                this.owner.oldTime = jsonObject.getString("old_time");
                // Fewer than 12 entries counts as the last page. For example, info_count 7 hides
                // the footer and disables more loading, while 12 or more keeps hasMore true and
                // shows the load-more image.
                if (this.owner.infoCount < 12) {
                    this.owner.refreshEnabled = false;
                    this.owner.hasMore = false;
                    this.owner.footerView.setVisibility(View.GONE);
                    // loading is cleared directly instead of through endLoading, because
                    // endLoading would make the hidden footer visible again.
                    this.owner.loading = false;
                } else {
                    this.owner.refreshEnabled = true;
                    this.owner.hasMore = true;
                    this.owner.endLoading();
                }
                // Once this is false, onRestoreViewState stops requesting the first page again.
                this.owner.initialLoad = false;
                this.owner.adapter.notifyDataSetChanged();
                if (this.owner.refreshing.booleanValue()) {
                    this.owner.refreshLayout.setRefreshing(false);
                    this.owner.refreshing = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error after clear() leaves items empty or partial, so the adapter is still
            // notified to match the list's current contents.
            this.owner.adapter.notifyDataSetChanged();
            Toast.makeText(this.owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            this.owner.hasMore = false;
            this.owner.endLoading();
            if (this.owner.refreshing.booleanValue()) {
                this.owner.refreshLayout.setRefreshing(false);
                this.owner.refreshing = false;
            }
        }
    }

    @Override
    protected final void onFailure(JSONObject jsonObject) {
        super.onFailure(jsonObject);
        if (this.owner.items != null) {
            Toast.makeText(this.owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            this.owner.hasMore = false;
            this.owner.endLoading();
            if (this.owner.refreshing.booleanValue()) {
                this.owner.refreshLayout.setRefreshing(false);
                this.owner.refreshing = false;
            }
        }
    }
}
