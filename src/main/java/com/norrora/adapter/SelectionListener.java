/*
 * Callback for a request to flip one photo's selection, given its check mark view, position and
 * target state.
 */
package com.norrora.adapter;

import android.widget.ImageView;

// switch selection
public interface SelectionListener {
  void onSelectionToggled(ImageView imageView, int pos, boolean isSelect);
}
