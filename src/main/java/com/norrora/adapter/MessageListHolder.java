package com.norrora.adapter;

import android.view.View;
import android.widget.TextView;

import com.norrora.android.commom.widget.imageview.CircularImage;

/**
 * View holder for one conversation list row.
 */
final class MessageListHolder {

    CircularImage avatar;
    TextView username;
    TextView timestamp;
    TextView content;
    TextView count;
    View divider;
}
