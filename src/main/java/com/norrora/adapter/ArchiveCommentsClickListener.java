/*
 * Click handler bound to one ArchiveAdapter2 row. When the tapped archive's rank is above zero, it
 * opens ArchiveLikersFragment inside the current tab's BaseTabFragment. The fragment gets the tab
 * tag under "tab" and the archive's category value under "archiveId".
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

final class ArchiveCommentsClickListener
        implements View.OnClickListener {
    ArchiveCommentsClickListener(ArchiveAdapter2 archiveAdapter, int position) {
        this.adapter = archiveAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // Rapid repeat clicks are ignored. So are archives whose rank is zero or less;
        // LikeButtonClickListener keeps rank as the like count, so no likers screen opens for an
        // archive with no likes.
        if (!com.norrora.util.CommonUtils.isRapidClick() && ((com.norrora.model.PlaceModel)adapter.archives.get(position)).getRank().intValue() > 0) {
            com.norrora.fragment.ArchiveLikersFragment archiveLikersFragment = new com.norrora.fragment.ArchiveLikersFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tab", adapter.tabTag);
            bundle.putInt("archiveId", ((com.norrora.model.PlaceModel)adapter.archives.get(position)).getCategory());
            archiveLikersFragment.setArguments(bundle);
            ((com.norrora.fragment.BaseTabFragment)((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentByTag(adapter.tabTag)).replaceFragment(archiveLikersFragment, true);
        }
    }

    private final int position;
    final ArchiveAdapter2 adapter;
}
