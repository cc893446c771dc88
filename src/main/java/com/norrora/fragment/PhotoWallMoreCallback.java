/*
 * Handles the response to a next-page photo request, appending new items to the wall. Items are
 * parsed into newPhotos, which is cleared first, then handed to showPhotos and added to photos, so
 * newPhotos holds only the latest page. photoCount grows by the returned count, and a count below
 * 36 ends paging. The network-error and failure handlers and the success path leave the fragment
 * alone while either list is null.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class PhotoWallMoreCallback extends ApiCallback {
	final PhotoWallFragment photoWallFragment;

	PhotoWallMoreCallback(PhotoWallFragment fragment,
			Context context) {
		super(context);
		this.photoWallFragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if ((this.photoWallFragment.photos != null)
				&& (this.photoWallFragment.newPhotos != null)) {
			Toast.makeText(this.photoWallFragment.context,
					R.string.network_error, Toast.LENGTH_SHORT).show();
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
			this.photoWallFragment.newPhotos.clear();
			JSONArray photoList = data.getJSONArray("photo_list");
			// The loop exits only through the return inside it, after the last item; a parse error
			// jumps to the catch instead.
			for (int i = 0;; ++i) {
				if (i >= photoList.length()) {
					int j = data.getInt("photo_count");
					this.photoWallFragment.photoCount += j;
					// Example: a photoCount of 36 plus a page of 36 gives 72 and keeps paging; a
					// page of 10 gives 82, detaches the footer and turns both paging flags off.
					if (j < 36) {
						this.photoWallFragment.hasMore = false;
						this.photoWallFragment.canLoadMore = false;
						this.photoWallFragment.listView
								.removeFooterView(this.photoWallFragment.footerView);
						this.photoWallFragment.loading = false;
					} else {
						this.photoWallFragment.hasMore = true;
						this.photoWallFragment.canLoadMore = true;
						this.photoWallFragment.stopLoading();
					}
					this.photoWallFragment.updateFooter();
					// Items are shown and stored only after the whole page parses, so a failing
					// page adds nothing to the grid or to photos.
					this.photoWallFragment
							.showPhotos(this.photoWallFragment.newPhotos);
					this.photoWallFragment.photos
							.addAll(this.photoWallFragment.newPhotos);
					return;
				}
				Item item = new Item();
				JSONObject photoObject = photoList.getJSONObject(i);
				int k = photoObject.getInt("like_id");
				// Example: with divideId at 900 and like_ids of 850 then 870, divideId ends at
				// 850.
				if (this.photoWallFragment.divideId > k) {
					this.photoWallFragment.divideId = k;
				}
				item.setKey(Integer.parseInt(photoObject
						.getString("photo_id")));
				item.setLabel(photoObject.getString("image"));
				this.photoWallFragment.newPhotos.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.photoWallFragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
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
