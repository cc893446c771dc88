/*
 * Handles the reply to PollingService's new tweet count request. new_tweet_user_count is copied to
 * the service whenever it can be read. A nonzero count is either broadcast to the app when it is
 * in the foreground, or posted as a notification that opens FrameActivity otherwise. Any
 * exception, such as a missing key, is printed and ignored.
 */
package com.norrora.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.norrora.R;
import com.norrora.net.ApiCallback;
import com.norrora.ui.ComposeType;
import com.norrora.ui.FrameActivity;
import com.norrora.util.CommonUtils;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
final class TweetCountHandler extends ApiCallback {
	final PollingService service;

	TweetCountHandler(PollingService service,
			Context context) {
		super(context);
		this.service = service;
	}

	@Override
	protected final void onStart() {
		super.onStart();
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			int count = result.getInt("new_tweet_user_count");
			// Stored before the zero check, unlike in MessageCountHandler, so a zero reply
			// overwrites the stored count.
			this.service.newTweetUserCount = count;
			if (count != 0) {
				if (CommonUtils.isAppInForeground(service.getApplicationContext()) ) {
					this.service.newTweetUserCount = count;
					Intent intent = new Intent(
							"com.norrora.ui.FrameActivity");
					Bundle bundle = new Bundle();
					bundle.putSerializable("frame_service",ComposeType.NEWTWEET);
					bundle.putInt("service_tweet_count", count);
					intent.putExtras(bundle);
					this.service.sendBroadcast(intent);
				} else {
					this.service.newTweetUserCount = count;
					Intent intent = new Intent(
							"com.norrora.fragment.TweetFragment");
					intent.addCategory("android.intent.category.LAUNCHER");
					// The explicit class means FrameActivity is launched regardless of the
					// TweetFragment action string, and its extras match the broadcast.
					intent.setClass(service, FrameActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("frame_service",ComposeType.NEWTWEET);
					bundle.putInt("service_tweet_count", count);
					intent.putExtras(bundle);
					intent.setFlags(270532608);
					PendingIntent pendingIntent = PendingIntent.getActivity(
							service, 3, intent, 134217728);
					// The same notification is built three ways by SDK level: the constructor plus
					// setLatestEventInfo below 11, Builder.getNotification below 16, and
					// Builder.build from 16 up. The text formats tweet_notification_content with
					// the count.
					if (service.sdkVersion < 11) {
						Notification notification = new Notification();
						notification.when = System.currentTimeMillis();
						notification.icon = R.drawable.debug_icon;
						notification.tickerText = this.service.getString(R.string.notification_ticker);
						notification.defaults = (0x1 | notification.defaults);
						// 16 equals the 0x10 bit OR-ed in on the builder paths.
						notification.flags = 16;
						notification
								.setLatestEventInfo(
										service,
										service.getResources()
												.getString(
														R.string.app_notification_title),
										String.format(
												service.getResources()
														.getString(
																R.string.tweet_notification_content),
												Integer.valueOf(count)),
										pendingIntent);
						// Id 1 is this handler's notification slot. A later tweet notification
						// replaces the earlier one, while message notifications under id 2 stay
						// separate.
						service.notificationManager
								.notify(1, notification);
					} else if (service.sdkVersion < 16) {
						Notification notification = new Notification.Builder(
								service)
								.setTicker(
										service.getString(R.string.notification_ticker))
								.setContentTitle(
										service.getString(R.string.app_notification_title))
								.setContentText(
										String.format(
												service.getResources()
														.getString(
																R.string.tweet_notification_content),
												Integer.valueOf(count)))
								.setSmallIcon(R.drawable.debug_icon)
								.setLargeIcon(
										BitmapFactory.decodeResource(
												service.getResources(),
												R.drawable.debug_icon))
								.setContentIntent(pendingIntent)
								.getNotification();
						notification.flags |= 0x10;
						service.notificationManager.notify(1,
								notification);
					} else {
						Notification notification = new Notification.Builder(
								service)
								.setTicker(
										service.getString(R.string.notification_ticker))
								.setContentTitle(
										service.getString(R.string.app_notification_title))
								.setContentText(
										String.format(
												service.getResources()
														.getString(
																R.string.tweet_notification_content),
												Integer.valueOf(count)))
								.setSmallIcon(R.drawable.debug_icon)
								.setLargeIcon(
										BitmapFactory.decodeResource(
												service.getResources(),
												R.drawable.debug_icon))
								.setContentIntent(pendingIntent).build();
						notification.flags |= 0x10;
						service.notificationManager.notify(1,
								notification);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
	}

}
