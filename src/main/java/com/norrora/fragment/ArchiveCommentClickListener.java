/*
 * Opens the comment screen for the archive on the detail screen by pushing a new
 * ArchiveCommentFragment, with the tab name and archive id as arguments, onto the tab container
 * registered under the fragment's tab name.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.CommonUtils;

final class ArchiveCommentClickListener implements OnClickListener {

  ArchiveCommentClickListener(ArchiveDetailFragment detailFragment) {
    this.fragment = detailFragment;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      // Nothing opens until the archive has loaded, though the id passed comes from the fragment's
      // archiveId field rather than from the archive object.
      if (fragment.archive != null) {
        ArchiveCommentFragment archiveCommentFragment = new ArchiveCommentFragment();
        Bundle bd = new Bundle();
        bd.putString("tab", fragment.tabName);
        bd.putInt("archiveId", fragment.archiveId);
        archiveCommentFragment.setArguments(bd);
        BaseTabFragment tabFragment = (BaseTabFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag(fragment.tabName);
        tabFragment.replaceFragment(archiveCommentFragment, true);
      }
    }
  }

  final ArchiveDetailFragment fragment;
}
