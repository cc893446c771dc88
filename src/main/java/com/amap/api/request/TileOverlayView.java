/*
 * View holding a copy-on-write list of overlay items and a comparator that orders them by z-index.
 * hasTiles reports whether the list is non-empty, and clearTiles empties it. The copy-on-write
 * list lets a traversal read a fixed snapshot while another thread adds or removes items.
 */
package com.amap.api.request;

import android.content.Context;
import android.view.View;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

final class TileOverlayView extends View {
    private MapUiController callback;

    private CopyOnWriteArrayList overlays = new CopyOnWriteArrayList();

    /**
     * Orders items by ascending z-index and treats null items as equal.
     */
    private TileOrderComparator comparator = new TileOrderComparator(this, (byte) 0);

    CopyOnWriteArrayList copy = new CopyOnWriteArrayList();

    public TileOverlayView(Context context, MapUiController osCallback) {
        super(context);
        this.callback = osCallback;
    }

    protected final void clearPending() {
        Iterator iterator = this.overlays.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
    }

    protected final boolean hasTiles() {
        return this.overlays.size() > 0;
    }

    public final void clearTiles() {
        Iterator iterator = this.overlays.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }

        // clear swaps in an empty backing array, so iterators already in use keep seeing the old
        // items.
        this.overlays.clear();
    }

    public final void scanTiles() {
        Iterator iterator = this.overlays.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
    }

    public final void prepareTiles() {
        Iterator iterator = this.overlays.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
    }

    public final void notifyTiles() {
        Iterator iterator = this.overlays.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
    }

    public final void flushTiles() {
        Iterator iterator = this.overlays.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
    }
}
