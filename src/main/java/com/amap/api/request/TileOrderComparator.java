/*
 * Orders tile overlay items by ascending z-index. Null items, equal z-indexes and any exception
 * from getZIndex all compare as 0, and exceptions are reported to ErrorHandler instead of escaping
 * the sort.
 */
package com.amap.api.request;

import java.util.Comparator;

final class TileOrderComparator implements Comparator {
    final TileOverlayView overlayView;

    private TileOrderComparator(TileOverlayView overlayView) {
        this.overlayView = overlayView;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    TileOrderComparator(TileOverlayView overlayView, byte ignored) {
        this(overlayView);
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        TileOverlayItem first = (TileOverlayItem) lhs;
        TileOverlayItem second = (TileOverlayItem) rhs;
        if (first == null || second == null)
            return 0;
        try {
            if (first.getZIndex() > second.getZIndex())
                return 1;
            if (first.getZIndex() < second.getZIndex())
                return -1;
        } catch (Exception exception) {
            ErrorHandler.report(exception, "TileOverlayView", "compare");
        }
        return 0;
    }
}
