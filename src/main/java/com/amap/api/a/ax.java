/*
 * Converts between screen pixels and c values using the engine state in a.i (center l, n,
 * resolution k). It also measures the screen in c units and turns a distance into a pixel length.
 * Screen-to-c conversion goes directly through a.i. The reverse path picks one of three
 * projections from the ba bounds and the 3D flag. Distance lengths are cached per zoom level.
 */
package com.amap.api.a;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import java.util.HashMap;

public final class ax implements bf {
	final ar a;
	
	/**
	 * Zoom level that the cached lengths in c were computed at.
	 */
	private float b;
	/**
	 * Maps a distance to its pixel length; entries are only valid at zoom b.
	 */
	private HashMap c;

	public ax(ar mapEngine) {
		a = mapEngine;
		b = 0.0f;
		c = new HashMap();
	}

	/**
	 * Converts the bottom-left corner (0, ga.n) and the top-right corner (ga.m, 0), then returns
	 * the absolute difference of their b() values across the whole view.
	 */
	public final int a() {
		aw mediator = this.a.c;
		c bottomLeft = a(0, ga.n);
		c topRight = a(
				ga.m, 0);
		return Math.abs(bottomLeft.b()
				- topRight.b());
	}

	public final int b() {
		aw mediator = this.a.c;
		c bottomLeft = a(0, ga.n);
		c topRight = a(
				ga.m, 0);
		// Same corners as above, but compares the a() values.
		return Math.abs(bottomLeft.a()
				- topRight.a());
	}

	@Override
	public final Point a(c gPoint, Point pixel) {
		int x = 0;
		int y = 0;
		PointF fromPoint = this.a.i.b(gPoint, this.a.i.l, this.a.i.n, this.a.i.k);
		ba screenBounds = a.c.c.x();
		android.graphics.Point sizePoint = a.c.c.r().i.n;
		boolean is3dMode = true;
		// With bounds flag m off, the point is scaled by a.i.c about the center sizePoint. With m
		// on, it is remapped through the ba bounds only in 3D mode, and otherwise used as is.
		if (screenBounds.m) {
			try {
				// If the remote call throws, is3dMode keeps its default of true.
				is3dMode = a.h.h.d();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			float screenX;
			float screenY;
			if (screenBounds.l && is3dMode) {
				screenX = (int) fromPoint.x - screenBounds.f.x;
				screenY = (int) fromPoint.y - screenBounds.f.y;
				// Equals g + (p - f) * ba.j. For example, f.x = 100, g.x = 120, ba.j = 0.5 and p.x
				// = 300 give 120 + 100 = 220.
				screenX = screenBounds.f.x + screenX * ba.j + (screenBounds.g.x - screenBounds.f.x);
				screenY = screenBounds.f.y + screenY * ba.j + (screenBounds.g.y - screenBounds.f.y);
				x = (int) screenX;
				y = (int) screenY;
				// Truncation plus this step rounds positive values half up (12.6 becomes 13, 12.4
				// becomes 12). A negative value truncates toward zero and is never incremented.
				if (screenX - x >= 0.5D) {
					x++;
				}
				if (screenY - y >= 0.5D) {
					y++;
				}
			} else {
				x = (int)fromPoint.x;
				y = (int)fromPoint.y;
			}
			
		} else {
			// With a.i.c = 2, center x 240 and point x 250, the offset 10 doubles, giving 260.
			float screenX = a.i.c * ((int) fromPoint.x - sizePoint.x) + sizePoint.x;
			float screenY = a.i.c * ((int) fromPoint.y - sizePoint.y) + sizePoint.y;
			x = (int) screenX;
			y = (int) screenY;
			if (screenX - x >= 0.5D)
				x++;
			if (screenY - y >= 0.5D)
				y++;

		}

		Point result = new Point(x, y);
		// pixel is optional; when given, it receives the same coordinates, and a new Point is
		// returned either way.
		if (pixel != null) {
			pixel.x = result.x;
			pixel.y = result.y;
		}
		return result;

	}

	public final float a(float distance) {
		float zoom = this.a.c.c();
		// The cache is cleared when the zoom changed or it holds more than 30 entries, so it never
		// exceeds 31.
		if ((this.c.size() > 30) || (zoom != this.b)) {
			this.b = zoom;
			this.c.clear();
		}
		float pixels = 0.0F;
		if (!this.c.containsKey(Float.valueOf(distance))) {
			c topPoint = a(0, 0);
			c bottomPoint = a(0, 100);
			// Measures the span covered by 100 vertical pixels. With a span of 50, a distance of
			// 25 becomes 25 / 50 * 100 = 50 pixels.
			float span = this.a.i.a(topPoint, bottomPoint);
			// A span of zero or less returns 0 and caches nothing.
			if (span <= 0) {
				return pixels;
			}
			float ratio = distance / span;
			float scaled = ratio * 100;
			this.c.put(Float.valueOf(distance),
					Float.valueOf(scaled));
			pixels = scaled;
		} else {
			pixels = (Float) this.c.get(Float.valueOf(distance));
		}
		return pixels;
	}

	@Override
	public final c a(int x, int y) {
		PointF fromPoint = new PointF(x, y);
		// Uses the same a.i center, n and k as the reverse conversion, plus o.
		return this.a.i.a(fromPoint, this.a.i.l, this.a.i.n, this.a.i.k, this.a.i.o);
	}
}
