/*
 * Appends a load-more response to the fragment's users list, building each PlaceModel the same way
 * as the first-page load. Here archive_count is this page's size: it is added to the running total
 * and decides whether paging continues. maxUserId advances to the highest author id seen, ready
 * for the following request. While users is non-null, each outcome clears the loading flag.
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

final class MoreLoadCallback extends ApiCallback {

    final RecommendUserFragment fragment;

    MoreLoadCallback(final RecommendUserFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;

    }

    @Override
    protected void onNetworkError() {
        super.onNetworkError();
        // Skips UI work once onDestroy has set users to null.
        if (fragment.users != null) {
            Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT)
                    .show();
            fragment.canLoad = false;
            fragment.stopLoading();
        }
    }

    @Override
    protected void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            if (fragment.users != null) {
                // moreCout counts only this page. For example, a total of 12 plus a page of 5
                // gives archiveCount 17.
                int moreCout = jsonObject.getInt("archive_count");
                fragment.archiveCount += moreCout;

                JSONArray jsonArray = jsonObject.getJSONArray("archive_list");

                // 读取数据
                try {
                    // Nothing is cleared here, so new entries are appended after those already
                    // shown.
                    for (int index = 0; index < jsonArray.length(); index++) {
                        PlaceModel model = new PlaceModel();

                        JSONObject itemObj = jsonArray.getJSONObject(index);

                        model.setSubtitle(itemObj.getString("content"));
                        model.setCategory(Integer
                                .valueOf(itemObj.getInt("id")));
                        model.setTitle(itemObj.getString("title"));
                        Integer countItem = itemObj.getInt("image_count");
                        // When image_count is non-zero an images array must be present; otherwise
                        // getJSONArray throws and the inner catch ends the loop.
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
                        // The running maximum only grows. A page with lower ids leaves the cursor
                        // where it was.
                        fragment.maxUserId = fragment.maxUserId < authId ? authId
                                : fragment.maxUserId;

                        model.settings.setType(authId);
                        model.settings.setDescription(authObj
                                .getString("auth_profile_name"));
                        model.settings.setTitle(authObj
                                .getString("xpchild_age"));

                        model.settings.setHidden(false);
                        model.settings.setEnabled(false);

                        // Gender is parsed as an integer only when the field is not the literal
                        // text "null".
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
                    // A bad entry stops the loop. Earlier entries of this page stay in users, and
                    // the paging decision below still runs.
                    parseException.printStackTrace();
                    Toast.makeText(fragment.context,
                            R.string.request_error, Toast.LENGTH_SHORT)
                            .show();
                    fragment.canLoad = false;
                    fragment.firstLoad = true;
                    fragment.stopLoading();

                }
                // This decision uses the page size, not the total. A page of 12 keeps paging on,
                // while a page of 5 removes the footer and disables further loads.
                if (moreCout < 12) {
                    fragment.hasMore = false;
                    fragment.canLoad = false;
                    fragment.archiveList.removeFooterView(fragment.footerView);
                    fragment.loading = false;
                } else {
                    fragment.hasMore = true;
                    fragment.canLoad = true;
                    fragment.stopLoading();
                }
                fragment.adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(fragment.context, R.string.request_error,
                    Toast.LENGTH_SHORT).show();
            fragment.canLoad = false;
            // A malformed response also resets the running total to 0.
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
