/*
 * Handles taps on the load-more image in PhotoLikersFragment's list footer, ignoring rapid taps
 * and doing nothing offline. Before the first page has loaded, it repeats the first-page request.
 * After that, it requests the next page with divide_like_id set to minLikeId, as
 * LikersScrollListener does. Unlike the scroll listener, it ignores hasMorePages and canLoadMore,
 * so a tap retries after an error.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class PhotoLikersLoadMoreClickListener implements View.OnClickListener {
    final PhotoLikersFragment owner;

    PhotoLikersLoadMoreClickListener(PhotoLikersFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            if (NetworkUtils.isNetworkAvailable(this.owner.context)) {
                if (this.owner.firstLoad.booleanValue()) {
                    // startLoading() returns false while a request is running, so repeated taps
                    // send nothing extra.
                    if (this.owner.startLoading().booleanValue()) {
                        this.owner.requestLikers();
                    }
                } else if (NetworkUtils.isNetworkAvailable(this.owner.context) && this.owner.startLoading().booleanValue()) {
                    ArrayList params = new ArrayList();
                    params.add(new BasicNameValuePair("photo_id", this.owner.photoId.toString()));
                    params.add(new BasicNameValuePair("divide_like_id", Integer.valueOf(this.owner.minLikeId).toString()));
                    String url = UrlBuilder.getServerUrl() + "/pgood/api_more_photo_liker_list/";
                    (new HttpRequestTask(this.owner.nextPageCallback)).get(UrlBuilder.appendQuery(url, params));
                } else if (!NetworkUtils.isNetworkAvailable(this.owner.context)) {
                    this.owner.stopLoading();
                }
            }

        }
    }
}
