/*
 * Pairs an image spec with the matrix that scales and positions it, and draws the cached bitmap
 * through that matrix.
 */
package com.norrora.android.landing;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

final class PlacedImage {
    public final ImageSpec spec;
    public final Matrix matrix;
    /**
     * One static Paint with bitmap filtering is shared by every instance, so scaled bitmaps are
     * smoothed.
     */
    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PlacedImage(final ImageSpec spec, final Matrix matrix) {
        this.spec = spec;
        this.matrix = matrix;
    }

    public final void draw(Canvas canvas) {
        // Nothing is drawn until loadBitmap has decoded the bitmap, and nothing is drawn after
        // recycle.
        if (spec.getBitmap() != null) {
            canvas.drawBitmap(spec.getBitmap(), matrix, paint);
        }
    }
}
