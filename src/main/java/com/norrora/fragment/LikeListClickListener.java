/*
 * Opens the likers list for the loaded archive by pushing an ArchiveLikersFragment onto the tab
 * container found by the detail fragment's tab name.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.CommonUtils;

final class LikeListClickListener implements OnClickListener {

  LikeListClickListener(ArchiveDetailFragment detailFragment) {
    this.fragment = detailFragment;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      // Only archives whose getRank() is above zero open the list, so a value of 0 leaves the
      // click without effect; the id passed comes from getCategory().
      if (fragment.archive != null && fragment.archive.getRank() > 0) {
        ArchiveLikersFragment archiveLikersFragment = new ArchiveLikersFragment();
        Bundle bd = new Bundle();
        bd.putString("tab", fragment.tabName);
        bd.putInt("archiveId", fragment.archive.getCategory());
        archiveLikersFragment.setArguments(bd);
        BaseTabFragment tabFragment = 
            (BaseTabFragment) ((FragmentActivity)fragment.context).getSupportFragmentManager()
                .findFragmentByTag(fragment.tabName);
        tabFragment.replaceFragment(archiveLikersFragment, true);
      }
    }
  }

  final ArchiveDetailFragment fragment;
}
