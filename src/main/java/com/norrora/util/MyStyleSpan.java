package com.norrora.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Bold, non-underlined span for the rank number in the ranking rows; it keeps the text colour and
 * a click does nothing.
 */
public final class MyStyleSpan extends ClickableSpan {

    @Override
    public final void onClick(View widget) {
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // super is not called, so the link colour and underline ClickableSpan would set are not
        // applied and the text keeps its own colour.
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }
}
