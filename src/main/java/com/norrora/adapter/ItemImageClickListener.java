/*
 * Click handler for item images in ArchiveAdapter2. It skips rapid repeats and views that are not
 * ImageViews, then forwards the clicked image's integer tag to the adapter's itemClickListener
 * through onIndexSelected.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

final class ItemImageClickListener
        implements View.OnClickListener {

    ItemImageClickListener(ArchiveAdapter2 archiveAdapter){
        this.adapter = archiveAdapter;
    }

    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            if(!(view instanceof ImageView)){
                return;
            }

            int tag = (int) ((ImageView) view).getTag();
            adapter.itemClickListener.onIndexSelected(tag);
        }
    }

    final ArchiveAdapter2 adapter;
}
