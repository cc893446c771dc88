/*
 * Caches the avatar and three text views of one archive row so the row can be reused.
 */
package com.norrora.adapter;

import android.widget.TextView;

import com.norrora.android.commom.widget.imageview.CircularImage;

final class ArchiveViewHolder2 {
    CircularImage avatar;
    TextView body;
    TextView subtitle;
    TextView title;

    ArchiveViewHolder2() {
    }
}
