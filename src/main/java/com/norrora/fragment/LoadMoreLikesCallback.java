/*
 * Handles the reply to GtTenUserLikeArchiveFragment.loadMore. It appends the parsed page to the
 * grid and to allItems, records photo-to-archive ids, lowers oldestLikeId for the next request and
 * adds the page size to archiveCount. Each handler returns early once onDestroy has nulled the
 * fragment's lists.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadMoreLikesCallback extends ApiCallback
{
	final GtTenUserLikeArchiveFragment fragment;

	LoadMoreLikesCallback(GtTenUserLikeArchiveFragment gtTenUserLikeArchiveFragment, Context context)
	{
		super(context);
		fragment = gtTenUserLikeArchiveFragment;
	}

    /**
     * canLoadMore stops adapter-triggered loads, while resetLoadingState brings back the arrow so
     * the user can retry by tapping it.
     */
    @Override
    protected final void onNetworkError()
    {
        super.onNetworkError();

        if (fragment.allItems == null || fragment.pageItems == null) {
            return;
        }

        Toast.makeText(fragment.getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();

        // 暂时禁止加载更多
        fragment.canLoadMore = false;

        // Turn off loading indicator
        fragment.resetLoadingState();
    }

    @Override
    protected final void onSuccess(JSONObject result)
    {
        super.onSuccess(result);

        try {
            if(fragment.allItems == null || fragment.pageItems == null) {
                return;
            }

            fragment.pageItems.clear();

            JSONArray items = result.getJSONArray("archive_list");
            for(int i = 0; i < items.length(); i++) {
                Item item = new Item();

                JSONObject tmp = items.getJSONObject(i);

                int archiveId = tmp.getInt("archive_id");
                int photoId = tmp.getInt("photo_id");
                int likeId = tmp.getInt("like_id");
                // oldestLikeId only ever decreases: with like ids 500 and 480 in a page it ends at
                // 480, which loadMore then sends as old_like_id.
                if(fragment.oldestLikeId >= likeId)
                    fragment.oldestLikeId = likeId;

                item.setKey(photoId);
                item.setLabel(tmp.getString("image_url"));

                fragment.pageItems.add(item);

                // 把对应的archive id放在缓存map中
                fragment.archiveIdByPhotoId.put(photoId, archiveId);
            }

            int tmpInt = result.getInt("archive_count");
            fragment.archiveCount = fragment.archiveCount + tmpInt;

            // 36 or more items means a full page. Fewer, say 20, marks the end, so the footer is
            // removed and only the loading flag is cleared.
            if (tmpInt >= 36) {
                fragment.hasMore = true;
                fragment.canLoadMore = true;
                fragment.resetLoadingState();
            } else {
                fragment.hasMore = false;
                fragment.canLoadMore = false;
                // Turn off loading indicator
                fragment.listView.removeFooterView(fragment.footerView);
                fragment.loading = false;
            }

            fragment.updateFooter();

            // Only the new page reaches the adapter, which appends it, and allItems then gains the
            // same items.
            fragment.showItems(fragment.pageItems);

            fragment.allItems.addAll(fragment.pageItems);
        } catch (Exception ex) {
            ex.printStackTrace();

            Toast.makeText(fragment.getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();

            fragment.canLoadMore = false;
            fragment.resetLoadingState();
            fragment.updateFooter();
        }
    }

    /**
     * A failure reply gets the request_error toast and the same recovery as a network error.
     */
    @Override
    protected final void onFailure(JSONObject result)
    {
        super.onFailure(result);

        if(fragment.allItems == null || fragment.pageItems == null) {
            return;
        }

        Toast.makeText(fragment.getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
        fragment.canLoadMore = false;
        fragment.resetLoadingState();
    }

}
