/*
 * Auto-loads the next likers page while the user scrolls PhotoLikersFragment's list. When the last
 * row is visible and the fragment's paging flags allow it, it sends the divide_like_id request,
 * whose result LikersNextPageCallback handles.
 */
package com.norrora.fragment;

import android.widget.AbsListView;

import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class LikersScrollListener implements AbsListView.OnScrollListener {
    final PhotoLikersFragment owner;

    LikersScrollListener(PhotoLikersFragment fragment) {
        this.owner = fragment;
    }

    // Requests the next page once the last row is visible.
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getCount() includes the footer row, so this passes once the footer is visible. onScroll
        // fires many times per fling, and the loading flag set by startLoading() blocks duplicate
        // requests until a callback clears it.
        if (owner.listView.getCount() != 0 && owner.listView.getLastVisiblePosition() >= owner.listView.getCount() - 1 + 0 && owner.hasMorePages.booleanValue() && !owner.loading.booleanValue() && owner.canLoadMore.booleanValue()) {
            if (NetworkUtils.isNetworkAvailable(owner.context) && owner.startLoading().booleanValue()) {
                ArrayList params = new ArrayList();
                params.add(new BasicNameValuePair("photo_id", owner.photoId.toString()));
                params.add(new BasicNameValuePair("divide_like_id", Integer.valueOf(owner.minLikeId).toString()));
                String url = UrlBuilder.getServerUrl() + "/pgood/api_more_photo_liker_list/";
                (new HttpRequestTask(owner.nextPageCallback)).get(UrlBuilder.appendQuery(url, params));
            } else if (!NetworkUtils.isNetworkAvailable(owner.context)) {
                // When offline, stopLoading() puts the load-more image back so the user can retry
                // by tapping it.
                owner.stopLoading();
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
