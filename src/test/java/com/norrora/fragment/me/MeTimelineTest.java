package com.norrora.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.fragment.ArchiveCommentFragment;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.XpchildInfoFragment;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.ArchiveLikersFragment;
import com.norrora.fragment.FollowListFragment;
import com.norrora.fragment.UserInfoFragment;
import com.norrora.ui.FrameActivity;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MeTimelineTest extends MeBase {

	/** My timeline opens on the latest month; the drawer picks another; a row likes, opens the comments, the likers and the photo. */
	@Test
	public void timelineByYearAndMonth() throws Exception {
		FrameActivity frame = openMeWith(() -> {
			archive(me, "第一次翻身", "2015-03-12 14:25:36");
			archive(me, "第一次笑", "2015-03-02 09:00:00");
			photo(archive(me, "出生", "2014-12-01 08:00:00"));
		});
		assertEquals("3", ((TextView) frame.findViewById(R.id.row_profile_header_textview_photos_count)).getText().toString());
		assertEquals("2015年", ((TextView) frame.findViewById(R.id.action_bar_textview_time)).getText().toString());
		assertNotNull(row(frame, "第一次翻身"));
		assertNotNull(row(frame, "第一次笑"));
		assertNull(row(frame, "出生"));

		click(frame.findViewById(R.id.action_bar_textview_time));
		DrawerLayout drawer = (DrawerLayout) frame.findViewById(R.id.drawer);
		drawFrames(frame);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		layout();
		click(withText(frame.findViewById(R.id.archive_year_drawer_list), "12月"));
		waitFor(() -> shownRow(frame, "出生") != null);
		assertEquals("2014年", ((TextView) frame.findViewById(R.id.action_bar_textview_time)).getText().toString());

		Store.Archive birth = server.store.archives.values().stream().filter(a -> a.title.equals("出生")).findFirst().get();
		click(row(frame, "出生").findViewById(R.id.row_feed_button_like));
		waitFor(() -> server.store.like("archive", birth.id, me.id) != null);
		click(row(frame, "出生").findViewById(R.id.archive_comment_count));
		assertTrue(top(frame) instanceof ArchiveCommentFragment);
		frame.onBackPressed();
		click(row(frame, "出生").findViewById(R.id.archive_like_count));
		assertTrue(top(frame) instanceof ArchiveLikersFragment);
		frame.onBackPressed();
		click(row(frame, "出生").findViewById(R.id.archive_imagegridview_item_fst));
		assertTrue(top(frame) instanceof ArchiveDetailFragment);
	}

	/**
	 * The privacy icon's dialog makes an archive top secret on the server, and the row shows it; back on
	 * the tab, my counts are brought up to date; others no longer see the secret archive.
	 */
	@Test
	public void secrecyChangesOnTheServer() throws Exception {
		FrameActivity frame = openMeWith(() -> archive(me, "第一次翻身", "2015-03-12 14:25:36"));
		Store.Archive archive = server.store.archives.values().iterator().next();
		click(row(frame, "第一次翻身").findViewById(R.id.row_feed_button_options));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.fl_top));
		waitFor(() -> archive.secret == 0);
		layout();
		assertTrue(row(frame, "第一次翻身").findViewById(R.id.row_feed_button_options).isSelected());
		archive(me, "第一次笑", "2015-03-02 09:00:00");
		click(frame.findViewById(R.id.tab_rb_1));
		click(frame.findViewById(R.id.tab_rb_4));
		waitFor(() -> ((TextView) frame.findViewById(R.id.row_profile_header_textview_photos_count)).getText().toString().equals("2"));

		Store.User other = account("13800000002", "secret12", "豆豆爸");
		server.store.sessions.put("other-session", other.id);
		URLConnection connection = new URL(server.url() + "/archives/api_user_year_month_archive_list/?userid=" + me.id
				+ "&year=0&month=0&photo_size=320").openConnection();
		connection.setRequestProperty("Cookie", "sessionid=other-session");
		JSONObject page = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		assertEquals(1, page.getJSONArray("archive_list").length());
		assertEquals("第一次笑", page.getJSONArray("archive_list").getJSONObject(0).getString("title"));
	}

	/**
	 * The followers, following and map buttons of my profile open their screens; a follower's profile
	 * shows their child's information (XpchildInfoFragment) from the server.
	 */
	@Test
	public void followListsMapAndAChildsInformation() throws Exception {
		Store.User other = account("13800000002", "secret12", "豆豆爸");
		other.childName = "豆豆";
		other.childGender = 2;
		other.childHospital = "上海一妇婴";
		FrameActivity frame = openMeWith(() -> {
			archive(me, "在公园", "2015-03-12 14:25:36").latlon = "39.9,116.4";
			Store.Follow follow = new Store.Follow();
			follow.id = server.store.nextId();
			follow.followerId = other.id;
			follow.followeeId = me.id;
			server.store.follows.add(follow);
		});
		click(frame.findViewById(R.id.row_profile_header_container_following));
		assertTrue(top(frame) instanceof FollowListFragment);
		frame.onBackPressed();
		layout();
		click(frame.findViewById(R.id.layout_button_group_view_switcher_button_map));
		assertTrue(top(frame) instanceof UserInfoFragment);
		frame.onBackPressed();
		layout();
		click(frame.findViewById(R.id.row_profile_header_container_followers));
		assertTrue(top(frame) instanceof FollowListFragment);
		layout();
		ListView followers = top(frame).getView().findViewById(R.id.user_follow_list);
		Thread.sleep(550);
		followers.performItemClick(withText(followers, "豆豆爸"), followers.getHeaderViewsCount(), 0);
		layout();
		assertTrue(top(frame) instanceof ArchiveTimelineFragment);
		click(top(frame).getView().findViewById(R.id.row_profile_header_edit_profile));
		assertTrue(top(frame) instanceof XpchildInfoFragment);
		waitFor(() -> ((TextView) top(frame).getView().findViewById(R.id.xpchild_hospital)).getText().toString().endsWith("上海一妇婴"));
		assertEquals("小巴孩真实名字：豆豆", ((TextView) top(frame).getView().findViewById(R.id.xpchild_name)).getText().toString());
		assertFalse(ShadowToast.showedToast(frame.getString(R.string.network_error)));
	}
}
