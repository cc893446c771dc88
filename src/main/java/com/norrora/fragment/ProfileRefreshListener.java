/*
 * Starts a pull-to-refresh on the profile screen unless a load is already running, turning the
 * spinner on before the refresh call.
 */
package com.norrora.fragment;

// referenced by: MyselfProfileFragment
final class ProfileRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
   ProfileRefreshListener(MyselfProfileFragment fragment) {
      this.fragment=fragment;      // field
   }

   @Override
   public final void onRefresh() {
      if (!fragment.loading) {
    	  fragment.refreshLayout.setRefreshing(true);
         MyselfProfileFragment.onPullRefresh(fragment);
      }
   }

   private MyselfProfileFragment fragment;
}
