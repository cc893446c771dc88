package com.norrora.fragment.archive;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.StandInTest;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.ui.FrameActivity;

import java.time.Duration;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.Store;

/** Helpers of the archive-page and profile tests (on a screen tall enough for whole lists). */
@Config(qualifiers = "w360dp-h6000dp")
abstract class ArchiveBase extends StandInTest {

	/**
	 * Both are set by people() and stay null until it runs.
	 */
	Store.User me;
	Store.User dou;

	/** My account, and 豆豆爸's, whom I follow. */
	void people() {
		me = account("13800000001", "secret12", "小明妈妈");
		dou = account("13800000002", "secret12", "豆豆爸");
		dou.childBirth = "2014-01-05 08:30:00";
		// The tests reach 豆豆爸's archives from my home feed.
		follow(me, dou);
	}

	/** An archive of the owner, happened at the time, with the given number of photos. */
	Store.Archive archive(Store.User owner, String title, String happened, int photos) {
		Store.Archive archive = new Store.Archive();
		archive.id = server.store.nextId();
		archive.userId = owner.id;
		archive.title = title;
		archive.content = title + "的内容";
		archive.happenTime = happened;
		for (int i = 0; i < photos; i++) {
			Store.Photo photo = new Store.Photo();
			photo.id = server.store.nextId();
			photo.archiveId = archive.id;
			photo.userId = owner.id;
			// The path comes from the photo's id; photo 7 gets /media/photos/7.jpg.
			photo.path = "/media/photos/" + photo.id + ".jpg";
			server.store.photos.put(photo.id, photo);
			archive.photoIds.add(photo.id);
		}
		// The archive is stored only after its photoIds are filled.
		server.store.archives.put(archive.id, archive);
		return archive;
	}

	/** Lets the screen be laid out and drawn again, as the next frames would. */
	static void layout() throws InterruptedException {
		settle();
		// Moving the device clock on by 100 ms lets delayed posts run, such as the next frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Taps a view whose listener refuses taps less than half a second apart, and lets it act. */
	static void tap(View view) throws InterruptedException {
		assertNotNull(view);
		// Unlike pastTapGuard, this always sleeps the whole 510 ms.
		Thread.sleep(510);
		view.performClick();
		layout();
	}

	/** The screen on top of the tab's stack, once it is of the class and shows its view. */
	static <T extends Fragment> T top(FrameActivity frame, String tab, Class<T> expected) throws InterruptedException {
		BaseTabFragment host = (BaseTabFragment) frame.getSupportFragmentManager().findFragmentByTag(tab);
		// Both checks are needed because the fragment can be in the container before its view
		// exists.
		waitFor(() -> expected.isInstance(host.getChildFragmentManager().findFragmentById(R.id.container_fragment_content))
				&& host.getChildFragmentManager().findFragmentById(R.id.container_fragment_content).getView() != null);
		layout();
		// The fragment is read again here; cast throws if the top changed during layout.
		return expected.cast(host.getChildFragmentManager().findFragmentById(R.id.container_fragment_content));
	}

	/** The dialog on screen now. */
	static Dialog dialog() {
		// The dialog shown most recently, so a call made after a tap gets the dialog that tap
		// opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return dialog;
	}

	/** The row of the list (a direct child) that shows the text, or null. */
	static View row(ListView list, String text) {
		// Only rows that are laid out are children. The tall screen in @Config keeps whole lists
		// laid out.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (withText(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Logs me in; the main screen opens on the home feed. */
	FrameActivity logInToFeed() throws Exception {
		return logIn("13800000001", "secret12");
	}

	/** The home feed's row of the archive with the title, once it shows. */
	static View feedRow(FrameActivity frame, String title) throws InterruptedException {
		// The sticky-headers view wraps a plain ListView, and that ListView's children are the
		// rows.
		ListView feed = ((StickyListHeadersListView) frame.findViewById(R.id.tweet_list)).getWrappedList();
		waitFor(() -> {
			try {
				// Rows appear only after layout, so the condition lays out each round.
				// BooleanSupplier can't throw checked exceptions, so the InterruptedException is
				// wrapped.
				layout();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// Titles show in 【】, so "三月1" does not match "三月13".
			return row(feed, "【" + title + "】") != null;
		});
		return row(feed, "【" + title + "】");
	}
}
