/*
 * Receives each intermediate point of a map scroll and its completion.
 */
package com.amap.api.request;

interface ScrollListener {

    public abstract void onPosition(GeoPoint geopoint);

    public abstract void onComplete();

}
