/*
 * Forwards a tap on a feed row's avatar to the adapter's image-click callback with the row
 * position held in the view's tag, ignoring rapid repeat taps and views that are not ImageViews.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

final class AvatarClickListener2 implements View.OnClickListener {
    final ProclamationAdapter2 adapter;

    AvatarClickListener2(ProclamationAdapter2 adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            if (v instanceof ImageView) {
                // The tag is rewritten by ProclamationAdapter2.getView on every bind, so a
                // recycled avatar reports the row it currently shows.
                int position = (Integer) ((ImageView) v).getTag();
                adapter.itemListener.onImageClick(position);
            }
        }
    }
}
