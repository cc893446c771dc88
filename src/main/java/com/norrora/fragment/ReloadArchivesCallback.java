/*
 * Handles the first-page reply for ArchiveListFragment. It empties archives, pendingArchives and
 * archiveIdByPhoto, refills them from archive_list, sets startIndex and the paging flags, and
 * clears firstLoad. Every handler returns early when either list is null.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReloadArchivesCallback extends ApiCallback
{
	final ArchiveListFragment fragment;

	ReloadArchivesCallback(ArchiveListFragment archiveListFragment, Context context)
	{
		super(context);
		fragment = archiveListFragment;
	}

    /**
     * firstLoad is cleared only on success, so after this error the next footer click in
     * ArchiveLoadClickListener asks for the first page again.
     */
    @Override
    protected final void onNetworkError()
    {
        super.onNetworkError();

        if (fragment.archives == null || fragment.pendingArchives == null) {
            return;
        }

        Toast.makeText(fragment.getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();

        // 暂时禁止加载更多
        fragment.autoLoadEnabled = false;

        // Turn off loading indicator
        fragment.stopLoading();
    }

    @Override
    protected final void onSuccess(JSONObject result)
    {
        super.onSuccess(result);

        try {
            if (fragment.archives == null || fragment.pendingArchives == null) {
                return;
            }

            // All three are emptied because a reload replaces the list, and stale photo-to-archive
            // entries from earlier pages would otherwise remain.
            fragment.archives.clear();
            fragment.pendingArchives.clear();

            // 清理缓存map
            fragment.archiveIdByPhoto.clear();

            JSONArray items = result.getJSONArray("archive_list");
            for (int i = 0; i < items.length(); i++) {
                Item item = new Item();

                JSONObject tmp = items.getJSONObject(i);

                int archiveId = tmp.getInt("archive_id");
                int photoId = tmp.getInt("photo_id");
                item.setKey(photoId);
                item.setLabel(tmp.getString("image_url"));

                fragment.pendingArchives.add(item);

                // 把对应的archive id放在缓存map中
                fragment.archiveIdByPhoto.put(photoId, archiveId);
            }

            int tmpInt = result.getInt("archive_count");
            // Assigned, not added: the first page's count is the starting total, for example 36,
            // which LoadMoreArchivesCallback then increases page by page.
            fragment.startIndex = tmpInt;
            // A first page of 36 or more may have more pages after it. Fewer, say 12, means
            // everything has arrived.
            if (fragment.startIndex >= 36) {
                fragment.hasMore = true;
                fragment.autoLoadEnabled = true;
            } else {
                fragment.hasMore = false;
                fragment.autoLoadEnabled = false;
            }

            // Clearing firstLoad makes later footer clicks load more instead of reloading
            // the first page.
            fragment.firstLoad = false;
            fragment.stopLoading();

            fragment.updateFooter();

            // showArchives receives only this page, then archives gets the same items, so both lists
            // hold one copy each.
            fragment.showArchives(fragment.pendingArchives);

            fragment.archives.addAll(fragment.pendingArchives);
        } catch (Exception ex) {
            ex.printStackTrace();

            Toast.makeText(fragment.getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();

            // 暂时禁止加载更多
            fragment.autoLoadEnabled = false;

            // Turn off loading indicator
            fragment.stopLoading();
            fragment.updateFooter();
        }
    }

    /**
     * A failure reply also leaves firstLoad set, and is otherwise handled like a network error
     * with the request_error message.
     */
    @Override
    protected final void onFailure(JSONObject result)
    {
        super.onFailure(result);

        if (fragment.archives == null || fragment.pendingArchives == null) {
            return;
        }

        Toast.makeText(fragment.getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();

        // 暂时禁止加载更多
        fragment.autoLoadEnabled = false;

        // Turn off loading indicator
        fragment.stopLoading();
    }
}
