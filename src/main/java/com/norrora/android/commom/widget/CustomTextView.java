package com.norrora.android.commom.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Comment and like text with clickable user names; behaves as ArchiveContentTextView.
 */
public class CustomTextView extends ArchiveContentTextView {

	/**
	 * Adds nothing; touch handling is inherited, so touches off a link still reach the row.
	 */
	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
