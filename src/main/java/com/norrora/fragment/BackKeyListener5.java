/*
 * Handles the hardware back key for RecommendUserFragment. When the key is released, it notifies
 * the tab host first if nonTabHost is set, then passes back navigation to the activity's handler.
 */
package com.norrora.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

final class BackKeyListener5 implements OnKeyListener {

    final RecommendUserFragment fragment;

    BackKeyListener5(final RecommendUserFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only ACTION_UP is consumed, so one press fires once; the key-down event returns false
        // and is left unhandled.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (fragment.nonTabHost) {

                        fragment.tabHost.submitArchive();
                    }
                    if (fragment.backHandler != null) {
                        fragment.backHandler.onAction();
                    }
                    return true;
            }
        }
        return false;
    }
}
