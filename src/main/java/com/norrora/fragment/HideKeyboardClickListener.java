/*
 * Hides the comment keyboard on a click that is not rapid. It then schedules HideKeyboardRunnable
 * 300 ms later to notify the host and submit the archive.
 */
package com.norrora.fragment;

import android.os.Handler;
import android.view.View;

import com.norrora.util.CommonUtils;

final class HideKeyboardClickListener implements View.OnClickListener {

    final ArchiveCommentFragment owner;

    HideKeyboardClickListener(ArchiveCommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            // The Handler is tied to the thread that handles the click, so the delayed runnable
            // runs on that same thread.
            Handler handler = new Handler();
            owner.inputMethodManager.hideSoftInputFromWindow(owner.commentInput.getWindowToken(), 0);
            handler.postDelayed(new HideKeyboardRunnable(this), 300);
        }
    }
}
