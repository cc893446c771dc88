/*
 * Toggles the like state of one archive row. The row's model flips its selected flag and adjusts
 * its rank, and the holder's icon and count text update at once. The matching like or unlike
 * request is then sent through ApiClient with the adapter's request.
 */
package com.norrora.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;

final class LikeClickListener2 implements OnClickListener {
	
	private final int position;
	private final CommentArchiveViewHolder holder;
	final ArchiveTimelineAdapter owner;
	
	LikeClickListener2(ArchiveTimelineAdapter owner, int position, CommentArchiveViewHolder holder) {
		this.owner = owner;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			Context context = owner.context;
			// Without a connection nothing changes locally; only a network-error toast is shown.
			if (NetworkUtils.isNetworkConnected(context)) {
				ApiClient client = new ApiClient(context);
				// A selected flag of true marks an existing like. For example, rank 5 with
				// selected true becomes rank 4 and sends an unlike call.
				if (owner.archives.get(position).getSelected()) {
					owner.archives.get(position).setSelected(false);
					holder.iconView.setImageResource(R.drawable.feed_button_like);
					
					// The count is changed locally before the request is sent, so the text shows
					// the new value straight away.
					Integer tmp = owner.archives.get(position).getRank() - 1;
					owner.archives.get(position).setRank(tmp);

					holder.titleText.setText(String.format(context.getResources().getString(R.string.all_like_info), tmp.toString()));
					ApiClient.unlikeArchive(owner.archives.get(position).getCategory(), owner.request);
				} else {
					owner.archives.get(position).setSelected(true);
					holder.iconView.setImageResource(R.drawable.feed_button_like_active);
					
					Integer tmp = owner.archives.get(position).getRank() + 1;
					owner.archives.get(position).setRank(tmp);
					
					holder.titleText.setText(String.format(context.getResources().getString(R.string.all_like_info), tmp.toString()));
					ApiClient.likeArchive(owner.archives.get(position).getCategory(), owner.request);
				}
			} else {
				Context context2 = owner.context;
				Toast.makeText(context2, context2.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
