/*
 * Checks what the feed loads: followed users' archives and my own, newest first, in pages, with a
 * pull-down fetching newer ones. It also checks what a pull does when the server cannot be
 * reached.
 */
package com.norrora.fragment.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.ui.FrameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedReadTest extends FeedBase {

	@Test
	public void feedShowsFollowedAndOwnArchivesNewestFirstPageByPageAndPullBringsNewer() throws Exception {
		Store.User dou = account("13800000002", "secret12", "豆豆爸");
		Store.User le = account("13800000003", "secret12", "乐乐妈");
		me(dou);
		List<String> expected = new ArrayList<>();
		for (int i = 1; i <= 13; i++) {
			archive(dou, "豆豆" + i);
			// Inserting at the front keeps expected newest first, running from 豆豆13 down to 豆豆1.
			expected.add(0, "豆豆" + i);
		}
		// With secret set to 0, this archive stays out of expected and so must not show.
		archive(dou, "秘密").secret = 0;
		// 乐乐妈's archive is not expected in the feed; she shows instead as the first suggested
		// user.
		archive(le, "乐乐");
		archive(me, "我的");
		expected.add(0, "我的");
		FrameActivity frame = logIn("13800000001", "secret12");
		waitFor(() -> feed(frame).getFooterViewsCount() == 0);
		// the first page of 12, then (the screen showing its end) the older page of 2, the last
		assertEquals(expected, titles(frame));
		assertEquals("乐乐妈", ((TextView) frame.findViewById(R.id.row_aysf_user_0).findViewById(R.id.row_feed_aysf_username)).getText().toString());

		archive(dou, "新的");
		pullDown(frame);
		// The 14 earlier titles plus 新的 make 15; the adapter count awaited is one more than that.
		waitFor(() -> feed(frame).getAdapter().getCount() == 16);
		expected.add(0, "新的");
		assertEquals(expected, titles(frame));
	}

	@Test
	public void aPullWithoutTheServerSaysTheNetworkFailedAndKeepsTheFeed() throws Exception {
		me();
		archive(me, "我的");
		FrameActivity frame = logIn("13800000001", "secret12");
		waitFor(() -> feed(frame).getFooterViewsCount() == 0);
		int port;
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
		// so a request to it is refused.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		System.setProperty("norrora.server", "http://127.0.0.1:" + port);
		pullDown(frame);
		waitFor(() -> frame.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		// The failed pull must also stop the refresh spinner and leave the one loaded title in
		// place.
		assertFalse(((SwipeRefreshLayout) frame.findViewById(R.id.refresh_layout)).isRefreshing());
		assertEquals(Arrays.asList("我的"), titles(frame));
	}
}
