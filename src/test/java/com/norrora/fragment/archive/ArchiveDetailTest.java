/*
 * Runs the archive detail screen through whole user flows and checks both the views and the
 * server's store. Each test seeds users and archives with the ArchiveBase helpers, logs in, and
 * opens an archive from its home-feed row. It then taps through photo likes and likers, archive
 * likes and likers, comments, follows, reports, link copying, the full-screen viewer and the
 * author link. The private helpers find what the shared ones can't: a view outside the photo
 * pager, the page a pager actually shows, and a menu item by title.
 */
package com.norrora.fragment.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.fragment.ArchiveCommentFragment;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.ArchiveLikersFragment;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.PhotoLikersFragment;
import com.norrora.ui.FrameActivity;
import com.norrora.ui.NetworkPhotoPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ArchiveDetailTest extends ArchiveBase {

	@Test
	public void photosOfAnArchiveSwipeTakeLikesShowTheirLikersAndOpenFullScreenWithEffects() throws Exception {
		people();
		Store.Archive archive = archive(dou, "第一次翻身", "2015-03-12 14:25:36", 2);
		int first = archive.photoIds.get(0);
		FrameActivity frame = logInToFeed();
		// The tap is on the feed row's second photo cell, and the assertions below expect the
		// pager to open on index 1, which is that photo.
		tap(feedRow(frame, "第一次翻身").findViewById(R.id.archive_imagegridview_item_snd));

		ArchiveDetailFragment detail = top(frame, "tab_0", ArchiveDetailFragment.class);
		waitFor(() -> withText(detail.getView(), "【第一次翻身】 第一次翻身的内容") != null);
		assertNotNull(withText(detail.getView(), "豆豆爸"));
		ViewGroup pagerLayout = (ViewGroup) detail.getView().findViewById(R.id.pager_layout);
		// The pager is taken as the last child of pager_layout, so this lookup depends on that
		// child order.
		ViewPager pager = (ViewPager) pagerLayout.getChildAt(pagerLayout.getChildCount() - 1);
		assertEquals(2, pager.getAdapter().getCount());
		// Two photos give indices 0 and 1, so starting on 1 leaves a page for the rightward swipe
		// to go back to.
		assertEquals(1, pager.getCurrentItem());
		// a finger drags the photo to the right, back to the first one
		swipe(pager, 0.7f);
		// Ending a fake drag only starts the pager settling, so the index is polled instead of
		// read once.
		waitFor(() -> pager.getCurrentItem() == 0);
		layout();

		// The pager keeps neighbouring pages as children too, so the like button must come from
		// the page in view, not from any child.
		ViewGroup page = shown(pager);
		tap(page.findViewById(R.id.row_feed_button_like));
		// The like is looked up under type "photo" and the first photo's id, which proves it went
		// to that photo and not to the archive.
		waitFor(() -> server.store.like("photo", first, me.id) != null);
		// Every non-digit is stripped, so only the number is compared, whatever label surrounds
		// it.
		assertEquals("1", ((TextView) page.findViewById(R.id.image_like_count)).getText().toString().replaceAll("\\D", ""));
		tap(page.findViewById(R.id.image_like_count));
		PhotoLikersFragment likers = top(frame, "tab_0", PhotoLikersFragment.class);
		ListView list = (ListView) likers.getView().findViewById(R.id.archive_like_user_list);
		waitFor(() -> row(list, "小明妈妈") != null);

		frame.onAction();
		ArchiveDetailFragment back = top(frame, "tab_0", ArchiveDetailFragment.class);
		ViewGroup backLayout = (ViewGroup) back.getView().findViewById(R.id.pager_layout);
		ViewPager backPager = (ViewPager) backLayout.getChildAt(backLayout.getChildCount() - 1);
		// The detail is looked up again after going back, and index 0 shows the pager kept the
		// position it had before the likers screen.
		assertEquals(0, backPager.getCurrentItem());
		// A negative part drags left, toward index 1.
		swipe(backPager, -0.7f);
		waitFor(() -> backPager.getCurrentItem() == 1);
		layout();
		tap(shown(backPager).findViewById(R.id.archive_imagegridview_item));
		NetworkPhotoPagerActivity viewer = next(frame, NetworkPhotoPagerActivity.class);
		ViewPager photos = (ViewPager) viewer.findViewById(R.id.jazzy_pager);
		// The viewer holds both photos and opens on the one tapped, index 1.
		assertEquals(2, photos.getAdapter().getCount());
		assertEquals(1, photos.getCurrentItem());

		// The options menu is built on a RoboMenu and an item is picked by title, because there is
		// no real action bar to tap.
		Menu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		viewer.onOptionsItemSelected(item(menu, "CubeIn"));
		layout();
		// The 100-pixel drag is left open while the pages' Y rotations are summed, so they are
		// caught mid-turn. Math.abs keeps rotations of opposite sign from cancelling.
		photos.beginFakeDrag();
		photos.fakeDragBy(100);
		float turned = 0;
		for (int i = 0; i < photos.getChildCount(); i++) {
			turned += Math.abs(photos.getChildAt(i).getRotationY());
		}
		photos.endFakeDrag();
		assertTrue("the pages turn as a cube", turned > 0);
	}

	@Test
	public void archivePageLikesShowsLikersAndCommentsFollowsReportsCopiesAndOpensTheAuthor() throws Exception {
		people();
		Store.Archive archive = archive(dou, "会走路了", "2015-05-01 09:00:00", 1);
		FrameActivity frame = logInToFeed();
		tap(feedRow(frame, "会走路了").findViewById(R.id.archive_imagegridview_item_fst));
		View page = top(frame, "tab_0", ArchiveDetailFragment.class).getView();
		waitFor(() -> withText(page, "【会走路了】") != null);

		// Photo pages carry like buttons with the same id. outsidePhotos skips the pager, so this
		// reaches the archive's own like, which the store check under "archive" confirms.
		tap(outsidePhotos(page, R.id.row_feed_button_like));
		waitFor(() -> server.store.like("archive", archive.id, me.id) != null);
		tap(page.findViewById(R.id.archive_like_count));
		View likers = top(frame, "tab_0", ArchiveLikersFragment.class).getView();
		waitFor(() -> withText(likers, "小明妈妈") != null);
		frame.onAction();
		// After each onAction the top fragment is fetched again, so the tap reaches the screen now
		// shown.
		tap(top(frame, "tab_0", ArchiveDetailFragment.class).getView().findViewById(R.id.row_feed_button_comment));
		top(frame, "tab_0", ArchiveCommentFragment.class);
		frame.onAction();
		View again = top(frame, "tab_0", ArchiveDetailFragment.class).getView();

		// unfollow the author (confirmed) and follow again
		tap(again.findViewById(R.id.user_follow_button));
		// While following, the follow button asks first, and the question must be the unfollow
		// string. Following again below needs no dialog.
		assertEquals(frame.getString(R.string.dlg_unfollow_question), ((TextView) dialog().findViewById(R.id.dialog_question)).getText().toString());
		tap(dialog().findViewById(R.id.button_positive));
		waitFor(() -> !server.store.follows(me.id, dou.id));
		tap(again.findViewById(R.id.user_follow_button));
		waitFor(() -> server.store.follows(me.id, dou.id));

		tap(again.findViewById(R.id.row_feed_button_options));
		tap(dialog().findViewById(R.id.fl_report_archive));
		tap(dialog().findViewById(R.id.fl_report_threatensafe));
		waitFor(() -> server.store.reports.size() == 1);
		// A report is stored as four strings: the target type, the target id, the code of the
		// option chosen and the reporter's id.
		assertArrayEquals(new String[] {"archive", String.valueOf(archive.id), "TS", String.valueOf(me.id)}, server.store.reports.get(0));
		tap(again.findViewById(R.id.row_feed_button_options));
		tap(dialog().findViewById(R.id.fl_copy_share));
		ClipboardManager clipboard = (ClipboardManager) frame.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is built from the author's id and then the archive's id, each followed
		// by a slash.
		assertEquals("app.example/archives/" + dou.id + "/" + archive.id + "/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		tap(again.findViewById(R.id.edit_media_user_imageview));
		ArchiveTimelineFragment author = top(frame, "tab_0", ArchiveTimelineFragment.class);
		waitFor(() -> row((ListView) author.getView().findViewById(R.id.archive_list), "【会走路了】") != null);
	}

	/** The view with the id on the archive's page, not on one of its photos. */
	private static View outsidePhotos(View view, int id) {
		// A match is checked before descending, so a group can itself be the result.
		if (view.getId() == id) {
			return view;
		}
		// The search is depth-first in child order and the first match wins. The whole
		// pager_layout branch is pruned, so no id inside a photo page is ever returned.
		if (view instanceof ViewGroup && view.getId() != R.id.pager_layout) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = outsidePhotos(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		// Null means no view with the id exists outside the photos.
		return null;
	}

	/** Drags the pager by the part of its width, to the right when positive, and lets it go. */
	private static void swipe(ViewPager pager, float part) {
		pager.beginFakeDrag();
		// The offset is the width times part: a 1000-pixel pager and 0.7 give a 700-pixel drag.
		pager.fakeDragBy(pager.getWidth() * part);
		pager.endFakeDrag();
	}

	/** The page the pager shows. */
	private static ViewGroup shown(ViewPager pager) {
		ViewGroup shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// off is how far a child's left edge lies from the visible left. For example, with no
			// padding, pages 1000 wide at lefts 0 and 1000, and scrollX 1000, the offsets are 1000
			// and 0, so the second child wins.
			int off = Math.abs(pager.getChildAt(i).getLeft() - pager.getPaddingLeft() - pager.getScrollX());
			// The comparison is strict, so on a tie the earlier child is kept.
			if (shown == null || off < Math.abs(shown.getLeft() - pager.getPaddingLeft() - pager.getScrollX())) {
				shown = (ViewGroup) pager.getChildAt(i);
			}
		}
		// The result is null only when the pager has no children.
		return shown;
	}

	/**
	 * Titles must match whole and exactly.
	 */
	private static MenuItem item(Menu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				return menu.getItem(i);
			}
		}
		// The test fails here, naming the title, rather than going on with null.
		throw new AssertionError("no menu item " + title);
	}
}
