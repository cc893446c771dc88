/*
 * Handles the chat's older-messages response by prepending each message to the existing list,
 * adding the page size to messageCount and deciding from that size whether another older page may
 * exist. It then moves the list's selection so the view stays near the rows that were on screen.
 * Like the other chat callbacks it writes into ChatFragment's shared state and ignores responses
 * once the message list is null.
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

final class OlderMessagesCallback extends ApiCallback {

	final ChatFragment messageFragment;

	OlderMessagesCallback(ChatFragment fragment, Context context) {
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
				JSONArray messageList = response.getJSONArray("message_list");

				int index = 0;

				// The list is not cleared here; each item goes to index 0, so the server's array
				// order is reversed above the messages already shown.
				while (index < messageList.length()) {
					JSONObject infoItem = messageList.getJSONObject(index);

					int messageId = infoItem.getInt("id");

					// The smallest id is kept so the next tap asks for messages before this page.
					if (messageFragment.oldestMessageId > messageId) {
						messageFragment.oldestMessageId = messageId;
					}

					Subject subject = new Subject();

					subject.setTotal(Integer.valueOf(messageId));
					subject.setTitle(infoItem.getString("content"));
					subject.setSummary(infoItem.getString("timesince"));

					subject.setFinished(Boolean.valueOf(infoItem
							.getString("send_me").equals("true")));

					subject.setState(PageState.PFINISHED);

					messageFragment.messages.add(0, subject);

					index++;
				}

				int messageCount = response.getInt("message_count");
				// The page size is added to the total, so two pages of 16 give a messageCount of
				// 32 for the next latest-messages request.
				messageFragment.messageCount = messageCount
						+ messageFragment.messageCount;

				// The decision uses this page's count only: a page of 10 removes the header and
				// stops further loads, a page of 16 keeps the button.
				if (messageCount < 16) {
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

				// Selecting messageCount - 2 keeps the position near where the view was before
				// prepending: 16 new messages select position 14, while 0 or 1 select 0.
				if (messageCount > 1)
					messageFragment.messageListView
							.setSelection(messageCount - 2);
				else
					messageFragment.messageListView.setSelection(0);
			}

		} catch (Exception ex) {
			// On a parse error, messages added before it stay prepended and the header returns to
			// its button.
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

			messageFragment.resetLoadingState();
			messageFragment.canRetryLoad = false;
		}
	}

}
