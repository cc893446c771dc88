/*
 * Implemented by TileOverlay, whose onRefresh rebuilds the layer's visible tile list.
 */
package com.amap.api.request;

interface TileOverlayListener {
    void onRefresh(boolean force);
}
