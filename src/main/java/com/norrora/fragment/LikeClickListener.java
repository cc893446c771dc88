/*
 * Exactly one of owner and fragment is non-null, and onClick picks its path by checking fragment
 * first. In detail mode the toggle updates the archive model and the button and count views
 * immediately, then sends the like or unlike request with the detail fragment's likeCallback.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;

/**
 * Shows the liked-items list inside the current tab by looking up the tab fragment through tabTag.
 * Built with an ArchiveDetailFragment, it is the like/unlike button of the shown archive instead.
 */
final class LikeClickListener implements
		View.OnClickListener {
	/**
	 * Settings-mode constructor; fragment stays null, so onClick takes the settings path.
	 */
	LikeClickListener(SettingsFragment _owner) {
		owner = _owner;
		fragment = null;
	}

	LikeClickListener(ArchiveDetailFragment detailFragment) {
		owner = null;
		this.fragment = detailFragment;
	}

	final SettingsFragment	owner;

	@Override
	public final void onClick(View v) {
		// Detail mode skips the rapid-click check here because onLikeClick makes its own.
		if (fragment != null) {
			onLikeClick(v);
			return;
		}
		if (CommonUtils.isRapidClick()) {
			return;
		}

		// The tab tag goes to the new fragment under "tab" and is also used to find the
		// BaseTabFragment, which swaps the new fragment in with true as the second argument.
		LikeMyselfFragment like = new LikeMyselfFragment();
		Bundle args = new Bundle();
		args.putString("tab", owner.tabTag);
		like.setArguments(args);
		((BaseTabFragment) owner.getActivity().getSupportFragmentManager().findFragmentByTag(owner.tabTag)).replaceFragment(like, true);

	}

  private void onLikeClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      // With no network nothing changes and a toast is shown; with a network but no archive
      // loaded, the tap does nothing.
      boolean netstat = NetworkUtils.isNetworkAvailable(fragment.context);
      if (netstat) {
        if (fragment.archive != null) {
          ApiClient apiClient = new ApiClient(fragment.context);
          // selected tells whether the user has liked the archive, and rank holds the like count.
          // For example, an unselected archive with rank 7 becomes selected and shows 7 + 1 = 8
          // through all_like_info before the request goes out.
          if (!fragment.archive.getSelected()) {
            fragment.archive.setSelected(true);
            fragment.likeButton.setImageResource(R.drawable.feed_button_like_active);
            Integer counter = fragment.archive.getRank() + 1;
            fragment.archive.setRank(counter);
            fragment.likeCountView.setText(
                String.format(
                    fragment.context.getResources().getString(R.string.all_like_info),
                    counter.toString()));
            // The views change before the server answers; getCategory() is the value passed to the
            // like API.
            apiClient.likeArchive(fragment.archive.getCategory(), fragment.likeCallback);
          } else {
            fragment.archive.setSelected(false);
            fragment.likeButton.setImageResource(R.drawable.feed_button_like);
            // Unliking mirrors the like path: rank 8 goes back to 7.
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
