/*
 * Handles the chat's latest-messages response by rebuilding the message list from scratch,
 * recording the smallest id and the message count, and deciding from the page size whether older
 * messages can be loaded. Every path writes into ChatFragment's shared loading state, and a null
 * message list makes the callback do nothing.
 */
package com.norrora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.PageState;
import com.norrora.model.Subject;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageListCallback extends ApiCallback {

	final ChatFragment messageFragment;

	MessageListCallback(ChatFragment fragment, Context context) {
		super(context);

		this.messageFragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();

		if (messageFragment.messages != null) {
			Toast.makeText(messageFragment.context, R.string.network_error,
					Toast.LENGTH_SHORT).show();
			messageFragment.canRetryLoad = false;
			messageFragment.resetLoadingState();
		}
	}

	@Override
	protected final void onSuccess(JSONObject response) {
		super.onSuccess(response);

		try {
			if (messageFragment.messages != null) {
				// The list is cleared first, so each latest-messages response replaces everything
				// shown rather than adding to it.
				messageFragment.messages.clear();

				JSONArray messageList = response.getJSONArray("message_list");

				int index = 0;

				while (index < messageList.length()) {
					Subject subject = new Subject();

					JSONObject infoItem = messageList.getJSONObject(index);

					int messageId = infoItem.getInt("id");

					// Tracks the smallest id seen across all loads; OlderMessagesCallback's
					// results use it as the next divide_message_id.
					if (messageFragment.oldestMessageId > messageId) {
						messageFragment.oldestMessageId = messageId;
					}

					subject.setTotal(Integer.valueOf(messageId));
					subject.setTitle(infoItem.getString("content"));
					subject.setSummary(infoItem.getString("timesince"));

					// A message counts as finished only when send_me is exactly "true".
					subject.setFinished(Boolean.valueOf(infoItem
							.getString("send_me").equals("true")));

					subject.setState(PageState.PFINISHED);

					// Inserting each item at index 0 reverses the server's order: an array of ids
					// 30, 29, 28 ends as 28, 29, 30 from top to bottom.
					messageFragment.messages.add(0, subject);

					index++;
				}

				// message_count replaces rather than adds to the count, which
				// requestLatestMessages sends as its start offset.
				messageFragment.messageCount = response
						.getInt("message_count");

				// Fewer than 16 messages means no older page: the header is removed so older
				// messages cannot be requested; 16 or more shows the load-more button again.
				if (messageFragment.messageCount < 16) {
					messageFragment.hasOlderMessages = false;
					messageFragment.canRetryLoad = false;

					messageFragment.messageListView
							.removeHeaderView(messageFragment.footerView);
				} else {
					messageFragment.hasOlderMessages = true;
					messageFragment.canRetryLoad = true;

					messageFragment.loadMoreButton
							.setVisibility(View.VISIBLE);

					messageFragment.loadingSpinner.setVisibility(View.GONE);
				}

				messageFragment.loadingMore = false;
				messageFragment.messageAdapter.notifyDataSetChanged();

				// After the first success, load-more taps ask for older messages instead of
				// repeating this request.
				messageFragment.firstLoad = false;
			}

		} catch (Exception ex) {
			// A parse error keeps whatever items were added before it, shows the error toast and
			// restores the load-more button.
			ex.printStackTrace();
			messageFragment.messageAdapter.notifyDataSetChanged();
			Toast.makeText(messageFragment.context,
					R.string.request_error, Toast.LENGTH_SHORT)
					.show();
			messageFragment.canRetryLoad = false;
			messageFragment.resetLoadingState();
		}
	}

	@Override
	protected final void onFailure(JSONObject response) {
		super.onFailure(response);

		if (messageFragment.messages != null) {
			Toast.makeText(messageFragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			messageFragment.canRetryLoad = false;
			messageFragment.resetLoadingState();
		}
	}

}
