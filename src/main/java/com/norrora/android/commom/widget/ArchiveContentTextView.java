package com.norrora.android.commom.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Archive text with clickable names and links. Only touches that land on a link are taken; the
 * rest go to the row that holds the text, so list rows stay clickable.
 */
public class ArchiveContentTextView extends TextView {

	public ArchiveContentTextView(Context context) {
		super(context);
	}

	public ArchiveContentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArchiveContentTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Declining ACTION_DOWN means this view gets no later events of the gesture, so the parent
		// row receives the click.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !isOnLink(event)) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	private boolean isOnLink(MotionEvent event) {
		Layout layout = getLayout();
		if (!(getText() instanceof Spanned) || layout == null) {
			return false;
		}
		// Touch point in layout coordinates: padding removed, scroll added.
		int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
		int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
		int line = layout.getLineForVertical(y);
		// Past the end of a short line getOffsetForHorizontal would give the last character, which
		// may be a link.
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return false;
		}
		int offset = layout.getOffsetForHorizontal(line, x);
		return ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length > 0;
	}
}
