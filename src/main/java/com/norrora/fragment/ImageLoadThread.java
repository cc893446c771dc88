/*
 * Downloads one image on this worker thread and hands the result to a Handler as a single Message:
 * code 4 with the Bitmap in obj on success, code 2 with no payload on failure. These are the codes
 * MarkerLoadHandler checks.
 */
package com.norrora.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.norrora.util.CommonUtils;

final class ImageLoadThread extends Thread {

    private final String imageUrl;
    private final Handler handler;

    final UserInfoFragment fragment;

    ImageLoadThread(final UserInfoFragment fragment, final String imageUrl, final Handler handler) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final Bitmap bitmap;
        Message message;

        // This call blocks this thread, and a null result is the only failure signal it checks.
        bitmap = CommonUtils.fetchBitmap(imageUrl);
        message = Message.obtain();

        // 2：加载失败，4：加载成功
        if (bitmap == null) {
            message.what = 2;
        } else {
            message.what = 4;
            message.obj = bitmap;
        }

        // The thread ends once the message is sent.
        handler.sendMessage(message);
    }

}
