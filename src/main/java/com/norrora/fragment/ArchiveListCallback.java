/*
 * Handles the response to a request for one page of archive entries. Each JSON entry becomes a
 * PlaceModel appended to the owning fragment's archive list, and the fragment's paging state is
 * updated. Every outcome first calls the base ApiCallback handler, and the result is dropped when
 * the fragment's archive list is null. On success, startIndex advances by the page size and the
 * code decides whether more pages remain. Errors show a toast and end the loading-more state.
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

final class ArchiveListCallback extends ApiCallback {

	final ArchiveTimelineFragment owner;

	ArchiveListCallback(
			ArchiveTimelineFragment owner,
			Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// Without an archive list the error is ignored: no toast is shown and no state changes.
		if (owner.archives == null)
			return;
		Toast.makeText(this.owner.context, R.string.network_error, Toast.LENGTH_SHORT).show();
		owner.loading = false;
		owner.stopLoadingMore();		
	}

	@Override
	protected final void onSuccess(JSONObject jsonResponse) {
		super.onSuccess(jsonResponse);
		try {
			if (this.owner.archives == null)
				return;

			JSONArray archiveDict = jsonResponse.getJSONArray("archive_list");
			
			for (int i = 0; i < archiveDict.length(); i++) {
				PlaceModel archive = new PlaceModel();
				JSONObject archiveObj = archiveDict.getJSONObject(i);
				
				// Numeric fields arrive as strings and go through parseInt. A non-numeric value
				// throws into the catch below, and any entries already added from this page stay
				// in the list.
				archive.setCount(Integer.valueOf(Integer.parseInt(archiveObj.getString("comment_count")))); 
				archive.setSubtitle(archiveObj.getString("content")); 
				archive.setCategory(Integer.valueOf(Integer.parseInt(archiveObj.getString("id")))); 
				archive.setTitle(archiveObj.getString("title")); 
				archive.setRank(Integer.valueOf(Integer.parseInt(archiveObj.getString("like_count")))); 
				String happenTime = archiveObj.getString("happen_time");
				archive.setAddress(happenTime);
				// After the loop, divideTime holds the happen_time of the last entry in the page.
				this.owner.divideTime = happenTime;
				// An entry is marked as liked only when is_like is exactly the string "true".
				archive.setSelected(Boolean.valueOf(archiveObj.getString("is_like").equals("true"))); 
				
				// The images array is read only when image_count is non-zero, and the array's own
				// length decides how many items are added.
				if (Integer.valueOf(Integer.parseInt(archiveObj.getString("image_count"))) != 0) {
					JSONArray imageDict = archiveObj.getJSONArray("images");
					for (int j = 0; j < imageDict.length(); j++) {
						JSONObject imageObj = imageDict.getJSONObject(j);
						Item image = new Item();
						image.setKey(Integer.valueOf(Integer.parseInt(imageObj.getString("image_id")))); 
						image.setLabel(imageObj.getString("image_url")); 
						archive.items.add(image);
					}
				}				
				
				this.owner.archives.add(archive);
			}
			
			// Paging is driven by archive_count rather than by the array length. For example,
			// startIndex 24 plus a full page of 12 gives 36.
			int photoCount = jsonResponse.getInt("archive_count");

			this.owner.startIndex = Integer.valueOf(this.owner.startIndex+photoCount);
			
			// A page shorter than 12 entries means there is nothing more to load.
			if(photoCount < 12 ) {
				this.owner.hasMore = false;
				owner.loading = false;
				owner.footerView.setVisibility(View.GONE);
				owner.autoLoadEnabled = false;
			} else {
				// A full page keeps hasMore true so that a later page can still be requested.
				this.owner.hasMore = true;
				owner.loading = true;
				owner.stopLoadingMore();
			}

			this.owner.archiveAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The adapter is still refreshed, so entries parsed before the failure are shown.
			this.owner.archiveAdapter.notifyDataSetChanged();
			Toast.makeText(this.owner.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			
			owner.loading = false;
			owner.stopLoadingMore();
		}
	}

	@Override
	protected final void onFailure(JSONObject jsonResponse) {
		super.onFailure(jsonResponse);
		if (this.owner.archives == null)
			return;
		owner.loading = false;

		Toast.makeText(this.owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
		owner.stopLoadingMore();
	}

}
