package com.norrora.fragment;

import android.view.View;

import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a tap on the footer's load-more image.
 */
final class LoadMoreClickListener implements android.view.View.OnClickListener {
	
	final FollowingTabFragment owner;

	LoadMoreClickListener(FollowingTabFragment fragment) {
		this.owner = fragment;
	}
	@Override
	public final void onClick(View v) {
		// Rapid repeated taps are ignored.
		if (CommonUtils.isRapidClick())
			return;
		// If no first page has succeeded yet, the tap retries the first page instead of asking for
		// more.
		if (owner.firstLoad) {
			if (NetworkUtils.isNetworkConnected(owner.context)
					&& owner.startLoading())
				owner.requestRanking();
		} else if (NetworkUtils.isNetworkConnected(owner.context)
				&& owner.startLoading()) {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("start",
					Integer.valueOf(owner.startIndex).toString()));
			params.add(new BasicNameValuePair("start_time", owner.startTime));
			params.add(new BasicNameValuePair("end_time", owner.endTime));
			String url = (new StringBuilder(String.valueOf(UrlBuilder
					.getServerUrl())).append(
					"/plaza/api_more_following_ranking/").toString());
			url = UrlBuilder.appendQuery(url, params);
			// startTime and endTime are those stored by the last first-page success.
			new HttpRequestTask(owner.scrollHandler).get(url);
		} else if (!NetworkUtils.isNetworkConnected(owner.context))
			owner.stopLoading();
	}

}
