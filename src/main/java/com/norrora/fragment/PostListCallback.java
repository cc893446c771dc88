/*
 * Turns a page of post results into PlaceModel entries in PlazaRankingFragment's rankings list.
 * Each entry carries the post's id, images, title and content, with author details in its
 * settings. After parsing, it advances startIndex by archive_count and uses the page size to
 * decide whether more pages exist. When rankings is null, every handler skips its work. Network
 * errors and failure responses show a toast and stop paging.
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

final class PostListCallback extends ApiCallback {

    final PlazaRankingFragment fragment;

    PostListCallback(PlazaRankingFragment fragment1, Context context) {
        super(context);
        fragment = fragment1;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        if (fragment.rankings != null) {
            Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
            fragment.canLoadMore = false;
            fragment.stopLoading();
        }
    }

    @Override
    protected final void onSuccess(JSONObject jsonobject) {
        super.onSuccess(jsonobject);
        try {
            if (fragment.rankings != null) {
                JSONArray jsonarray = jsonobject.getJSONArray("archive_list");
                for (int i = 0; i < jsonarray.length(); i++) {
                    PlaceModel placemodel = new PlaceModel();
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    // The post id goes into category. Images are read only when image_count is not
                    // 0, so zero-image posts need no images array.
                    placemodel.setCategory(Integer.valueOf(Integer.parseInt(jsonobject1.getString("id"))));
                    if (!Integer.valueOf(Integer.parseInt(jsonobject1.getString("image_count"))).equals(0)) {
                        JSONArray jsonarray1 = jsonobject1.getJSONArray("images");
                        for (int j = 0; j < jsonarray1.length(); j++) {
                            JSONObject jsonobject2 = jsonarray1.getJSONObject(j);
                            Item item = new Item();
                            // Each image becomes an Item with the image id as its key and its URL
                            // as its label.
                            item.setKey(Integer.valueOf(Integer.parseInt(jsonobject2.getString("image_id"))));
                            item.setLabel(jsonobject2.getString("image_url"));
                            placemodel.items.add(item);
                        }

                    }
                    placemodel.setSubtitle(jsonobject1.getString("content"));
                    placemodel.setTitle(jsonobject1.getString("title"));
                    JSONObject jsonobject3 = jsonobject1.getJSONObject("author");
                    // Author fields map like user search results: id to type, profile name to
                    // description, age to title, following to enabled, is_me to hidden, and avatar
                    // to summary.
                    placemodel.settings.setType(Integer.valueOf(Integer.parseInt(jsonobject3.getString("auth_id"))));
                    placemodel.settings.setDescription(jsonobject3.getString("auth_profile_name"));
                    placemodel.settings.setTitle(jsonobject3.getString("xpchild_age"));
                    placemodel.settings.setEnabled(Boolean.valueOf(jsonobject3.getString("is_following").equals("true")));
                    placemodel.settings.setHidden(Boolean.valueOf(jsonobject3.getString("is_me").equals("true")));
                    // A gender given as the literal text null leaves count unset.
                    if (!jsonobject3.getString("xpchild_gender").equals("null")) {
                        placemodel.settings.setCount(Integer.valueOf(Integer.parseInt(jsonobject3.getString("xpchild_gender"))));
                    }
                    placemodel.settings.setSummary(jsonobject3.getString("auth_avatar"));
                    fragment.rankings.add(placemodel);
                }

                int k = jsonobject.getInt("archive_count");
                // startIndex advances by the page size, so the next request starts after these
                // posts. For example, 24 plus 12 gives 36.
                fragment.startIndex = fragment.startIndex + k;
                // Fewer than 12 results ends paging: the footer is hidden rather than removed, and
                // isLoading is cleared directly. A full page of 12 keeps the footer and calls
                // stopLoading.
                if (k < 12) {
                    fragment.showFooter = false;
                    fragment.canLoadMore = false;
                    fragment.footerView.setVisibility(View.GONE);
                    fragment.isLoading = false;
                } else {
                    fragment.showFooter = true;
                    fragment.canLoadMore = true;
                    fragment.stopLoading();
                }
                fragment.adapter.notifyDataSetChanged();
            }
            // This return means the two lines after the catch run only after a parse exception, so
            // an exception also ends paging.
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            fragment.adapter.notifyDataSetChanged();
            Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
        }
        fragment.canLoadMore = false;
        fragment.stopLoading();
    }

    @Override
    protected final void onFailure(JSONObject jsonobject) {
        super.onFailure(jsonobject);
        if (fragment.rankings != null) {
            Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            fragment.stopLoading();
            fragment.canLoadMore = false;
        }
    }
}
