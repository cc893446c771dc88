/*
 * Handles the first-page reply for GtTenUserLikeArchiveFragment. It empties allItems, pageItems
 * and archiveIdByPhotoId, refills them from archive_list, sets archiveCount and the paging flags,
 * and clears needsReload and loading. Each handler returns early once onDestroy has nulled the
 * lists.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReloadLikesCallback extends ApiCallback
{
	final GtTenUserLikeArchiveFragment fragment;

	ReloadLikesCallback(GtTenUserLikeArchiveFragment gtTenUserLikeArchiveFragment, Context context)
	{
		super(context);
		fragment = gtTenUserLikeArchiveFragment;
	}

    /**
     * needsReload is cleared only on success, so after this error a footer click asks for the
     * first page again.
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
            if (fragment.allItems == null || fragment.pageItems == null) {
                return;
            }

            fragment.allItems.clear();
            fragment.pageItems.clear();

            // 清理缓存map
            fragment.archiveIdByPhotoId.clear();

            JSONArray items = result.getJSONArray("archive_list");
            for (int i = 0; i < items.length(); i++) {
                Item item = new Item();

                JSONObject tmp = items.getJSONObject(i);

                int archiveId = tmp.getInt("archive_id");
                int photoId = tmp.getInt("photo_id");
                int likeId = tmp.getInt("like_id");

                // oldestLikeId is not reset here, so it keeps the smallest like id from this reply
                // and any earlier one.
                if (fragment.oldestLikeId >= likeId) {
                    fragment.oldestLikeId = likeId;
                }

                item.setKey(photoId);
                item.setLabel(tmp.getString("image_url"));

                fragment.pageItems.add(item);

                // 把对应的archive id放在缓存map中
                fragment.archiveIdByPhotoId.put(photoId, archiveId);
            }

            int tmpInt = result.getInt("archive_count");
            // Assigned rather than added: the first page's count starts the total that
            // LoadMoreLikesCallback grows.
            fragment.archiveCount = tmpInt;

            // 36 or more items means more may follow. Fewer, say 10, ends paging, and updateFooter
            // then removes the footer.
            if (tmpInt >= 36) {
                fragment.hasMore = true;
                fragment.canLoadMore = true;
            } else {
                fragment.hasMore = false;
                fragment.canLoadMore = false;
            }

            // With needsReload false, later footer clicks call loadMore. Clearing loading lets
            // updateFooter show the arrow instead of the spinner.
            fragment.needsReload = false;
            fragment.loading = false;

            fragment.updateFooter();

            fragment.showItems(fragment.pageItems);

            fragment.allItems.addAll(fragment.pageItems);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(fragment.getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();

            // 暂时禁止加载更多
            fragment.canLoadMore = false;

            // Turn off loading indicator
            fragment.resetLoadingState();
            fragment.updateFooter();
        }
    }

    /**
     * A failure reply keeps needsReload set and recovers like a network error, with the
     * request_error message.
     */
    @Override
    protected final void onFailure(JSONObject result)
    {
        super.onFailure(result);

        if (fragment.allItems == null || fragment.pageItems == null) {
            return;
        }

        Toast.makeText(fragment.getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
        fragment.canLoadMore = false;
        fragment.resetLoadingState();
    }

}
