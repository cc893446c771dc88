/*
 * Holds references to the views of one archive row, so LikeClickListener and the privacy option
 * listeners can update that row directly instead of rebinding it.
 */
package com.norrora.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrora.android.commom.widget.ArchiveContentTextView;

/**
 * 档案视图持有者
 */
final class ArchiveViewHolder {
    FrameLayout layout;
    ArchiveContentTextView contentText;
    TextView    likeCountText; // 喜欢档案的人数
    TextView    timeText;
    ImageView   likeIcon; // “喜欢”标识
    ImageView   commentIcon;
    ImageView   privacyIcon; // 隐私信息标识
}
