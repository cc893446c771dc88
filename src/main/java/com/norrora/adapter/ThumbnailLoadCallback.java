/*
 * Applies a loaded thumbnail only if the image view still shows the same photo. The first extra
 * argument is compared with the path SelectPhotoAdapter stored in the view's tag, so recycled
 * cells never get stale bitmaps.
 */
package com.norrora.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norrora.util.ImageCallback;

final class ThumbnailLoadCallback implements ImageCallback {
  final SelectPhotoAdapter adapter;
  ThumbnailLoadCallback(SelectPhotoAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... args) {
    if (imageView != null && bitmap != null) {
      String url = (String) args[0];
      if (url != null && url.equals((String) imageView.getTag())) {
        imageView.setImageBitmap(bitmap);
      }
    }
  }
}
