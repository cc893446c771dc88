/*
 * Toggles the current user's like on one ArchiveAdapter row. It flips the archive's selected flag,
 * changes its rank (which serves as the like count) by one, and redraws the row's icon and count
 * text through the held ArchiveViewHolder. It then sends the like or unlike request with
 * adapter.likeRequest as the callback. Without a network connection nothing changes and a toast is
 * shown.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;

/**
 * 喜欢档案
 */
final class LikeClickListener implements View.OnClickListener {
    final ArchiveAdapter   adapter;
    private final int      position;
    private final ArchiveViewHolder holder;

    LikeClickListener(ArchiveAdapter adapter, int position, ArchiveViewHolder holder) {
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
            new ApiClient(adapter.context);
            // getSelected() true means the archive is already liked, so this branch undoes the
            // like.
            if (adapter.archives.get(position).getSelected()) {
                adapter.archives.get(position).setSelected(false);
                // 将喜欢改成不喜欢
                holder.likeIcon.setImageResource(R.drawable.feed_button_like);
                // Example: rank 5 becomes 4, and all_like_info is formatted with the string "4"
                // for likeCountText.
                Integer rank = adapter.archives.get(position).getRank().intValue() - 1;
                adapter.archives.get(position).setRank(rank);
                holder.likeCountText.setText(String.format(adapter.context.getResources()
                        .getString(R.string.all_like_info), rank.toString()));
                // The local model and view change before the request goes out, with getCategory()
                // used as the archive id.
                ApiClient.unlikeArchive(adapter.archives.get(position).getCategory(), adapter.likeRequest);
            } else {
                adapter.archives.get(position).setSelected(true);
                holder.likeIcon.setImageResource(R.drawable.feed_button_like_active);
                Integer rank = adapter.archives.get(position).getRank().intValue() + 1;
                adapter.archives.get(position).setRank(rank);
                holder.likeCountText.setText(String.format(adapter.context.getResources()
                        .getString(R.string.all_like_info), rank.toString()));
                ApiClient.likeArchive(adapter.archives.get(position).getCategory(), adapter.likeRequest);
            }
        } else {
            Toast.makeText(adapter.context,
                    adapter.context.getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
