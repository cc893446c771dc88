/*
 * Callback through which ImageLoader hands back a loaded, possibly null, bitmap with its target
 * view.
 */
package com.norrora.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

// Interface ImageCallback定义了回调接口，用onBitmapLoaded方法表示展示位图效果
public abstract interface ImageCallback
{
    public abstract void onBitmapLoaded(ImageView view, Bitmap bm, Object... params);
}
