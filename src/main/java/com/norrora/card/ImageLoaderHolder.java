package com.norrora.card;

/**
 * Holds a shared static instance.
 */
public final class ImageLoaderHolder {

    /**
     * One instance shared by all callers.
     */
    public static final com.a.a.b.c loader = new com.a.a.b.c();

}
