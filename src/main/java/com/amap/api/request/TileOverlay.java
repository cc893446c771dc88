/*
 * Keeps one tile layer in step with the map. onRefresh, the TileOverlayListener callback this
 * object registers on the map view, works out which tile cells lie on screen. collectMissingTiles
 * then records those cells in the layer's visibleTiles and picks the ones missing from the memory
 * cache, and these go into the TileCache queue. filterPendingTiles answers pending tiles from the
 * disk cache where it can, and loadTiles downloads the rest with a TileDownloadRequest.
 * loadingTiles links the paths: a tile already in it is not picked again, and loadTiles claims
 * tiles there before downloading and releases them afterwards.
 */
package com.amap.api.request;

import android.content.Context;
import android.graphics.PointF;

import com.amap.api.maps2d.MapRequestException;

import java.util.ArrayList;

final class TileOverlay extends TileFetcher implements TileOverlayListener {

    private MapLayer layer;
    private Context context;
    private LoadingTileSet loadingTiles = new LoadingTileSet();
    /**
     * Kept so onRemove can unregister this listener from the same map view.
     */
    private MapEngine attachedEngine;

    public TileOverlay(MapEngine engine, Context context, MapLayer overlayOptions) {
        super(engine, context);
        this.layer = overlayOptions;
        this.context = context;
        this.tileQueue = new TileCache();
        engine.mapView.addTileListener(this);
        this.attachedEngine = engine;
        start();
    }

