/*
 * Caches a grid cell's ImageView in the view's tag so recycled cells skip findViewById, and keeps
 * the adapter that built it.
 */
package com.norrora.adapter;

import android.widget.ImageView;

final class ArchiveImageViewHolder {
	final ArchiveImageAdapter2 owner;
	ImageView image;
	ArchiveImageViewHolder(ArchiveImageAdapter2 adapter) {
		owner = adapter;
	}
}
