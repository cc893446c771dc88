/*
 * Calls onAction on owner.messageFragment.backListener when one is set, then always calls
 * resetArchive on that same fragment's tabHost.
 */
package com.norrora.fragment;

final class RefreshRunnable implements Runnable {
    final HideKeyboardClickListener3 owner;

    RefreshRunnable(HideKeyboardClickListener3 hidekeyboardclicklistener3) {
        owner = hidekeyboardclicklistener3;
    }

    @Override
    public final void run() {
        if(owner.messageFragment.backListener != null)
        {
            owner.messageFragment.backListener.onAction();
        }
        owner.messageFragment.tabHost.resetArchive();
    }
}
