/*
 * Watches the archive list's scrolling for two jobs. It allows pull-to-refresh only when the list
 * is at its very top, and it requests the next page of the chosen year and month once the end of
 * the list comes into view.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class ScrollListener2 implements AbsListView.OnScrollListener {
    final ArchiveTimelineFragment fragment;

    ScrollListener2(ArchiveTimelineFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getChildAt takes an index among visible children. When firstVisibleItem is 0 this is the
        // top row, and a top offset of 0 means the list has not scrolled.
        View firstChild = view.getChildAt(firstVisibleItem);
        if (firstVisibleItem == 0 && (firstChild == null || firstChild.getTop() == 0)) {
            fragment.refreshLayout.setEnabled(true);
        } else {
            fragment.refreshLayout.setEnabled(false);
        }
        if (fragment.archiveList.getCount() != 0) {
            // The count includes the header and footer rows. With 12 rows the load starts once
            // position 10 (the last archive row) or 11 (the footer) is visible. Paging also needs
            // more pages expected, no request running and auto-loading on.
            if ((fragment.archiveList.getLastVisiblePosition() >= (fragment.archiveList.getCount() - 1) - 1) && fragment.hasMore && !fragment.loading && fragment.autoLoadEnabled) {
                // Offline, the footer goes back to its idle load-more image and nothing is sent.
                if (!NetworkUtils.isNetworkAvailable(fragment.context) || !fragment.startLoadingMore()) {
                    if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
                        fragment.stopLoadingMore();
                    }
                } else {
                    List<BasicNameValuePair> params = new ArrayList();
                    params.add(new BasicNameValuePair("userid", fragment.user.getType().toString()));
                    // divideTime marks where the next page starts; a reload puts it back to its
                    // 1990 default. The reply goes to loadMoreCallback.
                    params.add(new BasicNameValuePair("divide_happen_time", fragment.divideTime));
                    params.add(new BasicNameValuePair("year", fragment.year.toString()));
                    params.add(new BasicNameValuePair("month", fragment.month.toString()));
                    params.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
                    (new HttpRequestTask(fragment.loadMoreCallback)).get(UrlBuilder.appendQuery((new StringBuilder(String.valueOf(UrlBuilder.getServerUrl()))).append("/archives/api_more_user_year_month_archive_list/").toString(), params));
                }
            }
        }
    }
}
