/*
 * Turns one page of the activity feed from the server into Category rows and appends them to the
 * feed fragment's item list, then updates that fragment's paging state and footer. Each outcome
 * (network error, server failure, parse success or parse exception) writes directly into the
 * fragment's package-private fields and calls its endLoading, so this callback and
 * MeInfoListFragment share the hasMore, loading, refreshEnabled, infoCount and oldTime state.
 * Responses are applied only while the fragment's items list is non-null.
 */
package com.norrora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Category;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ActivityFeedCallback extends ApiCallback {

	final MeInfoListFragment feedFragment;

	ActivityFeedCallback(MeInfoListFragment fragment, Context context) {
		super(context);

		this.feedFragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();

		// A null item list makes the error silent: no toast and no change to paging state.
		if (feedFragment.items != null) {
			Toast.makeText(feedFragment.context, R.string.network_error,
					Toast.LENGTH_SHORT).show();
			feedFragment.hasMore = false;
			feedFragment.endLoading();
		}
	}

	@Override
	protected final void onSuccess(JSONObject response) {
		super.onSuccess(response);

		try {
			if (feedFragment.items != null) {
				// The page size is added to the running infoCount, so two pages of 12 and 7 leave
				// infoCount at 19 more than before.
				int info_count = response.getInt("info_count");
				this.feedFragment.infoCount = this.feedFragment.infoCount
						+ info_count;
				JSONArray infoList = response.getJSONArray("info_list");
				for (int i = 0; i < infoList.length(); i++) {
					Category cate = new Category();

					JSONObject info = infoList.getJSONObject(i);
					// Each entry's action_type decides which fields are filled: 0 sets only
					// position and subtitle, 1 also copies the archive's id, image id and image
					// url, and 2 adds the archive comment as the hint. Any other value matches no
					// case, so the Category keeps no position or archive data but still gets its
					// profile below.
					switch (info.getInt("action_type")) {
					case 0:
						cate.setPosition(Integer.valueOf(0));
						cate.setSubtitle(info.getString("time_since"));
						break;
					case 1:
						cate.setPosition(Integer.valueOf(1));
						JSONObject archive1 = info.getJSONObject("archive");
						cate.setSortOrder(Integer.valueOf(archive1
								.getInt("id")));
						cate.setCount(Integer.valueOf(archive1
								.getInt("image_id")));
						cate.setTitle(archive1.getString("image_url"));
						cate.setSubtitle(info.getString("time_since"));
						break;
					case 2:
						cate.setPosition(Integer.valueOf(2));
						JSONObject archive2 = info.getJSONObject("archive");
						cate.setSortOrder(Integer.valueOf(archive2
								.getInt("id")));
						cate.setCount(Integer.valueOf(archive2
								.getInt("image_id")));
						cate.setTitle(archive2.getString("image_url"));
						cate.setHint(archive2.getString("comment"));
						cate.setSubtitle(info.getString("time_since"));
						break;
					}
					// The "other" profile is read for every entry whatever its type, so a missing
					// "other" object throws and ends parsing for the rest of the page.
					JSONObject profile = info.getJSONObject("other");
					cate.settings.setType(Integer.valueOf(profile
							.getInt("id")));
					cate.settings.setSummary(profile.getString("avatar"));
					cate.settings.setDescription(profile.getString("name"));

					this.feedFragment.items.add(cate);
				}
				// old_time is kept on the fragment for use by later requests.
				this.feedFragment.oldTime = response.getString("old_time");

				// A page with fewer than 12 entries is taken as the last one: for example
				// info_count 7 turns off paging and hides the footer, while 12 or more keeps
				// paging on and goes through endLoading.
				if (info_count < 12) {
					this.feedFragment.refreshEnabled = false;
					this.feedFragment.hasMore = false;
					this.feedFragment.footerView.setVisibility(View.GONE);
					this.feedFragment.loading = false;
				} else {
					this.feedFragment.refreshEnabled = true;
					this.feedFragment.hasMore = true;
					this.feedFragment.endLoading();
				}

				this.feedFragment.adapter.notifyDataSetChanged();
			}

		} catch (Exception ex) {
			// Entries added before the exception stay in items, so the adapter is still notified
			// to show them before paging is stopped.
			ex.printStackTrace();
			this.feedFragment.adapter.notifyDataSetChanged();
			Toast.makeText(this.feedFragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			this.feedFragment.hasMore = false;
			this.feedFragment.endLoading();
		}
	}

	@Override
	protected final void onFailure(JSONObject response) {
		super.onFailure(response);

		if (feedFragment.items != null) {
			Toast.makeText(feedFragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			feedFragment.endLoading();
			feedFragment.hasMore = false;
		}
	}

}
