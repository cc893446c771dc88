/*
 * The constructors chain to the three-argument one, which sets up the ring paint and a default
 * grey. Subclasses change that color by calling setSpinnerColor after super. Becoming visible, or
 * being attached while visible, starts an endless RotateAnimation; any other visibility clears it.
 * Measuring and drawing fall back to a 24 dp ring only when no drawable is set.
 */
package com.norrora.android.commom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Loading indicator that spins while it is visible. It rotates its image; without an image it
 * draws an open ring in the spinner color.
 */
public class SpinnerImageView extends ImageView {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ringBounds = new RectF();

	public SpinnerImageView(Context context) {
		this(context, null);
	}

	public SpinnerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SpinnerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
		// The 2.5 dp stroke is converted to pixels; at density 2 it is 5 px.
		ringPaint.setStrokeWidth(2.5f * context.getResources().getDisplayMetrics().density);
		setSpinnerColor(0xFF999999);
	}

	protected final void setSpinnerColor(int color) {
		ringPaint.setColor(color);
		// Redraws so that a color change shows at once.
		invalidate();
	}

	/**
	 * Showing the spinner starts the rotation and hiding it stops it.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Both INVISIBLE and GONE stop the rotation.
		if (visibility == View.VISIBLE) {
			startSpinning();
		} else {
			clearAnimation();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A view that starts out visible may never get a setVisibility call, so attaching also
		// starts the spin.
		if (getVisibility() == View.VISIBLE) {
			startSpinning();
		}
	}

	private void startSpinning() {
		// Leaves a running rotation alone; starting a new one would make the spinner jump back to
		// 0°.
		if (getAnimation() != null && !getAnimation().hasEnded()) {
			return;
		}
		// The pivot is the view's center; each turn takes 900 ms at constant speed and repeats
		// without end.
		RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(900);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setRepeatCount(Animation.INFINITE);
		startAnimation(rotation);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getDrawable() != null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// resolveSize keeps the 24 dp default unless the parent's spec forces or caps the size.
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() != null) {
			super.onDraw(canvas);
			return;
		}
		// The stroke is centered on the path, so insetting by one full stroke width keeps it
		// inside the view; a 48×48 view with a 5 px stroke gives a 38 px ring at (5, 5).
		float inset = ringPaint.getStrokeWidth();
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		ringBounds.set(left, top, left + size, top + size);
		// The arc sweeps 270°, which leaves a quarter of the ring open so the rotation can be
		// seen.
		canvas.drawArc(ringBounds, 0f, 270f, false, ringPaint);
	}
}
