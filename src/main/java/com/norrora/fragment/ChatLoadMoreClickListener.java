/*
 * Handles taps on the chat header's load-more button. Before the latest page has loaded (firstLoad
 * true) it repeats that request; afterwards it requests messages older than oldestMessageId and
 * lets OlderMessagesCallback prepend them.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class ChatLoadMoreClickListener implements android.view.View.OnClickListener {
	
	final ChatFragment messageFragment;
	
	ChatLoadMoreClickListener(ChatFragment fragment) {
		this.messageFragment = fragment;
	}

	@Override
	public final void onClick(View paramView) {
		// Rapid repeat taps and taps while offline are ignored.
		if (CommonUtils.isRapidClick()) {
			return;
		}
		
		if (NetworkUtils.isNetworkAvailable(messageFragment.context)) {
			if (messageFragment.firstLoad) {
				if (messageFragment.beginLoadingMore())
					messageFragment.requestLatestMessages();
			} else {
				// The loading state is set directly here, without the already-loading check that
				// beginLoadingMore does.
				messageFragment.loadingMore = true;
				messageFragment.loadMoreButton.setVisibility(View.GONE);
				messageFragment.loadingSpinner.setVisibility(View.VISIBLE);

				if (NetworkUtils
						.isNetworkAvailable(messageFragment.context)) {
					// Mode 1 is TRANSCRIPT_MODE_NORMAL, so prepending older rows does not force
					// the list to the bottom.
					messageFragment.messageListView.setTranscriptMode(1);

					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

					params.add(new BasicNameValuePair("other_id",
							messageFragment.otherUser.getType().toString()));
					// divide_message_id is the smallest id loaded so far, so the server returns
					// messages before it.
					params.add(new BasicNameValuePair("divide_message_id",
							new StringBuilder(String
									.valueOf(messageFragment.oldestMessageId))
									.toString()));

					String url = String.valueOf(UrlBuilder.getServerUrl())
							+ "/messages/api_more_user_message_list/";

					new HttpRequestTask(messageFragment.olderMessagesCallback)
							.get(UrlBuilder.appendQuery(url, params));
				} else {
					messageFragment.loadingMore = false;
					messageFragment.loadMoreButton.setVisibility(View.VISIBLE);
					messageFragment.loadingSpinner.setVisibility(View.GONE);
				}
			}
		}
	}

}
