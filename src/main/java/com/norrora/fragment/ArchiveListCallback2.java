/*
 * Turns a ranking list response into PlaceModel rows for PlazaRankingFragment, replacing the
 * owner's rankings list and storing the paging values the next request needs. On success it parses
 * the "archive_list" array, saves archive_count, start_time and end_time, and decides from the
 * count whether the load-more footer stays. A network error, a failure response or any parse
 * exception shows a toast and turns off further loading. Every path writes straight into the
 * owner's fields and views. Each outcome that finds hasMore set stops the refresh spinner and
 * clears the flag, so a pending refresh ends whatever happens.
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

final class ArchiveListCallback2 extends ApiCallback {

    /**
     * The fragment whose list, paging fields, footer and refresh layout every callback method
     * updates.
     */
    final PlazaRankingFragment owner;

    ArchiveListCallback2(PlazaRankingFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        // A null list means the fragment has nothing to update, so only the base class handling
        // runs.
        if (owner.rankings == null)
            return;
        Toast.makeText(owner.context, R.string.network_error, Toast.LENGTH_SHORT).show();
        // Turning off canLoadMore after an error keeps further pages from being requested until
        // something sets it again.
        owner.canLoadMore = false;
        owner.stopLoading();
        if (owner.hasMore) {
            owner.refreshLayout.setRefreshing(false);
            owner.hasMore = false;
        }
    }

    @Override
    protected final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONArray pics;
            int i = 0;
            // With a null list the try body does nothing at all, so neither the adapter nor the
            // loading flags are touched.
            if (owner.rankings != null) {
                // The response replaces the whole list rather than appending to it.
                owner.rankings.clear();
                JSONArray pictureArray = response.getJSONArray("archive_list");
                for (; i < pictureArray.length(); i++) {
                    PlaceModel ranking = new PlaceModel();
                    JSONObject object = pictureArray.getJSONObject(i);
                    // The id arrives as a string and is parsed. A non-numeric value throws, and
                    // the catch below then shows whatever rows were added before it.
                    ranking.setCategory(Integer.valueOf(Integer.parseInt(object.getString("id"))));
                    Integer ima = Integer.valueOf(Integer.parseInt(object.getString("image_count")));
                    // The "images" array is read only when image_count is non-zero, so a response
                    // with a count of 0 may leave that key out.
                    if (!ima.equals(0)) {
                        pics = object.getJSONArray("images");
                        for (int j = 0; j < pics.length(); j++) {
                            JSONObject pictureObject = pics.getJSONObject(j);
                            Item p = new Item();
                            p.setKey(Integer.valueOf(Integer.parseInt(pictureObject.getString("image_id"))));
                            p.setLabel(pictureObject.getString("image_url"));
                            ranking.items.add(p);
                        }
                    }
                    ranking.setSubtitle(object.getString("content"));
                    ranking.setTitle(object.getString("title"));
                    JSONObject author = object.getJSONObject("author");
                    // The author's fields all go into ranking.settings, not into the ranking
                    // itself.
                    ranking.settings.setType(Integer.valueOf(Integer.parseInt(author.getString("auth_id"))));
                    ranking.settings.setDescription(author.getString("auth_profile_name"));
                    ranking.settings.setTitle(author.getString("xpchild_age"));
                    // Only the exact string "true" counts as true. Any other text, such as "True"
                    // or "1", gives false.
                    ranking.settings.setEnabled(Boolean.valueOf(author.getString("is_following").equals("true")));
                    ranking.settings.setHidden(Boolean.valueOf(author.getString("is_me").equals("true")));
                    // getString returns the text "null" for a JSON null, so in that case setCount
                    // is skipped and the count stays unset.
                    if (!author.getString("xpchild_gender").equals("null"))
                        ranking.settings.setCount(Integer.valueOf(Integer.parseInt(author.getString("xpchild_gender"))));
                    ranking.settings.setSummary(author.getString("auth_avatar"));
                    owner.rankings.add(ranking);
                }
                owner.startIndex = response.getInt("archive_count");
                owner.startTime = response.getString("start_time");
                owner.endTime = response.getString("end_time");
                // The footer depends on archive_count, not on the number of rows parsed. A count
                // of 8 hides the footer and disables loading, clearing isLoading directly. A count
                // of 12 or more keeps the footer and calls stopLoading.
                if (owner.startIndex < 12) {
                    owner.showFooter = false;
                    owner.canLoadMore = false;
                    owner.footerView.setVisibility(View.GONE);
                    owner.isLoading = false;
                } else {
                    owner.showFooter = true;
                    owner.canLoadMore = true;
                    owner.stopLoading();
                }
                // Marks that the first page has arrived.
                owner.firstLoad = false;
                owner.adapter.notifyDataSetChanged();
                if (owner.hasMore) {
                    owner.refreshLayout.setRefreshing(false);
                    owner.hasMore = false;
                }
                return;
            }
        } catch (Exception ex) {
            // Any JSON, key or number-format error lands here, possibly after the list was cleared
            // and partly refilled. The adapter is still notified so the list shows its current
            // contents.
            ex.printStackTrace();
            owner.adapter.notifyDataSetChanged();
            Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            owner.canLoadMore = false;
            owner.stopLoading();
            if (owner.hasMore) {
                owner.refreshLayout.setRefreshing(false);
                owner.hasMore = false;
            }
        }
    }

    @Override
    protected final void onFailure(JSONObject response) {
        super.onFailure(response);
        if (owner.rankings == null)
            return;
        Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
        owner.canLoadMore = false;
        owner.stopLoading();
        if (owner.hasMore) {
            owner.refreshLayout.setRefreshing(false);
            owner.hasMore = false;
        }
    }
}
