/*
 * Handles each later ranking page for FollowingTabFragment, adding to rankings instead of
 * replacing it. The parsing matches RankingLoadCallback's, but the offset grows by each page's
 * archive_count, and pull-to-refresh state and firstLoad are left alone. Errors show a toast, end
 * paging and stop the footer spinner. A null rankings list means the fragment is gone, and the
 * response is then ignored.
 */
package com.norrora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class RankingMoreCallback extends ApiCallback {
	
	final FollowingTabFragment owner;

	RankingMoreCallback(FollowingTabFragment fragment, final Context context) {
		super(context);
		this.owner = fragment;
	}
	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (owner.rankings == null)
			return;
		else {
			Toast.makeText(owner.context, R.string.network_error, Toast.LENGTH_SHORT).show();
			owner.hasMore = false;
			owner.stopLoading();
		}
	}
	@Override
	protected final void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			if (owner.rankings == null) {
				return;
			} else {

				JSONArray archiveListArray = response
						.getJSONArray("archive_list");
				for (int i = 0; i < archiveListArray.length(); i++) {
					PlaceModel place = new PlaceModel();
					JSONObject archiveObj = archiveListArray.getJSONObject(i);
					place.setCategory(Integer.valueOf(Integer
							.parseInt(archiveObj.getString("id"))));

					// 获得图片信息
					if (!Integer.valueOf(Integer.parseInt(archiveObj
							.getString("image_count"))).equals(Integer
							.valueOf(0))) {
						JSONArray images = archiveObj.getJSONArray("images");
						for (int j = 0; j < images.length(); j++) {
							JSONObject imageObj = images.getJSONObject(j);
							Item item = new Item();
							item.setKey(Integer.valueOf(Integer
									.parseInt(imageObj.getString("image_id"))));
							item.setLabel(imageObj.getString("image_url"));
							place.items.add(item);
						}
					}

					place.setSubtitle(archiveObj.getString("content"));
					place.setTitle(archiveObj.getString("title"));

					// 获取作者信息,放入setting中
					JSONObject authorObj = archiveObj.getJSONObject("author");
					place.settings.setType(Integer.valueOf(Integer
							.parseInt(authorObj.getString("auth_id"))));
					place.settings.setDescription(authorObj
							.getString("auth_profile_name"));
					place.settings.setTitle(authorObj.getString("xpchild_age"));
					place.settings.setEnabled(Boolean.valueOf(authorObj
							.getString("is_following").equals("true")));
					place.settings.setHidden(Boolean.valueOf(authorObj
							.getString("is_me").equals("true")));
					// xpchild_gender may be the text null, and is then left unset on settings.
					if (!authorObj.getString("xpchild_gender").equals("null"))
						place.settings.setCount(Integer.valueOf(Integer
								.parseInt(authorObj.getString("xpchild_gender"))));
					place.settings.setSummary(authorObj
							.getString("auth_avatar"));
					owner.rankings.add(place);
				}

				int loadedCount = response.getInt("archive_count");
				// 每次应该加载多少条
				owner.startIndex += loadedCount;
				if (loadedCount < 12) {
					owner.canLoadMore = false;
					owner.hasMore = false;
					owner.footerView.setVisibility(View.GONE);
					owner.isLoading = false;
				} else {
					owner.canLoadMore = true;
					owner.hasMore = true;
					owner.stopLoading();
				}

				owner.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// A bad field part way through leaves the entries already added in place; they are
			// still shown before paging is closed.
			e.printStackTrace();
			owner.adapter.notifyDataSetChanged();
			Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT)
					.show();
			owner.hasMore = false;
			owner.stopLoading();
		}
	}
	@Override
	protected final void onFailure(JSONObject errorResponse) {
		super.onFailure(errorResponse);
		if (owner.rankings == null) {
			return;
		} else {
			Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT)
					.show();
			owner.stopLoading();
			owner.hasMore = false;
		}
	}

}
