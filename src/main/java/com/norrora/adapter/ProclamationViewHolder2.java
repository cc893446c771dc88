/*
 * Caches the views of one item_proclamation row so that ProclamationAdapter2.getView looks them up
 * only when a row is inflated; the holder lives in the row's tag.
 */
package com.norrora.adapter;

import android.widget.TextView;

import com.norrora.android.commom.widget.ArchiveContentTextView;
import com.norrora.android.commom.widget.imagegridview.ImageGridView;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.text.FreightSansTextView;

final class ProclamationViewHolder2 {
  CircularImage avatar;
  TextView username;
  TextView info;
  TextView rankTime;
  FreightSansTextView followButton;
  ImageGridView photoGrid;
  ArchiveContentTextView description;
}
