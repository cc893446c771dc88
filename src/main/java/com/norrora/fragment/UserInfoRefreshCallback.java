/*
 * Handles the first-page response for UserInfoListFragment, both for the initial load and for
 * pull-to-refresh. On success it replaces both lists with the parsed entries, sets loadedCount to
 * this page's count, decides whether more pages exist and clears pendingLoad. Every outcome past
 * the null check stops the swipe indicator when a pull-to-refresh started the request.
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

final class UserInfoRefreshCallback extends ApiCallback {

	final UserInfoListFragment listFragment;

	UserInfoRefreshCallback(UserInfoListFragment listFragment, Context context) {
		super(context);
		this.listFragment = listFragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// Null lists mean onDestroy has run, so nothing is shown.
		if (listFragment.infos == null || listFragment.archiveCounts == null) {
			return;
		}

		Toast.makeText(listFragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
		listFragment.canLoadMore = false;
		listFragment.stopLoading();
		// refreshing is set only by refreshList, so loads started another way leave the swipe view
		// alone.
		if (listFragment.refreshing) {
			listFragment.refreshLayout.setRefreshing(false);
			listFragment.refreshing = false;
		}
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			if (listFragment.infos == null || listFragment.archiveCounts == null) {
				return;
			}

			// Old entries are dropped first. If parsing then fails, the lists hold only the
			// entries parsed before the error.
			listFragment.infos.clear();
			listFragment.archiveCounts.clear();
			JSONArray inf = result.getJSONArray("info_list");
			int length_inf = inf.length();
			for (int i = 0; i < length_inf; i++) {
				PlaceModel place = new PlaceModel();
				JSONObject jsonObject = inf.getJSONObject(i);
				if (i == length_inf - 1) {
					// The last entry's time seeds old_time for the first loadMore; an empty page
					// keeps the previous value.
					listFragment.lastTime = jsonObject.getString("time");
				}
				// A non-numeric archive_count string throws into the catch block.
				Integer archive_count = Integer.parseInt(jsonObject.getString("archive_count"));
				// Archives are read only for a non-zero count.
				if (!archive_count.equals(0)) {
					JSONArray arc = jsonObject.getJSONArray("archives");
					for (int j = 0; j < arc.length(); j++) {
						JSONObject inf_image = arc.getJSONObject(j);
						Item item = new Item();
						item.setKey(Integer.valueOf(Integer.parseInt(inf_image.getString("image_id"))));
						item.setLabel(inf_image.getString("image_url"));
						place.items.add(item);
					}
				}

				JSONObject auth = jsonObject.getJSONObject("auth");
				// Author id, name and avatar map to type, description and summary; entries are
				// always enabled and not hidden.
				place.settings.setType(Integer.valueOf(Integer.parseInt(auth.getString("id"))));
				place.settings.setDescription(auth.getString("name"));
				place.settings.setEnabled(Boolean.valueOf(true));
				place.settings.setHidden(Boolean.valueOf(false));
				place.settings.setSummary(auth.getString("avatar"));
				place.setCity(jsonObject.getString("sincetime"));

				listFragment.infos.add(place);
				listFragment.archiveCounts.add(archive_count);
			}

			// Set, not added to. Example: a page reporting 12 sets loadedCount to 12, so loadMore
			// then asks for start=12; a page reporting 7 hides the footer and ends paging.
			listFragment.loadedCount = result.getInt("info_count");
			if (listFragment.loadedCount < 12) {
				listFragment.hasMore = false;
				listFragment.canLoadMore = false;
				listFragment.footerView.setVisibility(View.GONE);
				listFragment.loading = false;
			}
			else {
				listFragment.hasMore = true;
				listFragment.canLoadMore = true;
				listFragment.stopLoading();
			}

			// Cleared only on success, so after a failure the footer tap and view restore keep
			// retrying the first fetch.
			listFragment.pendingLoad = false;
			listFragment.adapter.notifyDataSetChanged();
			if (listFragment.refreshing) {
				listFragment.refreshLayout.setRefreshing(false);
				listFragment.refreshing = false;
			}
		}
		catch (Exception e) {
			// A parse error keeps pendingLoad true, disables scroll paging and leaves the footer
			// tappable.
			e.printStackTrace();
			Toast.makeText(listFragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			listFragment.adapter.notifyDataSetChanged();
			listFragment.canLoadMore = false;
			listFragment.stopLoading();
			if (listFragment.refreshing) {
				listFragment.refreshLayout.setRefreshing(false);
				listFragment.refreshing = false;
			}
		}
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
		if (listFragment.infos == null || listFragment.archiveCounts == null) {
			return;
		}

		Toast.makeText(listFragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
		// Scroll paging stays off until a later successful page sets canLoadMore again.
		listFragment.canLoadMore = false;
		listFragment.stopLoading();
		if (listFragment.refreshing) {
			listFragment.refreshLayout.setRefreshing(false);
			listFragment.refreshing = false;
		}
	}
}
