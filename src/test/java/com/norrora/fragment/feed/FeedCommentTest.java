/*
 * Tests the comment screen of an archive, opened from the home feed's comment button. openComments
 * seeds dou, le and me (following dou), one archive of dou's and count comments by le, then logs
 * in and opens the comments. menu taps a comment to open its dialog and picks one option. The
 * tests cover upward paging, replying, liking, reporting, opening a commenter's profile, and
 * refusing blank and repeated comments.
 */
package com.norrora.fragment.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.fragment.ArchiveCommentFragment;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.ui.FrameActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedCommentTest extends FeedBase {

	Store.User dou;
	Store.Archive archive;

	/** Logs in and opens the comments of dou's archive, which le has commented on count times. */
	FrameActivity openComments(int count) throws Exception {
		dou = account("13800000002", "secret12", "豆豆爸");
		Store.User le = account("13800000003", "secret12", "乐乐妈");
		me(dou);
		archive = archive(dou, "翻身");
		for (int i = 1; i <= count; i++) {
			Store.Comment comment = new Store.Comment();
			comment.id = server.store.nextId();
			comment.archiveId = archive.id;
			comment.userId = le.id;
			comment.content = "评论" + i;
			server.store.comments.put(comment.id, comment);
		}
		FrameActivity frame = logIn("13800000001", "secret12");
		// The row is looked up only once the feed has no footer views left.
		waitFor(() -> feed(frame).getFooterViewsCount() == 0);
		tap(row(frame, "翻身").findViewById(R.id.row_feed_button_comment));
		settle();
		assertTrue(top(frame) instanceof ArchiveCommentFragment);
		return frame;
	}

	static View comment(FrameActivity frame, String text) throws InterruptedException {
		return rowOf(frame, R.id.archive_comment_list, R.id.row_comment_textview_comment, text);
	}

	/** Taps a comment and then the given item of the menu it opens. */
	static void menu(FrameActivity frame, String text, int item) throws InterruptedException {
		View row = comment(frame, text);
		ListView list = frame.findViewById(R.id.archive_comment_list);
		int position = list.getPositionForView(row);
		// The row's adapter position and id are passed so the list's item-click listener gets what
		// a real tap would give it.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		tap(ShadowDialog.getLatestDialog().findViewById(item));
		settle();
	}

	@Test
	public void commentsPageUpwardAndTakeARepliedCommentALikeAndAReport() throws Exception {
		FrameActivity frame = openComments(17);
		ListView list = frame.findViewById(R.id.archive_comment_list);
		waitFor(() -> list.getCount() == 17);
		tap(frame.findViewById(R.id.load_more_image));
		// After the load-more tap the count stays 17 and the header is gone. Position 0 is
		// expected to end with the first comment's text, so the oldest comes first.
		waitFor(() -> list.getCount() == 17 && list.getHeaderViewsCount() == 0);
		assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.row_comment_textview_comment)).getText().toString().endsWith("评论1"));

		menu(frame, "评论17", R.id.fl_reply_comment);
		EditText input = frame.findViewById(R.id.layout_comment_thread_edittext);
		// A reply prefills "@", the author's name and a space, and append keeps that prefix in
		// front of the typed text.
		assertEquals("@乐乐妈 ", input.getText().toString());
		input.append("好可爱");
		tap(frame.findViewById(R.id.layout_comment_thread_button_send));
		// The stored content is the prefix plus the typed text, and its author must be me.
		waitFor(() -> server.store.comments.values().stream().anyMatch(c -> c.content.equals("@乐乐妈 好可爱") && c.userId == me.id));
		// the comment just sent shows under its author's name
		assertEquals("小明妈妈 @乐乐妈 好可爱", ((TextView) comment(frame, "好可爱").findViewById(R.id.row_comment_textview_comment)).getText().toString());

		// commentId takes the first comment whose content matches exactly, so the seeded contents
		// must stay distinct.
		int liked = commentId("评论17");
		tap(comment(frame, "评论17").findViewById(R.id.row_comment_textview_like));
		waitFor(() -> server.store.like("comment", liked, me.id) != null);
		// The like label is expected to read a space and then the count.
		assertEquals(" 1", ((TextView) comment(frame, "评论17").findViewById(R.id.row_comment_textview_like)).getText().toString());

		menu(frame, "评论16", R.id.fl_report_comment);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_report_misuse));
		waitFor(() -> server.store.reports.size() == 1);
		// The fields are the type "comment", its id, the code for the misuse option and my id.
		assertArrayEquals(new String[] {"comment", String.valueOf(commentId("评论16")), "MU", String.valueOf(me.id)}, server.store.reports.get(0));
		waitFor(() -> frame.getString(R.string.report_succ).equals(ShadowToast.getTextOfLatestToast()));

		tap(comment(frame, "评论15").findViewById(R.id.row_comment_imageview));
		// The main looper is advanced 300 ms so delayed work from the tap can run before the top
		// fragment is polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		waitFor(() -> top(frame) instanceof ArchiveTimelineFragment);
	}

	@Test
	public void aBlankCommentIsNotSentAndTheSameOneTwiceIsRefused() throws Exception {
		FrameActivity frame = openComments(0);
		EditText input = frame.findViewById(R.id.layout_comment_thread_edittext);
		// The text is only spaces, and the store must stay empty, so whitespace-only text counts
		// as blank.
		input.setText("   ");
		tap(frame.findViewById(R.id.layout_comment_thread_button_send));
		settle();
		assertTrue(server.store.comments.isEmpty());

		// On the second pass the wait is already met, so the toast check and the size of 1 below
		// are what prove the repeat was refused.
		for (int i = 0; i < 2; i++) {
			input.setText("好可爱");
			tap(frame.findViewById(R.id.layout_comment_thread_button_send));
			waitFor(() -> !server.store.comments.isEmpty());
		}
		waitFor(() -> frame.getString(R.string.could_not_submit_same_comment).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.store.comments.size());
	}

	int commentId(String text) {
		// get() throws when no comment has exactly this content.
		return server.store.comments.values().stream().filter(c -> c.content.equals(text)).findFirst().get().id;
	}
}
