package com.norrora.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.CommonUtils;

/**
 * Reload handler for ProclamationTabFragment; throttled by CommonUtils.isRapidClick so a double
 * tap does not refresh the tabs twice.
 */
final class ReloadClickListener implements OnClickListener {

    final ProclamationTabFragment fragment;

    ReloadClickListener(final ProclamationTabFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (!CommonUtils.isRapidClick()) {
            // Refreshes the selected tab of the fragment passed in at construction.
            fragment.doRefresh();
        }
    }
}
