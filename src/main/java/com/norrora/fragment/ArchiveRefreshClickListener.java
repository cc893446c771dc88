/*
 * On a non-rapid click, asks the detail fragment to show the profile for the loaded archive's
 * settings object; clicks made before the archive has loaded are ignored.
 */
package com.norrora.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.CommonUtils;

final class ArchiveRefreshClickListener implements OnClickListener {

  ArchiveRefreshClickListener(ArchiveDetailFragment detailFragment) {
    this.fragment = detailFragment;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      if (fragment.archive != null) {
        fragment.showUserProfile(fragment.archive.settings);
      }
    }
  }

  final ArchiveDetailFragment fragment;
}
