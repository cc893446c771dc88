package com.norrora.android.landing;

import com.norrora.R;

/**
 * Lists the background and logo assets in three sizes each, with their natural pixel sizes. It
 * picks the asset whose width best fits a target width.
 */
final class LandingSpecs {
    public final ImageSpec smallBackground = new ImageSpec(R.drawable.nux_dayone_landing_background_small, 320, 567);
    public final ImageSpec mediumBackground = new ImageSpec(R.drawable.nux_dayone_landing_background_medium, 480, 851);
    public final ImageSpec largeBackground = new ImageSpec(R.drawable.nux_dayone_landing_background_large, 620, 1078);

    public final ImageSpec smallLogo = new ImageSpec(R.drawable.nux_dayone_landing_logo_small, 300, 100);
    public final ImageSpec mediumLogo = new ImageSpec(R.drawable.nux_dayone_landing_logo_medium, 500, 150);
    public final ImageSpec largeLogo = new ImageSpec(R.drawable.nux_dayone_landing_logo_large, 660, 200);

    /**
     * Each array must stay sorted by ascending width, because selectSpec returns the first match
     * in array order.
     */
    public final ImageSpec[] backgroundSizes = new ImageSpec[] { smallBackground, mediumBackground, largeBackground };
    public final ImageSpec[] logoSizes = new ImageSpec[] { smallLogo, mediumLogo, largeLogo };

    /**
     * Returns the first spec at least w wide, or the widest (last) one if none is wide enough.
     * Example: w=500 over backgrounds 320, 480, 620 returns 620; w=700 also returns 620. An empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static ImageSpec selectSpec(final ImageSpec[] sizes, final int w) {
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i].width >= w) {
                return sizes[i];
            }
        }
        return sizes[sizes.length - 1];
    }
}
