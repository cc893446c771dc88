/*
 * Passes a tap on a chat avatar to the adapter's ImageClickCallback, along with the row position
 * that getView stored as the view's tag. Taps that CommonUtils reports as too rapid are dropped.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

final class ChatAvatarClickListener implements View.OnClickListener {

	final ChatMessageAdapter adapter;

	ChatAvatarClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
        if (!CommonUtils.isRapidClick() && view instanceof ImageView) {
            // Relies on the Integer position tag set in getView; the adapter's listener must be
            // set before any tap.
            int index = (Integer) ((ImageView) view).getTag();
            adapter.listener.onImageClick(index);
        }
	}
}
