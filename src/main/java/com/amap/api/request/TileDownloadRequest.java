/*
 * Fetches the image for the first tile in its list, either from a TileSource or through the base
 * request. saveTiles then stores the bytes in the layer's memory cache under "x-y-zoom" keys. A
 * stored tile has its cache index written back to the matching entry of layer.visibleTiles, and
 * when the disk cache is enabled the cached bitmap is re-encoded as PNG and written to disk. Tiles
 * that could not be stored are returned as copies, and null means every tile was stored.
 * setOptions must supply the layer before the URL or results are used.
 */
package com.amap.api.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps2d.MapRequestException;
import com.amap.api.maps2d.model.TileSource;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class TileDownloadRequest extends BaseRequest {
    private TileSource tileSource;

    private MapLayer layer = null;

    private Context context = null;

    public TileDownloadRequest(Context context, ArrayList tiles, TileSource tileProvider) {
        super(tiles);
        this.context = context;
        this.tileSource = tileProvider;
        this.proxy = ProxyUtil.getProxy(this.context);
        this.connectionTimeout = 5000;
        this.socketTimeout = 50000;
    }

    private void updateCacheIndex(TilePoint tile, int tileIndex) {
        // Without a tile, a valid index, a layer or its visible list, there is nothing to update.
        if (tile == null || tileIndex < 0 || this.layer == null || this.layer.visibleTiles == null) {
            return;
        }

        TileList tiles = this.layer.visibleTiles;
        int count = tiles.size();
        for (int i = 0; i < count; i++) {
            TilePoint tmpTile = (TilePoint) tiles.get(i);
            // TilePoint.equals matches on x, y, zoom and layerId, so only the entry of the same
            // layer receives the index, and the first match ends the search.
            if (tmpTile != null && tmpTile.equals(tile)) {
                tmpTile.cacheIndex = tileIndex;
                return;
            }
        }
    }

    @Override
    protected final Object saveTiles(byte[] data) {
        ArrayList failedTiles = null;
        if (this.tiles != null && data != null) {
            int size = ((ArrayList) this.tiles).size();

            for (int i = 0; i < size; i++) {
                TilePoint tile = (TilePoint) ((ArrayList) this.tiles).get(i);

                boolean loadSuccess = false;
                if (tile != null && data != null) {
                    StringBuilder keyBuilder = new StringBuilder();
                    // This is the same key format that TileOverlay.collectMissingTiles looks up,
                    // so a stored tile is found there on the next refresh.
                    keyBuilder.append(tile.x).append("-").append(tile.y).append("-").append(tile.zoom);
                    String key = keyBuilder.toString();
                    int tileKey = -1;

                    if (this.layer != null && this.layer.memoryCache != null) {
                        // A negative return leaves loadSuccess false, and the tile is reported as
                        // failed.
                        tileKey = this.layer.memoryCache.put(null, data, false, key);
                        if (tileKey >= 0) {
                            loadSuccess = true;
                        }
                    }

                    if (tileKey >= 0) {
                        updateCacheIndex(tile, tileKey);

                        if (this.layer != null && this.layer.diskCacheEnabled) {
                            // The disk copy comes from the decoded bitmap in memory rather than
                            // from the raw response, so it is written as PNG at quality 100.
                            Bitmap bitmap = this.layer.memoryCache.getBitmap(tileKey);

                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            byte[] bTilePicture = bos.toByteArray();

                            if (this.layer != null && this.layer.diskCache != null) {
                                this.layer.diskCache.save(bTilePicture, tile.x, tile.y, tile.zoom);
                            }
                        }
                    }
                }

                if (!loadSuccess) {
                    if (failedTiles == null) {
                        failedTiles = new ArrayList();
                    }
                    // The copy keeps position, layer and state, but resets cacheIndex to -1.
                    failedTiles.add(new TilePoint(tile));
                }
            }
        }
        return failedTiles;
    }

    public final void setOptions(MapLayer overlayOptions) {
        this.layer = overlayOptions;
    }

    @Override
    public final Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Accept-Encoding", "gzip");
        headers.put("User-Agent", "AMAP_SDK_Android_2DMap_2.7.0");
        return headers;
    }

    @Override
    public final Map getParams() {
        return null;
    }

    @Override
    public final String getUrl() {
        // Only the first tile in the list decides the URL.
        String url = this.layer.urlProvider.getTileUrl(((TilePoint) ((ArrayList) this.tiles).get(0)).x, ((TilePoint) ((ArrayList) this.tiles).get(0)).y, ((TilePoint) ((ArrayList) this.tiles).get(0)).zoom);
        return url;
    }

    @Override
    protected final byte[] getBody() throws MapRequestException {
        byte[] data = null;
        if (this.tileSource != null) {
            TileSource source = this.tileSource;
            int x = ((TilePoint) ((ArrayList) this.tiles).get(0)).x;
            int y = ((TilePoint) ((ArrayList) this.tiles).get(0)).y;
            int zoom = ((TilePoint) ((ArrayList) this.tiles).get(0)).zoom;
            data = source.getTile(x, y, zoom).data;
        } else {
            data = super.getBody();
        }
        return data;
    }

    @Override
    protected final Object copyTileList() {
        // Each copy keeps its state and shares its screenPoint, but starts with cacheIndex -1.
        ArrayList targetTileList = new ArrayList();
        ArrayList sourceTileList = (ArrayList) this.tiles;
        int size = sourceTileList.size();

        for (int i = 0; i < size; i++) {
            TilePoint tile = (TilePoint) sourceTileList.get(i);
            targetTileList.add(new TilePoint(tile));
        }
        return targetTileList;
    }
}
