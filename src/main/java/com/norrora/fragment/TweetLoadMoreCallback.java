/*
 * Appends the next page of tweets to TweetFragment. On success it passes tweet_list to parseTweets
 * with false, adds tweet_count to count, and uses the page size to decide whether more pages
 * remain. Network errors and failures, while tweets is non-null, and any exception during parsing
 * show a toast, clear needsLoad and call stopLoading. This keeps TweetScrollLoadListener from
 * firing again until needsLoad is set back.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * 加载更多推文列表的回调
 * 
 */
final class TweetLoadMoreCallback extends ApiCallback {
	final TweetFragment fragment;

	TweetLoadMoreCallback(TweetFragment f, Context context) {
		super(context);
		fragment = f;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (fragment.tweets != null) {
	        Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
	        // needsLoad false stops TweetScrollLoadListener from retrying on its own after a failure.
	        fragment.needsLoad = false;
	        fragment.stopLoading();
	    }
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			if (fragment.tweets != null) {
				// Passes false, as TweetRefreshCallback does; TweetNewerCallback passes true.
				fragment.parseTweets(result.getJSONArray("tweet_list"), false);
				int tcount = result.getInt("tweet_count");
				fragment.count+= tcount;
				// A page of fewer than 12 tweets is treated as the last one: a count of 7 clears
				// hasMore and removes the footer, while 12 keeps loading enabled.
				if (tcount < 12){
					fragment.hasMore = false;
					fragment.needsLoad = false;
					fragment.listView.removeFooterView(fragment.footerView);
					// The footer is gone, so isLoading is cleared directly instead of through
					// stopLoading.
					fragment.isLoading = false;
				}
				else{
					fragment.hasMore = true;
					fragment.needsLoad = true;
					fragment.stopLoading();
				}
				fragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.adapter.notifyDataSetChanged();
            Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            fragment.needsLoad = false;
            fragment.stopLoading();
		}
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
		if (fragment.tweets != null) {
            Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            fragment.needsLoad = false;
            fragment.stopLoading();
	    }
	}
}
