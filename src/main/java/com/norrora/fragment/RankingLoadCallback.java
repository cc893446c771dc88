/*
 * Handles the first-page ranking response for FollowingTabFragment. Success replaces rankings with
 * one PlaceModel per archive, stores the time window for later pages, and decides from
 * archive_count whether paging continues. Network errors, failure responses and parse exceptions
 * show a toast, close paging, and stop both the footer spinner and any pull-to-refresh spinner. A
 * null rankings list means the fragment was destroyed, and the response is then ignored.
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

final class RankingLoadCallback extends ApiCallback {
	
	final FollowingTabFragment owner;

	RankingLoadCallback(FollowingTabFragment fragment, final Context context) {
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
			if (owner.isRefreshing) {
				owner.refreshLayout.setRefreshing(false);
				owner.isRefreshing = false;
			}
		}
	}
	@Override
	protected final void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			if (owner.rankings == null) {
				return;
			} else {
				// The list is cleared first, so a parse error part way through leaves only the
				// entries read so far, which the catch block still shows.
				owner.rankings.clear();
				owner.startTime = response.getString("start_time");
				owner.endTime = response.getString("end_time");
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
						// Images are read only when image_count is not 0; each becomes an Item
						// keyed by image_id, with the URL as its label.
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
					// Author fields are packed into settings: auth_id as type, the profile name as
					// description, xpchild_age as title, is_following and is_me compared with the
					// text true as enabled and hidden, and auth_avatar as summary; xpchild_gender
					// is parsed only when it is not the text null.
					place.settings.setType(Integer.valueOf(Integer
							.parseInt(authorObj.getString("auth_id"))));
					place.settings.setDescription(authorObj
							.getString("auth_profile_name"));
					place.settings.setTitle(authorObj.getString("xpchild_age"));
					place.settings.setEnabled(Boolean.valueOf(authorObj
							.getString("is_following").equals("true")));
					place.settings.setHidden(Boolean.valueOf(authorObj
							.getString("is_me").equals("true")));
					if (!authorObj.getString("xpchild_gender").equals("null"))
						place.settings.setCount(Integer.valueOf(Integer
								.parseInt(authorObj.getString("xpchild_gender"))));
					place.settings.setSummary(authorObj
							.getString("auth_avatar"));
					owner.rankings.add(place);
				}

				// archive_count becomes the next offset. Below 12, paging ends, and isLoading is
				// cleared directly rather than through stopLoading, which would show the footer
				// again. Example: 7 hides the footer, while 12 keeps the load-more image.
				owner.startIndex = response.getInt("archive_count");
				// 每次应该加载多少条
				if (owner.startIndex < 12) {
					owner.canLoadMore = false;
					owner.hasMore = false;
					owner.footerView.setVisibility(View.GONE);
					owner.isLoading = false;
				} else {
					owner.canLoadMore = true;
					owner.hasMore = true;
					owner.stopLoading();
				}

				owner.firstLoad = false;
				owner.adapter.notifyDataSetChanged();

				if (owner.isRefreshing) {
					owner.refreshLayout.setRefreshing(false);
					owner.isRefreshing = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.adapter.notifyDataSetChanged();
			Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT)
					.show();
			owner.hasMore = false;
			owner.stopLoading();
			if (owner.isRefreshing) {
				owner.refreshLayout.setRefreshing(false);
				owner.isRefreshing = false;
			}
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
			owner.hasMore = false;
			owner.stopLoading();
			if (owner.isRefreshing) {
				owner.refreshLayout.setRefreshing(false);
				owner.isRefreshing = false;
			}
		}
	}

}
