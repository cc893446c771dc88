/*
 * Holds the views of one chat row, looked up once at inflation, so ChatMessageAdapter can rebind a
 * recycled row without findViewById.
 */
package com.norrora.adapter;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrora.android.commom.widget.imageview.CircularImage;

final class ChatMessageHolder {

    CircularImage senderAvatar, myAvatar;
    RelativeLayout leftLayout, rightLayout;
    TextView sendTime, otherContent, selfContent;
    ProgressBar progress;
    Button actionButton;
}
