package com.amap.api.a;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One slot of the bitmap cache; e stays -1 until the cache assigns its index.
 */
final class az {
	// decoded bitmap
	Bitmap a;
	// cache key
	String b;
	// whether the entry is valid
	boolean c;
	// last access time in nanoseconds
	long d;
	// slot index
	int e;
	// creation time in nanoseconds
	long f;
	final ay h;
	List g;

	public az(ay bitmapCache) {
		this.h = bitmapCache;
		this.a = null;
		this.b = "";
		this.c = false;
		this.d = 0L;
		this.e = -1;
		this.f = 0L;
		this.g = null;
	}
}
