/*
 * Caches the child views of one ProclamationAdapter row. It is filled once when getView inflates
 * the row and is stored as the row's tag. FollowClickListener also keeps a reference to it so it
 * can restyle followButton.
 */
package com.norrora.adapter;

import android.widget.TextView;

import com.norrora.android.commom.widget.ArchiveContentTextView;
import com.norrora.android.commom.widget.imagegridview.ImageGridView;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.text.FreightSansTextView;

/**
 * 公告列表视图持有者
 */
final class ProclamationViewHolder {
    CircularImage          avatar;
    ImageGridView          photoGrid;
    ArchiveContentTextView description;
    TextView               username;
    TextView               infoText;
    TextView               rankTime;
    FreightSansTextView    followButton;
}
