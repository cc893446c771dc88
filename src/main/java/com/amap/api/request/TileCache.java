/*
 * Pulls tiles out of the queue's shared list under the object lock, chosen by state: state 0 when
 * includeLoading is true, and any negative state otherwise. At most maxCount matches are removed
 * and returned in list order, and onTilesChanged runs after each drain of a non-null list.
 */
package com.amap.api.request;

import java.util.ArrayList;

final class TileCache extends TileQueue {
    @Override
    protected final synchronized ArrayList drainTiles(int maxCount, boolean includeLoading) {
        if (this.tiles != null) {
            int count = this.tiles.size();
            if (count <= 0) {
                // An empty list yields an empty result. For a non-empty list, maxCount must not be
                // negative, since ArrayList rejects a negative capacity.
                maxCount = count;
            }
            ArrayList result = new ArrayList(maxCount);
            int matched = 0;

            for (int i = 0; i < count; i++) {
                if (this.tiles == null) {
                    return null;
                }
                TilePoint tile = (TilePoint) this.tiles.get(i);
                if (tile != null) {
                    int state = tile.state;
                    if (includeLoading) {
                        if (state == 0) {
                            result.add(tile);
                            this.tiles.remove(i);
                            --count;
                            // Stepping i back after remove revisits the element that shifted into
                            // slot i, so no tile is skipped.
                            --i;
                            ++matched;
                        }
                    } else if (state < 0) {
                        result.add(tile);
                        this.tiles.remove(i);
                        --count;
                        --i;
                        ++matched;
                    }

                    if (matched >= maxCount) {
                        break;
                    }
                }
            }

            onTilesChanged();
            return result;
        } else {
            return null;
        }
    }
}
