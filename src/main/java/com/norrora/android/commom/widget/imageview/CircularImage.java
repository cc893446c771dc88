/*
 * onDraw has ImageView draw the image into an off-screen bitmap the size of the view. It then
 * paints a circle whose fill comes from a BitmapShader over that bitmap. The bitmap, its canvas
 * and the shader are reused from draw to draw and made anew only when the view's size changes.
 */
package com.norrora.android.commom.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar view that shows its image cropped to a circle. The image is drawn as an ordinary
 * ImageView would into an off-screen bitmap, which then fills the circle.
 */
public class CircularImage extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Spans the whole view including padding, because ImageView draws with the padding applied.
	 */
	private Bitmap buffer;
	private Canvas bufferCanvas;

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn for an empty view; createBitmap would throw for a zero width or height.
		if (getDrawable() == null || width == 0 || height == 0) {
			return;
		}
		if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
			buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(buffer);
			// The shader is bound to this bitmap, so pixels drawn into it later show through
			// without a new shader.
			paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// Clears the last frame so that transparent parts of the new image don't show old pixels.
		buffer.eraseColor(Color.TRANSPARENT);
		super.onDraw(bufferCanvas);
		int contentWidth = width - getPaddingLeft() - getPaddingRight();
		int contentHeight = height - getPaddingTop() - getPaddingBottom();
		// The circle is centered in the padded content area and its diameter is the shorter
		// content side.
		canvas.drawCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
				Math.min(contentWidth, contentHeight) / 2f, paint);
	}
}
