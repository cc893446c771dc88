/*
 * Opens ArchiveCommentFragment for one archive row, passing the adapter's tab name and the
 * archive's getCategory() value as archiveId. The fragment is pushed through the BaseTabFragment
 * found under that tab tag. This requires adapter.context to be a FragmentActivity whose support
 * fragment manager holds a BaseTabFragment tagged with adapter.tab. Rapid repeat clicks are
 * ignored.
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norrora.fragment.ArchiveCommentFragment;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.util.CommonUtils;

/**
 * 显示评论某一个档案信息的用户
 */
final class OpenArchiveAltFragmentListener implements View.OnClickListener {
    final ArchiveAdapter adapter;
    private final int     position;

    OpenArchiveAltFragmentListener(ArchiveAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        ArchiveCommentFragment fragment = new ArchiveCommentFragment();
        Bundle args = new Bundle();
        args.putString("tab", adapter.tab);
        // 将档案的Id传递过去
        args.putInt("archiveId", adapter.archives.get(position).getCategory());
        fragment.setArguments(args);
        BaseTabFragment baseTabFragment = (BaseTabFragment) ((FragmentActivity) adapter.context).getSupportFragmentManager()
                .findFragmentByTag(adapter.tab);
        baseTabFragment.replaceFragment(fragment, true);
    }
}
