/*
 * Maps a tile's column, row and zoom to its download URL string.
 */
package com.amap.api.request;

abstract class TileUrlProvider2 {
    public abstract String getTileUrl(int x, int y, int zoom);
}
