/*
 * Passes a tap on a news feed avatar to the adapter's ImageClickCallback, along with the row
 * position that getView stored as the avatar's tag, and skips taps that CommonUtils reports as too
 * rapid.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

final class NewsFeedAvatarClickListener implements View.OnClickListener {

	final NewsFeedAdapter adapter;

	NewsFeedAvatarClickListener(NewsFeedAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		if (!CommonUtils.isRapidClick() && view instanceof ImageView) {
			// Relies on the Integer tag set in NewsFeedAdapter.getView.
			int index = (Integer) ((ImageView) view).getTag();
			adapter.listener.onImageClick(index);
		}
	}
}
