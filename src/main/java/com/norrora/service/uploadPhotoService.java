package com.norrora.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.norrora.R;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.ui.ComposeType;
import com.norrora.ui.FrameActivity;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;

/**
 * Background service that polls the server for new messages; the reply is handled by the callback
 * built in onCreate.
 */
public class uploadPhotoService extends Service {
	private ApiCallback callback;

	NotificationManager notificationManager;
	int messageCount = 0;
	int sdkVersion;

	// Posts the "new messages" notification, which opens FrameActivity on the message tab
	static void showMessageNotification(uploadPhotoService service, int count) {
		Intent intent = new Intent("com.norrora.fragment.MyselfProfileFragment");
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(service, FrameActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("frame_service", ComposeType.NEWMESSAGE);
		bundle.putInt("service_message_count", count);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 4 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new post
		// replaces the previous count extra.
		PendingIntent contentIntent = PendingIntent.getActivity(service, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Three notification paths keyed on the platform level read in onCreate: below 11 the
		// field-based Notification, 11 to 15 the builder's getNotification, 16 and up build().
		if (service.sdkVersion < 11) {
			Notification notification = new Notification();
			notification.when = System.currentTimeMillis();
			notification.icon = R.drawable.debug_icon;
			notification.tickerText = service.getString(R.string.notification_ticker);
			notification.defaults |= Notification.DEFAULT_SOUND;
			// Assigned rather than OR-ed, so any flags set before this line are replaced by
			// auto-cancel alone.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(service, service.getResources().getString(R.string.app_notification_title),
					String.format(service.getResources().getString(R.string.message_notification_content), count),
					contentIntent);
			// Every branch posts with id 2, so a later notification replaces the earlier one
			// instead of stacking.
			service.notificationManager.notify(2, notification);
		} else if (service.sdkVersion < 16) {
			Notification notification = new Notification.Builder(service)
					.setTicker(service.getString(R.string.notification_ticker))
					.setContentTitle(service.getString(R.string.app_notification_title))
					.setContentText(String.format(service.getResources()
							.getString(R.string.message_notification_content), count))
					.setSmallIcon(R.drawable.debug_icon)
					.setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.drawable.debug_icon))
					.setContentIntent(contentIntent).getNotification();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.notify(2, notification);
		} else {
			Notification notification = new Notification.Builder(service)
					.setTicker(service.getString(R.string.notification_ticker))
					.setContentTitle(service.getString(R.string.app_notification_title))
					.setContentText(String.format(service.getResources()
							.getString(R.string.message_notification_content), count))
					.setSmallIcon(R.drawable.debug_icon)
					.setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.drawable.debug_icon))
					.setContentIntent(contentIntent).build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.notify(2, notification);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Started service only; binding is not supported.
		return null;
	}
  
	@Override
	public void onCreate() {
		// Reset here and again in onStart so each poll starts counting from zero.
		messageCount = 0;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		// The callback must exist before onStart, which hands it to the request task.
		callback = new UploadCountHandler(this, this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Every start issues one GET; repeated starts send repeated requests.
		messageCount = 0;
	    
		new ArrayList<Object>();
	    String server = UrlBuilder.getServerUrl();
		String url = server + "/messages/api_service_new_message/";	
		HttpRequestTask task = new HttpRequestTask(callback);
		task.get(url);
	}
}
