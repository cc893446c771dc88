/*
 * Handles the response to a first-page or reload photo request, clearing photos and newPhotos
 * before parsing the new page. photoCount is set to the returned count rather than added to, and a
 * count of 36 or more leaves paging on. Success clears needsRefresh, so later footer taps page
 * forward. The network-error and failure handlers turn canLoadMore off and reset the footer
 * through stopLoading, but only while the fragment's lists are non-null.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class PhotoWallRefreshCallback extends ApiCallback {
	final PhotoWallFragment photoWallFragment;

	PhotoWallRefreshCallback(PhotoWallFragment fragment, Context context) {
		super(context);
		this.photoWallFragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if ((this.photoWallFragment.photos != null)
				&& (this.photoWallFragment.newPhotos != null)) {
			Toast.makeText(this.photoWallFragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
			this.photoWallFragment.canLoadMore = false;
			this.photoWallFragment.stopLoading();
		}
	}

	@Override
	protected final void onSuccess(JSONObject data) {
		super.onSuccess(data);
		try {
			if ((this.photoWallFragment.photos == null)
					|| (this.photoWallFragment.newPhotos == null)) {
				return;
			}
			// Items are gathered into newPhotos and copied into photos only after all of them
			// parse, so a failing response leaves photos empty.
			this.photoWallFragment.photos.clear();
			this.photoWallFragment.newPhotos.clear();
			JSONArray photoList = data.getJSONArray("photo_list");
			for (int i = 0;; ++i) {
				if (i >= photoList.length()) {
					this.photoWallFragment.photoCount = data.getInt("photo_count");
					// Example: a count of 36 keeps both paging flags on; a count of 20 turns them
					// off, and updateFooter then detaches the footer.
					if (this.photoWallFragment.photoCount < 36) {
						this.photoWallFragment.hasMore = false;
						this.photoWallFragment.canLoadMore = false;
					} else {
						this.photoWallFragment.hasMore = true;
						this.photoWallFragment.canLoadMore = true;
					}
					this.photoWallFragment.needsRefresh = false;
					// loading is cleared directly rather than through stopLoading, which leaves
					// the footer images for updateFooter to set.
					this.photoWallFragment.loading = false;
					this.photoWallFragment.updateFooter();
					this.photoWallFragment.showPhotos(this.photoWallFragment.newPhotos);
					this.photoWallFragment.photos
							.addAll(this.photoWallFragment.newPhotos);
					return;
				}
				Item item = new Item();
				JSONObject photoObject = photoList.getJSONObject(i);
				int j = photoObject.getInt("like_id");
				// Keeps the smallest like_id, the value requestOtherUserPhotos sends for the next
				// page.
				if (this.photoWallFragment.divideId > j) {
					this.photoWallFragment.divideId = j;
				}
				item.setKey(Integer
						.parseInt(photoObject.getString("photo_id")));
				item.setLabel(photoObject.getString("image"));
				this.photoWallFragment.newPhotos.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.photoWallFragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			this.photoWallFragment.canLoadMore = false;
			this.photoWallFragment.stopLoading();
			this.photoWallFragment.updateFooter();
		}
	}

	@Override
	protected final void onFailure(JSONObject data) {
		super.onFailure(data);
		if ((this.photoWallFragment.photos != null)
				&& (this.photoWallFragment.newPhotos != null)) {
			Toast.makeText(this.photoWallFragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			this.photoWallFragment.canLoadMore = false;
			this.photoWallFragment.stopLoading();
		}
	}
}
