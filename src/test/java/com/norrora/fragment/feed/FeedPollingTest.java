/*
 * Exercises the polling service that the app schedules with an alarm. pollingAlarm finds the
 * scheduled intent, and alarm fakes whether the app is in front before running the service with
 * that intent. The intent carries the id of the newest archive already seen. In front, a newer
 * archive lights the tab badge; away, the service posts a notification whose intent reloads the
 * feed and moves that id forward.
 */
package com.norrora.fragment.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrora.R;
import com.norrora.service.PollingService;
import com.norrora.ui.FrameActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedPollingTest extends FeedBase {

	/** The intent the polling alarm starts PollingService with. */
	static Intent pollingAlarm(Context context) {
		// Takes the first scheduled alarm whose saved intent targets PollingService; other alarms
		// are skipped, and if none matches the test fails.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (PollingService.class.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError("PollingService is not scheduled");
	}

	/** The alarm goes off, with the app in front or not. */
	static void alarm(Context context, boolean inFront) {
		// A single process entry for this package, so the service sees only its importance:
		// foreground stands for the app in front, cached for the app away.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
		process.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		// Starts a fresh service instance for each alarm with the alarm's intent, so the extras it
		// reads are the ones the app scheduled last.
		Robolectric.buildService(PollingService.class, pollingAlarm(context)).create().startCommand(0, 1);
	}

	@Test
	public void newPostsShowOnTheTabInFrontAndInANotificationAwayWhichRefreshesTheFeed() throws Exception {
		Store.User dou = account("13800000002", "secret12", "豆豆爸");
		me(dou);
		Store.Archive old = archive(dou, "旧的");
		FrameActivity frame = logIn("13800000001", "secret12");
		waitFor(() -> feed(frame).getFooterViewsCount() == 0);
		// Before any poll, the alarm already carries the id of the one archive the feed has
		// loaded.
		assertEquals(old.id, pollingAlarm(frame).getIntExtra("new_tweet_id", 0));
		View badge = frame.findViewById(R.id.main_tab_new_tweet);
		// the system may start the service again with no intent, which asks for nothing
		Robolectric.buildService(PollingService.class).create().get().onStartCommand(null, 0, 1);

		alarm(frame, true);
		settle();
		// No archive newer than old exists yet, so the badge stays hidden.
		assertEquals(View.INVISIBLE, badge.getVisibility());
		archive(dou, "新的");
		alarm(frame, true);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);

		alarm(frame, false);
		NotificationManager notifications = (NotificationManager) frame.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notifications).size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// the tap on the notification brings the main screen back with its intent
		ReflectionHelpers.callInstanceMethod(frame, "onNewIntent", ClassParameter.from(Intent.class, shadowOf(notification.contentIntent).getSavedIntent()));
		waitFor(() -> feed(frame).getAdapter().getCount() == 2);
		assertEquals(java.util.Arrays.asList("新的", "旧的"), titles(frame));
		// The archive 新的 was created right after old and is expected to have the next id; after
		// the reload the alarm carries that id.
		assertEquals(old.id + 1, pollingAlarm(frame).getIntExtra("new_tweet_id", 0));
	}
}
