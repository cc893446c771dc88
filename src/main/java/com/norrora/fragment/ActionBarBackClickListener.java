/*
 * Title-bar back handler for GtTenUserLikeArchiveFragment: ignores clicks that CommonUtils reports
 * as rapid, then forwards to the fragment's backHandler.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

//返回上一页
final class ActionBarBackClickListener implements View.OnClickListener
{
	final GtTenUserLikeArchiveFragment fragment;

	ActionBarBackClickListener(GtTenUserLikeArchiveFragment gtTenUserLikeArchiveFragment)
	{
		fragment = gtTenUserLikeArchiveFragment;
	}

	@Override
	public final void onClick(View view)
	{
        if(CommonUtils.isRapidClick()) return;

        // backHandler is null until onAttach assigns it.
        if(fragment.backHandler != null)
            fragment.backHandler.onAction();
	}
}
