/*
 * Handles the reply to MessageService's new-message count request. A nonzero new_message_count is
 * stored on the service and then either broadcast to the app when it is in the foreground, or
 * posted as a notification that opens FrameActivity when it is not. A zero count does nothing, and
 * any exception, such as a missing key, is only printed.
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
final class MessageCountHandler extends ApiCallback {
	final MessageService service;

	MessageCountHandler(MessageService service,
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
			// getInt throws when the key is missing or not numeric, and the catch below swallows
			// that, so nothing is shown.
			int count = result.getInt("new_message_count");
			if (count != 0) {
				if (CommonUtils.isAppInForeground(service.getApplicationContext())) {
					this.service.newMessageCount = count;
					// The broadcast uses the action string com.norrora.ui.FrameActivity and
					// carries ComposeType.NEWMESSAGE under frame_service and the count under
					// service_message_count. Receivers must read these same keys.
					Intent intent = new Intent(
							"com.norrora.ui.FrameActivity");
					Bundle bundle = new Bundle();
					bundle.putSerializable("frame_service", ComposeType.NEWMESSAGE);
					bundle.putInt("service_message_count", this.service.newMessageCount);
					intent.putExtras(bundle);
					this.service.sendBroadcast(intent);
				} else {
					this.service.newMessageCount = count;
					Intent intent = new Intent(
							"com.norrora.fragment.MyselfProfileFragment");
					intent.addCategory("android.intent.category.LAUNCHER");
					// setClass makes the intent explicit, so FrameActivity is started even though
					// the action string names a fragment. The extras match the foreground
					// broadcast.
					intent.setClass(service, FrameActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("frame_service", ComposeType.NEWMESSAGE);
					bundle.putInt("service_message_count", count);
					intent.putExtras(bundle);
					intent.setFlags(270532608);
					PendingIntent pendingIntent = PendingIntent.getActivity(
							service, 4, intent, 134217728);
					// The same notification is built three ways by SDK level: below 11 with the
					// Notification constructor and setLatestEventInfo, below 16 with
					// Notification.Builder.getNotification, and otherwise with build. The text
					// formats message_notification_content with the count.
					if (service.sdkVersion < 11) {
						Notification notification = new Notification();
						notification.when = System.currentTimeMillis();
						notification.icon = R.drawable.debug_icon;
						notification.tickerText = this.service.getString(R.string.notification_ticker);
						notification.defaults = (0x1 | notification.defaults);
						// 16 is the same bit that the builder paths OR in as 0x10.
						notification.flags = 16;
						notification.setLatestEventInfo(service, service.getResources()
										.getString(R.string.app_notification_title),
										String.format(service.getResources().getString(
												R.string.message_notification_content),
												Integer.valueOf(count)),
												pendingIntent);
						// Id 2 differs from TweetCountHandler's id 1, so a new message
						// notification replaces only an earlier one of its own kind.
						service.notificationManager.notify(2,
								notification);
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
																R.string.message_notification_content),
												Integer.valueOf(count)))
								.setSmallIcon(R.drawable.debug_icon)
								.setLargeIcon(
										BitmapFactory.decodeResource(
												service.getResources(),
												R.drawable.debug_icon))
								.setContentIntent(pendingIntent)
								.getNotification();
						notification.flags |= 0x10;
						service.notificationManager.notify(2,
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
																R.string.message_notification_content),
												Integer.valueOf(count)))
								.setSmallIcon(R.drawable.debug_icon)
								.setLargeIcon(
										BitmapFactory.decodeResource(
												service.getResources(),
												R.drawable.debug_icon))
								.setContentIntent(pendingIntent).build();
						notification.flags |= 0x10;
						service.notificationManager.notify(2,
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
