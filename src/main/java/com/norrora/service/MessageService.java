/*
 * Service that, on each start, resets newMessageCount and sends a GET for the new-message count,
 * leaving the reply to MessageCountHandler.
 */
package com.norrora.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MessageService extends Service {

	int newMessageCount = 0;
    int sdkVersion;

	NotificationManager notificationManager;

	private ApiCallback countCallback;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		newMessageCount = 0;
		// Sets up the notification manager, SDK level and callback that MessageCountHandler reads.
		// Android calls onCreate before the first onStart.
		this.notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        sdkVersion = android.os.Build.VERSION.SDK_INT;

		this.countCallback = new MessageCountHandler(this, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		// Reset at every start, so newMessageCount stays 0 until this request's reply stores a
		// nonzero count.
		newMessageCount = 0;

		List<NameValuePair> localPairs = new ArrayList<NameValuePair>();

		String url = UrlBuilder.getServerUrl()
			+ "/messages/api_service_new_message"
			+ "/";
		HttpRequestTask task = new HttpRequestTask(this.countCallback);
		task.get(url);
	}

}
