/*
 * Makes a relative layout square by taking its measured width and measuring again with that width
 * as an exact spec on both axes, so the height spec never affects the final size.
 */
package com.norrora.android.commom.widget.squareframelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

	public SquareRelativeLayout(Context context) {
		super(context);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	@Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// This first call only gives getMeasuredWidth a value. getDefaultSize(0, spec) returns the
		// spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so an unspecified width yields
		// a 0 by 0 layout.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int chileHeightSize = getMeasuredHeight();

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

        // The width spec is passed for the height as well, which makes the height equal the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

	} 
}
