/*
 * Checks tab 1's ranking of archives under Robolectric against a seeded server store. It covers
 * the order by likes, paging with the load-more image, following an author and opening a profile
 * or an archive. It also checks that a refresh picks up new likes and that the tab can switch to
 * the ranking of followed users and back. All data is seeded before signing in, and the list is
 * worked with row, tap and names.
 */
package com.norrora.fragment.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.ProclamationTabFragment;
import com.norrora.model.Settings;
import com.norrora.ui.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PlazaRankingTest extends PlazaScreens {

	private static ListView list(Fragment tab) {
		return (ListView) tab.getView().findViewById(R.id.proclamation_list);
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/**
	 * Tab 1 ranks the week's public archives by likes, twelve to a page; a row follows its author,
	 * opens the profile or the archive; refresh reloads it; the other tab ranks the people I follow.
	 */
	@Test
	public void rankingsPageFollowOpenRefreshAndSwitch() throws Exception {
		Store.User me = account("13800000001", "secret12", "我");
		Store.User doudou = account("13800000002", "secret12", "豆豆爸");
		Store.User lele = account("13800000003", "secret12", "乐乐妈");
		Store.User guoguo = account("13800000004", "secret12", "果果爸");
		follow(me, doudou);
		// Eleven unliked archives plus the two liked ones make thirteen ranked archives, one more
		// than the first page of twelve.
		for (int i = 0; i < 11; i++) {
			archive(guoguo, "散步" + i, 1);
		}
		Store.Archive doudouArchive = archive(doudou, "翻身", 1);
		like(lele, doudouArchive);
		Store.Archive leleArchive = archive(lele, "第一次走路", 2);
		like(me, leleArchive);
		like(doudou, leleArchive);
		// An archive created eight days ago falls outside the week and a secret one is not public,
		// so the count of thirteen shows that neither is ranked.
		archive(lele, "上个月", 1).created = Store.now(-8L * 24 * 3600 * 1000);
		archive(doudou, "秘密", 1).secret = 0;

		FrameActivity frame = signIn("13800000001");
		tap(frame.findViewById(R.id.tab_rb_2));
		ProclamationTabFragment plaza = (ProclamationTabFragment) top(frame, "tab_1");
		Fragment all = plaza.getChildFragmentManager().findFragmentByTag("tab_all");
		ListView list = list(all);
		waitFor(() -> rows(list) >= 12);
		// Two likes put the walking archive's author first and one like the next author second;
		// the unliked archives follow.
		assertTrue(names(list, R.id.archive_media_username).startsWith("乐乐妈,豆豆爸,果果爸"));
		scrollToEnd(list);
		// The second page is requested by tapping the load-more image at the end of the list.
		tap(all.getView().findViewById(R.id.load_more_image));
		waitFor(() -> rows(list) == 13);
		// Checking again after settle shows that no further page arrives once the last one has
		// loaded.
		settle();
		assertEquals(13, rows(list));

		// Row 0's large follow button makes me follow that row's author, and the wait polls the
		// server's store until the follow is recorded.
		tap(row(list, 0).findViewById(R.id.row_recommended_user_follow_button_large));
		waitFor(() -> server.store.follows(me.id, lele.id));

		tap(row(list, 1).findViewById(R.id.archive_media_user_imageview));
		Fragment profile = top(frame, "tab_1");
		assertTrue(profile instanceof ArchiveTimelineFragment);
		assertEquals(doudou.id, ((Settings) profile.getArguments().getSerializable("other_user")).getType().intValue());
		frame.onBackPressed();
		settle();
		tapPhoto((AdapterView<?>) row(list(all), 0).findViewById(R.id.archive_listview_item_gridview));
		Fragment detail = top(frame, "tab_1");
		assertTrue(detail instanceof ArchiveDetailFragment);
		assertEquals(leleArchive.id, detail.getArguments().getInt("archiveId"));
		assertEquals(leleArchive.photoIds.get(0).intValue(), detail.getArguments().getInt("photoId"));
		frame.onBackPressed();
		settle();

		// Three new likes lift this new archive above the two-like archive, and only a refresh
		// brings it to the top of the list.
		Store.Archive hot = archive(guoguo, "游泳", 1);
		like(me, hot);
		like(doudou, hot);
		like(lele, hot);
		tap(plaza.getView().findViewById(R.id.action_bar_button_refresh));
		waitFor(() -> names(list(all), R.id.archive_media_username).startsWith("果果爸,乐乐妈,豆豆爸"));

		tap(plaza.getView().findViewById(R.id.button_right));
		Fragment following = plaza.getChildFragmentManager().findFragmentByTag("tab_following");
		waitFor(() -> following.getView() != null && rows(list(following)) == 2);
		assertEquals("乐乐妈,豆豆爸", names(list(following), R.id.archive_media_username));
		tap(plaza.getView().findViewById(R.id.button_left));
		// The left button shows the all tab again and hides the following tab.
		assertTrue(all.isVisible() && !following.isVisible());
	}
}
