/*
 * Styling-only span for a place: the place title is stored bracketed in label, and the span draws
 * bold in the medium blue color with no underline, but tapping does nothing and no tab is kept.
 */
package com.norrora.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norrora.R;
import com.norrora.model.PlaceModel;

public final class BracketedSpan extends ClickableSpan {
    String label;
    Integer archiveId;
    Context context;
    String tab;

    public BracketedSpan(Context context, PlaceModel placeModel) {
        this.label = "\u3010" + placeModel.getTitle() + "\u3011";
        this.archiveId = placeModel.getCategory();
        this.context = context;
        this.tab = null;
    }

    @Override
    public final void onClick(View widget) {
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.blue_medium));//设置字体颜色
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }
}
