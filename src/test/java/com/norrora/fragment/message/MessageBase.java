package com.norrora.fragment.message;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.StandInTest;
import com.norrora.ui.FrameActivity;

import org.junit.Before;

import stubserver.Store;

/** Helpers of the message tests: two accounts, messages between them, the Me tab's screens. */
abstract class MessageBase extends StandInTest {

	Store.User me;
	Store.User friend;

	@Before
	public void accounts() throws Exception {
		me = account("13800000001", "secret12", "小明妈妈");
		friend = account("13800000002", "secret12", "豆豆爸");
	}

	Store.Message message(Store.User from, Store.User to, String content, boolean read) {
		Store.Message message = new Store.Message();
		message.id = server.store.nextId();
		message.fromId = from.id;
		message.toId = to.id;
		message.content = content;
		message.read = read;
		server.store.messages.add(message);
		return message;
	}

	/** Taps a view whose listener refuses taps less than half a second apart, and lets it settle. */
	static void tap(View view) throws InterruptedException {
		Thread.sleep(510);
		assertTrue(view.performClick());
		settle();
	}

	/** The screen on top of the Me tab. */
	static Fragment top(FrameActivity frame) {
		return frame.getSupportFragmentManager().findFragmentByTag("tab_4").getChildFragmentManager()
				.findFragmentById(R.id.container_fragment_content);
	}

	/** Lays the screen out again, as drawing it would, so that list rows exist. */
	static void layout(FrameActivity frame) throws InterruptedException {
		View view = frame.getWindow().getDecorView();
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 4000);
		settle();
	}

	/** The text of a TextView inside the row. */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens the Me tab and its message button; returns the conversation list once it has rows. */
	static ListView conversations(FrameActivity frame) throws InterruptedException {
		tap(frame.findViewById(R.id.tab_rb_4));
		tap(frame.findViewById(R.id.row_profile_header_button_message));
		ListView list = (ListView) frame.findViewById(R.id.message_list);
		waitFor(() -> list.getAdapter().getCount() > 1);
		return list;
	}
}
