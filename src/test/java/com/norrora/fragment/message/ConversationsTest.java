package com.norrora.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.ChatFragment;
import com.norrora.fragment.MessageUserFragment;
import com.norrora.model.Subject;
import com.norrora.ui.FrameActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ConversationsTest extends MessageBase {

	/** Unread conversations first, then the newest; each row's count shows only when not zero. */
	@Test
	public void myConversationsOpenTheChatAndTheProfile() throws Exception {
		Store.User older = account("13800000003", "secret12", "乐乐妈");
		Store.User newer = account("13800000004", "secret12", "果果爸");
		message(friend, me, "明天见", false);
		message(me, older, "在吗", true);
		message(newer, me, "晚安", true);
		FrameActivity frame = logIn(me.tel, me.password);
		ListView list = conversations(frame);
		layout(frame);
		assertEquals(4, list.getChildCount());
		String[][] rows = {{"豆豆爸", "明天见", "1"}, {"果果爸", "晚安", null}, {"乐乐妈", "在吗", null}};
		for (int i = 0; i < rows.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(rows[i][0], text(row, R.id.messsage_username));
			assertEquals(rows[i][1], text(row, R.id.message_content));
			View count = row.findViewById(R.id.newmessage_count);
			assertEquals(rows[i][2] == null ? View.INVISIBLE : View.VISIBLE, count.getVisibility());
			if (rows[i][2] != null) {
				assertEquals(rows[i][2], text(row, R.id.newmessage_count));
			}
		}
		assertTrue(text(list.getChildAt(0), R.id.message_timestamp).endsWith("前"));
		assertEquals(View.VISIBLE, frame.findViewById(R.id.main_tab_unread_msg).getVisibility());

		list.performItemClick(list.getChildAt(0), 0, 0);
		settle();
		assertTrue(top(frame) instanceof ChatFragment);
		waitFor(() -> server.store.unreadMessages(me.id) == 0);

		// The friend's avatar in the chat opens the profile; back in the chat the messages remain.
		ListView chat = (ListView) frame.findViewById(R.id.user_message_list);
		waitFor(() -> chat.getAdapter().getCount() == 1);
		layout(frame);
		tap(chat.getChildAt(0).findViewById(R.id.archive_media_user_imageview));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(top(frame) instanceof ArchiveTimelineFragment);
		frame.onBackPressed();
		settle();
		ListView chatAgain = (ListView) frame.findViewById(R.id.user_message_list);
		assertEquals("明天见", ((Subject) chatAgain.getAdapter().getItem(0)).getTitle());

		// Back in the list, reloaded, nothing is unread any more.
		frame.onBackPressed();
		settle();
		ListView again = (ListView) frame.findViewById(R.id.message_list);
		assertTrue(top(frame) instanceof MessageUserFragment);
		waitFor(() -> frame.findViewById(R.id.main_tab_unread_msg).getVisibility() == View.INVISIBLE);
		layout(frame);
		assertEquals("豆豆爸", text(again.getChildAt(2), R.id.messsage_username));
		assertEquals(View.INVISIBLE, again.getChildAt(2).findViewById(R.id.newmessage_count).getVisibility());

		assertEquals("乐乐妈", text(again.getChildAt(1), R.id.messsage_username));
		tap(again.getChildAt(1).findViewById(R.id.archive_media_user_imageview));
		assertTrue(top(frame) instanceof ArchiveTimelineFragment);

		// On that profile the avatar offers to send a message, which opens the chat with 乐乐妈.
		layout(frame);
		tap(frame.findViewById(R.id.row_profile_header_imageview));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_send_message));
		assertTrue(top(frame) instanceof ChatFragment);
		ListView chatWithOlder = (ListView) frame.findViewById(R.id.user_message_list);
		waitFor(() -> chatWithOlder.getAdapter().getCount() == 1);
		assertEquals("在吗", ((Subject) chatWithOlder.getAdapter().getItem(0)).getTitle());
	}
}
