/*
 * Touch listener held by a UserInfoFragment; onTouch returns false for every event, so nothing is
 * consumed and default view handling proceeds.
 */
package com.norrora.fragment;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
    final UserInfoFragment owner;

    NoOpTouchListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }

}
