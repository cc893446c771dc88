/*
 * Click handler for one ArchiveAdapter2 row that opens ArchiveCommentFragment in the tab's
 * BaseTabFragment. The fragment gets the tab tag under "tab" and the archive's category under
 * "archiveId".
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

final class ArchiveInfoClickListener
        implements View.OnClickListener {
    ArchiveInfoClickListener(ArchiveAdapter2 archiveAdapter, int position) {
        this.adapter = archiveAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // Unlike the likers handler, there is no rank check here: the comment screen opens for any
        // archive, and only rapid repeat clicks are dropped.
        if (!com.norrora.util.CommonUtils.isRapidClick()) {
            com.norrora.fragment.ArchiveCommentFragment archiveCommentFragment = new com.norrora.fragment.ArchiveCommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tab", adapter.tabTag);
            bundle.putInt("archiveId", ((com.norrora.model.PlaceModel)adapter.archives.get(position)).getCategory());
            // The host fragment is found by the same tabTag the bundle carries. So context must be
            // a FragmentActivity and that tag must name a BaseTabFragment.
            archiveCommentFragment.setArguments(bundle);
            ((com.norrora.fragment.BaseTabFragment)((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentByTag(adapter.tabTag)).replaceFragment(archiveCommentFragment, true);
        }
    }

    private final int position;
    final ArchiveAdapter2 adapter;
}
