/*
 * Draws a full-width background image with a centred logo over it. onSizeChanged chooses image
 * sizes for the new view size, computes their scale and offsets, and replaces the layer list.
 * onDraw loads any missing bitmaps, then draws the layers in list order. Bitmaps are freed when
 * the size changes and when the view is detached, and onDraw decodes them again if needed.
 */
package com.norrora.android.landing;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class LandingBackgroundView extends View {
    private final LandingSpecs backgroundSpecs = new LandingSpecs();
    /**
     * Drawing order: the background is added first and the logo second, so the logo paints on top.
     */
    private final List<PlacedImage> layers = new LinkedList<PlacedImage>();

    public LandingBackgroundView(Context context) {
        super(context);
    }

    public LandingBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandingBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void recycleBitmaps() {
        for (final PlacedImage pi : layers) {
            pi.spec.recycle();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // All layers are loaded before any is drawn. A bitmap recycled by a size change or a
        // detach is decoded here again on the next draw.
        for (final PlacedImage pi : layers) {
            pi.spec.loadBitmap(getResources());
        }

        for (final PlacedImage pi : layers) {
            pi.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Chooses the smallest background at least w wide, or the largest one, and scales it to
        // exactly w. Example: w=480, h=800 picks 480x851, ratio 1, height 851.
        final PlacedImage background = LandingSpecs
                .selectSpec(backgroundSpecs.backgroundSizes, w).scaleTo(w);
        // The part of the scaled background taller than the view. With the example this is 851-800
        // = 51; it is 0 when the image fits.
        final float backgroundPeekNotScaled = Math.max(background.spec.height - h, 0);
        final float backgroundSlideUp = -0.44f * backgroundPeekNotScaled;
        final float cloudBottomMargin = 0.55f * background.spec.height;
        final float backgroundBottomPadding = 0.62f * w;
        // A limit on how far the background may move. Example: 800 - 0.55*851 - 0.62*480 = 800 -
        // 468.05 - 297.6 = 34.35.
        final float backgroundMaxSlideUp = h - cloudBottomMargin - backgroundBottomPadding;

        // The smaller value wins. Example: min(-0.44*51 = -22.44, 34.35) = -22.44, so the
        // background is shifted up by 22.44 px.
        final float backgroundTop = Math.min(backgroundSlideUp, backgroundMaxSlideUp);
        background.matrix.postTranslate(0, backgroundTop);

        final int logoTargetWidth = (int) (0.64f * w);
        final ImageSpec logoSpec = LandingSpecs.selectSpec(backgroundSpecs.logoSizes, logoTargetWidth);
        // Never scales the logo above its chosen asset's width. Example: 0.64*480 = 307 picks the
        // 500 wide logo, scales it to 307 and gives height (int)(150*0.614) = 92.
        final PlacedImage logo = logoSpec.scaleTo(Math.min(logoSpec.width, logoTargetWidth));
        final float backgroundHeight = (float) (0.395f * background.spec.height);
        final float backgroundMarginTop = (float) (backgroundTop + backgroundHeight);
        final float logoLeft = (float) ((w - logo.spec.width) / 2.0);
        // Places the logo around half of the background's 0.395 height mark, raised by a fifth of
        // its own height. Example: left (480-307)/2 = 86.5, top (-22.44+336.15)/2 - 18.4 ≈ 138.45.
        final float logoTop = (float) (backgroundMarginTop / 2.0) - (float) (0.20f * logo.spec.height);
        logo.matrix.postTranslate(logoLeft, logoTop);

        // The old layers' bitmaps are freed before the list is replaced. Otherwise they would stay
        // in memory with no reference left to recycle them.
        recycleBitmaps();
        layers.clear();
        layers.add(background);
        layers.add(logo);
    }
}
