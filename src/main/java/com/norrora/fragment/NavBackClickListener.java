/*
 * Back button handler for ArchiveListFragment: drops clicks that CommonUtils reports as rapid,
 * then calls the fragment's actionListener when one is set.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class NavBackClickListener implements View.OnClickListener
{
	final ArchiveListFragment fragment;

	NavBackClickListener(ArchiveListFragment archiveListFragment)
	{
		fragment = archiveListFragment;
	}

    @Override
    public final void onClick(View v)
    {
        if(CommonUtils.isRapidClick()) return;

        // actionListener may be unset before attach, hence the null check.
        if (fragment.actionListener != null)
            fragment.actionListener.onAction();
    }
}
