/*
 * Opens an ArchiveListFragment for the archive ids captured at construction, then dismisses the
 * popup they came from. The owner's tabTag is used twice: as the tab argument passed on, and as
 * the tag that finds the BaseTabFragment whose replaceFragment receives the new fragment.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;

import com.norrora.util.CommonUtils;

final class OpenArchiveListClickListener implements View.OnClickListener {
    final UserInfoFragment owner;
    private final String[] archiveIds;
    private final PopupWindow popup;

    OpenArchiveListClickListener(UserInfoFragment owner, String[] archiveIds, PopupWindow popup) {
        this.owner = owner;
        this.archiveIds = archiveIds;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        // Rapid repeat clicks are ignored, so a double tap does not build and hand over two list
        // fragments.
        if (!CommonUtils.isRapidClick()) {
            ArchiveListFragment archiveListFragment = new ArchiveListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tab", this.owner.tabTag);
            bundle.putSerializable("other", this.owner.otherInfo);
            bundle.putStringArray("archiveIdList", this.archiveIds);
            archiveListFragment.setArguments(bundle);
            ((BaseTabFragment) ((FragmentActivity) this.owner.context).getSupportFragmentManager().findFragmentByTag(this.owner.tabTag)).replaceFragment(archiveListFragment, true);
            // The popup is dismissed only after the hand-off, so a click ignored as rapid leaves
            // it open.
            this.popup.dismiss();
        }
    }

}
