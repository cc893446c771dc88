/*
 * Holds the views of one archive content row so they are looked up once and reused.
 * LikeButtonClickListener updates likeIcon and likeCountText in place through it.
 */
package com.norrora.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrora.android.commom.widget.ArchiveContentTextView;

final class ArchiveContentViewHolder {
    FrameLayout container;
    ArchiveContentTextView contentText;
    TextView likeCountText;
    TextView commentText;
    ImageView likeIcon;
    ImageView commentIcon;
    ImageView shareIcon;

    ArchiveContentViewHolder() {
    }
}
