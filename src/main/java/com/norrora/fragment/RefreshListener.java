package com.norrora.fragment;

import android.support.v4.widget.bc;

/**
 * Pull-to-refresh listener for the ranking fragment.
 */
final class RefreshListener implements bc
{
	final PlazaRankingFragment fragment;

	RefreshListener(PlazaRankingFragment plazaRankingFragment)
	{
		fragment = plazaRankingFragment;
	}

	@Override
	public final void a()
	{
		// Ignores the gesture while a load is running so two requests never overlap.
		if (!fragment.loading)
		{
			fragment.refreshLayout.a(true);
			PlazaRankingFragment.access$1600(fragment);
		}
	}
}
