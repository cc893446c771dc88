/*
 * Handles the reply for tweets newer than those shown: it adds tweet_count to count and passes
 * tweet_list to parseTweets with true. On every outcome (success, parse error, failure or network
 * error) it clears isLoading and stops the refresh indicator so another request can start.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * 获取比当前新的推文列表的回调
 * 
 */
final class TweetNewerCallback extends ApiCallback {
	final TweetFragment fragment;

	TweetNewerCallback(TweetFragment f, Context context) {
		super(context);
		fragment = f;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
		fragment.isLoading = false;
	    fragment.refreshLayout.setRefreshing(false);
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			// count is raised before parsing, so if tweet_list is missing, count still includes
			// tweet_count.
			fragment.count+= result.getInt("tweet_count");
			fragment.parseTweets(result.getJSONArray("tweet_list"), true);
		} catch (Exception e) {
			e.printStackTrace();
            Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
		}
		// This runs after the try and catch, so the flag and the indicator reset even when parsing
		// throws.
		fragment.isLoading = false;
		fragment.refreshLayout.setRefreshing(false);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
        Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
        fragment.refreshLayout.setRefreshing(false);
        fragment.isLoading = false;
	}
}
