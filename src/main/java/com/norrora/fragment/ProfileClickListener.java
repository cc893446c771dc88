/*
 * Handles footer taps on the profile screen, ignoring rapid repeats and taps made while offline.
 * When needsReload is set and loading can start, it reloads the timeline; when forceReload is set
 * it resets the archives; otherwise it loads more.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

// referenced by: MyselfProfileFragment
final class ProfileClickListener implements android.view.View.OnClickListener {
   ProfileClickListener(MyselfProfileFragment fragment) {
      this.fragment=fragment;      // field
   }

   @Override
   public final void onClick(View view) {
      if (!CommonUtils.isRapidClick() && NetworkUtils.isNetworkConnected(fragment.context)) {
         if (fragment.needsReload) {
        	 if (fragment.beginLoading()) {
        		 fragment.loadTimeline();
        	 }
         } else if (fragment.forceReload) {
        	 fragment.resetArchives();
         } else {
            MyselfProfileFragment.onLoadMore(fragment);
         }
      }
   }

   private MyselfProfileFragment fragment;
}
