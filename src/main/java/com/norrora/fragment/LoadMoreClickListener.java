package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

final class LoadMoreClickListener implements View.OnClickListener {

    final ArchiveCommentFragment owner;

    LoadMoreClickListener(ArchiveCommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            // After the first load this fetches the next page; before it, the whole list is
            // reloaded instead.
            if (owner.initialLoad) {
                // beginLoading must succeed first so that concurrent page requests are blocked.
                if (NetworkUtils.isNetworkAvailable(owner.context) && owner.beginLoading()) {
                    owner.loadMore();
                }
            } else {
                ArchiveCommentFragment.reloadComments(owner);
            }
        }
    }
}
