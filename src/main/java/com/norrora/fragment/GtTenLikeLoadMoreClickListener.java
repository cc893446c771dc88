/*
 * Footer load-more click for GtTenUserLikeArchiveFragment: after the rapid-click and connectivity
 * checks it re-requests the first page while needsReload is set, and otherwise fetches the next
 * page.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;
import com.norrora.net.NetworkUtils;

//加载跟多的点击触发
final class GtTenLikeLoadMoreClickListener implements View.OnClickListener
{
	final GtTenUserLikeArchiveFragment fragment;

	GtTenLikeLoadMoreClickListener(GtTenUserLikeArchiveFragment gtTenUserLikeArchiveFragment)
	{
		fragment = gtTenUserLikeArchiveFragment;
	}

	@Override
	public final void onClick(View v)
	{
        if(CommonUtils.isRapidClick()) return;

        if (!NetworkUtils.isNetworkConnected(fragment.getActivity()))
            return;

        if (fragment.needsReload) {
            // loadFirstPage does not set the loading flag itself, so tryStartLoading must succeed
            // first.
            if (fragment.tryStartLoading()) {
                fragment.loadFirstPage();
            }
        } else {
            fragment.loadMore();
        }
	}
}
