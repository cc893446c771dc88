// Small stand-in for GridListViewAdapters' Card, written from the app's calls.
package com.birin.gridlistviewadapters;

import android.view.View;

/**
 * One card of a grid row: its view and the view holder the adapter binds data through.
 */
public class Card<CVH> {
    final View cardView;
    final CVH cardViewHolder;
    int position;

    public Card(View cardView, CVH cardViewHolder) {
        this.cardView = cardView;
        this.cardViewHolder = cardViewHolder;
    }
}
