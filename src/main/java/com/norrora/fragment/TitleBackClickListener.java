/*
 * Handles the title bar's back button the same way as the hardware back key, notifying the tab
 * host first when nonTabHost is set. Rapid repeated taps are ignored.
 */
package com.norrora.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.CommonUtils;

final class TitleBackClickListener implements OnClickListener {

    final RecommendUserFragment fragment;

    TitleBackClickListener(final RecommendUserFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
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
