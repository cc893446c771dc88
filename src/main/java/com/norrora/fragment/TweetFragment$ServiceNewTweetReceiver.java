/*
 * Listens for the broadcast TweetFragment registers it for and turns a count of new posts into a
 * refresh of that fragment's timeline. When the count is small, it fetches only the tweets newer
 * than the fragment's maxTweetId. When the count is larger, it reloads the whole timeline. It
 * shares the fragment's isLoading flag, so a refresh never starts while another request is
 * running.
 */
package com.norrora.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrora.net.HttpRequestTask;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TweetFragment$ServiceNewTweetReceiver extends BroadcastReceiver
{
	/**
	 * Set by TweetFragment.onResume just before the receiver is registered. onReceive uses it
	 * without a null check.
	 */
	TweetFragment fragment;

	/**
	 * Bundle.getInt returns 0 for a missing key, so a broadcast without a count does nothing, the
	 * same as one with zero new posts.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.norrora.fragment.TweetFragment".equals(action)) {
			Bundle data = intent.getExtras();
			if (data != null)
			{
				int pollingCount = data.getInt("service_tweet_count");
				if (pollingCount == 0 || fragment.isLoading){
					return;
				}
				// Sets the flag directly instead of calling startLoading, so the footer spinner
				// stays hidden and the swipe indicator shows the refresh instead.
				fragment.isLoading = true;
				fragment.refreshLayout.setRefreshing(true);
				// With 12 or fewer new posts, only tweets after maxTweetId are fetched, into
				// refreshCallback. For example, 5 new posts means one incremental request, while
				// 13 means a full reload through newTweetCallback.
				if (pollingCount <= 12) {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("divide_tweet_id", Integer.valueOf(fragment.maxTweetId).toString()));
					String url = UrlBuilder.getServerUrl() + "/microblogging/api_refresh_tweet/";
					HttpRequestTask task = new HttpRequestTask(fragment.refreshCallback);
					task.get(UrlBuilder.appendQuery(url, params));
				} else {
					fragment.requestTweets(fragment.newTweetCallback);
				}
			}
		}
	}
}
