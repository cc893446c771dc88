/*
 * Loads local images into ImageView objects, using a soft-reference cache keyed by path.
 * displayImage answers from the cache at once when it can; otherwise it clears the view and starts
 * a BitmapLoadThread, which decodes, calls cacheBitmap and posts the callback to mainHandler. On
 * that asynchronous path only the callback receives the bitmap, so a caller without a callback is
 * left with an empty view.
 */
package com.norrora.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/*ImageLoader类用displayImage把本地图片显示到ImageView上，
mainHandler用于把回调发回主线程，tag是类名，cache是以软引用保存已读取图片的hashmap*/
public final class ImageLoader {
    /**
     * Bound to the Looper of the thread that constructs the loader, so the loader must be built on
     * the main thread for callbacks to run there.
     */
    public Handler mainHandler = new Handler();
    public final String tag = getClass().getSimpleName();
    /**
     * Values are SoftReference<Bitmap>; references cleared by the garbage collector count as
     * misses, and the image is loaded again.
     */
    private HashMap cache = new HashMap();

    //Bitmap decodeSampledFile方法读取本地图片，先读取图片的尺寸，然后按比例缩小读取
    public static Bitmap decodeSampledFile(String path) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options opts1 = new BitmapFactory.Options();
        opts1.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, opts1);
        bis.close();
        // For a 1024x768 file, scale stops at 2 (256x192, since a side equal to maxSide passes),
        // so inSampleSize is 4.
        int maxSide = 256;
        //开始找到使用的圖片最适合的缩小比例
        int scale = 0;
        while ((opts1.outWidth >> scale > maxSide) || (opts1.outHeight >> scale > maxSide)) {
            scale++;
        }

        //缩小比例後正式開始生成bitmap
        bis = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        opts2.inSampleSize = (int) Math.pow(2, (double) scale);
        opts2.inJustDecodeBounds = false;
        // The second stream is closed after decoding.
        Bitmap bm2 = BitmapFactory.decodeStream(bis, null, opts2);
        bis.close();
        return bm2;
    }

    //path是首选的本地图片路径，path2是备用的图片路径，img是用于显示这个bitmap的ImageView
    public final void displayImage(ImageView img, String path, String path2, ImageCallback callback) {
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(path2)) {
            return;
        }

        //创建一个String key，默认就是path，path为空时就是path2
        boolean isfromFilePath;
        String key;
        // path wins when both are set, and the thread first decodes it at full size; path2 is then
        // only its fallback.
        if (!TextUtils.isEmpty(path)) {
            isfromFilePath = true;
            key = path;
        } else if(!TextUtils.isEmpty(path2))
            {isfromFilePath = false;
            key = path2;
        }else{
            return;
        }
        //如果这个hashmap中有这个key值，就取出SoftReference<Bitmap> bsoft，如果其中的bitmap还没有被回收，就直接设置bitmap
        if (cache.containsKey(key)) {
            SoftReference<Bitmap> bsoft = (SoftReference<Bitmap>) cache.get(key);
            Bitmap bm  = (Bitmap) bsoft.get();
            // 图片已在缓存中
            if (bm!=null) {
                if (callback != null) {  //回调
                    // On this path the callback also gets path2 as its extra parameter, and the
                    // view is then set whatever the callback did.
                    callback.onBitmapLoaded(img, bm, path2);
                }
                img.setImageBitmap(bm);  //在imageView中设置这个位图
                return;
            }
        }
        //------缓存中没有可用的图片，启动线程读取图片
        // 在读取图片前: 设置为空，防止显示旧的图片
        img.setImageBitmap(null);
        BitmapLoadThread task = new BitmapLoadThread(
                this, isfromFilePath , path , path2 , key , callback, img);
        // Each miss starts a new thread; requests for the same key are not merged.
        task.start();
    }

    //通过key和SoftReference<Bitmap> bm放入到缓存中
    public final void cacheBitmap(String key, Bitmap bm) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (bm == null) {
            return;
        }
        cache.put(key, new SoftReference<>(bm));
    }

}
