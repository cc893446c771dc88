/*
 * Drives the feed's like button and the likers screen through the running app against the stub
 * server, checking both the server store and the count shown. The likers list of a liked archive
 * loads page by page, and each row can follow, unfollow after a confirm dialog, or open that
 * user's timeline. A second tap on the like button removes the like, and a like on an archive the
 * server no longer has ends in an error toast with nothing stored.
 */
package com.norrora.fragment.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.fragment.ArchiveLikersFragment;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.ui.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedLikeTest extends FeedBase {

	@Test
	public void aLikeCountsAndItsLikersComePageByPageToBeFollowedUnfollowedAndOpenedThenUnlikeUndoesIt() throws Exception {
		Store.User dou = account("13800000002", "secret12", "豆豆爸");
		Store.User le = account("13800000003", "secret12", "乐乐妈");
		me(dou);
		Store.Archive archive = archive(dou, "翻身");
		like(le, archive);
		// i runs from 10 to 30, so 21 more accounts, 13800000010 to 13800000030, each like the
		// archive; with 乐乐妈 that makes 22 likes before mine, hence 23 below.
		for (int i = 10; i < 31; i++) {
			like(account("138000000" + i, "secret12", "家长" + i), archive);
		}
		FrameActivity frame = logIn("13800000001", "secret12");
		waitFor(() -> feed(frame).getFooterViewsCount() == 0);

		tap(row(frame, "翻身").findViewById(R.id.row_feed_button_like));
		waitFor(() -> server.store.like("archive", archive.id, me.id) != null);
		assertEquals(frame.getString(R.string.all_like_info, "23"), likes(frame));

		tap(row(frame, "翻身").findViewById(R.id.archive_like_count));
		settle();
		assertTrue(top(frame) instanceof ArchiveLikersFragment);
		// Waiting for all 23 rows means every later page of likers has loaded as well.
		waitFor(() -> ((android.widget.ListView) frame.findViewById(R.id.archive_like_user_list)).getCount() == 23);
		View leRow = rowOf(frame, R.id.archive_like_user_list, R.id.user_username, "乐乐妈");
		tap(leRow.findViewById(R.id.user_follow_button));
		waitFor(() -> server.store.follows(me.id, le.id));
		// The 23 likers are 乐乐妈, the 21 家长 accounts and the logged-in user, so the row named 小明妈妈
		// is my own, and it has no follow button.
		assertEquals(View.INVISIBLE, rowOf(frame, R.id.archive_like_user_list, R.id.user_username, "小明妈妈").findViewById(R.id.user_follow_button).getVisibility());
		tap(leRow.findViewById(R.id.user_follow_button));
		// Unfollowing is not immediate: the second tap opens a confirmation dialog, and only its
		// positive button sends it.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		waitFor(() -> !server.store.follows(me.id, le.id));
		tap(leRow.findViewById(R.id.user_avatar_imageview));
		settle();
		assertTrue(top(frame) instanceof ArchiveTimelineFragment);

		// The first back leaves the timeline and the second the likers list, so the feed is on top
		// again.
		frame.onBackPressed();
		frame.onBackPressed();
		settle();
		tap(row(frame, "翻身").findViewById(R.id.row_feed_button_like));
		waitFor(() -> server.store.like("archive", archive.id, me.id) == null);
		assertEquals(frame.getString(R.string.all_like_info, "22"), likes(frame));
	}

	@Test
	public void aRefusedLikeSaysSo() throws Exception {
		Store.User dou = account("13800000002", "secret12", "豆豆爸");
		me(dou);
		Store.Archive archive = archive(dou, "翻身");
		FrameActivity frame = logIn("13800000001", "secret12");
		waitFor(() -> feed(frame).getFooterViewsCount() == 0);
		// Removed only after the feed has loaded, so the row is still shown but the server refuses
		// the like.
		server.store.archives.remove(archive.id);
		tap(row(frame, "翻身").findViewById(R.id.row_feed_button_like));
		waitFor(() -> frame.getString(R.string.request_error).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.store.likes.isEmpty());
	}

	/**
	 * Reads the like-count text shown on the feed row titled 翻身.
	 */
	static String likes(FrameActivity frame) throws InterruptedException {
		return ((TextView) row(frame, "翻身").findViewById(R.id.archive_like_count)).getText().toString();
	}
}
