package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

/**
 * Footer click handler: retries the first page if it never loaded, otherwise requests the next
 * page.
 */
final class ArchiveLoadClickListener implements View.OnClickListener
{
	final ArchiveListFragment fragment;

	ArchiveLoadClickListener(ArchiveListFragment archiveListFragment)
	{
		fragment = archiveListFragment;
	}

    @Override
    public final void onClick(View v)
    {
        if(CommonUtils.isRapidClick()) return;

        if (!NetworkUtils.isNetworkConnected(fragment.getActivity()))
            return;

        // startLoading must succeed first so a click during a load does not send a second
        // request.
        if (fragment.firstLoad) {
            if (fragment.startLoading()) {
                fragment.requestArchives();
            }
        } else {
            fragment.loadMoreArchives();
        }
    }
}
