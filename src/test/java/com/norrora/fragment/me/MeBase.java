package com.norrora.fragment.me;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.StandInTest;
import com.norrora.ui.FrameActivity;

import java.time.Duration;

import org.robolectric.annotation.Config;

import stubserver.Store;

/** Helpers of the Me-tab tests: my account with its child, archives on the stand-in, the tab itself. */
@Config(qualifiers = "w360dp-h1200dp")
abstract class MeBase extends StandInTest {

	Store.User me;

	/** Logs in to my account (a child born in 2014) and opens the Me tab. */
	FrameActivity openMe() throws Exception {
		return openMeWith(() -> { });
	}

	/** The same, after seeding what the test needs (me is set by then). */
	FrameActivity openMeWith(Runnable seed) throws Exception {
		// This phone number and password must match logIn below.
		me = account("13800000001", "secret12", "小明妈妈");
		me.childName = "小明";
		me.childBirth = "2014-01-05 08:30:00";
		// The seed runs after me is set and before login, so what it adds is in the first load.
		seed.run();
		FrameActivity frame = logIn("13800000001", "secret12");
		// tab_rb_4 opens the Me tab, whose fragment top() finds under the tag "tab_4".
		click(frame.findViewById(R.id.tab_rb_4));
		layout();
		return frame;
	}

	/**
	 * Like the feed tests' archive, with happenTime set as well.
	 */
	Store.Archive archive(Store.User owner, String title, String happenTime) {
		Store.Archive archive = new Store.Archive();
		archive.id = server.store.nextId();
		archive.userId = owner.id;
		archive.title = title;
		archive.content = title + "的内容";
		archive.happenTime = happenTime;
		server.store.archives.put(archive.id, archive);
		return archive;
	}

	Store.Photo photo(Store.Archive archive) {
		Store.Photo photo = new Store.Photo();
		photo.id = server.store.nextId();
		photo.archiveId = archive.id;
		// The photo belongs to the archive's owner and is listed through the archive's photoIds.
		photo.userId = archive.userId;
		photo.path = "/media/photos/" + photo.id + ".jpg";
		archive.photoIds.add(photo.id);
		server.store.photos.put(photo.id, photo);
		return photo;
	}

	/** Clicks as a person would: not faster than the app's double-click guard allows. */
	static void click(View view) throws Exception {
		pastTapGuard();
		view.performClick();
		settle();
	}

	/** Lets the screen be laid out and drawn again, as the next frames would. */
	static void layout() throws InterruptedException {
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Draws the screen for a while, as the display would, so that animations (the drawer's) run. */
	static void drawFrames(FrameActivity frame) {
		View decor = frame.getWindow().getDecorView();
		// The decor view must already be laid out. With zero width or height, createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.RGB_565);
		// 12 frames of 50 ms each advance the looper by 600 ms.
		for (int i = 0; i < 12; i++) {
			decor.draw(new Canvas(bitmap));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The row (item_myself_archive) of my timeline whose content shows the text, or null. */
	static View row(FrameActivity frame, String text) throws InterruptedException {
		layout();
		return shownRow(frame, text);
	}

	static View shownRow(FrameActivity frame, String text) {
		ListView list = (ListView) frame.findViewById(R.id.archive_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View content = list.getChildAt(i).findViewById(R.id.archive_media_content);
			if (content != null && withText(content, text) != null) {
				return list.getChildAt(i);
			}
		}
		// Returns null rather than throwing, so a test can check that a row is not shown.
		return null;
	}

	/** Opens the settings from the Me tab's action bar. */
	static void openSettings(FrameActivity frame) throws Exception {
		click(frame.findViewById(R.id.action_bar_button_setting));
		layout();
	}

	/** The nearest view, from this one up, that reacts to a click (a card of the photo grid). */
	static View clickable(View view) {
		// If no ancestor has a click listener, this fails on the cast or on a null parent.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The fragment showing in the Me tab's container. */
	static Fragment top(FrameActivity frame) {
		Fragment tab = frame.getSupportFragmentManager().findFragmentByTag("tab_4");
		return FrameActivity.findVisibleFragment(tab);
	}
}
