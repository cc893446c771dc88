/*
 * Requests the next page of recommended users when the list is scrolled near its end. It sends
 * maxUserId as the divideuserid cursor, and MoreLoadCallback handles the reply.
 */
package com.norrora.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class LoadMoreScrollListener2 implements OnScrollListener {

    final RecommendUserFragment fragment;

    LoadMoreScrollListener2(final RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getCount includes the footer. With 14 rows, for example, the request fires once the last
        // visible index reaches 14 - 1 - 1 = 12. It also needs hasMore and canLoad, with no
        // request in flight.
        if (fragment.archiveList.getCount() != 0
                && fragment.archiveList.getLastVisiblePosition() >= fragment.archiveList
                        .getCount() - 1 - 1   && fragment.hasMore
                && (!fragment.loading) && fragment.canLoad) {
            if (NetworkUtils.isNetworkAvailable(fragment.context)) {
                // startLoading returns false while a request is running, so a burst of scroll
                // events sends only one request.
                if (fragment.startLoading()) {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("divideuserid",
                            fragment.maxUserId.toString()));
                    pairs.add(new BasicNameValuePair("photo_size", Integer
                            .valueOf(320).toString()));
                    String baseUrl = UrlBuilder.getServerUrl()
                            + "/plaza/api_more_recommend_user_list/";
                    new HttpRequestTask(fragment.moreLoadCallback)
                            .get(UrlBuilder.appendQuery(baseUrl, pairs));
                }
            } else {
                // Without network the footer simply returns to its load-more state.
                fragment.stopLoading();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
