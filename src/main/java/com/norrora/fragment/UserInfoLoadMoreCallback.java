/*
 * Handles the next-page response for UserInfoListFragment. Each info_list entry becomes a
 * PlaceModel holding its archive images and author settings. The entry and its archive count are
 * appended to the fragment's lists, the last entry's time is recorded and loadedCount advances. A
 * page shorter than 12 ends paging, while errors and failures stop loading and turn off scroll
 * paging.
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

final class UserInfoLoadMoreCallback extends ApiCallback {

	final UserInfoListFragment listFragment;

	UserInfoLoadMoreCallback(UserInfoListFragment listFragment, Context context) {
		super(context);
		this.listFragment = listFragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// Null lists mean onDestroy has run, so the handler returns without touching any view.
		if (listFragment.infos == null || listFragment.archiveCounts == null) {
			return;
		}

		Toast.makeText(listFragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
		listFragment.canLoadMore = false;
		listFragment.stopLoading();
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			if (listFragment.infos == null || listFragment.archiveCounts == null) {
				return;
			}

			JSONArray inf = result.getJSONArray("info_list");
			int length_inf = inf.length();
			for (int i = 0; i < length_inf; i++) {
				PlaceModel place = new PlaceModel();
				JSONObject jsonObject = inf.getJSONObject(i);
				// Only the last entry's time is kept, as old_time for the following page. An empty
				// info_list leaves lastTime unchanged.
				if (i == length_inf - 1) {
					listFragment.lastTime = jsonObject.getString("time");
				}
				// archive_count arrives as a string, and a non-numeric value throws into the catch
				// block.
				Integer archive_count = Integer.parseInt(jsonObject.getString("archive_count"));
				// With a count of 0 the archives array is never read, so it may be absent.
				if (!archive_count.equals(0)) {
					JSONArray arc = jsonObject.getJSONArray("archives");
					for (int j = 0; j < arc.length(); j++) {
						JSONObject inf_image = arc.getJSONObject(j);
						Item item = new Item();
						// Each archive becomes an Item keyed by image_id, with the image URL as
						// its label.
						item.setKey(Integer.valueOf(Integer.parseInt(inf_image.getString("image_id"))));
						item.setLabel(inf_image.getString("image_url"));
						place.items.add(item);
					}
				}

				// Author data fills the settings: id becomes the type, name the description and
				// avatar the summary, always enabled and not hidden. sincetime is stored as the
				// city.
				JSONObject auth = jsonObject.getJSONObject("auth");
				place.settings.setType(Integer.valueOf(Integer.parseInt(auth.getString("id"))));
				place.settings.setDescription(auth.getString("name"));
				place.settings.setEnabled(Boolean.valueOf(true));
				place.settings.setHidden(Boolean.valueOf(false));
				place.settings.setSummary(auth.getString("avatar"));
				place.setCity(jsonObject.getString("sincetime"));

				// Both lists grow together, keeping infos and archiveCounts matched index for
				// index.
				listFragment.infos.add(place);
				listFragment.archiveCounts.add(archive_count);
			}

			// info_count is read from the response, not from the array length. Example:
			// loadedCount 12 plus a page reporting 12 gives 24 and paging continues; a page
			// reporting 5 gives 17 and ends it.
			int info_count = result.getInt("info_count");
			listFragment.loadedCount += info_count;
			if (info_count < 12) {
				listFragment.hasMore = false;
				listFragment.canLoadMore = false;
				// The footer is hidden outright instead of calling stopLoading, which would make
				// it visible again.
				listFragment.footerView.setVisibility(View.GONE);
				listFragment.loading = false;
			}
			else {
				listFragment.hasMore = true;
				listFragment.canLoadMore = true;
				listFragment.stopLoading();
			}

			listFragment.adapter.notifyDataSetChanged();
		}
		catch (Exception e) {
			// Entries parsed before the error stay in the lists and are shown. canLoadMore false
			// stops scroll-triggered paging, but a footer tap still calls loadMore.
			e.printStackTrace();
			Toast.makeText(listFragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			listFragment.adapter.notifyDataSetChanged();
			listFragment.canLoadMore = false;
			listFragment.stopLoading();
		}
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);

		// After onDestroy, a failure is ignored.
		if (listFragment.infos == null || listFragment.archiveCounts == null) {
			return;
		}

		Toast.makeText(listFragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
		listFragment.stopLoading();
		listFragment.canLoadMore = false;
	}
}
