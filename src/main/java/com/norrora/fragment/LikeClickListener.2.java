package com.norrora.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;

final class LikeClickListener implements OnClickListener {

  LikeClickListener(ArchiveDetailFragment detailFragment) {
    this.fragment = detailFragment;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      boolean netstat = NetworkUtils.isNetworkAvailable(fragment.context);
      if (netstat) {
        if (fragment.archive != null) {
          ApiClient apiClient = new ApiClient(fragment.context);
          if (!fragment.archive.getSelected()) {
            fragment.archive.setSelected(true);
            fragment.likeButton.setImageResource(R.drawable.feed_button_like_active);
            Integer counter = fragment.archive.getRank() + 1;
            fragment.archive.setRank(counter);
            fragment.likeCountView.setText(
                String.format(
                    fragment.context.getResources().getString(R.string.all_like_info),
                    counter.toString()));
            apiClient.likeArchive(fragment.archive.getCategory(), fragment.likeCallback);
          } else {
            fragment.archive.setSelected(false);
            fragment.likeButton.setImageResource(R.drawable.feed_button_like);
            Integer counter = fragment.archive.getRank() - 1;
            fragment.archive.setRank(counter);
            fragment.likeCountView.setText(
                String.format(
                    fragment.context.getResources().getString(R.string.all_like_info),
                    counter.toString()));
            apiClient.unlikeArchive(fragment.archive.getCategory(), fragment.likeCallback);
          }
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
