/*
 * Keeps a cell's thumbnail ImageView in the view's tag so WritePhotoAdapter skips findViewById for
 * recycled cells.
 */
package com.norrora.adapter;

import android.widget.ImageView;

final class WritePhotoViewHolder {
	ImageView thumbnail;

}
