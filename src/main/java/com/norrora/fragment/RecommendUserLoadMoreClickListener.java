/*
 * Handles taps on the footer's load-more image, ignoring rapid repeats and taps without network.
 * It requests the first page while firstLoad is true, and otherwise the page after maxUserId.
 */
package com.norrora.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class RecommendUserLoadMoreClickListener implements OnClickListener {

    final RecommendUserFragment fragment;

    RecommendUserLoadMoreClickListener(final RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isRapidClick() && NetworkUtils.isNetworkAvailable(fragment.context)) {

            // firstLoad is still true when the first page never arrived, such as with no network
            // or a failed request, so this branch retries it.
            if (fragment.firstLoad) {
                // 加载第一页
                if (fragment.startLoading()) {
                    fragment.requestRecommendList();
                }
            } else {

                if (NetworkUtils.isNetworkAvailable(fragment.context)) {
                    // Unlike the scroll listener, this path checks neither canLoad nor hasMore, so
                    // a tap can load again after an error turned canLoad off.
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
                    fragment.stopLoading();
                }
            }
        }
    }
}
