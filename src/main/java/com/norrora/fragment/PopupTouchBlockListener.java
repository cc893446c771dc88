/*
 * Touch listener that lets every event through, so the view's own touch handling and its click
 * listeners still run.
 */
package com.norrora.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 不消费触摸事件
 */
final class PopupTouchBlockListener implements View.OnTouchListener {

    final UserInfoFragment fragment;

    PopupTouchBlockListener(final UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return false;
    }

}
