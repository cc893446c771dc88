package com.norrora.card;

/**
 * Holds a shared static instance.
 */
public final class ImageLoaderHolder {

    /**
     * One instance shared by all callers.
     */
    public static final com.birin.gridlistviewadapters.utils.MaxCardsInfo loader = new com.birin.gridlistviewadapters.utils.MaxCardsInfo(3, 6);

}
