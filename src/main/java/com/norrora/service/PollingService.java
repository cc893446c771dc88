/*
 * Service that, on each start carrying extras, sends a GET for the new tweet user count and passes
 * the tweet id from the starting intent as divide_tweet_id. TweetCountHandler handles the reply.
 */
package com.norrora.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PollingService extends Service {

	int newTweetUserCount = 0;
	/**
	 * The initial 100000000 is never sent, because onStart replaces it from the extras before
	 * building the request.
	 */
	int newTweetId = 100000000;
    int sdkVersion;

	NotificationManager notificationManager;


	private ApiCallback countCallback;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		newTweetUserCount = 0;
		this.notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        sdkVersion = android.os.Build.VERSION.SDK_INT;

		this.countCallback = new TweetCountHandler(this, this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		// A start without an intent or without extras sends nothing. getInt returns 0 when
		// new_tweet_id is absent, so such extras query with id 0.
		Bundle bundle = intent != null ? intent.getExtras() : null;
		if (bundle != null) {
			newTweetId = bundle.getInt("new_tweet_id");
			// The second log line prints the previous count, before it is reset to 0.
			Log.v("PollingService", newTweetId + "-newTweetId");
			Log.v("PollingService", newTweetUserCount + "-requestNewTweetCount");
			newTweetUserCount = 0;

			int requestNewTweetCount = this.newTweetId;
			List<NameValuePair> localPairs = new ArrayList<NameValuePair>();
			localPairs.add(new BasicNameValuePair("divide_tweet_id",
					(Integer.valueOf(requestNewTweetCount)).toString()));

			String url = UrlBuilder.getServerUrl()
				+ "/microblogging/api_service_new_tweet"
				+ "/";
			// Example: new_tweet_id 512 adds divide_tweet_id=512 to the
			// .../microblogging/api_service_new_tweet/ URL through UrlBuilder.appendQuery.
			url = UrlBuilder.appendQuery(url, localPairs);
			HttpRequestTask task = new HttpRequestTask(this.countCallback);
			task.get(url);
		}
	}

}
