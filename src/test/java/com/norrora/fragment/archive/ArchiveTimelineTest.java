/*
 * Exercises a user's archive timeline, the profile reached from the avatar on a home-feed row. The
 * first test checks the latest month's list with private archives left out, the header counts and
 * the year/month drawer. It then covers follow toggling, reporting the user, and the like, likers,
 * comment, photo and message actions. The second test removes the user from the store before the
 * report is sent and expects a refusal toast with nothing stored.
 */
package com.norrora.fragment.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.fragment.ArchiveCommentFragment;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.ArchiveLikersFragment;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.ChatFragment;
import com.norrora.ui.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTimelineTest extends ArchiveBase {

	@Test
	public void profileShowsArchivesByMonthFollowsReportsAndMessagesItsOwner() throws Exception {
		people();
		for (int i = 1; i <= 13; i++) {
			// The day is i + 1, padded to two digits by %02d, which keeps all thirteen archives in
			// the same month.
			archive(dou, "三月" + i, String.format("2015-03-%02d 10:00:00", i + 1), 0);
		}
		// secret is set to 0 after creation, and the assertions below expect this archive to be
		// missing from the list.
		archive(dou, "秘密", "2015-03-20 10:00:00", 0).secret = 0;
		// This archive is in an earlier month, so it shows only once the drawer selects that
		// month.
		Store.Archive born = archive(dou, "出生", "2014-12-05 10:00:00", 1);
		FrameActivity frame = logInToFeed();
		tap(feedRow(frame, "三月13").findViewById(R.id.archive_media_user_imageview));

		ArchiveTimelineFragment profile = top(frame, "tab_0", ArchiveTimelineFragment.class);
		View view = profile.getView();
		ListView list = (ListView) view.findViewById(R.id.archive_list);
		// the latest month, page by page (12, then the 13th as the list's end shows), private ones left out
		waitFor(() -> list.getAdapter().getCount() == 13 + 2);
		layout();
		assertTrue(row(list, "【三月1】") != null && row(list, "【三月13】") != null);
		assertNull(row(list, "【秘密】"));
		assertNull(row(list, "【出生】"));
		assertEquals("14", text(view, R.id.row_profile_header_textview_photos_count));
		// The single follower is me, from people().
		assertEquals("1", text(view, R.id.row_profile_header_textview_followers_count));

		// the year/month drawer
		tap(view.findViewById(R.id.action_bar_textview_time));
		ListView years = (ListView) view.findViewById(R.id.archive_year_drawer_list);
		// The year row is found first and then its month label inside it, so the tap hits that
		// year's month and not one with the same label under another year.
		tap(withText(row(years, "2014年"), "12月"));
		// Only the one archive of the chosen month is listed, plus the same two extra entries.
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
		layout();
		assertTrue(row(list, "【出生】") != null);

		// unfollow (confirmed), then follow again
		tap(view.findViewById(R.id.row_profile_header_button_chaining));
		tap(dialog().findViewById(R.id.button_positive));
		waitFor(() -> !server.store.follows(me.id, dou.id));
		tap(view.findViewById(R.id.row_profile_header_button_chaining));
		waitFor(() -> server.store.follows(me.id, dou.id));

		// report the user from the avatar's menu
		tap(view.findViewById(R.id.row_profile_header_imageview));
		tap(dialog().findViewById(R.id.fl_report_user));
		tap(dialog().findViewById(R.id.fl_report_law_sex));
		waitFor(() -> server.store.reports.size() == 1);
		// The fields are the type "user", dou's id, the code for the option chosen and my id.
		assertArrayEquals(new String[] {"user", String.valueOf(dou.id), "LS", String.valueOf(me.id)}, server.store.reports.get(0));
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

		// like the archive, see its likers and comments, open its photo
		View bornRow = row(list, "【出生】");
		tap(bornRow.findViewById(R.id.row_feed_button_like));
		waitFor(() -> server.store.like("archive", born.id, me.id) != null);
		tap(bornRow.findViewById(R.id.archive_like_count));
		ArchiveLikersFragment likers = top(frame, "tab_0", ArchiveLikersFragment.class);
		waitFor(() -> withText(likers.getView(), "小明妈妈") != null);
		frame.onAction();
		// The profile is fetched anew after each onAction, and the row is found again, so taps
		// reach the screen now on top.
		profile = top(frame, "tab_0", ArchiveTimelineFragment.class);
		tap(row((ListView) profile.getView().findViewById(R.id.archive_list), "【出生】").findViewById(R.id.row_feed_button_comment));
		top(frame, "tab_0", ArchiveCommentFragment.class);
		frame.onAction();
		profile = top(frame, "tab_0", ArchiveTimelineFragment.class);
		tap(row((ListView) profile.getView().findViewById(R.id.archive_list), "【出生】").findViewById(R.id.archive_imagegridview_item_fst));
		ArchiveDetailFragment detail = top(frame, "tab_0", ArchiveDetailFragment.class);
		waitFor(() -> withText(detail.getView(), "【出生】") != null);

		// from the avatar's menu, a message
		frame.onAction();
		profile = top(frame, "tab_0", ArchiveTimelineFragment.class);
		tap(profile.getView().findViewById(R.id.row_profile_header_imageview));
		tap(dialog().findViewById(R.id.fl_send_message));
		top(frame, "tab_0", ChatFragment.class);
	}

	@Test
	public void aReportOfAUserWhoIsGoneIsRefused() throws Exception {
		people();
		archive(dou, "翻身", "2015-03-12 14:25:36", 0);
		FrameActivity frame = logInToFeed();
		tap(feedRow(frame, "翻身").findViewById(R.id.archive_media_user_imageview));
		View view = top(frame, "tab_0", ArchiveTimelineFragment.class).getView();
		// dou is removed only after the profile has loaded, so the screen still offers the report
		// while the server no longer has the user.
		server.store.users.remove(dou.id);
		tap(view.findViewById(R.id.row_profile_header_imageview));
		tap(dialog().findViewById(R.id.fl_report_user));
		tap(dialog().findViewById(R.id.fl_report_notarchive));
		waitFor(() -> "举报失败".equals(ShadowToast.getTextOfLatestToast()));
		// The refused report must leave nothing in the store.
		assertTrue(server.store.reports.isEmpty());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
