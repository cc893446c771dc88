// Small stand-in for GridListViewAdapters' ListGridAdapter, written from the app's calls.
package com.birin.gridlistviewadapters;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * A card grid over a growing list of items.
 */
public abstract class ListGridAdapter<T, CVH> extends BaseGridAdapter<T, CVH> {
    private final List<T> items = new ArrayList<T>();

    public ListGridAdapter(Context context, int totalCardsInRow) {
        super(context, totalCardsInRow);
    }

    /**
     * Appends the items after those already shown.
     */
    public void addItemsInGrid(List<T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    int getCardsCount() {
        return items.size();
    }

    @Override
    T getCardData(int cardPosition) {
        return items.get(cardPosition);
    }
}
