/*
 * Handles the response to a first-page or refresh request for liked archives, replacing the
 * contents of the fragment's likers list with the parsed rows. Rows are parsed the same way as in
 * the load-more callback, but offset is set to the returned count rather than added to it. Success
 * clears needRefresh, so a later footer click asks for the next page instead of reloading. A count
 * below 16 removes the footer and stops paging; 16 or more re-enables it. Errors show a toast,
 * turn hasMore off and call endLoading.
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

final class LikeArchiveRefreshCallback extends ApiCallback {

	final MyselfLikeArchiveFragment likeArchiveFragment;

	LikeArchiveRefreshCallback(MyselfLikeArchiveFragment archiveFragment,
			Context context) {
		super(context);
		likeArchiveFragment = archiveFragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (likeArchiveFragment.likers != null) {
			Toast.makeText(likeArchiveFragment.context,
					R.string.network_error, Toast.LENGTH_SHORT).show();
			likeArchiveFragment.hasMore = false;
			likeArchiveFragment.endLoading();
		}
	}

	@Override
	protected final void onSuccess(JSONObject data) {
		super.onSuccess(data);
		try {
			if (likeArchiveFragment.likers != null) {
				// Old rows are dropped before parsing, so a parse failure midway leaves only the
				// rows read so far, not a mix of old and new.
				if (!likeArchiveFragment.likers.isEmpty()) {
					likeArchiveFragment.likers.clear();
				}
				JSONArray likeArchiveModelList = data
						.getJSONArray("like_archive_list");
				for (int i = 0; i < likeArchiveModelList.length(); ++i) {
					PlaceModel placeModel = new PlaceModel();
					JSONObject likeArchiveModelObject = likeArchiveModelList
							.getJSONObject(i);
					placeModel.setCategory(Integer.parseInt(likeArchiveModelObject
							.getString("archive_id")));
					// This callback only lowers divideLikeId and does not reset it before parsing.
					int likeId = likeArchiveModelObject.getInt("like_id");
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
				// Example: a count of 16 sets offset to 16 and keeps the footer for more; a count
				// of 7 sets it to 7 and removes the footer.
				likeArchiveFragment.offset = data.getInt("like_archive_count");
				if (likeArchiveFragment.offset < 16) {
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
				// Only success clears needRefresh; if it was set and the request fails, a footer
				// click through MyLikesLoadMoreClickListener retries the refresh rather than
				// paging.
				likeArchiveFragment.needRefresh = false;
				likeArchiveFragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(likeArchiveFragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			likeArchiveFragment.hasMore = false;
			likeArchiveFragment.endLoading();
			likeArchiveFragment.adapter.notifyDataSetChanged();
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
