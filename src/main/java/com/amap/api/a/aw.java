/*
 * Keeps the engine's view state in b.i (zoom, center and zoom limits) and tells others when it
 * changes. Each setter updates b.i or the shared screen size in ga, then calls a(false). That call
 * notifies every registered ca listener and, when the map view b.h and its b.h.i exist, asks for a
 * redraw. The getters catch any Throwable, log it and return 0.
 */
package com.amap.api.a;

import java.util.ArrayList;
import java.util.Iterator;

public final class aw {
	final ar b;
	public boolean a;
	
	ac c;
	private ArrayList d;

	private aw(ar mapEngine, ac tileProvider) {
		b = mapEngine;
		a = true;
		this.c = tileProvider;
		d = new ArrayList();
	}

	aw(ar mapEngine, ac tileProvider, byte marker) {
		this(mapEngine, tileProvider);
	}
	
	/**
	 * Returns b.i.m when b.d exists and its flag a is set; otherwise it returns the center b.i.l
	 * converted through al.b, which is computed in either case.
	 */
	public final c d() {
		c point = null;
		c center = al.b(b.i.l);
		if (b.d != null && b.d.a) {
			point = b.i.m;
		} else {
			point = center;
		}

		return point;
	}

	public final ac e() {
		ac projection = c;
		return projection;
	}

	/**
	 * If reading the limit throws, the error is logged and 0 is returned.
	 */
	public final int a() {
		int maxZoomLevel = 0;
		try {
			maxZoomLevel = this.b.i.i;
		} catch (Throwable th) {
			cj.a(th, "Mediator", "getMaxZoomLevel");
		}
		return maxZoomLevel;
	}

	/**
	 * An unchanged size returns without notifying anyone. A new size is stored in ga.m and ga.n,
	 * which ax reads as the screen's right and bottom edges.
	 */
	public final void a(int width, int height) {
		if ((width == ga.m) && (height == ga.n))
			return;
		ga.m = width;
		ga.n = height;
		a(false);
	}

	public final float c() {
		float f = 0.0f;
		try {
			f = this.b.i.j;
		} catch (Throwable th) {
			cj.a(th, "Mediator", "getZoomLevel");
		}
		return f;
	}

	/**
	 * With tile size b.i.b = 256 and zoom 10.25 below threshold ar.a, the tile grows to 256 * 1.1
	 * = 281 (truncated) and k = resolution / (281 / 256). At zoom 10.75 the else branch gives 256
	 * * 1.9 / 2 = 243 and halves the resolution, drawing the next level shrunk.
	 */
	public final void a(float zoom) {
		if (zoom != this.b.i.j) {
			this.b.i.j = zoom;
			int i = (int) zoom;
			double resolution = this.b.i.d / (1 << i);
			// scales the tiles between two integer zoom levels
			if (zoom - i < ar.a) {
				this.b.i.a = (int) (this.b.i.b * (1 + 0.4D * (zoom - i)));
				this.b.i.k = (resolution / ((double) this.b.i.a / this.b.i.b));
			} else {
				this.b.i.a = (int) (this.b.i.b / (2.0F / (2.0F - (1.0F - (zoom - i)) * 0.4F)));
				this.b.i.k = (resolution / 2.0D / ((double) this.b.i.a / this.b.i.b));
			}
			// The new zoom is also pushed into the view's b.h.c[1] and b.h.f, before listeners are
			// notified.
			this.b.h.c[1] = zoom;
			this.b.h.f.a(zoom);
		}
		// Listeners are notified even when the zoom did not change.
		a(false);
	}

	public final int b() {
		int minZoomLevel = 0;
		try {
			minZoomLevel = this.b.i.h;
		} catch (Throwable th) {
			cj.a(th, "Mediator", "getMinZoomLevel");
		}
		return minZoomLevel;
	}

	/**
	 * A null center is ignored. The center is only stored when ga.p is set, but listeners are
	 * notified either way.
	 */
	public final void a(c center) {
		if (center == null)
			return;
		if (ga.p) {
			c adjusted = al.a(center);
			this.b.i.l = adjusted;
		}
		a(false);
	}

	public final void a(ca listener) {
		// ArrayList accepts duplicates, so a listener added twice is notified twice; remove drops
		// only the first match.
		this.d.add(listener);
	}

	public final void b(ca listener) {
		this.d.remove(listener);
	}

	public final void a(boolean isRuntime) {
		Iterator iterator = this.d.iterator();
		while (iterator.hasNext()) {
			((ca) iterator.next()).a(isRuntime);
		}
		// The redraw request is skipped until the view and its b.h.i exist.
		if ((this.b.h != null) && (this.b.h.i != null)) {
			this.b.h.i.d();
			this.b.h.postInvalidate();
		}
	}
}
