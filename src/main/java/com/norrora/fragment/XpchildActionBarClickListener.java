/*
 * Relays action-bar clicks on the child-info screen to the activity listener that
 * XpchildInfoFragment captured in onAttach, ignoring rapid repeat clicks.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class XpchildActionBarClickListener implements View.OnClickListener {

    final XpchildInfoFragment fragment;

    XpchildActionBarClickListener(XpchildInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick() && fragment.actionBarListener != null) {
            fragment.actionBarListener.onAction();
        }

    }
}
