package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

final class ActionClickListener2 implements View.OnClickListener {

	final PlazaRankingFragment page;

	ActionClickListener2(PlazaRankingFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}

		// Nothing happens without network. On first load the ranking is requested only if
		// startLoading returns true; otherwise the next page is loaded.
		if (NetworkUtils.checkNetwork(page.context)) {
			if (page.firstLoad) {
				if (page.startLoading())
					page.requestRanking();
			} else {
				page.loadMoreRankings();
			}
		}
	}
}
