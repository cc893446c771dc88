/*
 * Handles the reply to a pull-to-refresh: the tweet list is emptied and count reset, then refilled
 * from the reply's tweet_list and tweet_count. isLoading is cleared and the refresh indicator
 * stopped after success or a parse error, and after a network error or failure while tweets is
 * non-null.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * 下拉刷新推文列表的回调
 * 
 */
final class TweetRefreshCallback extends ApiCallback {
	final TweetFragment fragment;

	TweetRefreshCallback(TweetFragment f, Context context) {
		super(context);
		fragment = f;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (fragment.tweets != null) {
			fragment.isLoading = false;
		    Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
		    fragment.refreshLayout.setRefreshing(false);
	    }
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			// The list is cleared and count reset before adding, so the count reflects only the
			// new reply: 40 shown tweets and a tweet_count of 12 leave count at 12.
			if(!fragment.tweets.isEmpty())
			{
				fragment.tweets.clear();
				fragment.count = 0;
			}
			fragment.count+= result.getInt("tweet_count");
			fragment.parseTweets(result.getJSONArray("tweet_list"), false);
			fragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			fragment.adapter.notifyDataSetChanged();
            Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
		}
		// This is outside the try, so the indicator stops even when parsing throws.
		fragment.isLoading = false;
		fragment.refreshLayout.setRefreshing(false);
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
		if (fragment.tweets != null) {
			fragment.isLoading = false;
	        Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
	        fragment.refreshLayout.setRefreshing(false);
	    }
	}
}
