/*
 * Holds the avatar, action button, progress bar and text views of one item row so they are found
 * once and reused.
 */
package com.norrora.adapter;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrora.android.commom.widget.CustomTextView;
import com.norrora.android.commom.widget.imageview.CircularImage;

final class ItemViewHolder {
    CircularImage avatar;
    Button actionButton;
    ProgressBar progressBar;
    TextView title;
    CustomTextView content;
    TextView subtitle;

    private ItemViewHolder(){

    }

    /**
     * This is the only constructor reachable outside the class; it delegates to the private
     * no-argument one.
     */
    ItemViewHolder(byte unused) {
        this();
    }
}
