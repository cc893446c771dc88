// Small stand-in for GridListViewAdapters' BaseGridAdapter, written from the app's calls.
package com.birin.gridlistviewadapters;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.birin.gridlistviewadapters.dataholders.CardDataHolder;
import com.birin.gridlistviewadapters.utils.ChildViewsClickHandler;
import com.birin.gridlistviewadapters.utils.OnLoadMoreRequestListener;

/**
 * A ListView adapter that lays its cards out several to a row. Binding the last row asks the
 * load-more listener for the next page.
 */
public abstract class BaseGridAdapter<E, CVH> extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final int totalCardsInRow;
    private OnLoadMoreRequestListener loadMoreListener;

    BaseGridAdapter(Context context, int totalCardsInRow) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.totalCardsInRow = Math.max(1, totalCardsInRow);
    }

    abstract int getCardsCount();

    abstract E getCardData(int cardPosition);

    protected abstract Card<CVH> getNewCard(int cardwidth);

    protected abstract void setCardView(CardDataHolder<E> cardDataHolder, CVH cardViewHolder);

    public abstract void onCardClicked(E cardData);

    protected abstract void registerChildrenViewClickEvents(CVH cardViewHolder,
            ChildViewsClickHandler childViewsClickHandler);

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    public void setOnLoadMoreRequestListener(OnLoadMoreRequestListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public int getCount() {
        return (getCardsCount() + totalCardsInRow - 1) / totalCardsInRow;
    }

    @Override
    public Object getItem(int row) {
        return Integer.valueOf(row);
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout rowView = (LinearLayout) convertView;
        if (rowView == null) {
            rowView = newRow(parent);
        }
        List<Card<CVH>> cards = (List<Card<CVH>>) rowView.getTag();
        for (int i = 0; i < totalCardsInRow; i++) {
            Card<CVH> card = cards.get(i);
            card.position = row * totalCardsInRow + i;
            if (card.position < getCardsCount()) {
                card.cardView.setVisibility(View.VISIBLE);
                setCardView(new CardDataHolder<E>(getCardData(card.position)), card.cardViewHolder);
            } else {
                // Empty slots of the last row keep their space.
                card.cardView.setVisibility(View.INVISIBLE);
            }
        }
        if (row == getCount() - 1 && loadMoreListener != null) {
            loadMoreListener.onLoadMoreRequested();
        }
        return rowView;
    }

    private LinearLayout newRow(ViewGroup parent) {
        LinearLayout rowView = new LinearLayout(context);
        rowView.setOrientation(LinearLayout.HORIZONTAL);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        int cardWidth = width / totalCardsInRow;
        List<Card<CVH>> cards = new ArrayList<Card<CVH>>(totalCardsInRow);
        for (int i = 0; i < totalCardsInRow; i++) {
            final Card<CVH> card = getNewCard(cardWidth);
            card.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (card.position < getCardsCount()) {
                        onCardClicked(getCardData(card.position));
                    }
                }
            });
            registerChildrenViewClickEvents(card.cardViewHolder, new ChildViewsClickHandler());
            rowView.addView(card.cardView, new LinearLayout.LayoutParams(cardWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cards.add(card);
        }
        rowView.setTag(cards);
        return rowView;
    }
}
