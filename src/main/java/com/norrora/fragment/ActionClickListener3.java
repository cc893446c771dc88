/*
 * Forwards a click on the archive detail screen to the fragment's backNavigable handler, ignoring
 * rapid repeat clicks and doing nothing while that handler is null.
 */
package com.norrora.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.CommonUtils;

final class ActionClickListener3 implements OnClickListener {

  ActionClickListener3(ArchiveDetailFragment detailFragment) {
    this.fragment = detailFragment;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      if (fragment.backNavigable != null) {
        fragment.backNavigable.onAction();
      }
    }
  }

  final ArchiveDetailFragment fragment;
}
