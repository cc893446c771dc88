package com.norrora.android.commom.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail view whose height is constrained to its width, so grid and popup photos are square.
 */
public class ConstrainedImageView extends ImageView {

	public ConstrainedImageView(Context context) {
		super(context);
	}

	public ConstrainedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConstrainedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Uses the measured width for both sides, ignoring the height spec, e.g. 120 x 80 becomes
		// 120 x 120.
		setMeasuredDimension(width, width);
	}
}
