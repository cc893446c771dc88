/*
 * Opens the full-screen photo pager for a tapped image. It passes the fragment's whole item list
 * and the tapped image's key under "bitmap_id_position", and it ignores rapid repeat taps.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.view.View;

import com.norrora.model.Item;
import com.norrora.ui.NetworkPhotoPagerActivity;
import com.norrora.util.CommonUtils;

final class ImageClickListener implements View.OnClickListener {

	private final ArchiveDetailFragment fragment;

	private final Item archiveImage;

	ImageClickListener(ArchiveDetailFragment fragment, Item archiveImage) {
		this.fragment = fragment;
		this.archiveImage = archiveImage;
	}

	@Override
	public void onClick(View v) {
		if(!CommonUtils.isRapidClick()) {
			final Intent intent = new Intent(this.fragment.context, NetworkPhotoPagerActivity.class);
			intent.putExtra("bitmap_list", this.fragment.archive.items);
			// Pass the id of the clicked image to the photo activity
			intent.putExtra("bitmap_id_position", this.archiveImage.getKey());
			this.fragment.startActivity(intent);
		}
	}

}
