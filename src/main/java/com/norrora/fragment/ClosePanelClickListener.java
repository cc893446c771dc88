/*
 * Click handler that runs the same close steps as the back-key listener: submitArchive when
 * nonTabHost is set, then backHandler if present. Clicks that CommonUtils reports as rapid are
 * skipped.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class ClosePanelClickListener implements View.OnClickListener {

    final FindFragment fragment;

    ClosePanelClickListener(FindFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            if (fragment.nonTabHost) {
                fragment.tabHost.submitArchive();
            }
            if (fragment.backHandler != null) {
                fragment.backHandler.onAction();
            }
        }
    }
}
