/*
 * Pull-to-refresh handler for PlazaRankingFragment: unless the fragment is already loading, it
 * shows the refresh spinner and starts onPullRefresh.
 */
package com.norrora.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
	final PlazaRankingFragment fragment;

	RefreshListener(PlazaRankingFragment plazaRankingFragment)
	{
		fragment = plazaRankingFragment;
	}

	@Override
	public final void onRefresh()
	{
		if (!fragment.isLoading)
		{
			fragment.refreshLayout.setRefreshing(true);
			fragment.onPullRefresh();
		}
	}
}
