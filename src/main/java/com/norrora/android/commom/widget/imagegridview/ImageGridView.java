package com.norrora.android.commom.widget.imagegridview;

import android.content.Context;
import android.util.AttributeSet;

import com.norrora.android.commom.widget.GridViewForScrollView;

/**
 * Grid of an archive's photos inside a feed row; shows all photos without scrolling inside the
 * list.
 */
public class ImageGridView extends GridViewForScrollView {

	/**
	 * Adds nothing to GridViewForScrollView; it always measures tall enough for every photo row.
	 */
	public ImageGridView(Context context) {
		super(context);
	}

	public ImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
