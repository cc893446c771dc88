/*
 * Background worker for ImageLoader.displayImage: it decodes one image, stores it in the loader's
 * soft cache under key, and then posts a BitmapCallbackRunnable to the loader's main handler, so
 * the callback runs on that handler's thread.
 */
package com.norrora.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

final class BitmapLoadThread extends Thread
{
    Bitmap bitmap;
    final ImageLoader loader;
    private final boolean fromFile;
    private final String filePath,url,key;
    private final ImageCallback callback;
    private final ImageView view;

    BitmapLoadThread(ImageLoader loader, boolean fromFile, String filePath, String url, String key, ImageCallback callback, ImageView view)
    {
        this.loader = loader;
        this.fromFile = fromFile;
        this.filePath = filePath;
        this.url = url;
        this.key = key;
        this.callback = callback;
        this.view = view;  //view是将要返回图片的ImageView对象
    }
    public void run()
    {
        try {  //用这个方法读取bitmap
            // The preferred path is decoded at full size; if that gives null, the second path is
            // decoded with downsampling instead.
            if (fromFile) {
                bitmap = BitmapFactory.decodeFile(this.filePath);
                if (bitmap == null) {
                    bitmap = ImageLoader.decodeSampledFile(this.url);
                }
            } else {
                bitmap = ImageLoader.decodeSampledFile(this.url);
            }

        }catch (Exception e){}


        // cacheBitmap ignores a null bitmap, so failed or swallowed decodes are not cached and the
        // next displayImage tries again.
        this.loader.cacheBitmap(this.key, this.bitmap);  //保存为键值对方式
        if(callback != null) {
            Runnable r=new BitmapCallbackRunnable(this, callback, view, url);
            this.loader.mainHandler.post(r);
        }
    }
}
