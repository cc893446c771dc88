/*
 * Paging trigger for the likers list: on every scroll callback it checks whether the last row is
 * visible and, when the footer is enabled, no load is running and more likers exist, requests the
 * next page.
 */
package com.norrora.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ScrollListener implements OnScrollListener {

  ScrollListener(ArchiveLikersFragment likersFragment) {
    this.fragment = likersFragment;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    if (fragment.listView.getCount() != 0) {
      int lastVisiblePosition = fragment.listView.getLastVisiblePosition();
      // With 20 rows, positions run from 0 to 19, so the request fires once position 19 is
      // visible; the loading check blocks further requests from later scroll callbacks while
      // loading is true.
      if (lastVisiblePosition >= fragment.listView.getCount() - 1) {
        if (fragment.footerEnabled) {
          if (!fragment.loading && fragment.hasMore) {
            ArchiveLikersFragment.requestMoreLikers(fragment);
          }
        }
      }
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  final ArchiveLikersFragment fragment;
}
