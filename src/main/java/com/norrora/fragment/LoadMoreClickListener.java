/*
 * Serves two fragments. Built with ArchiveCommentFragment, it loads the first or the next page of
 * comments. Built with FollowingTabFragment, it requests the first ranking page or the next page
 * from "/plaza/api_more_following_ranking/". Each constructor sets exactly one of owner and
 * rankingOwner, and onClick chooses the branch by rankingOwner. Rapid clicks are ignored in both
 * branches.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

final class LoadMoreClickListener implements View.OnClickListener {

    final ArchiveCommentFragment owner;
    final FollowingTabFragment rankingOwner;

    LoadMoreClickListener(ArchiveCommentFragment owner) {
        this.owner = owner;
        this.rankingOwner = null;
    }

    LoadMoreClickListener(FollowingTabFragment fragment) {
        this.owner = null;
        this.rankingOwner = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The ranking branch is checked first, so the null owner is never used for a ranking
        // listener.
        if (rankingOwner != null) {
            onRankingClick(view);
            return;
        }
        if (!CommonUtils.isRapidClick()) {
            if (owner.initialLoad) {
                // beginLoading is called only when the network is available. If it returns false,
                // no request is made.
                if (NetworkUtils.isNetworkAvailable(owner.context) && owner.beginLoading()) {
                    owner.loadComments();
                }
            } else {
                ArchiveCommentFragment.loadMoreComments(owner);
            }
        }
    }

    private void onRankingClick(View v) {
        final FollowingTabFragment owner = rankingOwner;
		if (CommonUtils.isRapidClick())
			return;
		// Offline, either branch sends nothing, and the paging branch calls stopLoading. Online
		// with startLoading returning false, nothing happens.
		if (owner.firstLoad) {
			if (NetworkUtils.isNetworkConnected(owner.context)
					&& owner.startLoading())
				owner.requestRanking();
		} else if (NetworkUtils.isNetworkConnected(owner.context)
				&& owner.startLoading()) {
			// The paging values saved from the previous response go into the query. For example, a
			// startIndex of 12 becomes "start=12".
			List params = new ArrayList();
			params.add(new BasicNameValuePair("start",
					Integer.valueOf(owner.startIndex).toString()));
			params.add(new BasicNameValuePair("start_time", owner.startTime));
			params.add(new BasicNameValuePair("end_time", owner.endTime));
			String url = (new StringBuilder(String.valueOf(UrlBuilder
					.getServerUrl())).append(
					"/plaza/api_more_following_ranking/").toString());
			url = UrlBuilder.appendQuery(url, params);
			// The response is delivered to the owner's scrollHandler.
			new HttpRequestTask(owner.scrollHandler).get(url);
		} else if (!NetworkUtils.isNetworkConnected(owner.context))
			owner.stopLoading();
	}
}
