/*
 * Span for @-mentions, created by StringUtils.linkifyMentions: it draws the text bold in the light
 * blue color with no underline and ignores clicks.
 */
package com.norrora.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norrora.R;

public final class MentionSpan extends ClickableSpan {
    String mentionText;
    Context context;

    public MentionSpan(Context context, String mentionText) {
        this.mentionText = mentionText;
        this.context = context;
    }

    @Override
    public final void onClick(View widget) {
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.blue_light));//设置字体颜色
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }
}
