/*
 * Groups seven package-visible view references for one row: a FrameLayout container, three
 * ImageViews, two TextViews and an ArchiveContentTextView.
 */
package com.norrora.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrora.android.commom.widget.ArchiveContentTextView;

final class CommentArchiveViewHolder {

	FrameLayout container;
	ImageView iconView;
	ImageView thumbView;
	TextView titleText;
	TextView timeText;
	ArchiveContentTextView contentText;
	ImageView closeView;
}
