// Small stand-in for GridListViewAdapters' dataholders.CardDataHolder, written from the app's calls.
package com.birin.gridlistviewadapters.dataholders;

/**
 * The data item bound to one card.
 */
public class CardDataHolder<E> {
    private final E data;

    public CardDataHolder(E data) {
        this.data = data;
    }

    public E getData() {
        return data;
    }
}
