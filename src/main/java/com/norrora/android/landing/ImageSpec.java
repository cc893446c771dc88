/*
 * Describes a drawable resource by its natural pixel size, caches its decoded bitmap, and produces
 * scaled copies paired with the matrix that draws them at that scale.
 */
package com.norrora.android.landing;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

final class ImageSpec {
    public final int resId;
    public final int width;
    public final int height;
    private Bitmap bitmap;

    public ImageSpec(final int resId, final int width, final int height) {
        this.resId = resId;
        this.width = width;
        this.height = height;
    }

    /**
     * Keeps the aspect ratio and truncates the new height. Example: 320x567 scaled to 480 gives
     * ratio 1.5 and height (int)850.5 = 850. The returned spec is a new object with no bitmap, so
     * it loads and recycles its own bitmap apart from this one.
     */
    public final PlacedImage scaleTo(final int targetWidth) {
        final Matrix m = new Matrix();
        final float ratio = ((float) targetWidth) / width;
        m.postScale(ratio, ratio);
        return new PlacedImage(new ImageSpec(resId, targetWidth, (int) (height * ratio)), m);
    }

    /**
     * Nulling the field after recycling lets a later loadBitmap decode again instead of keeping a
     * dead bitmap.
     */
    public final void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Decodes only when nothing is cached, so it is cheap to call on every draw.
     */
    public final void loadBitmap(final Resources resources) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, resId);
        }
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }
}
