/*
 * Delivers a finished background load to its ImageCallback. It reads loadTask.bitmap only when
 * run, after the load thread has set it; the bitmap may be null, and url goes in as the single
 * extra parameter.
 */
package com.norrora.util;

import android.widget.ImageView;

final class BitmapCallbackRunnable implements Runnable
{
    final BitmapLoadThread loadTask;
    private final ImageCallback callback;
    private final ImageView view;
    private final String url;

    BitmapCallbackRunnable(BitmapLoadThread loadTask, ImageCallback callback, ImageView view, String url)
    {
        this.loadTask = loadTask;
        this.callback = callback;
        this.view = view;
        this.url = url;
    }

    public void run()
    {
        this.callback.onBitmapLoaded(this.view, this.loadTask.bitmap, this.url);
    }
}
