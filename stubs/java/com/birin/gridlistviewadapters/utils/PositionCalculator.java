// Small stand-in for GridListViewAdapters' utils.PositionCalculator, written from the app's calls.
package com.birin.gridlistviewadapters.utils;

import android.content.res.Configuration;

/**
 * Picks the number of cards per row for an orientation.
 */
public final class PositionCalculator {

    private PositionCalculator() {
    }

    public static int getMaxCardsFor(int orientation, MaxCardsInfo info) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? info.maxCardsInLandscape
                : info.maxCardsInPortrait;
    }
}
