/*
 * Caches the avatar, photo grid and content text of one liked-archive row, so LikedArchivesAdapter
 * can rebind recycled rows without looking views up again.
 */
package com.norrora.adapter;

import com.norrora.android.commom.widget.CustomTextView;
import com.norrora.android.commom.widget.imagegridview.ImageGridView;
import com.norrora.android.commom.widget.imageview.CircularImage;

final class LikedArchiveViewHolder {
    CircularImage avatar;
    ImageGridView photoGrid;
    CustomTextView contentText;

    LikedArchiveViewHolder() {
    }
}
