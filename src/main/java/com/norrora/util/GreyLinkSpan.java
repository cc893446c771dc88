/*
 * Span that only restyles its text: light grey, not bold, and without the default link underline;
 * clicking it does nothing.
 */
package com.norrora.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norrora.R;

public final class GreyLinkSpan extends ClickableSpan {
    String text;
    Context context;

    public GreyLinkSpan(Context context, String text) {
        this.text = text;
        this.context = context;
    }

    @Override
    public final void onClick(View widget) {
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.grey_light));//设置字体颜色
        ds.setFakeBoldText(false);
        ds.setUnderlineText(false);
    }
}
