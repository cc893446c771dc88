/*
 * Handles the reply to the keyword search that SearchClickListener sends through
 * FindArchiveFragment.archiveCallback. A success rebuilds the fragment's shared archives list from
 * archive_list, switches between the no-result hint and the result list, and notifies the adapter.
 * Network errors and failures show a toast and put the search hint back. Each handler first checks
 * that archives is not null, because FindArchiveFragment.onDestroy sets it to null and a reply may
 * still arrive afterwards.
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

final class ArchiveListCallback3 extends ApiCallback {
	
	/**
	 * Fragment whose views, lists and flags these handlers change; its views are bound in
	 * onCreateView before any search can be sent.
	 */
	final FindArchiveFragment fragment;

	ArchiveListCallback3(FindArchiveFragment fragment, Context ctx) {
		super(ctx);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (this.fragment.archives != null) {
			Toast.makeText(this.fragment.context, R.string.network_error,
					Toast.LENGTH_SHORT).show();
			this.fragment.resultList.setVisibility(View.GONE);
			this.fragment.loadingSpinner.setVisibility(View.GONE);
			this.fragment.loadingSpinner.clearAnimation();
			this.fragment.searchContainer.setVisibility(View.VISIBLE);
			this.fragment.searchGlyph.setVisibility(View.GONE);
			// Here the hint shows the connect-failed text instead of the keyword that
			// showSearchHint would show.
			this.fragment.hintText.setHint(R.string.search_connect_failed);
			this.fragment.isLoading = true;
		}
	}

	@Override
	protected final void onSuccess(JSONObject paramJSONObject) {
		super.onSuccess(paramJSONObject);
		try {
			if (this.fragment.archives != null) {
				int i = 0;
				// Cleared first so each reply replaces the previous search's results instead of
				// adding to them.
				this.fragment.archives.clear();
				this.fragment.archiveCount = paramJSONObject.getInt("archive_count");
				// A count of 0 shows the no-result hint and leaves archive_list unread.
				if (fragment.archiveCount.equals(Integer.valueOf(0))) {
					this.fragment.resultList.setVisibility(View.GONE);
					this.fragment.loadingSpinner.setVisibility(View.GONE);
					this.fragment.loadingSpinner.clearAnimation();
					this.fragment.searchContainer.setVisibility(View.VISIBLE);
					this.fragment.searchGlyph.setVisibility(View.GONE);
					this.fragment.hintText.setHint(R.string.search_archive_no_result);
				} else {
					this.fragment.searchContainer.setVisibility(View.GONE);
					this.fragment.resultList.setVisibility(View.VISIBLE);
					JSONArray itemList = paramJSONObject.getJSONArray("archive_list");
					// An error in entry n keeps entries 0 to n-1 in archives, and the adapter is
					// still notified below even though showSearchHint hides the list.
					try{
						while(i<itemList.length()){
							PlaceModel place = new PlaceModel();
							JSONObject item = itemList.getJSONObject(i);
							place.setSubtitle(item.getString("content"));
							place.setCategory(Integer.valueOf(item.getInt("id")));
							place.setTitle(item.getString("title"));
							Integer imageCount = Integer.valueOf(item.getInt("image_count"));
							// images is read only when image_count is not 0, so a reply may omit
							// it for entries without pictures.
							if(!imageCount.equals(Integer.valueOf(0))){
								JSONArray images = item.getJSONArray("images");
								Item image2;
								JSONObject data;
								for(int k=0; k<images.length(); k++){
									image2 = new Item();
									data = images.getJSONObject(k);
									image2.setKey(Integer.valueOf(Integer.parseInt(
											data.getString("image_id"))));
									image2.setLabel(data.getString("image_url"));
									place.items.add(image2);
								}	
							} 
							// The author fields go into place.settings, which onImageClick passes
							// on as other_user.
							JSONObject info = item.getJSONObject("author");
							Integer uid = Integer.valueOf(info.getInt("auth_id"));
							place.settings.setType(uid);
							place.settings.setDescription(info.getString("auth_profile_name"));
							place.settings.setTitle(info.getString("xpchild_age"));
							place.settings.setEnabled(Boolean.valueOf(false));
							place.settings.setHidden(Boolean.valueOf(false));
							// getString returns a JSON null as the text "null", so that case skips
							// parseInt and leaves the count unset.
							if(!info.getString("xpchild_gender").equals("null")){
								place.settings.setCount(Integer.valueOf(Integer.parseInt(
										info.getString("xpchild_gender"))));	
							}
							place.settings.setSummary(info.getString("auth_avatar"));
							place.settings.setFooter(info.getString("xpchild_birthpalce"));
							fragment.archives.add(place);
							i++;
						}
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
						fragment.showSearchHint();
						fragment.isLoading = true;
					}
					this.fragment.resultAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
			Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			fragment.showSearchHint();
			fragment.archiveCount = 0;
			fragment.isLoading = true;
		}
	}
	
	@Override
	protected final void onFailure(JSONObject paramJSONObject) {
		super.onFailure(paramJSONObject);
		if (this.fragment.archives != null) {
			Toast.makeText(this.fragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			this.fragment.showSearchHint();
			this.fragment.isLoading = true;
		}
	}
}
