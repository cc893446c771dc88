// Small stand-in for GridListViewAdapters' utils.MaxCardsInfo, written from the app's calls.
package com.birin.gridlistviewadapters.utils;

/**
 * How many cards one list row holds in portrait and in landscape orientation.
 */
public class MaxCardsInfo {
    final int maxCardsInPortrait;
    final int maxCardsInLandscape;

    public MaxCardsInfo(int maxCardsInPortrait, int maxCardsInLandscape) {
        this.maxCardsInPortrait = maxCardsInPortrait;
        this.maxCardsInLandscape = maxCardsInLandscape;
    }
}
