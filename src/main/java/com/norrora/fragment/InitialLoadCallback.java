/*
 * Rebuilds the fragment's users list from the first-page response. Each archive_list entry becomes
 * a PlaceModel with its image Items and author settings. The largest author id is kept in
 * maxUserId as the cursor for later load-more requests. The archive_count total decides whether
 * paging stays on. While users is non-null, each outcome clears the loading flag, so the scroll
 * and click listeners can start the next request.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class InitialLoadCallback extends ApiCallback {

    final RecommendUserFragment fragment;

    InitialLoadCallback(final RecommendUserFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onNetworkError() {
        super.onNetworkError();
        // onDestroy sets users to null, so this guard ignores responses that arrive after the
        // fragment is destroyed.
        if (fragment.users != null) {
            Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT)
                    .show();
            // With canLoad false the scroll listener stops loading automatically, but the footer's
            // load-more image can still start a request.
            fragment.canLoad = false;
            fragment.stopLoading();
        }
    }

    @Override
    protected void onSuccess(JSONObject jsonObject) {

        super.onSuccess(jsonObject);
        try {
            if (fragment.users != null) {

                // The first page replaces whatever was listed before instead of appending to it.
                fragment.users.clear();

                fragment.archiveCount = jsonObject.getInt("archive_count");
                JSONArray jsonArray = jsonObject.getJSONArray("archive_list");

                // 读取数据
                try {
                    // A bad entry ends the loop in the inner catch. Entries already added stay in
                    // users, and execution still reaches the paging decision below.
                    for (int index = 0; index < jsonArray.length(); index++) {
                        PlaceModel model = new PlaceModel();

                        JSONObject itemObj = jsonArray.getJSONObject(index);

                        model.setSubtitle(itemObj.getString("content"));
                        model.setCategory(Integer
                                .valueOf(itemObj.getInt("id")));
                        model.setTitle(itemObj.getString("title"));
                        Integer countItem = itemObj.getInt("image_count");
                        // images is read only when image_count is non-zero, so entries without
                        // images need no images array.
                        if (Integer.valueOf(countItem) != 0) {
                            JSONArray arrayItem = itemObj
                                    .getJSONArray("images");
                            for (int temp = 0; temp < arrayItem.length(); temp++) {

                                JSONObject idItem = arrayItem
                                        .getJSONObject(temp);
                                Item item = new Item();
                                item.setKey(Integer.parseInt(idItem
                                        .getString("image_id")));
                                item.setLabel(idItem.getString("image_url"));
                                model.items.add(item);

                            }
                        }
                        JSONObject authObj = itemObj
                                .getJSONObject("author");
                        int authId = authObj.getInt("auth_id");
                        model.settings.setType(authId);
                        // Tracks the highest author id received. For example, ids 7, 31 and 12
                        // leave maxUserId at 31, which is sent as divideuserid for the next page.
                        if (fragment.maxUserId < authId) {
                            fragment.maxUserId = authId;
                        }
                        model.settings.setDescription(authObj
                                .getString("auth_profile_name"));
                        model.settings.setTitle(authObj
                                .getString("xpchild_age"));

                        model.settings.setHidden(false);
                        model.settings.setEnabled(false);

                        // Gender is stored as an integer count only when the field is not the
                        // literal text "null".
                        if (!authObj.getString("xpchild_gender").equals(
                                "null")) {
                            model.settings.setCount(Integer.parseInt(authObj
                                    .getString("xpchild_gender")));
                        }

                        model.settings.setSummary(authObj
                                .getString("auth_avatar"));
                        model.settings.setFooter(authObj
                                .getString("xpchild_birthpalce"));

                        fragment.users.add(model);
                    }
                } catch (Exception parseException) {
                    parseException.printStackTrace();
                    Toast.makeText(fragment.context,
                            R.string.request_error, Toast.LENGTH_SHORT)
                            .show();
                    fragment.canLoad = false;
                    fragment.firstLoad = true;
                    fragment.stopLoading();

                }
                // Fewer than 12 entries means the last page. For example, 8 turns paging off,
                // removes the footer and clears loading directly without stopLoading's footer
                // updates, while 12 keeps paging on.
                if (fragment.archiveCount < 12) {
                    fragment.hasMore = false;
                    fragment.canLoad = false;
                    fragment.archiveList.removeFooterView(fragment.footerView);
                    fragment.loading = false;
                } else {
                    fragment.hasMore = true;
                    fragment.canLoad = true;
                    fragment.stopLoading();
                }
                // Once firstLoad is false, tapping the footer asks for the next page instead of
                // the first.
                fragment.firstLoad = false;
                fragment.adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(fragment.context, R.string.request_error,
                    Toast.LENGTH_SHORT).show();
            fragment.canLoad = false;
            // The outer catch covers a malformed response, such as a missing archive_count or
            // archive_list. It also resets the count to 0.
            fragment.archiveCount = 0;
            fragment.stopLoading();

        }
    }

    @Override
    protected void onFailure(JSONObject jsonObject) {
        super.onFailure(jsonObject);
        if (fragment.users != null) {
            fragment.canLoad = false;
            Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT)
                    .show();
            fragment.stopLoading();
        }
    }
}
