/*
 * Handles the response to the first likers request sent by PhotoLikersFragment.requestLikers(). On
 * success it refills the fragment's likers list with one Settings record per "user_list" entry,
 * lowers the shared minLikeId cursor that next-page requests send as divide_like_id, and sets the
 * paging flags from "user_count". Every error path shows a toast, sets canLoadMore to false so
 * that LikersScrollListener stops auto-loading, and resets the footer through stopLoading(). A
 * successful response also clears firstLoad, so later load-more taps and restores ask for next
 * pages instead of the first one.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class LikersFirstPageCallback extends ApiCallback {
    final PhotoLikersFragment owner;

    LikersFirstPageCallback(PhotoLikersFragment fragment, Context context) {
        super(context);
        this.owner = fragment;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        // A null list means the fragment's onDestroy() has run, so the result is ignored.
        if (this.owner.likers != null) {
            Toast.makeText(this.owner.context, R.string.network_error, Toast.LENGTH_SHORT).show();
            this.owner.canLoadMore = Boolean.valueOf(false);
            this.owner.stopLoading();
        }

    }

    @Override
    protected final void onSuccess(JSONObject response) {
        super.onSuccess(response);

        try {
            if (this.owner.likers != null) {
                // Clearing first makes a retried first-page request replace the earlier rows
                // instead of appending to them.
                this.owner.likers.clear();
                JSONArray userList = response.getJSONArray("user_list");

                for(int jsonObject = 0; jsonObject < userList.length(); ++jsonObject) {
                    Settings item = new Settings();
                    JSONObject object = userList.getJSONObject(jsonObject);
                    // user_id arrives as a string and is parsed, so a non-numeric value throws and
                    // ends up in the catch block.
                    item.setType(Integer.valueOf(Integer.parseInt(object.getString("user_id"))));
                    int likeId = object.getInt("like_id");
                    // This keeps the smallest like_id seen. For example, like_ids 57 then 42 leave
                    // minLikeId at 42, which becomes the cursor for the next page.
                    if (this.owner.minLikeId > likeId) {
                        this.owner.minLikeId = likeId;
                    }
                    item.setDescription(object.getString("nickname"));
                    item.setLabel(object.getString("username"));
                    item.setSummary(object.getString("avatar"));
                    // For is_followed and is_me, only the exact string "true" sets the flag; any
                    // other value, such as "1", leaves it false.
                    item.setEnabled(Boolean.valueOf(object.getString("is_followed").equals("true")));
                    item.setHidden(Boolean.valueOf(object.getString("is_me").equals("true")));
                    item.setTitle(object.getString("xph_age"));
                    // A JSON null reads back as the string "null", and in that case the gender
                    // count is left unset.
                    if (!object.getString("xph_gender").equals("null")) {
                        item.setCount(Integer.valueOf(Integer.parseInt(object.getString("xph_gender"))));
                    }

                    this.owner.likers.add(item);
                }

                this.owner.userCount = response.getInt("user_count");
                // Fewer than 22 users means there is no further page.
                if (this.owner.userCount < 22) {
                    this.owner.hasMorePages = Boolean.valueOf(false);
                    this.owner.canLoadMore = Boolean.valueOf(false);
                    this.owner.listView.removeFooterView(this.owner.footerView);
                    this.owner.loading = Boolean.valueOf(false);
                } else {
                    this.owner.hasMorePages = Boolean.valueOf(true);
                    this.owner.canLoadMore = Boolean.valueOf(true);
                    this.owner.stopLoading();
                }

                this.owner.firstLoad = Boolean.valueOf(false);
                this.owner.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Rows parsed before the failure stay in the list, so the adapter is still refreshed
            // to show them.
            e.printStackTrace();
            this.owner.adapter.notifyDataSetChanged();
            Toast.makeText(this.owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            this.owner.canLoadMore = Boolean.valueOf(false);
            this.owner.stopLoading();
        }

    }

    @Override
    protected final void onFailure(JSONObject response) {
        super.onFailure(response);
        if (this.owner.likers != null) {
            Toast.makeText(this.owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            this.owner.canLoadMore = Boolean.valueOf(false);
            this.owner.stopLoading();
        }

    }
}
