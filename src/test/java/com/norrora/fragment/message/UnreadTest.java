package com.norrora.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.norrora.R;
import com.norrora.fragment.MyselfProfileFragment;
import com.norrora.service.MessageService;
import com.norrora.service.uploadPhotoService;
import com.norrora.ui.FrameActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class UnreadTest extends MessageBase {

	/** The app's process as the system ranks it: in front or away. */
	static void inFront(boolean front) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = "com.norrora";
		process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	/** The next service the app started of the given class. */
	static Intent started(Class<?> service) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull(intent);
		} while (!intent.getComponent().getClassName().equals(service.getName()));
		return intent;
	}

	@Test
	public void servicesPollTheCountAndItShowsOrNotifies() throws Exception {
		inFront(true);
		FrameActivity frame = logIn(me.tel, me.password);
		Intent upload = started(uploadPhotoService.class);
		tap(frame.findViewById(R.id.tab_rb_4));
		assertTrue(top(frame) instanceof MyselfProfileFragment);
		View badge = frame.findViewById(R.id.main_tab_unread_msg);
		View profileBadge = frame.findViewById(R.id.profile_tab_unread_msg);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		assertEquals(View.GONE, profileBadge.getVisibility());

		// My friend writes; on the alarm MessageService asks for the count, and the tab and the profile show it.
		message(friend, me, "你好", false);
		message(friend, me, "在吗", false);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) frame.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(MessageService.class.getName())) {
				alarms.fireAlarm(alarm);
			}
		}
		Intent poll = started(MessageService.class);
		Robolectric.buildService(MessageService.class, poll).create().startCommand(0, 1);
		waitFor(() -> badge.getVisibility() == View.VISIBLE && profileBadge.getVisibility() == View.VISIBLE);

		// Away from the app, uploadPhotoService's count comes as a notification that opens the Me tab.
		tap(frame.findViewById(R.id.tab_rb_1));
		Instrumentation lifecycle = ShadowInstrumentation.getInstrumentation();
		lifecycle.callActivityOnPause(frame);
		lifecycle.callActivityOnStop(frame);
		inFront(false);
		Robolectric.buildService(uploadPhotoService.class, upload).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) frame.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notifications).getNotification(2) != null);
		Notification notification = shadowOf(notifications).getNotification(2);
		assertEquals("你有2条新私信", shadowOf(notification).getContentText().toString());
		notification.contentIntent.send();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FrameActivity.class.getName(), open.getComponent().getClassName());
		lifecycle.callActivityOnRestart(frame);
		lifecycle.callActivityOnStart(frame);
		lifecycle.callActivityOnNewIntent(frame, open);
		lifecycle.callActivityOnResume(frame);
		settle();
		assertTrue(((RadioButton) frame.findViewById(R.id.tab_rb_4)).isChecked());
		assertTrue(top(frame) instanceof MyselfProfileFragment);
		assertEquals(View.VISIBLE, badge.getVisibility());
	}
}
