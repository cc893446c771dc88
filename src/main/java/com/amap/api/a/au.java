/*
 * Forwards per-frame and lifecycle calls to the p member of each r held in the engine's list
 * c.e.a, skipping the work when that list is null or empty. a() runs once per frame: it first lets
 * c.e.b() run when c.e.o is set, then counts the frame. On every twentieth frame it asks each
 * layer to refresh with a(false). b(), c() and d() pass p.a(), p.b() and p.c() to every layer.
 */
package com.amap.api.a;

public final class au {
	final ar c;
	/**
	 * Counts calls to a() since construction and spaces out the periodic refresh.
	 */
	int b;
	
	public boolean a;

	public au(ar mapEngine) {
		c = mapEngine;
		a = false;
		b = 0;
		e();
	}

	private void e() {
		if (c.e.a == null || c.e.a.size() == 0) {
			return;
		}
		r tmp;
		int size = c.e.a.size();
		for (int idx = 0; idx < size; idx++) {
			tmp = (r) c.e.a.get(idx);
			bt overlay = tmp.p;
		}
	}

	public final void a() {
		if (c.e.o) {
			c.e.b();
		}

		// refreshes the layers every 20 frames
		b++;
		// With b starting at 0, the refresh runs on the 20th call, then the 40th, and so on; b >=
		// 20 also blocks the negative counts after int overflow, where b % 20 can still be 0.
		if (b >= 20 && b % 20 == 0
				&& c.e.a != null && c.e.a.size() != 0) {
			for (int idx = 0, size = c.e.a.size(); idx < size; idx++) {
				((r) c.e.a.get(idx)).p.a(false);
			}
		}
	}

	public final void b() {
		// The flag c.c.a is cleared before any layer is notified, even when there are no layers.
		c.c.a = false;
		if (c.e.a != null && c.e.a.size() != 0) {
			for (int idx = 0, size = c.e.a.size(); idx < size; idx++) {
				((r) c.e.a.get(idx)).p.a();
			}
		}
	}

	public final void c() {
		if (c.e.a == null || c.e.a.size() == 0) {
			return;
		}
		r tmp;
		int size = c.e.a.size();
		for (int idx = 0; idx < size; idx++) {
			tmp = (r) c.e.a.get(idx);
			tmp.p.b();
		}
	}

	public final void d() {
		if (c.e.a == null || c.e.a.size() == 0) {
			return;
		}
		r tmp;
		int size = c.e.a.size();
		for (int idx = 0; idx < size; idx++) {
			tmp = (r) c.e.a.get(idx);
			tmp.p.c();
		}
	}
}
