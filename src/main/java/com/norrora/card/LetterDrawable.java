/*
 * Background drawable that fills with a colour and draws one bold letter centred over it. attachTo
 * creates it, stores it as the ImageView's tag so it can be looked up again, and sets it as the
 * background with the setter that suits the API level.
 */
package com.norrora.card;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.ImageView;

public final class LetterDrawable extends ColorDrawable {
	private final Paint paint;
	private char letter;
	private int color;

	private LetterDrawable(final LetterStyle letterStyle) {
		super(letterStyle.color);
		this.color = letterStyle.color;
		this.letter = letterStyle.letter;
		this.paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		paint.setTextAlign(Align.CENTER);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
	}

	public static void attachTo(ImageView imageView) {
		final LetterDrawable drawable = new LetterDrawable(new LetterStyle());
		imageView.setTag(drawable);
		
		// setBackground exists only from Jelly Bean (API 16); older versions need
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  
			imageView.setBackground(drawable);
		} else {  
			imageView.setBackgroundDrawable(drawable);
		}  
	}

	@Override
	public void draw(final Canvas canvas) {
		// The ColorDrawable fill is painted first so the letter lands on top of it.
		super.draw(canvas);
		final int width = canvas.getWidth();
		final int height = canvas.getHeight();
		// Text size is half the canvas height. The baseline is moved by half the sum of descent
		// and ascent, where ascent is negative, so the glyph box is centred vertically. Example:
		// height 100, text size 50, ascent -46, descent 12 gives baseline 50 + 17 = 67.
		paint.setTextSize(height / 2);
		canvas.drawText(String.valueOf(this.letter), width / 2, height / 2 - (paint.descent() + paint.ascent()) / 2,
				paint);
	}

	/**
	 * Alpha and colour filter go only to the letter paint; the overrides do not pass them to the
	 * colour fill.
	 */
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
