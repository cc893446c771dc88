package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

/**
 * Retries the load when tapped, skipping rapid repeat taps and doing nothing while offline.
 */
final class SearchTriggerClickListener implements View.OnClickListener {

    final FindFragment fragment;

    SearchTriggerClickListener(FindFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick() && NetworkUtils.isNetworkConnected(fragment.context)) {
            // After a failed load, a tap retries recommendations only when startLoading allows it.
            // Otherwise it reloads archives.
            if (fragment.failed) {
                if (fragment.startLoading()) {
                    fragment.loadRecommendations();
                }
            } else {
                FindFragment.reloadArchives(fragment);
            }
        }
    }
}
