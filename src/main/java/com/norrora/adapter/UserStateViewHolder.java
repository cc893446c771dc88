/*
 * Keeps a user-state row's avatar, text and image grid views so they are looked up once.
 */
package com.norrora.adapter;

import com.norrora.android.commom.widget.CustomTextView;
import com.norrora.android.commom.widget.imagegridview.ImageGridView;
import com.norrora.android.commom.widget.imageview.CircularImage;

final class UserStateViewHolder {

	CircularImage avatarView;
	CustomTextView contentText;
	ImageGridView gridView;
}
