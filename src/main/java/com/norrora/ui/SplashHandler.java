/*
 * Moves the app past the splash screen: when a message arrives, it opens the welcome screen on
 * first run, or else marks the session logged in and opens the main frame, and then finishes the
 * splash activity.
 */
package com.norrora.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norrora.model.Session;

final class SplashHandler extends Handler {
    final MainActivity activity;

    SplashHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.isFirstRun()) {
            // 首次运行
            Intent intent = new Intent(activity, WelcomeActivity.class);
            activity.startActivity(intent);
        }
        else {
            Session.setLoggedIn(true);
            Intent intent = new Intent(activity, FrameActivity.class);
            activity.startActivity(intent);
        }
        // The splash activity finishes in both branches, so it leaves the back stack whichever
        // screen opens.
        activity.finish();
    }
}
