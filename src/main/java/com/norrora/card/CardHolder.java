/*
 * View holder that keeps a card's image view and container so cards can be bound without new
 * lookups.
 */
package com.norrora.card;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class CardHolder {
    public ImageView image;
	public RelativeLayout container;
}
