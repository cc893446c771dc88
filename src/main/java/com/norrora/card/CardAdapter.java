/*
 * Grid card adapter that inflates a card layout per cell and loads each item's image from the
 * server URL plus the item's label. Whole-card clicks are forwarded as the selected Item to a
 * listener. getNewCard builds the view and its CardHolder; setCardView later receives that holder
 * back as the Object argument together with the data holder carrying the Item.
 */
package com.norrora.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.adapter.PhotoSelectCallback;
import com.norrora.model.Item;
import com.norrora.util.UrlBuilder;
import com.norrora.util.CommonUtils;

public final class CardAdapter extends com.birin.gridlistviewadapters.ListGridAdapter {

    private PhotoSelectCallback listener;
    private Context context;
    private String imageUrlPrefix;

    /**
     * The server URL is read once here, so a later change of server does not reach an adapter that
     * already exists.
     */
    public CardAdapter(Context context, int firstColumnWidth)
    {
        super(context, firstColumnWidth);
        this.context = context;
        imageUrlPrefix= UrlBuilder.getServerUrl();
    }

    @Override
    protected final void setCardView(com.birin.gridlistviewadapters.dataholders.CardDataHolder holder, Object obj)
    {
        // obj is the CardHolder made in getNewCard, and holder.getData() must be an Item, or the
        // casts throw ClassCastException.
        CardHolder cardholder = (CardHolder)obj;
        Item item = (Item)holder.getData();

        LetterStyle letterStyle = new LetterStyle();

        // Example: prefix "X/" and label "a.png" load "X/a.png" into the card's image view with
        // the shared display options.
        ImageLoader.getInstance().displayImage(imageUrlPrefix + item.getLabel(), cardholder.image, CommonUtils.getDisplayOptions(), null, null);
    }

    /**
     * Must be called before any card is clicked, because onCardClicked calls the listener
     * directly.
     */
    public final void setListener(PhotoSelectCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onCardClicked(Object obj)
    {
        // obj is expected to be the Item of the clicked card.
        Item item = (Item)obj;
        listener.onPhotoSelected(item);
    }
       
    /**
     * No child view click handlers are registered; only a click on the whole card reaches
     * onCardClicked.
     */
    @Override
    public final void registerChildrenViewClickEvents(Object cardViewHolder, com.birin.gridlistviewadapters.utils.ChildViewsClickHandler handler)
    {
    }
    
    @Override
    protected final com.birin.gridlistviewadapters.Card getNewCard(int firstColumnWidth)
    {
        View view = super.getLayoutInflater().inflate(R.layout.card_layout, null);
        CardHolder cardholder = new CardHolder();
        cardholder.image = (ImageView)view.findViewById(R.id.sample_image);
        // Puts a letter drawable behind the image as its background before any image is loaded.
        LetterDrawable.attachTo(cardholder.image);
        cardholder.container = (RelativeLayout)view.findViewById(R.id.image_container);
        // Sets the image container's height to the column width, so each image area is as tall as
        // the column is wide.
        cardholder.container.getLayoutParams().height = firstColumnWidth;
        return new com.birin.gridlistviewadapters.Card(view, cardholder);
    }
}
