/*
 * The switch asks for 51×31 dp plus padding. onDraw fits a track with a 1.65:1 ratio, centered in
 * the padded area, then places the thumb. Both the colors and the thumb side are read from
 * isChecked at each draw, and the thumb moves without animation.
 */
package com.norrora.android.commom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.norrora.R;

/**
 * On/off switch drawn as a rounded track with a round thumb: blue with the thumb on the right
 * when checked, grey with the thumb on the left when not.
 */
public class SwitchButton extends CompoundButton {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(
				resolveSize((int) (51 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((int) (31 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Keeps the 1.65 ratio within whichever side limits it; in a 102×62 content area, 102 /
		// 1.65 ≈ 61.8 is the smaller value, so the track is about 102×61.8.
		float trackHeight = Math.min(height, width / 1.65f);
		float trackWidth = trackHeight * 1.65f;
		float left = getPaddingLeft() + (width - trackWidth) / 2f;
		float top = getPaddingTop() + (height - trackHeight) / 2f;
		// With a radius of half the height, the track's ends become full semicircles.
		float radius = trackHeight / 2f;
		track.set(left, top, left + trackWidth, top + trackHeight);
		paint.setColor(isChecked() ? getResources().getColor(R.color.accent_blue_medium) : 0xFFCCCCCC);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(0xFFFFFFFF);
		// The thumb's center sits one radius in from the right end when checked and from the left
		// end when not.
		float thumbX = isChecked() ? track.right - radius : track.left + radius;
		// The thumb is smaller than the track end by at least 2 px, or by a fourteenth of the
		// track height; for 61.8 that is about 4.4 px, leaving a radius near 26.5.
		canvas.drawCircle(thumbX, top + radius, radius - Math.max(2f, trackHeight / 14f), paint);
	}
}
