/*
 * Background thread that sends one empty message to the splash activity's handler, so the screen
 * switch in handleMessage runs on the handler's thread and not here; the sleep is zero
 * milliseconds.
 */
package com.norrora.ui;

import android.os.Message;

final class SplashThread extends Thread {
    final MainActivity activity;

    SplashThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(0L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message message = activity.handler.obtainMessage();
        activity.handler.sendMessage(message);
    }
}
