/*
 * Sends the typed chat message and shows it at once as a pending row. It posts the text with a new
 * negative temporary id, appends a Subject in PLOADING state under that id, then clears the input;
 * SendMessageCallback later finds the row by that id and sets the server's id or a failed state.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.PageState;
import com.norrora.model.Subject;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class SendClickListener implements android.view.View.OnClickListener {
	
	final ChatFragment messageFragment;
	
	SendClickListener(ChatFragment fragment) {
		this.messageFragment = fragment;
	}

	@Override
	public final void onClick(View paramView) {
		// Nothing is sent unless hasDraft is set, so an empty box or a rapid second tap does
		// nothing.
		if (CommonUtils.isRapidClick() || !messageFragment.hasDraft)
			return;

		// Always-scroll mode brings the new row into view at the bottom.
		messageFragment.messageListView.setTranscriptMode(2);

		String messageContent = messageFragment.messageEditText.getText()
				.toString().trim();
		if (StringUtils.isBlank(messageContent)) {
			return;
		}

		// Messages wider than MAX_LENGTH only show a toast; the text stays in the box so it can be
		// shortened.
		if (CommonUtils.getDisplayWidthOfText(messageContent) > ChatFragment.MAX_LENGTH)
			Toast.makeText(messageFragment.context,
					messageFragment.getString(R.string.limit_message_length),
					Toast.LENGTH_SHORT).show();
		else {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("other_id",
					messageFragment.otherUser.getType().toString()));
			params.add(new BasicNameValuePair("content", messageContent));

			// Negative temporary ids mark messages until the server returns the real id
			messageFragment.tempMessageId = Integer
					.valueOf(messageFragment.tempMessageId.intValue() - 1);

			// The temporary id is sent so the server can echo it back as message_tmp_id for
			// matching the pending row.
			params.add(new BasicNameValuePair("message_tmp_id",
					messageFragment.tempMessageId.toString()));

			String url = String.valueOf(UrlBuilder.getServerUrl())
					+ "/messages/api_add_message/";
			new HttpRequestTask(messageFragment.sendMessageCallback)
					.post(url, params);

			// The row is added after the request is started; it uses the same temporary id that
			// was just sent.
			Integer oldMessageId = messageFragment.tempMessageId;

			Subject subject = new Subject();

			subject.setTotal(oldMessageId);
			subject.setTitle(messageContent);

			subject.setSummary(messageFragment.getString(R.string.time_since_submit_comment));

			subject.setFinished(Boolean.valueOf(false));

			// PLOADING marks the row as pending until SendMessageCallback sets PFINISHED or
			// PFAILED.
			subject.setState(PageState.PLOADING);

			messageFragment.messages.add(subject);
			messageFragment.messageAdapter.notifyDataSetChanged();

			// Clearing the box, restoring the plain button background and resetting hasDraft stop
			// the same text being sent twice.
			messageFragment.messageEditText.setText("");
			messageFragment.sendButton
					.setBackgroundResource(R.drawable.action_bar_light_bg);

			messageFragment.hasDraft = false;
		}
	}

}
