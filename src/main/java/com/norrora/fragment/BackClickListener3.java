/*
 * Back button handler for the likers title bar that forwards the tap to the hosting activity's
 * ActionListener.onAction(), skipping rapid taps.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class BackClickListener3 implements View.OnClickListener {
    final PhotoLikersFragment owner;

    BackClickListener3(PhotoLikersFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            // The fragment clears this field in onDetach(), so a late tap does nothing.
            if (this.owner.activityCallback != null) {
                this.owner.activityCallback.onAction();
            }

        }
    }
}
