/*
 * Handles the reply to a follow-up archive request from ArchiveListFragment. It parses
 * archive_list into pendingArchives and archiveIdByPhoto, adds archive_count to startIndex, and
 * sets hasMore and autoLoadEnabled. Each handler returns early when either of the fragment's lists
 * is null, so a reply that arrives after they are gone changes nothing.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for a follow-up archive page; unlike the reload it appends to archives and keeps older
 * map entries.
 */
final class LoadMoreArchivesCallback extends ApiCallback
{
	final ArchiveListFragment fragment;

	LoadMoreArchivesCallback(ArchiveListFragment archiveListFragment, Context context)
	{
		super(context);
		fragment = archiveListFragment;
	}

    /**
     * A network error leaves hasMore and the collected archives unchanged, and only automatic
     * loading is switched off.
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

            // Only pendingArchives is reset; archives keeps every page loaded so far.
            fragment.pendingArchives.clear();

            // getJSONArray and getInt throw JSONException for a missing key, and the catch below
            // then toasts, disables auto loading and stops loading. Items parsed before the
            // failure stay in pendingArchives and the map but are neither shown nor added to
            // archives.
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
            // startIndex accumulates over pages, e.g. 36 then 20 gives 56.
            fragment.startIndex = fragment.startIndex + tmpInt;

            // A page of 36 or more counts as full, so another may follow. A page of 20 is taken as
            // the last one, and the footer is removed.
            if (tmpInt >= 36) {
                fragment.hasMore = true;
                fragment.autoLoadEnabled = true;
                fragment.stopLoading();
            } else {
                fragment.hasMore = false;
                fragment.autoLoadEnabled = false;
                // Turn off loading indicator
                fragment.listView.removeFooterView(fragment.footerView);
                fragment.stopLoading();
            }

            fragment.updateFooter();

            // Only the new page goes to showArchives, and archives then gains the same items, so
            // it holds every page parsed.
            fragment.showArchives(fragment.pendingArchives);

            fragment.archives.addAll(fragment.pendingArchives);
        } catch (Exception ex) {
            ex.printStackTrace();

            Toast.makeText(fragment.getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();

            fragment.autoLoadEnabled = false;
            fragment.stopLoading();
            fragment.updateFooter();
        }
    }

    /**
     * A failure reply is handled like a network error, but with the request_error message.
     */
    @Override
    protected final void onFailure(JSONObject result)
    {
        super.onFailure(result);

        if (fragment.archives == null || fragment.pendingArchives == null) {
            return;
        }

        Toast.makeText(fragment.getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
        fragment.autoLoadEnabled = false;
        fragment.stopLoading();
    }
}
