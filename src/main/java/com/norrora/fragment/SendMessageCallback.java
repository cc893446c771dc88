/*
 * Settles a chat message sent by SendClickListener. The server echoes the message_tmp_id it was
 * sent, and the callback searches the message list from the end for the pending row with that id,
 * then swaps in the real message_id and marks it finished, or marks it failed. A null message list
 * means the chat is gone and the response is ignored.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.PageState;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class SendMessageCallback extends ApiCallback {

	final ChatFragment messageFragment;

	SendMessageCallback(ChatFragment fragment, Context context) {
		super(context);

		this.messageFragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();

		// On a network error only the toast is shown; the pending row keeps its temporary id and
		// PLOADING state.
		if (messageFragment.messages != null)
			Toast.makeText(messageFragment.context,
					messageFragment.getString(R.string.could_not_submit_message),
					Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onSuccess(JSONObject response) {

		super.onSuccess(response);
		try {
			if (messageFragment.messages == null)
				return;

			String newMessageId = response.getString("message_id");
			String oldMessageId = response.getString("message_tmp_id");

			Boolean found = false;
			int index = 0;

			// Searching from the end finds the row quickly because pending messages are appended
			// last; if no row matches, the loop ends at -1 and nothing changes.
			for (index = messageFragment.messages.size() - 1; index >= 0; index--) {
				if (messageFragment.messages.get(index)
						.getTotal()
						.equals(Integer.valueOf(oldMessageId))) {
					found = true;
					break;
				}
			}

			if (found.booleanValue()) {
				// The temporary negative id is replaced by the server id, so this row can no
				// longer be matched by a later response.
				messageFragment.messages.get(index).setTotal(
						Integer.valueOf(newMessageId));
				messageFragment.messages.get(index).setState(
						PageState.PFINISHED);
			}

		} catch (Exception e) {
			// A missing key or non-numeric id lands here and shows the failure toast; the row
			// stays pending.
			e.printStackTrace();

			Toast.makeText(messageFragment.context,
					messageFragment.getString(R.string.could_not_submit_message),
					Toast.LENGTH_SHORT).show();
		}

		// The adapter is refreshed on success and after a caught exception, but not after the
		// early return for a null list.
		messageFragment.messageAdapter.notifyDataSetChanged();
	};

	@Override
	protected final void onFailure(JSONObject response) {
		super.onFailure(response);

		try {
			if (messageFragment.messages == null)
				return;

			String oldMessageId = response.getString("message_tmp_id");

			Boolean found = false;
			int index = 0;

			// The same backward search as onSuccess locates the pending row by its temporary id.
			for (index = messageFragment.messages.size() - 1; index >= 0; index--) {
				if (messageFragment.messages.get(index)
						.getTotal()
						.equals(Integer.valueOf(oldMessageId))) {
					found = true;
					break;
				}
			}

			if (found.booleanValue()) {
				// PFAILED keeps the row in the list with its temporary id.
				messageFragment.messages.get(index).setState(
						PageState.PFAILED);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		messageFragment.messageAdapter.notifyDataSetChanged();

		// The failure toast is shown even when no matching row was found or the response could not
		// be parsed.
		Toast.makeText(
				messageFragment.context,
				messageFragment.getString(R.string.could_not_submit_message),
				Toast.LENGTH_SHORT).show();
	}
}
