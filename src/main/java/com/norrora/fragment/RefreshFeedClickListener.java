/*
 * Follow button handler on the archive detail screen: with a network connection it unfollows when
 * the archive's settings are enabled and follows otherwise, and without one it only shows a short
 * could-not-refresh toast.
 */
package com.norrora.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;

final class RefreshFeedClickListener implements OnClickListener {

  RefreshFeedClickListener(ArchiveDetailFragment detailFragment) {
    this.fragment = detailFragment;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      boolean netstat = NetworkUtils.isNetworkAvailable(fragment.context);
      if (netstat) {
        ApiClient apiClient = new ApiClient(fragment.context);
        if (fragment.archive.settings.getEnabled()) {
          // Unlike the follow branch, this one changes nothing locally before the call; the
          // settings, button, icon and callback all go to CommonUtils.unfollowUser.
          CommonUtils.unfollowUser(
              fragment.context,
              apiClient,
              CommonUtils.getRecommendedOptions(),
              fragment.archive.settings,
              fragment.followButton,
              fragment.followIcon,
              fragment.likeCallback);
        } else {
          // The enabled flag and the button style are updated before the follow request is sent,
          // so the button shows the new state at once.
          fragment.archive.settings.setEnabled(true);
          CommonUtils.setFollowedStyle(
              fragment.context, fragment.followButton, fragment.followingIcon);
          ApiClient.followUser(fragment.archive.settings.getType(), fragment.likeCallback);
        }
      } else {
        Toast.makeText(
            fragment.context,
            fragment.context.getResources().getString(R.string.could_not_refresh_feed),
            Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  final ArchiveDetailFragment fragment;
}
