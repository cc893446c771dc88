/*
 * Handles pull-to-refresh. With no archives loaded it requests the timeline again; otherwise it
 * reloads the current year and month list. In both cases it sets the fragment's loading, reset and
 * pull flags before sending.
 */
package com.norrora.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.norrora.net.NetworkUtils;

final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final ArchiveTimelineFragment fragment;

    RefreshListener2(ArchiveTimelineFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // A refresh while a request is running is ignored, and the spinner is left as it was.
        if (!fragment.loading.booleanValue()) {
            fragment.refreshLayout.setRefreshing(true);
            if (fragment.archives.isEmpty()) {
                if (!fragment.loading.booleanValue()) {
                    if (NetworkUtils.isNetworkAvailable(fragment.context)) {
                        fragment.loading = Boolean.valueOf(true);
                        fragment.resetArchives = Boolean.valueOf(true);
                        fragment.loadingFromPull = Boolean.valueOf(true);
                        fragment.requestTimeline();
                        return;
                    }
                    // Offline with an empty list, nothing is sent, so the spinner is turned off at
                    // once.
                    fragment.refreshLayout.setRefreshing(false);
                    return;
                }
            } else if (!fragment.loading.booleanValue() && NetworkUtils.isNetworkAvailable(fragment.context)) {
                fragment.resetArchives = Boolean.valueOf(true);
                fragment.loading = Boolean.valueOf(true);
                fragment.loadingFromPull = Boolean.valueOf(true);
                fragment.requestYearMonthArchives();
                return;
            }
            // Reached when archives exist but no network is available, so the spinner is turned
            // off here.
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
