/*
 * Runs as the delayed second half of HideKeyboardClickListener. It notifies the fragment's
 * optional host, then submits the archive through tabHost. These are the same two calls as the
 * back key handler, in reverse order.
 */
package com.norrora.fragment;

final class HideKeyboardRunnable implements Runnable {

    final HideKeyboardClickListener listener;

    HideKeyboardRunnable(HideKeyboardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.owner.host != null) {
            listener.owner.host.onAction();
        }
        listener.owner.tabHost.submitArchive();
    }
}
