/*
 * Caches decoded bitmaps in a fixed array of az slots, looked up by a string key. A store picks a
 * free slot or, when all are valid, invalidates the c least recently used entries and reuses the
 * oldest. A lookup or store returns a slot index that a(int) turns into the bitmap; a() recycles
 * every bitmap. Entries can also expire a set time after they were stored.
 */
package com.amap.api.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;

final class ay {
	// number of slots
	protected final int b;
	// number of entries evicted at once when all slots are taken
	protected final int c;
	// whether entries expire
	private boolean e = false;
	// expiry time in nanoseconds
	private long f = 0L;
	// cache slots
	protected final az[] a;
	// least recently used entries chosen for eviction
	protected final az[] d;
	private Paint h = null;
	private Path i = null;
	private r g;

	public ay(int capacity, int secondaryCapacity,
			boolean expiring, long expiryDurationMillis, r owner) {
		this.b = capacity;
		this.c = secondaryCapacity;
		this.g = owner;
		this.e = expiring;
		// Milliseconds become nanoseconds, so 5000 ms is 5,000,000,000 ns, to compare against
		// System.nanoTime().
		this.f = 1000000L * expiryDurationMillis;
		// A capacity of 0 or less creates no arrays, and lookups then find nothing.
		if (this.b > 0) {
			this.a = new az[this.b];
			this.d = new az[this.c];
		} else {
			this.a = null;
			this.d = null;
		}
	}

	/**
	 * Only the first slot with a matching key is examined. An invalid or expired entry, or one
	 * without a bitmap, gives -1; a hit refreshes the last access time used for eviction.
	 */
	protected final int a(String cacheKey) {
		if ((cacheKey == null) || (cacheKey.equals("")))
			return -1;
		for (int i = 0; i < this.b; i++) {
			if ((this.a[i] == null)
					|| (!this.a[i].b.equals(cacheKey)))
				continue;
			if (!this.a[i].c)
				return -1;
			// Expiry counts from the store time f, not the last access, so reading an entry does
			// not extend its life.
			if ((this.e)
					&& (System.nanoTime() - this.a[i].f > this.f)) {
				this.a[i].c = false;
				return -1;
			}
			if (this.a[i].a != null) {
				this.a[i].d = System.nanoTime();
				return i;
			}
			return -1;
		}
		return -1;
	}

	protected final synchronized int a(byte[] alt, byte[] image,
			boolean useAlt, String cacheKey) {
		if ((alt == null) && (image == null))
			return -1;
		int j = -1;
		// A null slot gets a fresh entry and wins over any invalid slot found earlier; otherwise
		// the first invalid slot is reused.
		for (int i = 0; i < this.b; i++) {
			if (this.a[i] == null) {
				this.a[i] = new az(this);
				this.a[i].e = i;
				j = i;
				break;
			}
			if ((!this.a[i].c) && (j < 0))
				j = i;
		}
		int k;
		if (j < 0) {
			// no free slot: invalidate the least recently used entries
			for (k = 0; k < this.c; k++)
				this.d[k] = null;
			// Insertion pass keeping the c oldest entries in d, sorted by last access; a newer
			// entry is displaced down and dropped past the end. With c = 2 and times 5, 3, 9, 1, d
			// ends as [1, 3].
			for (k = 0; k < this.b; k++) {
				az candidate = this.a[k];
				for (int m = 0; m < this.c; m++) {
					if (this.d[m] == null) {
						this.d[m] = candidate;
						break;
					}
					if (this.d[m].d > candidate.d) {
						az displaced = this.d[m];
						this.d[m] = candidate;
						candidate = displaced;
					}
				}
			}
			j = -1;
			// All of the chosen entries are invalidated, and the slot of the oldest one, d[0],
			// takes the new bitmap; the others are left free for later stores.
			for (k = 0; k < this.c; k++) {
				if (this.d[k] == null)
					continue;
				this.d[k].c = false;
				if (j < 0) {
					j = this.d[k].e;
				}
			}
		}
		if (j < 0)
			return -1;
		if (this.a == null)
			return -1;
		// The slot's previous bitmap and list are released before the new data is decoded.
		if ((this.a[j] != null) && (this.a[j].a != null)
				&& (!this.a[j].a.isRecycled())) {
			this.a[j].a.recycle();
			this.a[j].a = null;
		}
		if (this.a[j].g != null) {
			this.a[j].g.clear();
			this.a[j].g = null;
		}
		// alt is decoded only when useAlt is set and alt is non-null; otherwise image is decoded.
		// An out-of-memory error is swallowed and other errors are logged, leaving the bitmap
		// null.
		if ((useAlt) && (alt != null)) {
			try {
				this.a[j].a = BitmapFactory.decodeByteArray(alt, 0,
						alt.length);
			} catch (OutOfMemoryError oom) {
			} catch (Throwable th) {
				cj.a(th, "BitmapManager",
						"setBitmapData");
			}
		} else {
			if (image != null) {
				try {
					this.a[j].a = BitmapFactory.decodeByteArray(image,
							0, image.length);
				} catch (OutOfMemoryError oom) {
				} catch (Throwable th) {
					cj.a(th, "BitmapManager",
							"setBitmapData");
				}
			}
		}
		if (this.a == null)
			return -1;
		// If nothing decoded, -1 is returned and the slot stays invalid, so it can be picked
		// again.
		if ((this.a[j].a == null) && (this.a[j].g == null))
			return -1;
		if (this.a[j] != null) {
			this.a[j].c = true;
			this.a[j].b = cacheKey;
			this.a[j].d = System.nanoTime();
			// The creation time is only recorded when expiry is enabled.
			if (this.e)
				this.a[j].f = System.nanoTime();
		}
		return j;
	}

	/**
	 * The validity flag is not checked here, so the index should come from a just-made lookup or
	 * store.
	 */
	protected final Bitmap a(int index) {
		if ((index < 0) || (index >= this.b))
			return null;
		if (this.a[index] != null) {
			Bitmap bitmap = this.a[index].a;
			return bitmap;
		}
		return null;
	}

	/**
	 * Keys and validity flags are kept; a later lookup of such an entry returns -1 because its
	 * bitmap is null.
	 */
	protected final void a() {
		for (int i = 0; i < this.b; i++) {
			if (this.a[i] != null) {
				if ((this.a[i].a != null)
						&& (!this.a[i].a.isRecycled())) {
					this.a[i].a.recycle();
				}
				this.a[i].a = null;
			}
		}
	}
}
