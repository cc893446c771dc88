/*
 * Handles the response to a request for the next page of liked archives, appending parsed rows to
 * the fragment's likers list rather than replacing it. Each archive becomes a PlaceModel whose
 * items hold its images. The smallest like_id seen is kept in divideLikeId, and offset grows by
 * the returned count. A page shorter than 16 ends paging by disabling and removing the footer,
 * while a full page keeps it. The network-error and failure handlers touch the fragment only while
 * likers is non-null, and every error path turns hasMore off.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class LikeArchiveMoreCallback extends ApiCallback {

	/**
	 * Shared with the fragment: this callback reads and writes the fragment's list, paging flags
	 * and footer directly.
	 */
	final MyselfLikeArchiveFragment likeArchiveFragment;

	LikeArchiveMoreCallback(MyselfLikeArchiveFragment archiveFragment,
			Context context) {
		super(context);
		likeArchiveFragment = archiveFragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (likeArchiveFragment.likers != null) {
			Toast.makeText(likeArchiveFragment.context, R.string.network_error,
					Toast.LENGTH_SHORT).show();
			likeArchiveFragment.hasMore = false;
			likeArchiveFragment.endLoading();
		}
	}

	@Override
	protected final void onSuccess(JSONObject data) {
		super.onSuccess(data);
		try {
			if (likeArchiveFragment.likers != null) {
				JSONArray likeArchiveModelList = data
						.getJSONArray("like_archive_list");
				for (int i = 0; i < likeArchiveModelList.length(); ++i) {
					PlaceModel placeModel = new PlaceModel();
					JSONObject likeArchiveModelObject = likeArchiveModelList
							.getJSONObject(i);

					// archive_id arrives as a string and is parsed into the category slot; a
					// non-numeric value throws and lands in the catch below.
					placeModel.setCategory(Integer.parseInt(likeArchiveModelObject
							.getString("archive_id")));

					int likeId = likeArchiveModelObject.getInt("like_id");
					// Keeps the minimum: with divideLikeId at 50 and rows carrying like_id 48 then
					// 61, it ends at 48.
					if (likeArchiveFragment.divideLikeId > likeId) {
						likeArchiveFragment.divideLikeId = likeId;
					}
					placeModel.setTitle(likeArchiveModelObject
							.getString("archive_title"));
					placeModel.setCity(likeArchiveModelObject
							.getString("archive_timesince"));
					int imageCount = Integer
							.parseInt(likeArchiveModelObject
									.getString("image_count"));
					// A zero image_count skips reading images, so the images key is only required
					// when the count is non-zero.
					if (imageCount != 0) {
						JSONArray imageList = likeArchiveModelObject
								.getJSONArray("images");
						for (int j = 0; j < imageList.length(); ++j) {
							JSONObject imageObject = imageList.getJSONObject(j);
							Item item = new Item();
							item.setKey(Integer.parseInt(imageObject
									.getString("image_id")));
							item.setLabel(imageObject.getString("image_url"));
							placeModel.items.add(item);
						}
					}
					likeArchiveFragment.likers.add(placeModel);
				}
				// Example: an offset of 16 plus a full page of 16 gives 32 and keeps the footer; a
				// page of 5 gives 37 and removes it.
				int increment = data.getInt("like_archive_count");
				likeArchiveFragment.offset += increment;
				if (increment < 16) {
					likeArchiveFragment.footerEnabled = false;
					likeArchiveFragment.hasMore = false;
					likeArchiveFragment.listView
							.removeFooterView(likeArchiveFragment.footerView);
					likeArchiveFragment.loading = false;
				} else {
					likeArchiveFragment.footerEnabled = true;
					likeArchiveFragment.hasMore = true;
					likeArchiveFragment.endLoading();
				}
				likeArchiveFragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			likeArchiveFragment.adapter.notifyDataSetChanged();
			Toast.makeText(likeArchiveFragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			likeArchiveFragment.hasMore = false;
			likeArchiveFragment.endLoading();
		}

	}

	@Override
	protected final void onFailure(JSONObject data) {
		super.onFailure(data);
		if (likeArchiveFragment.likers != null) {
			Toast.makeText(likeArchiveFragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			likeArchiveFragment.hasMore = false;
			likeArchiveFragment.endLoading();
		}
	}

}
