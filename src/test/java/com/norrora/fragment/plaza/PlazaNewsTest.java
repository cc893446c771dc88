/*
 * Drives tab 3 of the main screen under Robolectric against a server whose store each test fills
 * directly. One test checks the news about the signed-in user and the other checks what the people
 * they follow liked. Each test seeds users, archives, follows and likes with the PlazaScreens
 * helpers and signs in through the screens. It then reads rows of the shown ListView and taps into
 * them, checking which fragment ends up on top of the tab and with which arguments.
 */
package com.norrora.fragment.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.GtTenUserLikeArchiveFragment;
import com.norrora.fragment.InfoFragment;
import com.norrora.model.Settings;
import com.norrora.ui.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PlazaNewsTest extends PlazaScreens {

	/**
	 * Both child tabs use a list with this same id, so one lookup serves the news fragment and the
	 * following fragment alike.
	 */
	private static ListView list(Fragment tab) {
		return (ListView) tab.getView().findViewById(R.id.proclamation_list);
	}

	/**
	 * Counts data rows only, because the adapter's count also includes footer views such as a
	 * load-more row; without the subtraction every page check would be off by the footers.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/**
	 * The profile screen carries the shown user as a serialized Settings under "other_user", and
	 * getType holds that user's id, which the test compares with a store user's id.
	 */
	private static int otherUser(Fragment fragment) {
		return ((Settings) fragment.getArguments().getSerializable("other_user")).getType().intValue();
	}

	/**
	 * Tab 3 tells who followed me, liked or commented on my archives, newest first, twelve at a
	 * time; a story opens the archive, an avatar the profile.
	 */
	@Test
	public void newsAboutMePagesAndOpens() throws Exception {
		// Seeds one follow, eleven likes by others and one comment on my archive, thirteen events
		// in all; my own like of my archive is not among the thirteen rows the test expects.
		Store.User me = account("13800000001", "secret12", "我");
		Store.Archive mine = archive(me, "第一次翻身", 2);
		follow(account("13800000002", "secret12", "豆豆爸"), me);
		like(me, mine);
		for (int i = 0; i < 11; i++) {
			// "139000000" + (10 + i) yields eleven-digit numbers from 13900000010 to 13900000020,
			// so every liker gets a distinct account.
			like(account("139000000" + (10 + i), "secret12", "用户" + i), mine);
		}
		Store.User lele = account("13800000003", "secret12", "乐乐妈");
		// The comment is put into the store by hand, taking its id from the same nextId counter
		// that archives and photos use.
		Store.Comment comment = new Store.Comment();
		comment.id = server.store.nextId();
		comment.archiveId = mine.id;
		comment.userId = lele.id;
		comment.content = "好可爱";
		server.store.comments.put(comment.id, comment);

		FrameActivity frame = signIn("13800000001");
		tap(frame.findViewById(R.id.tab_rb_info));
		// The news list lives in a child fragment tagged "tab_me" inside InfoFragment, not on top
		// of the tab's own stack.
		Fragment news = ((InfoFragment) top(frame, "tab_3")).getChildFragmentManager().findFragmentByTag("tab_me");
		// The first page holds twelve; the rest comes as the list reaches its end.
		scrollToEnd(list(news));
		// Thirteen rows means the second page, which holds the single oldest event, has been
		// appended after the first twelve.
		waitFor(() -> rows(list(news)) == 13);
		// Newest first: the comment, stored last, leads; the likes follow in reverse order so the
		// last liker comes first; the follow, made first, ends the list at position 12.
		assertEquals("乐乐妈  评论了：好可爱。刚刚", text(row(list(news), 0)));
		assertEquals("用户10  赞了你的档案。刚刚", text(row(list(news), 1)));
		assertEquals("豆豆爸  开始关注你了哦。刚刚", text(row(list(news), 12)));

		// The story's media image opens the archive detail with the archive id and the id of its
		// first photo as arguments.
		tap(row(list(news), 0).findViewById(R.id.row_newsfeed_media_image));
		assertTrue(top(frame, "tab_3") instanceof ArchiveDetailFragment);
		assertEquals(mine.id, top(frame, "tab_3").getArguments().getInt("archiveId"));
		assertEquals(mine.photoIds.get(0).intValue(), top(frame, "tab_3").getArguments().getInt("photoId"));
		// Back pops the detail off tab 3, and settle lets the news list show again before its rows
		// are read.
		frame.onBackPressed();
		settle();
		tap(row(list(news), 0).findViewById(R.id.row_newsfeed_user_imageview));
		assertTrue(top(frame, "tab_3") instanceof ArchiveTimelineFragment);
		assertEquals(lele.id, otherUser(top(frame, "tab_3")));
	}

	private static String text(android.view.View row) {
		return ((android.widget.TextView) row.findViewById(R.id.row_newsfeed_text)).getText().toString();
	}

	/**
	 * The other tab of tab 3 shows, per person I follow, the archives they liked (twelve people at
	 * a time); a photo opens its archive, and for more than ten the tenth cell, "view all", opens
	 * every archive the person liked, on a card grid of 36 at a time.
	 */
	@Test
	public void whatFollowedPeopleLikedAndAllTheirLikes() throws Exception {
		Store.User me = account("13800000001", "secret12", "我");
		Store.User owner = account("13800000002", "secret12", "档案主人");
		Store.User dad = account("13800000003", "secret12", "豆豆爸");
		follow(me, dad);
		// Thirty-seven archives liked by one followed user: one more than the all-likes screen's
		// first page of 36, and more than ten, so that user's grid gets a "view all" cell.
		Store.Archive[] liked = new Store.Archive[37];
		for (int i = 0; i < liked.length; i++) {
			liked[i] = archive(owner, "档案" + i, 1);
			like(dad, liked[i]);
		}
		Store.Archive secret = archive(owner, "秘密", 1);
		// The archive with secret set to 0 is also liked, yet the count expected below stays 37,
		// so this like is not counted.
		secret.secret = 0;
		like(dad, secret);
		for (int i = 0; i < 11; i++) {
			Store.User user = account("139000000" + (10 + i), "secret12", "用户" + i);
			follow(me, user);
			like(user, liked[i]);
		}
		Store.User mum = account("13800000004", "secret12", "豆豆妈");
		follow(me, mum);
		Store.Archive mumLiked = archive(owner, "妈妈喜欢", 2);
		like(mum, mumLiked);

		FrameActivity frame = signIn("13800000001");
		tap(frame.findViewById(R.id.tab_rb_info));
		InfoFragment info = (InfoFragment) top(frame, "tab_3");
		tap(info.getView().findViewById(R.id.button_right));
		Fragment following = info.getChildFragmentManager().findFragmentByTag("tab_following");
		// The following tab has no view until the right button is tapped, so the wait checks for
		// the view before counting rows.
		waitFor(() -> following.getView() != null && rows(list(following)) >= 12);
		// Row 0 is the person followed last, with a single liked archive.
		assertEquals("豆豆妈 赞了1个档案。刚刚", comment(row(list(following), 0)));
		tapPhoto((AdapterView<?>) row(list(following), 0).findViewById(R.id.like_archive_item_gridview));
		assertTrue(top(frame, "tab_3") instanceof ArchiveDetailFragment);
		assertEquals(mumLiked.photoIds.get(0).intValue(), top(frame, "tab_3").getArguments().getInt("photoId"));
		frame.onBackPressed();
		settle();

		// After going back, the fragment is fetched again by its tag, so the checks run on the
		// instance shown now.
		Fragment shown = info.getChildFragmentManager().findFragmentByTag("tab_following");
		scrollToEnd(list(shown));
		waitFor(() -> rows(list(shown)) == 13);
		// Row 12, the last, is the person followed first, and the count of 37 leaves out the
		// secret archive's like.
		assertEquals("豆豆爸 赞了37个档案。刚刚", comment(row(list(shown), 12)));
		AdapterView<?> grid = (AdapterView<?>) row(list(shown), 12).findViewById(R.id.like_archive_item_gridview);
		settle();
		// Position 9 is the tenth cell, the "view all" cell shown for more than ten likes, which
		// opens GtTenUserLikeArchiveFragment.
		grid.performItemClick(grid.getChildAt(9), 9, 9);
		settle();
		GtTenUserLikeArchiveFragment all = (GtTenUserLikeArchiveFragment) top(frame, "tab_3");
		ListView cards = (ListView) all.getView().findViewById(R.id.list_view);
		waitFor(() -> cards.getAdapter().getCount() > 1);
		// Cards sit several to a list row, so perRow is read from the first row and the expected
		// row count does not assume a layout.
		int perRow = ((ViewGroup) row(cards, 0)).getChildCount();
		// 36 cards come first, the last one as the grid reaches its end.
		scrollToEnd(cards);
		// This is the ceiling of 37 / perRow; with 3 cards to a row, (37 + 2) / 3 = 13 rows once
		// the 37th card has loaded.
		waitFor(() -> cards.getAdapter().getCount() - cards.getFooterViewsCount() == (37 + perRow - 1) / perRow);
		// The second card of the first row opens liked[35], so the cards run in reverse order of
		// the likes.
		tap(((ViewGroup) row(cards, 0)).getChildAt(1));
		assertTrue(top(frame, "tab_3") instanceof ArchiveDetailFragment);
		assertEquals(liked[35].id, top(frame, "tab_3").getArguments().getInt("archiveId"));
		assertEquals(liked[35].photoIds.get(0).intValue(), top(frame, "tab_3").getArguments().getInt("photoId"));
	}

	private static String comment(android.view.View row) {
		return ((android.widget.TextView) row.findViewById(R.id.row_comment_textview_comment)).getText().toString();
	}
}
