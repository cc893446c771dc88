/*
 * Toggles the follow state of the user shown in one feed row when its follow button is tapped.
 * Rapid repeat taps are ignored, and with no network the only effect is a toast. If the row's
 * setting is enabled, the unfollow goes through CommonUtils.confirmUnfollow with the button, the
 * follow icon and the shared callback. Otherwise the flag is set locally, the button is restyled
 * and the follow request is sent with the adapter's shared follow callback.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.PlaceModel;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;

final class FollowClickListener2 implements View.OnClickListener {
    private final int position;
    private final ProclamationViewHolder2 holder;
    final ProclamationAdapter2 adapter;

    FollowClickListener2(ProclamationAdapter2 adapter, int position, ProclamationViewHolder2 holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                ApiClient apiClient = new ApiClient(adapter.context);
                // The model is read from the adapter's list on each tap, so the branch sees any
                // change an earlier tap made to this row.
                if (((PlaceModel) adapter.items.get(position)).settings.getEnabled()) {
                    CommonUtils.confirmUnfollow(adapter.context,
                            apiClient, CommonUtils.getRecommendedOptions(), ((PlaceModel) adapter.items.get(position)).settings,
                            holder.followButton,
                            adapter.followIcon, adapter.followCallback);
                } else {
                    ((PlaceModel) adapter.items.get(position)).settings.setEnabled(true);
                    // The flag and the button style change before the request is sent, so the
                    // button switches at once without waiting for the server reply.
                    CommonUtils.setFollowedStyle(adapter.context, holder.followButton, adapter.followingIcon);
                    ApiClient.followUser(((PlaceModel) adapter.items.get(position)).settings.getType(), adapter.followCallback);
                }
            } else {
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.could_not_refresh_feed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
