/*
 * Handles responses to the next-page likers request that LikersScrollListener and
 * PhotoLikersLoadMoreClickListener send with divide_like_id. Unlike the first-page callback, it
 * appends to the fragment's likers list instead of clearing it, adds each page's "user_count" to
 * the running userCount, and leaves firstLoad alone. Row parsing, the minLikeId cursor update and
 * error handling work as in the first-page callback: errors show a toast, set canLoadMore to false
 * and call stopLoading().
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class LikersNextPageCallback extends ApiCallback {
    final PhotoLikersFragment owner;

    LikersNextPageCallback(PhotoLikersFragment fragment, Context context) {
        super(context);
        this.owner = fragment;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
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
                // There is no clear() here: each page is appended after the rows already shown.
                JSONArray userList = response.getJSONArray("user_list");

                for(int jsonObject = 0; jsonObject < userList.length(); ++jsonObject) {
                    Settings item = new Settings();
                    JSONObject object = userList.getJSONObject(jsonObject);
                    item.setType(Integer.valueOf(Integer.parseInt(object.getString("user_id"))));
                    int likeId = object.getInt("like_id");
                    // Lowering minLikeId makes the following request send this page's smallest
                    // like_id. For example, like_ids 30, 22 and 15 lead to divide_like_id 15 on
                    // the next request.
                    if (this.owner.minLikeId > likeId) {
                        this.owner.minLikeId = likeId;
                    }

                    item.setDescription(object.getString("nickname"));
                    item.setLabel(object.getString("username"));
                    item.setSummary(object.getString("avatar"));
                    item.setEnabled(Boolean.valueOf(object.getString("is_followed").equals("true")));
                    item.setHidden(Boolean.valueOf(object.getString("is_me").equals("true")));
                    item.setTitle(object.getString("xph_age"));
                    if (!object.getString("xph_gender").equals("null")) {
                        item.setCount(Integer.valueOf(Integer.parseInt(object.getString("xph_gender"))));
                    }

                    this.owner.likers.add(item);
                }

                // pageCount is this page's size alone. For example, a first page of 22 and a
                // second page of 9 give userCount 31, and the page of 9 ends paging.
                int pageCount = response.getInt("user_count");
                PhotoLikersFragment fragment = this.owner;
                fragment.userCount += pageCount;
                // Fewer than 22 users means there is no further page.
                if (pageCount < 22) {
                    this.owner.hasMorePages = Boolean.valueOf(false);
                    this.owner.canLoadMore = Boolean.valueOf(false);
                    // Removing the footer hides the load-more image for good, and later scrolls
                    // stop at the hasMorePages check.
                    this.owner.listView.removeFooterView(this.owner.footerView);
                    this.owner.loading = Boolean.valueOf(false);
                } else {
                    this.owner.hasMorePages = Boolean.valueOf(true);
                    this.owner.canLoadMore = Boolean.valueOf(true);
                    this.owner.stopLoading();
                }

                this.owner.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Rows appended before a parse failure stay in the list and are shown by the refresh
            // below.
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
            this.owner.stopLoading();
            this.owner.canLoadMore = Boolean.valueOf(false);
        }

    }
}
