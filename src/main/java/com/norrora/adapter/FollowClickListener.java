/*
 * Toggles whether the user behind one ProclamationAdapter row is followed. It reads the row's
 * PlaceModel settings using the position captured when the row was bound, restyles the follow
 * button kept in that row's ProclamationViewHolder, and sends the request through the adapter's
 * shared requestHandler. Without a network connection it only shows a toast.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.PlaceModel;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;

/**
 * 点击关注按钮的事件处理
 */
final class FollowClickListener implements View.OnClickListener {
    final ProclamationAdapter adapter;
    private final int         position;
    private final ProclamationViewHolder   holder;

    FollowClickListener(ProclamationAdapter adapter, int position, ProclamationViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            ApiClient apiclient = new ApiClient(adapter.context);
            // 判断是否关注该用户
            if (((PlaceModel) adapter.items.get(position)).settings.getEnabled()) {
                // This branch runs when settings.getEnabled() is true, the same flag getView uses
                // to pick the followed style. The unfollow request, the button and followIcon are
                // all handed to CommonUtils.unfollowUser.
                CommonUtils.unfollowUser(adapter.context, apiclient, CommonUtils.getRecommendedOptions(),
                        ((PlaceModel) adapter.items.get(position)).settings, holder.followButton, adapter.followIcon,
                        adapter.requestHandler);
            } else {
                ((PlaceModel) adapter.items.get(position)).settings.setEnabled(true);
                // The flag and the followed style are set before the follow request is sent, so
                // the button changes at once.
                CommonUtils.setFollowedStyle(adapter.context, holder.followButton, adapter.followingIcon);
                ApiClient.followUser(((PlaceModel) adapter.items.get(position)).settings.getType(),
                        adapter.requestHandler);
            }
        } else {
            Toast.makeText(adapter.context,
                    adapter.context.getResources().getString(R.string.could_not_refresh_feed), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
