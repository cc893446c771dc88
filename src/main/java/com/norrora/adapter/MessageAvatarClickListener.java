/*
 * Passes a tap on a message list avatar to the adapter's ImageClickCallback, along with the row
 * position stored as the avatar's tag. Taps that CommonUtils reports as too rapid are ignored.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

final class MessageAvatarClickListener implements View.OnClickListener {

	final MessageListAdapter adapter;

	MessageAvatarClickListener(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
        if (!CommonUtils.isRapidClick() && view instanceof ImageView) {
            // Relies on the Integer tag set by MessageListAdapter.getView; the adapter's listener
            // must be set before a tap arrives.
            int index = (Integer) ((ImageView) view).getTag();
            adapter.listener.onImageClick(index);
        }
	}
}
