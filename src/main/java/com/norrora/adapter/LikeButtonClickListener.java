/*
 * Like toggle for one ArchiveAdapter2 row. When online, it flips the archive's selected flag,
 * swaps the like icon, and moves the archive's rank (used as the like count) by one. It then
 * rewrites the count text and sends a like or unlike request through the adapter's shared request
 * callback. When offline, it only shows a toast. The holder is captured when the listener is
 * created, so the icon and text it changes belong to the row bound for that position.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;

final class LikeButtonClickListener
        implements View.OnClickListener {
    LikeButtonClickListener(ArchiveAdapter2 archiveAdapter, int position, ArchiveContentViewHolder holder) {
        this.adapter = archiveAdapter;
        this.position = position;
        this.holder = holder;
    }

    public final void onClick(View view) {
        if (!com.norrora.util.CommonUtils.isRapidClick())
            if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                new com.norrora.util.ApiClient(adapter.context);
                Integer iLikeCount;
                // A selected archive is one the user already likes, so tapping it unlikes.
                if (( (com.norrora.model.PlaceModel)adapter.archives.get(position)).getSelected()) {
                    ((com.norrora.model.PlaceModel)adapter.archives.get(position)).setSelected(Boolean.valueOf(false));
                    holder.likeIcon.setImageResource(R.drawable.feed_button_like);
                    // Example: rank 5 becomes 4, and the count text becomes the all_like_info
                    // format filled with "4".
                    iLikeCount = Integer.valueOf(((com.norrora.model.PlaceModel)adapter.archives.get(position)).getRank().intValue() - Integer.valueOf(1).intValue());
                    ((com.norrora.model.PlaceModel)adapter.archives.get(position)).setRank(iLikeCount);
                    holder.likeCountText.setText(String.format(adapter.context.getResources().getString(R.string.all_like_info), new Object[] {
                        iLikeCount.toString()
                    }));
                    // The unlike request is keyed by the archive's category value; the local count
                    // has already changed before the server answers.
                    com.norrora.util.ApiClient.unlikeArchive(((com.norrora.model.PlaceModel)adapter.archives.get(position)).getCategory(), adapter.request);
                } else {
                    ((com.norrora.model.PlaceModel)adapter.archives.get(position)).setSelected(Boolean.valueOf(true));
                    holder.likeIcon.setImageResource(R.drawable.feed_button_like_active);
                    // Example: rank 4 becomes 5, and the text is rebuilt from all_like_info with
                    // "5".
                    iLikeCount = Integer.valueOf(((com.norrora.model.PlaceModel)adapter.archives.get(position)).getRank().intValue() + Integer.valueOf(1).intValue());
                    ((com.norrora.model.PlaceModel)adapter.archives.get(position)).setRank(iLikeCount);
                    holder.likeCountText.setText(String.format(adapter.context.getResources().getString(R.string.all_like_info), new Object[] {
                        iLikeCount.toString()
                    }));
                    // The like request uses the same category value and callback as the unlike
                    // branch.
                    com.norrora.util.ApiClient.likeArchive(((com.norrora.model.PlaceModel)adapter.archives.get(position)).getCategory(), adapter.request);
                }
            } else {
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.could_not_refresh_feed), Toast.LENGTH_SHORT).show();
            }
    }

    final ArchiveAdapter2 adapter;
    private final ArchiveContentViewHolder holder;
    private final int position;
}
