package com.norrora.fragment.feed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.StandInTest;
import com.norrora.ui.FrameActivity;

import java.time.Duration;

import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.Store;

/**
 * Helpers of the home-feed tests, on a screen tall enough for every row: archives and follows on
 * the stand-in, the rows of the screens.
 */
@Config(qualifiers = "w360dp-h6000dp")
abstract class FeedBase extends StandInTest {

	/**
	 * Set by me(); the tests read its id after logging in, so me() must run before any check that
	 * uses it.
	 */
	Store.User me;

	/** My account, which follows the given users. */
	Store.User me(Store.User... followed) {
		// logIn in the tests uses this phone number and password, so the two must stay the same.
		me = account("13800000001", "secret12", "小明妈妈");
		for (Store.User user : followed) {
			follow(me, user);
		}
		return me;
	}

	Store.Archive archive(Store.User owner, String title) {
		Store.Archive archive = new Store.Archive();
		// Archives draw their ids from the same counter as comments and photos, so ids follow
		// creation order across all of them.
		archive.id = server.store.nextId();
		archive.userId = owner.id;
		archive.title = title;
		archive.content = title + "的内容";
		server.store.archives.put(archive.id, archive);
		return archive;
	}

	static ListView feed(FrameActivity frame) {
		// The sticky-header view wraps a plain ListView, and child rows and footer counts are read
		// from that inner list.
		return ((StickyListHeadersListView) frame.findViewById(R.id.tweet_list)).getWrappedList();
	}

	/** Lets the screen be laid out and drawn again, as the next frames would. */
	static void layout() throws InterruptedException {
		settle();
		// Advances the main looper's clock by 100 ms so that layout and draw work posted with a
		// delay runs before rows are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The feed row (item_tweet) that shows the title, after a layout. */
	static View row(FrameActivity frame, String title) throws InterruptedException {
		layout();
		ListView list = feed(frame);
		// Only rows laid out as children are searched. The 6000dp-tall screen in @Config is what
		// makes every row a child.
		for (int i = 0; i < list.getChildCount(); i++) {
			View content = list.getChildAt(i).findViewById(R.id.archive_media_content);
			// Rows are matched by the title in 【】 at the start of the content. Rows whose content
			// view is not a TextView, such as suggestion rows, are skipped.
			if (content instanceof TextView && ((TextView) content).getText().toString().startsWith("【" + title + "】")) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Titles shown in the feed, top to bottom. */
	static java.util.List<String> titles(FrameActivity frame) throws InterruptedException {
		layout();
		java.util.List<String> titles = new java.util.ArrayList<>();
		ListView list = feed(frame);
		for (int i = 0; i < list.getChildCount(); i++) {
			View content = list.getChildAt(i).findViewById(R.id.archive_media_content);
			if (content instanceof TextView) {
				String text = ((TextView) content).getText().toString();
				// Every TextView content is assumed to start with 【 and hold a 】. Without the 】,
				// indexOf gives -1 and substring throws.
				titles.add(text.substring(1, text.indexOf('】')));
			}
		}
		return titles;
	}

	/** Taps a view whose listener refuses taps less than half a second apart. */
	static void tap(View view) throws InterruptedException {
		// Real time is slept, not looper time, leaving 10 ms to spare over the half second.
		Thread.sleep(510);
		view.performClick();
	}

	/** Pulls the feed down from its top, as a finger would, to refresh it. */
	static void pullDown(FrameActivity frame) throws InterruptedException {
		View layout = frame.findViewById(R.id.refresh_layout);
		long t = android.os.SystemClock.uptimeMillis();
		// The finger goes down at y=50 and moves in 100 px steps to y=750, a 700 px drag. Event
		// times rise by 100 ms per step.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 100; y <= 700; y += 100) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, 50 + y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 750, 0));
		settle();
	}

	/** The screen on top of the home tab. */
	static android.support.v4.app.Fragment top(FrameActivity frame) {
		// The home tab's fragment is tagged "tab_0", and the visible screen is its child fragment.
		// If that tab is absent, this throws a NullPointerException.
		return ((android.support.v4.app.Fragment) frame.getSupportFragmentManager().findFragmentByTag("tab_0"))
				.getChildFragmentManager().findFragmentById(R.id.container_fragment_content);
	}

	/** The row of a list whose view of the given id shows the text, after a layout. */
	static View rowOf(FrameActivity frame, int listId, int textId, String text) throws InterruptedException {
		layout();
		ListView list = (ListView) frame.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			View label = list.getChildAt(i).findViewById(textId);
			// Matching uses contains, unlike row()'s prefix match, so the first laid-out row
			// holding the text wins.
			if (label instanceof TextView && ((TextView) label).getText().toString().contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}
}
