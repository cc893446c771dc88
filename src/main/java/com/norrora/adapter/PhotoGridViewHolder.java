package com.norrora.adapter;

import android.widget.ImageView;

/**
 * Holds a grid cell's thumbnail and close icon so recycled cells skip findViewById.
 */
final class PhotoGridViewHolder {

	ImageView thumbView;
	ImageView closeView;
}
