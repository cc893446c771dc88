/*
 * Handles taps on the photo list's load-more footer, ignoring rapid repeats and taps made while
 * offline. It retries the first page while none has loaded yet and otherwise requests the next
 * page.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

// referenced by: MyPhotoFragment
final class MyPhotoLoadMoreClickListener implements android.view.View.OnClickListener {
   MyPhotoLoadMoreClickListener(MyPhotoFragment fragment) {
      this.fragment=fragment;      // field
   }

   @Override
   public final void onClick(View view) {
      if (!CommonUtils.isRapidClick() && NetworkUtils.isNetworkConnected(fragment.context)) {
         if (fragment.needRefresh) {
            if (fragment.startLoading()) {
               fragment.loadFirstPage();
            }
         } else {
            fragment.loadMorePhotos();
         }
      }
   }

   private MyPhotoFragment fragment;
}
