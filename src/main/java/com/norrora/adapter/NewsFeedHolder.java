/*
 * Holds the avatar, text and media views of one news feed row so a recycled row skips
 * findViewById.
 */
package com.norrora.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.norrora.android.commom.widget.imageview.CircularImage;

final class NewsFeedHolder {

    CircularImage avatar;
    TextView content;
    ImageView media;
}
