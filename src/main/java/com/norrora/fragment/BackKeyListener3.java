/*
 * Handles key events for FindFragment's view. When the back key is released, it calls
 * submitArchive on the tab host if nonTabHost is set, and then notifies backHandler if one is
 * present.
 */
package com.norrora.fragment;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener3 implements View.OnKeyListener {

    final FindFragment fragment;

    BackKeyListener3(FindFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        boolean flag = false;
        // back key released
        if (keyevent.getAction() == 1) {
            if (i == 4) {
                if (fragment.nonTabHost) {
                    fragment.tabHost.submitArchive();
                }
                if (fragment.backHandler != null) {
                    fragment.backHandler.onAction();
                }
                // Only the back key's release is consumed. Every other key or action returns
                // false.
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }
}
