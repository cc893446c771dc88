/*
 * Forces a frame layout to be square by measuring it and its children with one exact size on both
 * axes. The size is the height when the height is bounded and smaller than the width, otherwise
 * the width.
 */
package com.norrora.android.commom.widget.squareframelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

	public SquareFrameLayout(Context context) {
		super(context);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	@Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  

	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    
	    int size;
	    // Height wins only when the parent bounds it (AT_MOST or EXACTLY) and it is the smaller
	    // side; an UNSPECIFIED height carries no usable size, so the width is used. Example: width
	    // 1080, height AT_MOST 800 gives 800; height UNSPECIFIED gives 1080.
	    if ((heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY)
                && heightSize < widthSize) {
            size = heightSize;
        } else {
            size = widthSize;
        }
	    
	    // Passing the same EXACTLY spec twice makes FrameLayout measure itself and its children as
	    // a size by size square.
	    super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));

	} 
}
