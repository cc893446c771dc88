/*
 * A TextView that applies a font from an asset file and a shared text transformation in every
 * constructor. The typeface and transformation are static, so they are created once, with the
 * first instance's context, and reused by all later instances.
 */
package com.norrora.android.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FreightSansTextView extends TextView {
    private static Typeface typeface;
    private static TextTransformation transformation;

    public FreightSansTextView(Context context) {
        super(context);
        applyFont();
    }

    public FreightSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FreightSansTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        // Uses the country code of the current configuration locale; an empty country matches none
        // of the four codes and so gets the custom font.
        String locale = this.getContext().getResources().getConfiguration().locale
                .getCountry();
        boolean useSystemFont = locale.equals("TR")
                || locale.equals("CZ") || locale.equals("SK")
                || locale.equals("PL");

        // For the four listed country codes the view keeps the system typeface and skips loading
        // the asset.
        if (!useSystemFont) {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(this.getContext()
                        .getAssets(), "FreigSanProSem.otf");
            }
            setTypeface(typeface);
        }

        // The transformation is applied whatever the country, so it also applies where the system
        // font is kept.
        if (transformation == null) {
            transformation = new TextTransformation(this.getContext());
        }
        setTransformationMethod(transformation);
    }
}
