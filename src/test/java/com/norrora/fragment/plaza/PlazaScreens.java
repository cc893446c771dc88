package com.norrora.fragment.plaza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.StandInTest;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.ui.FrameActivity;
import com.norrora.ui.LoginActivity;
import com.norrora.ui.WelcomeActivity;

import stubserver.Store;

/** Helpers of the plaza and news tests: seeding the stand-in's state and working the tab screens. */
abstract class PlazaScreens extends StandInTest {

	/** A public archive of the owner with the given number of photos. */
	Store.Archive archive(Store.User owner, String title, int photos) {
		Store store = server.store;
		Store.Archive archive = new Store.Archive();
		archive.id = store.nextId();
		archive.userId = owner.id;
		archive.title = title;
		// The content repeats the title, so a title word is also found in the text.
		archive.content = title + "的记录";
		archive.happenTime = Store.now(0);
		for (int i = 0; i < photos; i++) {
			Store.Photo photo = new Store.Photo();
			photo.id = store.nextId();
			photo.archiveId = archive.id;
			photo.userId = owner.id;
			photo.path = "/media/photos/" + photo.id + ".jpg";
			store.photos.put(photo.id, photo);
			archive.photoIds.add(photo.id);
		}
		// The archive is stored only once its photo ids are all in place.
		store.archives.put(archive.id, archive);
		return archive;
	}

	/**
	 * StandInTest.logIn, with its taps spaced as a person's are: that one's "log in" tap may come
	 * so soon after the welcome screen's that the app takes it for a double tap and drops it.
	 */
	static FrameActivity signIn(String tel) throws Exception {
		WelcomeActivity welcome = startApp(WelcomeActivity.class);
		tap(welcome.findViewById(R.id.welcome_log_in));
		LoginActivity login = next(welcome, LoginActivity.class);
		((EditText) login.findViewById(R.id.tel)).setText(tel);
		((EditText) login.findViewById(R.id.password)).setText("secret12");
		tap(login.findViewById(R.id.done));
		// Logging in is a request, so the next activity starts some time after the tap.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, FrameActivity.class);
	}

	/** The screen on top of a tab of the main screen ("tab_1", "tab_3"...). */
	static Fragment top(FrameActivity frame, String tab) {
		BaseTabFragment container = (BaseTabFragment) frame.getSupportFragmentManager().findFragmentByTag(tab);
		return container.getChildFragmentManager().findFragmentById(R.id.container_fragment_content);
	}

	/** A tap, as a person makes it: not so soon after the last one that the app takes it for a double tap. */
	static void tap(View view) throws Exception {
		pastTapGuard();
		view.performClick();
		// Settling lets the click's work run before the caller checks anything.
		settle();
	}

	/** Scrolls the list to the row and returns the row's view. */
	static View row(ListView list, int position) throws Exception {
		list.setSelection(position);
		settle();
		// getChildAt counts from the first visible row, so the position is shifted by it after
		// scrolling.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue("row " + position + " not shown", row != null);
		return row;
	}

	/** Scrolls to the end of the list, where the next page loads. */
	static void scrollToEnd(ListView list) throws Exception {
		// The last adapter position includes any footer; reaching it is what starts the next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		settle();
	}

	/** Taps the first photo of a photo grid. */
	static void tapPhoto(AdapterView<?> grid) throws Exception {
		// The grid has no child views until it has been laid out.
		settle();
		assertTrue(grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0)));
		settle();
	}

	/** The users' rows the list shows, as the names they show. */
	static String names(ListView list, int nameId) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built afresh, so rows off screen are named too. Rows without nameId,
			// such as headers and footers, are skipped.
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(nameId) != null) {
				names.append(names.length() == 0 ? "" : ",").append(((android.widget.TextView) row.findViewById(nameId)).getText());
			}
		}
		return names.toString();
	}
}
