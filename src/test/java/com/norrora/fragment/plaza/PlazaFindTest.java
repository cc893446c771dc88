/*
 * Covers the Plaza search screens against the stub server: recommended users, user search by
 * nickname, birth date or hospital, and archive search by keyword. Each test seeds accounts and
 * archives in the store, signs in and opens FindFragment from tab 1. It then works through the
 * lists, checking follows in the store and which fragment tab 1 or tab 0 shows after each tap.
 * rows gives the data rows of a list, and otherUser the user a profile fragment was opened for.
 */
package com.norrora.fragment.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.FindArchiveFragment;
import com.norrora.fragment.FindFragment;
import com.norrora.fragment.FindUserFragment;
import com.norrora.fragment.RecommendUserFragment;
import com.norrora.model.Settings;
import com.norrora.ui.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PlazaFindTest extends PlazaScreens {

	private static int rows(ListView list) {
		// The adapter count includes header and footer views, so they are subtracted: 14 entries
		// with one header and one footer give 12 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Logs in and opens the search screen of tab 1 (FindFragment), its recommendations loaded or not. */
	private FindFragment openFind(FrameActivity frame) throws Exception {
		// This tab button shows the fragment tagged tab_1, whose custom action bar button opens
		// the search screen.
		tap(frame.findViewById(R.id.tab_rb_2));
		tap(top(frame, "tab_1").getView().findViewById(R.id.action_bar_button_custom));
		return (FindFragment) top(frame, "tab_1");
	}

	private static int otherUser(Fragment fragment) {
		// The profile fragment gets its user as a Settings argument named other_user; its getType
		// value is compared with user ids below.
		return ((Settings) fragment.getArguments().getSerializable("other_user")).getType().intValue();
	}

	/**
	 * The search screen recommends the people I do not follow, each with a recent archive, twelve
	 * at a time; a row follows, opens the profile or the archive; tab 0's inbox button shows the
	 * same list, less those I followed since.
	 */
	@Test
	public void recommendedUsersPageFollowAndOpen() throws Exception {
		Store.User me = account("13800000001", "secret12", "我");
		Store.User followed = account("13800000002", "secret12", "已关注");
		archive(followed, "已关注的档案", 1);
		// Already followed, so this account must not be recommended; the next account has no
		// archive and is left out too.
		follow(me, followed);
		account("13800000003", "secret12", "没有档案");
		Store.User[] users = new Store.User[13];
		for (int i = 0; i < users.length; i++) {
			users[i] = account("139000000" + (10 + i), "secret12", "用户" + i);
			archive(users[i], "旧档案", 1);
		}
		// A second archive for users[0], made after all the others; it is what that user's photo
		// grid opens below.
		Store.Archive latest = archive(users[0], "新档案", 2);
		FrameActivity frame = signIn("13800000001");
		FindFragment find = openFind(frame);
		ListView list = (ListView) find.getView().findViewById(R.id.archive_list);
		// Of 16 accounts, 13 qualify; the first page shows 12, and reaching the end loads the
		// 13th.
		waitFor(() -> rows(list) == 12);
		assertTrue(names(list, R.id.archive_media_username).startsWith("用户0,用户1,"));
		scrollToEnd(list);
		waitFor(() -> rows(list) == 13);

		// Position 1 holds users[0], as the follow stored for that user shows.
		tap(row(list, 1).findViewById(R.id.row_recommended_user_follow_button_large));
		waitFor(() -> server.store.follows(me.id, users[0].id));
		tap(row(list, 2).findViewById(R.id.archive_media_user_imageview));
		assertTrue(top(frame, "tab_1") instanceof ArchiveTimelineFragment);
		assertEquals(users[1].id, otherUser(top(frame, "tab_1")));
		frame.onBackPressed();
		settle();
		// Looked up again rather than reusing list, since the fragment's view may be rebuilt when
		// its screen comes back.
		ListView shown = (ListView) find.getView().findViewById(R.id.archive_list);
		tapPhoto((AdapterView<?>) row(shown, 1).findViewById(R.id.archive_listview_item_gridview));
		assertTrue(top(frame, "tab_1") instanceof ArchiveDetailFragment);
		// The photo grid of users[0] opens latest, the newer of that user's two archives.
		assertEquals(latest.id, top(frame, "tab_1").getArguments().getInt("archiveId"));

		tap(frame.findViewById(R.id.tab_rb_1));
		tap(top(frame, "tab_0").getView().findViewById(R.id.action_bar_button_refresh));
		RecommendUserFragment recommend = (RecommendUserFragment) top(frame, "tab_0");
		ListView recommended = (ListView) recommend.getView().findViewById(R.id.archive_list);
		waitFor(() -> rows(recommended) == 12);
		scrollToEnd(recommended);
		waitFor(() -> recommended.getFooterViewsCount() == 0);
		// users[0] is followed now, so 13 candidates become 12, and the list stays at 12 once the
		// footer is gone.
		assertEquals(12, rows(recommended));
		assertFalse(names(recommended, R.id.archive_media_username).contains("用户0,"));
	}

	/**
	 * Users are found by nickname, by the child's birth month or day ("2014.6", "2014.6.1"), or by
	 * the last word typed for the birth hospital; a row follows the user or opens the profile. A
	 * date in another form is refused with a toast, an empty box sends nothing.
	 */
	@Test
	public void findUsersByNicknameBirthAndHospital() throws Exception {
		Store.User me = account("13800000001", "secret12", "我");
		Store.User dad = account("13800000002", "secret12", "豆豆爸");
		dad.childBirth = "2014-06-01 00:00:00";
		dad.childHospital = "上海一妇婴";
		Store.User mum = account("13800000003", "secret12", "豆豆妈");
		mum.childBirth = "2014-06-15 00:00:00";
		mum.childHospital = "北京妇产医院";
		Store.User lele = account("13800000004", "secret12", "乐乐妈");
		lele.childBirth = "2015-01-02 00:00:00";
		lele.childHospital = "上海一妇婴";
		FrameActivity frame = signIn("13800000001");
		tap(openFind(frame).getView().findViewById(R.id.find_people_button));
		FindUserFragment find = (FindUserFragment) top(frame, "tab_1");
		EditText box = (EditText) find.getView().findViewById(R.id.action_bar_search_edit_text);
		ListView list = (ListView) find.getView().findViewById(R.id.user_list);

		// With the box empty, the search sends nothing and the list stays empty.
		tap(find.getView().findViewById(R.id.row_search_for_nick_container));
		assertEquals(0, list.getAdapter().getCount());
		box.setText("豆豆");
		tap(find.getView().findViewById(R.id.row_search_for_nick_container));
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("豆豆爸,豆豆妈", names(list, R.id.user_username));

		// A date not written with dots is refused at once, with a toast, and the loading spinner
		// stays gone.
		box.setText("2014年6月");
		tap(find.getView().findViewById(R.id.row_search_for_age_container));
		assertEquals("日期格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(android.view.View.GONE, find.getView().findViewById(R.id.search_age_loading_spinner).getVisibility());
		// Year and month match both June 2014 births, 豆豆爸 and 豆豆妈; adding day 15 leaves only 豆豆妈.
		box.setText("2014.6");
		tap(find.getView().findViewById(R.id.row_search_for_age_container));
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("豆豆爸,豆豆妈", names(list, R.id.user_username));
		box.setText("2014.6.15");
		tap(find.getView().findViewById(R.id.row_search_for_age_container));
		waitFor(() -> list.getAdapter().getCount() == 1);

		// Only the last word, 一妇婴, is searched; it is part of 上海一妇婴, the hospital of 豆豆爸 and 乐乐妈,
		// but not of 北京妇产医院.
		box.setText("医院 一妇婴");
		tap(find.getView().findViewById(R.id.row_search_for_hospital_container));
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("豆豆爸,乐乐妈", names(list, R.id.user_username));
		// Position 1 is 乐乐妈, the second name listed, so her follow is the one awaited.
		tap(row(list, 1).findViewById(R.id.user_follow_button));
		waitFor(() -> server.store.follows(me.id, lele.id));
		// An item click on position 0 opens the profile of 豆豆爸.
		assertTrue(list.performItemClick(row(list, 0), 0, 0));
		settle();
		assertEquals(dad.id, otherUser(top(frame, "tab_1")));
		frame.onBackPressed();
		settle();

		// The box is found again after coming back, as the view may have been rebuilt.
		box = (EditText) find.getView().findViewById(R.id.action_bar_search_edit_text);
		box.setText("没有这个人");
		tap(find.getView().findViewById(R.id.row_search_for_nick_container));
		TextView hint = (TextView) find.getView().findViewById(R.id.row_search_for_x_textview);
		// An empty result shows as the hint of the search row.
		waitFor(() -> "没有找到相关用户".equals(String.valueOf(hint.getHint())));
	}

	/** Archives are found by a word of their title or text; a result opens the archive or the profile. */
	@Test
	public void findArchivesByKeyword() throws Exception {
		account("13800000001", "secret12", "我");
		Store.User dad = account("13800000002", "secret12", "豆豆爸");
		Store.Archive first = archive(dad, "第一次翻身", 1);
		Store.Archive walk = archive(dad, "散步", 1);
		// This archive matches the keyword only in its content, not in its title.
		walk.content = "今天翻身了两次";
		// Setting secret to 0 keeps this title match out of the results, and 游泳 does not match at
		// all, which leaves two results.
		archive(dad, "秘密翻身", 1).secret = 0;
		archive(dad, "游泳", 1);
		FrameActivity frame = signIn("13800000001");
		tap(openFind(frame).getView().findViewById(R.id.find_archive_button));
		FindArchiveFragment find = (FindArchiveFragment) top(frame, "tab_1");
		ListView list = (ListView) find.getView().findViewById(R.id.user_list);
		((EditText) find.getView().findViewById(R.id.action_bar_search_edit_text)).setText("翻身");
		tap(find.getView().findViewById(R.id.row_search_for_x_container));
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Position 1 holds first, the older match, and its photo grid opens that archive.
		tapPhoto((AdapterView<?>) row(list, 1).findViewById(R.id.archive_listview_item_gridview));
		assertEquals(first.id, top(frame, "tab_1").getArguments().getInt("archiveId"));
		frame.onBackPressed();
		settle();
		// The list is looked up afresh after going back; the avatar at position 0 opens 豆豆爸's
		// profile.
		tap(row((ListView) find.getView().findViewById(R.id.user_list), 0).findViewById(R.id.archive_media_user_imageview));
		assertEquals(dad.id, otherUser(top(frame, "tab_1")));
	}
}
