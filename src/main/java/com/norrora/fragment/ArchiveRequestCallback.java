/*
 * Parses the archive request response into PlaceModel entries, appends them to the owning
 * UserInfoFragment's archives list and marks loading finished. Error paths show a toast and
 * restore the action bar, while a successful parse refits the map only if the fragment is resumed.
 * Network errors and request failures do nothing when the owner's archives list is null. Parse
 * errors still set loaded and show a toast.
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

/**
 * 用户及归档信息获取CallBack
 * 
 * 
 */
final class ArchiveRequestCallback extends ApiCallback {

	final UserInfoFragment owner;

	ArchiveRequestCallback(UserInfoFragment owner,
			Context context) {
		super(context);
		this.owner = owner;
	}

	// 处理网络错误
	@Override
	protected void onNetworkError() {
		super.onNetworkError();
		if (owner.archives != null) {
			// 照片数据获取结束
			owner.loaded = true;

			Toast.makeText(owner.context, R.string.network_error,
					Toast.LENGTH_SHORT).show();

			// 重置ActionBar
			owner.actionBar.hideLoading();
			owner.actionBar.setCustomButtonVisible(true);
		}
	}

	@Override
	protected void onSuccess(JSONObject json) {
		super.onSuccess(json);
		// A missing or mistyped field jumps to the outer catch and ends the loop. This covers
		// other_birth, archive_data, or any entry's id, latlon or happen_time. Entries appended
		// before the failure stay in archives.
		try {
			if (owner.archives != null) {
				owner.ownerId = json.getString("other_birth");

				JSONArray archivesArray = json.getJSONArray("archive_data");
				for (int i = 0; i < archivesArray.length(); i++) {
					PlaceModel mp = new PlaceModel();

					JSONObject iJson = archivesArray.getJSONObject(i);
					mp.setCategory(iJson.getInt("id"));
					mp.setLocation(iJson.getString("latlon"));
					mp.setAddress(iJson.getString("happen_time"));

					// The entry is appended only after both image fields parse. An entry without a
					// usable image_id or image_url is dropped, and the loop goes on to the next
					// one.
					try {
						Item item = new Item();
						item.setKey(iJson.getInt("image_id"));
						item.setLabel(iJson.getString("image_url"));
						mp.items.add(item);

						owner.archives.add(mp);
					} catch (Exception e) {
						// 不合法图像数据不做添加，因此这里不做任何操作
					}
				}
				// 照片数据获取结束
				owner.loaded = true;

				// 如果fragment当前可见则刷新数据
				if (owner.resumed) {
					owner.fitMapToArchives();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 照片数据获取结束
			owner.loaded = true;

			Toast.makeText(owner.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onFailure(JSONObject json) {
		super.onFailure(json);
		if (owner.archives != null) {
			// 提示信息框
			Toast.makeText(owner.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();

			// 重置ActionBar
			owner.actionBar.hideLoading();
			// Unlike onSuccess, error paths restore the action bar's refresh and custom buttons.
			owner.actionBar.setCustomButtonVisible(true);

			// 照片数据获取结束
			owner.loaded = true;
		}
	}
}
