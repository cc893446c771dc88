/*
 * Handles the follow-style button of the timeline fragment. With a network, it either refreshes
 * the feed for an enabled user, or marks the user enabled, switches the button to its followed
 * style and sends a follow request. Offline, it only shows a toast. Both network paths report back
 * through the fragment's profileCallback.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;

final class RefreshClickListener implements View.OnClickListener {

	final ArchiveTimelineFragment owner;

	RefreshClickListener(ArchiveTimelineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {

		if (CommonUtils.isRapidClick()) {
			return;
		}

		if (NetworkUtils.isNetworkAvailable(this.owner.context)) {

			ApiClient apiClient = new ApiClient(this.owner.context);

			// getEnabled decides the branch: when it is true, the feed is refreshed with the
			// recommended options.
			if (this.owner.user.getEnabled()) {
				CommonUtils.refreshFeed(this.owner.context, apiClient,
						CommonUtils.getRecommendedOptions(), this.owner.user,
						this.owner.chainingButton, this.owner.followIcon,
						this.owner.profileCallback);
			} else {
				// The local flag and the followed style are set before followUser is called, so
				// the button changes before any response arrives.
				this.owner.user.setEnabled(Boolean.valueOf(true));
				CommonUtils.setFollowedStyle(this.owner.context,
						this.owner.chainingButton, this.owner.followingIcon);

				ApiClient.followUser(this.owner.user.getType(),
						this.owner.profileCallback);
			}

		} else {
			Toast.makeText(this.owner.context,
					owner.getString(R.string.could_not_refresh_feed), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
