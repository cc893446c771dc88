/*
 * Works the suggested-user rows at the top of the feed and the ways to the recommendations screen.
 * Following a suggestion records it and, after a short delay, puts the next unshown account in its
 * place. Dismissing hides the row without following, and tapping the picture opens a timeline. The
 * title banner and the action bar's refresh button each open the recommendations.
 */
package com.norrora.fragment.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.RecommendUserFragment;
import com.norrora.fragment.TweetFragment;
import com.norrora.ui.FrameActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedSuggestTest extends FeedBase {

	/**
	 * Reads the name on one suggestion row, given that row's view id.
	 */
	static String name(FrameActivity frame, int row) {
		return ((TextView) frame.findViewById(row).findViewById(R.id.row_feed_aysf_username)).getText().toString();
	}

	@Test
	public void suggestedUsersAreFollowedHiddenAndOpenedAndRecommendationsOpenFromBannerAndBar() throws Exception {
		Store.User dou = account("13800000002", "secret12", "豆豆爸");
		Store.User le = account("13800000003", "secret12", "乐乐妈");
		account("13800000004", "secret12", "贝贝爸");
		account("13800000005", "secret12", "果果妈");
		me();
		archive(me, "我的");
		FrameActivity frame = logIn("13800000001", "secret12");
		waitFor(() -> feed(frame).getFooterViewsCount() == 0);
		// Suggestions appear in the order the accounts were created.
		assertEquals("豆豆爸", name(frame, R.id.row_aysf_user_0));
		assertEquals("乐乐妈", name(frame, R.id.row_aysf_user_1));
		assertEquals("贝贝爸", name(frame, R.id.row_aysf_user_2));

		tap(frame.findViewById(R.id.row_aysf_user_0).findViewById(R.id.row_feed_aysf_follow_button));
		waitFor(() -> server.store.follows(me.id, dou.id));
		// Moves the main looper's clock on by 400 ms so that work posted with a delay runs before
		// the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		layout();
		// 果果妈, the fourth account and the only one not yet shown, fills the slot the followed user
		// left.
		assertEquals("果果妈", name(frame, R.id.row_aysf_user_0));

		tap(frame.findViewById(R.id.row_aysf_user_1).findViewById(R.id.row_feed_aysf_dismiss_button));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		layout();
		assertEquals(View.GONE, frame.findViewById(R.id.row_aysf_user_1).getVisibility());
		// Dismissing must not follow: no follow from me to 乐乐妈 is stored.
		assertTrue(!server.store.follows(me.id, le.id));

		tap(frame.findViewById(R.id.row_aysf_user_2).findViewById(R.id.row_feed_aysf_imageview));
		settle();
		assertTrue(top(frame) instanceof ArchiveTimelineFragment);
		frame.onBackPressed();
		settle();
		tap(frame.findViewById(R.id.title_banner));
		settle();
		assertTrue(top(frame) instanceof RecommendUserFragment);
		frame.onBackPressed();
		settle();
		// Going back from the recommendations returns to the feed's own fragment.
		assertTrue(top(frame) instanceof TweetFragment);
		tap(frame.findViewById(R.id.action_bar_button_refresh));
		settle();
		assertTrue(top(frame) instanceof RecommendUserFragment);
	}
}
