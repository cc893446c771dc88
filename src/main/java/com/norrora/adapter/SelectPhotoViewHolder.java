/*
 * Holds one grid cell's thumbnail and check mark, kept in the cell's tag.
 */
package com.norrora.adapter;

import android.widget.ImageView;

import com.norrora.android.commom.widget.imageview.ConstrainedImageView;

final class SelectPhotoViewHolder {
  ConstrainedImageView thumbnail;
  ImageView checkMark;
}