    /**
     * Returns null when the layer is hidden or has no visible list, when parentTiles is empty, or
     * when the zoom lies outside minZoom..maxZoom. Otherwise it returns a possibly empty list of
     * uncached tiles. With refresh true that list is always empty, so only the visible list is
     * rebuilt.
     */
    private ArrayList collectMissingTiles(ArrayList parentTiles, MapLayer overlayOptions, float zoomLevel, boolean refresh) {
        ArrayList filteredTiles = null;
        ArrayList result = new ArrayList();
        if (parentTiles != null && overlayOptions != null && overlayOptions.isVisible() && overlayOptions.visibleTiles != null) {
            // The list is cleared before the zoom check, so outside the zoom range the layer is
            // left with no visible tiles.
            overlayOptions.visibleTiles.clear();
            boolean shouldProcess = true;
            if (zoomLevel > overlayOptions.maxZoom || zoomLevel < overlayOptions.minZoom) {
                shouldProcess = false;
            }

            if (shouldProcess) {
                int count = parentTiles.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        TilePoint srcTile = (TilePoint) parentTiles.get(i);
                        if (srcTile != null) {
                            // 生成瓦片索引
                            int tileX = srcTile.x;
                            int tileY = srcTile.y;
                            int zoom = srcTile.zoom;
                            // A negative index is treated below as not cached. The key format
                            // matches the one saveTiles stores under.
                            int tileKey = overlayOptions.memoryCache.indexOf(tileX + "-" + tileY + "-" + zoom);

                            // The tile carries the layer's id, so equality checks against
                            // loadingTiles and visibleTiles are per layer.
                            TilePoint tile = new TilePoint(srcTile.x, srcTile.y, srcTile.zoom, overlayOptions.layerId);
                            tile.cacheIndex = tileKey;
                            tile.screenPoint = srcTile.screenPoint;
                            overlayOptions.visibleTiles.add(tile);

                            // 判断是否需要加载，如果需要则加入待加载列表
                            boolean notCached = false;
                            if (tile.cacheIndex < 0) {
                                notCached = true;
                            }

                            if (notCached && !refresh && !this.loadingTiles.contains(tile)) {
                                if (!overlayOptions.diskCacheEnabled) {
                                    // Without a disk cache the tile is marked -1, the state
                                    // TileCache.drainTiles selects when includeLoading is false.
                                    // Other tiles keep state 0.
                                    tile.state = -1;
                                }

                                result.add(tile);
                            }
                        }
                    }

                    filteredTiles = result;
                }
            }
        }

        return filteredTiles;
    }

    @Override
    protected final ArrayList loadTiles(ArrayList filteredTiles) throws MapRequestException {
        if (filteredTiles == null || filteredTiles.size() == 0 || this.mapEngine == null || this.mapEngine.tileLayers == null || this.mapEngine.tileLayers.items == null) {
            return null;
        }
        ArrayList loaded;
        TileDownloadRequest request;

        if (filteredTiles != null) {
            int i = filteredTiles.size();
            if (i != 0) {
                for (int j = 0; j < i; j++) {
                    // A tile whose claim fails is dropped from the caller's list, and j steps back
                    // to the shifted element. The finally block therefore releases only the tiles
                    // this call claimed.
                    if (!this.loadingTiles.markLoading((TilePoint) filteredTiles.get(j))) {
                        filteredTiles.remove(j);
                        i--;
                        j--;
                    }
                }
            }
        }

        if (filteredTiles.size() == 0)
            return null;
        try {
            // With neither a URL provider nor a tile source, nothing is downloaded and null is
            // returned, but the claims are still released.
            if ((layer.urlProvider == null) && (layer.tileSource == null)) {
                loaded = null;
            } else {
                request = new TileDownloadRequest(this.context, filteredTiles, layer.tileSource);
                // The request reads the layer's URL provider and caches, so the layer is attached
                // before execute and detached afterwards.
                request.setOptions(layer);
                loaded = (ArrayList) request.execute();
                request.setOptions(null);
            }
        } finally {
            if ((filteredTiles != null) && (this.loadingTiles != null)) {
                int k = filteredTiles.size();
                if (k != 0) {
                    for (int i1 = 0; i1 < k; i1++) {
                        TilePoint tile = (TilePoint) filteredTiles.get(i1);
                        // Every claimed tile is released even when the download failed or
                        // threw, so it can be retried later.
                        this.loadingTiles.release(tile);
                    }
                }
            }
        }
        if (this.mapEngine != null && this.mapEngine.tileLayers != null) {
            // This is reached only when the download did not throw.
            this.mapEngine.tileLayers.refresh();
        }
        return loaded;
    }

    @Override
    public final void onRemove() {
        super.onRemove();
        // Claims are dropped before unregistering. The null checks let removal proceed after the
        // engine or its view is gone.
        this.loadingTiles.clear();
        if (this.attachedEngine == null)
            return;
        if (this.attachedEngine.mapView == null)
            return;
        this.attachedEngine.mapView.removeTileListener(this);
    }

    @Override
    public final void onRefresh(boolean refresh) {
        if (this.mapEngine == null || this.mapEngine.tileLayers == null
                || this.mapEngine.tileLayers.items == null || this.mapEngine.tileLayers.items.size() <= 0
                || !layer.isVisible()) {
            return;
        }

        CacheParams cacheParams = this.mapEngine.cacheParams;
        GeoPoint geoPoint = cacheParams.center;
        cacheParams.getZoom();
        int width = GlobalConfig.screenWidth;
        int height = GlobalConfig.screenHeight;
        double scale = cacheParams.resolution;

        // Truncating division finds the centre's column. For example, with originX -20037508.34,
        // tileSize 256 and resolution 1000, one tile spans 256000. A centre x of 0 then gives
        // column 78, whose left edge is -20037508.34 + 78 × 256000 = -69508.34.
        int tileIndexX = (int) ((geoPoint.getMercatorX() - cacheParams.originX) / (cacheParams.tileSize * scale));
        double tileMercatorX = cacheParams.originX + cacheParams.tileSize * tileIndexX * scale;

        int tileIndexY = 0;
        double tileMercatorY = 0.0D;
        // yDirection 0 counts rows downward from originY and takes the top edge as originY minus
        // the row heights. Any value other than 0 or 1 leaves row 0 and edge 0.
        if (cacheParams.yDirection == 0) {
            tileIndexY = (int) ((cacheParams.originY - geoPoint.getMercatorY()) / (cacheParams.tileSize * scale));
            tileMercatorY = cacheParams.originY - cacheParams.tileSize * tileIndexY * scale;
        } else if (cacheParams.yDirection == 1) {
            tileIndexY = (int) ((geoPoint.getMercatorY() - cacheParams.originY) / (cacheParams.tileSize * scale));
            // In this branch the tile's top edge is taken as (row + 1) tile heights above
            // originY.
            tileMercatorY = cacheParams.originY + (tileIndexY + 1) * cacheParams.tileSize * scale;
        }

        GeoPoint centerGeoPoint = new GeoPoint(tileMercatorY, tileMercatorX, false);
        // The screen position of the centre tile's corner is the reference passed to
        // tileScreenPoint for every other cell.
        PointF centerPoint = CacheParams.toScreenPoint(centerGeoPoint, geoPoint, cacheParams.screenOrigin, scale);

        // These cells carry layer id -1; collectMissingTiles builds copies with the layer's own
        // id.
        TilePoint centerTile = new TilePoint(tileIndexX, tileIndexY, cacheParams.getZoom(), -1);
        centerTile.screenPoint = centerPoint;

        ArrayList tiles = new ArrayList();
        tiles.add(centerTile);

        // Walk outward ring by ring until no tile of a ring is on screen.
        boolean shouldContinue = true;
        for (int ring = 1; shouldContinue; ring++) {
            shouldContinue = false;
            // Each ring r covers its border once: the full top and bottom rows of 2r+1 cells each,
            // then the two side columns without their corners, 2r-1 cells each, 8r cells in all.
            // For ring 1 that is 3 + 3 + 1 + 1 = 8.
            for (int x = tileIndexX - ring; x <= tileIndexX + ring; x++) {
                int y = tileIndexY + ring;
                // A null point skips the cell, and a single non-null cell in a ring keeps the walk
                // going to the next ring.
                PointF topPoint = cacheParams.tileScreenPoint(x, y, tileIndexX, tileIndexY, centerPoint, width, height);
                if (topPoint != null) {
                    shouldContinue = true;
                    TilePoint tile = new TilePoint(x, y, cacheParams.getZoom(), -1);
                    tile.screenPoint = topPoint;
                    tiles.add(tile);
                }

                y = tileIndexY - ring;
                PointF bottomPoint = cacheParams.tileScreenPoint(x, y, tileIndexX, tileIndexY, centerPoint, width, height);
                if (bottomPoint != null) {
                    shouldContinue = true;
                    TilePoint tile = new TilePoint(x, y, cacheParams.getZoom(), -1);
                    tile.screenPoint = bottomPoint;
                    tiles.add(tile);
                }
            }

            for (int y = tileIndexY + ring - 1; y > tileIndexY - ring; y--) {
                int x = tileIndexX + ring;
                PointF rightPoint = cacheParams.tileScreenPoint(x, y, tileIndexX, tileIndexY, centerPoint, width, height);
                if (rightPoint != null) {
                    shouldContinue = true;
                    TilePoint tile = new TilePoint(x, y, cacheParams.getZoom(), -1);
                    tile.screenPoint = rightPoint;
                    tiles.add(tile);
                }

                x = tileIndexX - ring;
                PointF leftPoint = cacheParams.tileScreenPoint(x, y, tileIndexX, tileIndexY, centerPoint, width, height);
                if (leftPoint != null) {
                    shouldContinue = true;
                    TilePoint tile = new TilePoint(x, y, cacheParams.getZoom(), -1);
                    tile.screenPoint = leftPoint;
                    tiles.add(tile);
                }
            }
        }

        if (tiles.size() > 0) {
            ArrayList filteredTiles = collectMissingTiles(tiles, layer, this.mapEngine.mapView.getZoomLevel(), refresh);
            if (filteredTiles != null) {
                if (this.tileQueue != null && filteredTiles != null && filteredTiles.size() != 0) {
                    this.tileQueue.addTiles(filteredTiles, true);
                }
                // The lists are cleared once queued, and invalidate makes the view redraw with the
                // rebuilt visible tiles.
                filteredTiles.clear();
            }

            tiles.clear();
            this.mapEngine.mapView.getView().invalidate();
        }
    }

    @Override
    protected final ArrayList filterPendingTiles(ArrayList pendingTiles) {
        ArrayList loadTiles = null;
        if (pendingTiles == null)
            return loadTiles;

        int count = pendingTiles.size();
        if (count == 0)
            return loadTiles;

        for (int i = 0; i < count; i++) {
            TilePoint tile = (TilePoint) pendingTiles.get(i);
            if (tile != null) {
                if ((this.mapEngine == null) || (this.mapEngine.tileLayers == null) || (this.mapEngine.tileLayers.items == null)) {
                    loadTiles = null;
                    return loadTiles;
                }

                this.mapEngine.tileLayers.items.size();
                if (layer.diskCacheEnabled) {
                    int tileKey = layer.diskCache.load(tile);
                    if (tileKey >= 0) {
                        pendingTiles.remove(i);
                        i--;
                        count--;

                        TileList staleTiles = layer.visibleTiles;
                        if (staleTiles != null) {
                            for (int k = 0; k < staleTiles.size(); k++) {
                                TilePoint staleTile = (TilePoint) staleTiles.get(k);
                                if ((staleTile != null) && (staleTile.equals(tile))) {
                                    staleTile.cacheIndex = tileKey;
                                    // Only the first matching visible tile takes the index before
                                    // the layers are refreshed.
                                    this.mapEngine.tileLayers.refresh();
                                    break;
                                }
                            }
                        }
                    } else {
                        if (loadTiles == null) {
                            loadTiles = new ArrayList();
                        }
                        TilePoint pendingTile = new TilePoint(tile);
                        pendingTile.state = -1;
                        loadTiles.add(pendingTile);
                    }
                }
            }
        }
        return loadTiles;
    }
}
