/*
 * Caches the avatar, name, info text, follow button and divider of one user row.
 * FollowClickListener3 keeps it to restyle the follow button.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.TextView;

import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.text.FreightSansTextView;

final class UserViewHolder {
    TextView username;
    TextView xpInfo;
    FreightSansTextView followButton;
    View divider;
    CircularImage avatar;

    UserViewHolder(){

    }
}
