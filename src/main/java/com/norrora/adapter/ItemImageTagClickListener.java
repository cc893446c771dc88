/*
 * Click handler for tagged images in ArchiveAdapter2. It ignores rapid repeats and views that are
 * not ImageViews, and passes the view's integer tag to headerClickListener.onImageClick.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

final class ItemImageTagClickListener
        implements View.OnClickListener {

    ItemImageTagClickListener(ArchiveAdapter2 archiveAdapter){
        this.adapter = archiveAdapter;
    }

    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            if(!(view instanceof ImageView)){
                return;
            }

            // Unboxing throws if the tag is null or not an Integer, so whoever binds the image
            // must set an Integer tag.
            int tag = (int) ((ImageView) view).getTag();
            adapter.headerClickListener.onImageClick(tag);
        }
    }

    final ArchiveAdapter2 adapter;
}
