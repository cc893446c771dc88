/*
 * Checks the followers and following lists opened from a user's profile header. On top of the base
 * setup, le and dou follow each other, so dou has two followers, me and le, and follows only le.
 * The test follows and unfollows le from the followers list. It then opens le's profile from the
 * following list and expects le's archive and name there.
 */
package com.norrora.fragment.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.FollowListFragment;
import com.norrora.ui.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FollowListTest extends ArchiveBase {

	@Test
	public void followersAndFollowingOfAUserCanBeFollowedUnfollowedAndOpened() throws Exception {
		people();
		Store.User le = account("13800000003", "secret12", "乐乐妈");
		follow(le, dou);
		follow(dou, le);
		archive(dou, "翻身", "2015-03-12 14:25:36", 0);
		archive(le, "乐乐的第一步", "2015-04-01 09:00:00", 0);
		FrameActivity frame = logInToFeed();
		tap(feedRow(frame, "翻身").findViewById(R.id.archive_media_user_imageview));
		View profile = top(frame, "tab_0", ArchiveTimelineFragment.class).getView();
		// The header count is polled until it shows both followers.
		waitFor(() -> "2".equals(((android.widget.TextView) profile.findViewById(R.id.row_profile_header_textview_followers_count)).getText().toString()));

		tap(profile.findViewById(R.id.row_profile_header_container_followers));
		ListView followers = (ListView) top(frame, "tab_0", FollowListFragment.class).getView().findViewById(R.id.user_follow_list);
		waitFor(() -> row(followers, "乐乐妈") != null && row(followers, "小明妈妈") != null);
		// My own row hides its follow button as INVISIBLE, not GONE, and the exact value is
		// checked.
		assertEquals(View.INVISIBLE, row(followers, "小明妈妈").findViewById(R.id.user_follow_button).getVisibility());
		View leFollow = row(followers, "乐乐妈").findViewById(R.id.user_follow_button);
		// The same button toggles: the first tap follows with no dialog, and the second asks to
		// confirm the unfollow.
		tap(leFollow);
		waitFor(() -> server.store.follows(me.id, le.id));
		tap(leFollow);
		tap(dialog().findViewById(R.id.button_positive));
		waitFor(() -> !server.store.follows(me.id, le.id));

		frame.onAction();
		tap(top(frame, "tab_0", ArchiveTimelineFragment.class).getView().findViewById(R.id.row_profile_header_container_following));
		ListView following = (ListView) top(frame, "tab_0", FollowListFragment.class).getView().findViewById(R.id.user_follow_list);
		waitFor(() -> row(following, "乐乐妈") != null);
		// Only le is listed, because dou does not follow me.
		assertNull(row(following, "小明妈妈"));
		View leRow = row(following, "乐乐妈");
		// performItemClick goes around tap, so the pause that tap adds against the half-second
		// guard is made by hand.
		Thread.sleep(510);
		following.performItemClick(leRow, following.getPositionForView(leRow), 0);
		ArchiveTimelineFragment leProfile = top(frame, "tab_0", ArchiveTimelineFragment.class);
		ListView archives = (ListView) leProfile.getView().findViewById(R.id.archive_list);
		waitFor(() -> row(archives, "【乐乐的第一步】") != null);
		assertNotNull(withText(leProfile.getView(), "乐乐妈"));
	}
}
