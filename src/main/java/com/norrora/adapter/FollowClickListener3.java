/*
 * Follow button handler for a UserListAdapter row. With a network connection, a followed user
 * leads to an unfollow confirmation. An unfollowed user is marked followed, the button is
 * restyled, and the follow request is sent. Both paths report to the adapter's shared
 * followCallback. Without a network connection it only shows a toast.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Settings;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;

final class FollowClickListener3
        implements View.OnClickListener {
    FollowClickListener3(UserListAdapter userListAdapter, int position, UserViewHolder holder) {
        adapter = userListAdapter;
        this.position = position;
        this.holder = holder;
    }

    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick())
            if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                ApiClient apiClient = new ApiClient(adapter.context);
                // getEnabled picks the branch the same way getView picks the button style: true
                // means the row currently shows as followed.
                if (((Settings)adapter.users.get(position)).getEnabled()) {
                    CommonUtils.confirmUnfollow(adapter.context, apiClient, CommonUtils.getRecommendedOptions(), (Settings)adapter.users.get(position), holder.followButton, adapter.followDrawable, adapter.followCallback);
                } else {
                    ((Settings)adapter.users.get(position)).setEnabled(Boolean.valueOf(true));
                    // The flag and the button style change before the request returns.
                    // FollowRequestCallback2 only shows toasts and does not touch them.
                    CommonUtils.setFollowedStyle(adapter.context, holder.followButton, adapter.followingDrawable);
                    // The user's getType value is what gets passed to followUser as the user to
                    // follow.
                    ApiClient.followUser(((Settings)adapter.users.get(position)).getType(), adapter.followCallback);
                }
            } else {
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.could_not_refresh_feed), Toast.LENGTH_SHORT).show();
            }
    }

    final UserListAdapter adapter;
    private final UserViewHolder holder;
    private final int position;
}
