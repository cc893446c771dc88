/*
 * Turns a tap on a photo thumbnail into a selection toggle request. It reads the position and the
 * cell's check mark view from the keyed tags that SelectPhotoAdapter.getView sets, then works out
 * whether the photo is currently unselected. It hands the check mark, the position and that result
 * to the adapter's selection listener.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class PhotoClickListener implements View.OnClickListener {
  final SelectPhotoAdapter adapter;
  PhotoClickListener(SelectPhotoAdapter adapter) {
    this.adapter = adapter;
  }

  public void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      if (v instanceof ImageView) {
        ImageView imageView = (ImageView) v;
        int pos = (Integer) imageView.getTag(R.id.tag_pos);
        ImageView checkMark = (ImageView) imageView.getTag(R.id.tag_obj);
        // True when the photo is not yet in the selected list, meaning this tap asks for it to be
        // selected.
        boolean isToSelect = !this.adapter.selectedPhotos.contains(this.adapter.photos.get(pos));
        // The listener is called only when one is registered and the position still lies inside
        // the photo list.
        if (this.adapter.photos != null && this.adapter.selectionListener != null && pos < this.adapter.photos.size()) {
          this.adapter.selectionListener.onSelectionToggled(checkMark, pos, isToSelect); // switch selected
        }
      }
    }
  }
}
