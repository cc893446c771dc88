package com.norrora.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.model.PageState;
import com.norrora.model.Subject;
import com.norrora.ui.FrameActivity;
import com.norrora.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends MessageBase {

	/** Opens the conversation with my friend from the Me tab and returns the chat's list. */
	static ListView chat(FrameActivity frame) throws InterruptedException {
		ListView conversations = conversations(frame);
		layout(frame);
		conversations.performItemClick(conversations.getChildAt(0), 0, 0);
		ListView chat = (ListView) frame.findViewById(R.id.user_message_list);
		waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getCount() > 0 && item(chat, 0) != null);
		return chat;
	}

	static Subject item(ListView chat, int fromEnd) {
		return (Subject) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1 - fromEnd);
	}

	static void type(FrameActivity frame, String text) throws InterruptedException {
		((EditText) frame.findViewById(R.id.message_thread_edittext)).setText(text);
		tap(frame.findViewById(R.id.message_thread_button_send));
	}

	@Test
	public void chatReadsOlderSendsAndTheOtherSeesIt() throws Exception {
		for (int i = 1; i <= 20; i++) {
			message(i % 2 == 1 ? friend : me, i % 2 == 1 ? me : friend, "消息" + i, i < 19);
		}
		FrameActivity frame = logIn(me.tel, me.password);
		ListView chat = chat(frame);
		assertEquals(17, chat.getAdapter().getCount());
		assertEquals("消息5", ((Subject) chat.getAdapter().getItem(1)).getTitle());
		assertEquals("消息20", item(chat, 0).getTitle());
		assertTrue(item(chat, 1).getFinished());
		assertEquals(0, server.store.unreadMessages(me.id));

		tap(frame.findViewById(R.id.load_more_image));
		waitFor(() -> chat.getAdapter().getCount() == 20);
		assertEquals("消息1", ((Subject) chat.getAdapter().getItem(0)).getTitle());

		type(frame, "  ");
		assertEquals(20, server.store.messages.size());
		assertEquals(20, chat.getAdapter().getCount());

		type(frame, "周末见");
		waitFor(() -> "周末见".equals(item(chat, 0).getTitle()) && item(chat, 0).getState() == PageState.PFINISHED);
		Store.Message sent = server.store.messages.get(20);
		assertEquals("周末见", sent.content);
		assertEquals(friend.id, sent.toId);
		assertEquals(Integer.valueOf(sent.id), item(chat, 0).getTotal());
		assertEquals("", ((EditText) frame.findViewById(R.id.message_thread_edittext)).getText().toString());

		// My friend's phone: the conversation and the chat show the message.
		SharedPrefs.getInstance().saveSettings(null);
		Thread.sleep(510);
		FrameActivity other = logIn(friend.tel, friend.password);
		ListView theirs = chat(other);
		layout(other);
		View row = theirs.getChildAt(theirs.getChildCount() - 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.chat_left_layout).getVisibility());
		assertEquals("周末见", text(row, R.id.tv_chatcontent_other));
	}

	@Test
	public void aRefusedOrLostMessageStaysInTheChat() throws Exception {
		message(friend, me, "你好", true);
		FrameActivity frame = logIn(me.tel, me.password);
		ListView chat = chat(frame);
		server.store.users.remove(friend.id);
		type(frame, "还在吗");
		waitFor(() -> item(chat, 0).getState() == PageState.PFAILED);
		layout(frame);
		View row = chat.getChildAt(chat.getChildCount() - 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.message_button_action).getVisibility());
		assertEquals("失败", text(row, R.id.message_button_action));
		assertEquals(1, server.store.messages.size());

		server.stop();
		type(frame, "收到请回复");
		settle();
		assertEquals("收到请回复", item(chat, 0).getTitle());
		assertEquals(PageState.PLOADING, item(chat, 0).getState());
		layout(frame);
		row = chat.getChildAt(chat.getChildCount() - 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.message_progressbar).getVisibility());
	}
}
