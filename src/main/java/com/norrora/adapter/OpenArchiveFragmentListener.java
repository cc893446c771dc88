/*
 * Opens ArchiveLikersFragment for one archive row, using the same tab and archiveId arguments and
 * the same BaseTabFragment lookup as OpenArchiveAltFragmentListener.
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norrora.fragment.ArchiveLikersFragment;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.util.CommonUtils;

/**
 * 显示喜欢某一个档案的用户
 */
final class OpenArchiveFragmentListener implements View.OnClickListener {
    final ArchiveAdapter adapter;
    private final int     position;

    OpenArchiveFragmentListener(ArchiveAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        // getRank() holds the like count that LikeClickListener adjusts. With rank 0 the tap does
        // nothing; with rank 3 the likers list opens.
        if (adapter.archives.get(position).getRank() > 0) {
            ArchiveLikersFragment fragment = new ArchiveLikersFragment();
            Bundle args = new Bundle();
            args.putString("tab", adapter.tab);
            args.putInt("archiveId", adapter.archives.get(position).getCategory());
            fragment.setArguments(args);
            // Requires adapter.context to be a FragmentActivity with a BaseTabFragment tagged
            // adapter.tab.
            BaseTabFragment baseTabFragment = (BaseTabFragment) ((FragmentActivity) adapter.context).getSupportFragmentManager()
                    .findFragmentByTag(adapter.tab);
            baseTabFragment.replaceFragment(fragment, true);
        }
    }
}
