/*
 * Reorders the list this.a.b by sorting a snapshot array with the comparator this.a.c, then
 * clearing the list and re-adding the items in sorted order; any error is logged.
 */
package com.amap.api.a;

import java.util.Arrays;

final class b implements Runnable {
	final ge a;

	b(ge overlayList) {
		this.a = overlayList;
	}

	@Override
	public final synchronized void run() {
		try {
			Object[] items = this.a.b.toArray();
			// Arrays.sort with a comparator is stable, so items that compare equal keep their
			// previous order.
			Arrays.sort(items, this.a.c);
			this.a.b.clear();
			int count = items.length;
			for (int j = 0; j < count; j++) {
				i overlay = (i) items[j];
				this.a.b.add(overlay);
			}
		} catch (Throwable th) {
			cz.a(th, "MapOverlayImageView",
					"changeOverlayIndex");
		}
	}
}
