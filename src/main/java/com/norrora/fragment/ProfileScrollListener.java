/*
 * Keeps pull-to-refresh enabled only while the profile list sits at its very top, and starts
 * loading more once the list scrolls near its end.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.AbsListView;

// referenced by: MyselfProfileFragment
final class ProfileScrollListener implements AbsListView.OnScrollListener {
   ProfileScrollListener(MyselfProfileFragment fragment) {
      this.fragment=fragment;      // field
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      View firstChild = view.getChildAt(firstVisibleItem);
      // Pull-to-refresh only while the list is scrolled to the very top
      boolean atTop = firstVisibleItem == 0 && (firstChild == null || firstChild.getTop() == 0);

      fragment.refreshLayout.setEnabled(atTop);
      // Fires when the last visible position reaches the count minus 2, for example position 8 or
      // later with 10 rows. It also needs more to exist, nothing loading and a connection.
      if (fragment.archiveList.getCount() != 0 && fragment.archiveList.getLastVisiblePosition() >= -1 + -1 + fragment.archiveList.getCount() && fragment.hasMore
         && !fragment.loading && fragment.connected) {
    	  MyselfProfileFragment.onLoadMore(fragment);
      }

   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
   }

   private MyselfProfileFragment fragment;
}
