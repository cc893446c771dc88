/*
 * Identifies one tile cell by column, row, zoom and layer id, plus mutable fields for its screen
 * position, queue state and memory-cache index. equals and hashCode use only the four final
 * fields, so a tile's state or cache index never affects lookups.
 */
package com.amap.api.request;

import android.graphics.PointF;

final class TilePoint implements Cloneable {
    public final int x;
    public final int y;
    public final int zoom;
    public final int layerId;
    public PointF screenPoint;
    public int state;
    public int cacheIndex;
    public TilePoint(int x, int y, int zoom, int layerId) {
        this.state = 0;
        // cacheIndex starts at -1, which callers treat as not in the memory cache.
        this.cacheIndex = -1;
        this.x = x;
        this.y = y;
        this.zoom = zoom;
        this.layerId = layerId;
    }

    /**
     * The copy keeps the state and shares the same PointF, but cacheIndex is reset to -1.
     */
    public TilePoint(TilePoint otherTile) {
        this.state = 0;
        this.cacheIndex = -1;
        this.x = otherTile.x;
        this.y = otherTile.y;
        this.zoom = otherTile.zoom;
        this.layerId = otherTile.layerId;
        this.screenPoint = otherTile.screenPoint;
        this.state = otherTile.state;
    }

    @Override
    public final Object clone() {
        return new TilePoint(this);
    }

    @Override
    public final boolean equals(Object thatTile) {
        if (this == thatTile)
            return true;
        if (!(thatTile instanceof TilePoint))
            return false;
        TilePoint that = (TilePoint) thatTile;
        if (x != that.x)
            return false;
        if (y != that.y)
            return false;
        if (zoom != that.zoom)
            return false;
        if (layerId != that.layerId)
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, tile (1, 2, 3, layer 0) hashes to 7 + 22 + 39 + 0 = 68.
        return x * 7 + y * 11 + zoom * 13 + layerId;
    }

    @Override
    public final String toString() {
        StringBuilder tileStringBuilder = new StringBuilder();
        // The result adds the layer to the "x-y-zoom" memory-cache key format.
        tileStringBuilder.append(x).append("-").append(y).append("-").append(zoom).append("-").append(layerId);
        return tileStringBuilder.toString();
    }
}
