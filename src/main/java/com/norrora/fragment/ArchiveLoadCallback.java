/*
 * Turns the single-archive reply into the fragment's archive model and shows it, unless the
 * fragment has been destroyed. onSuccess reads the "archive" object field by field into a new
 * PlaceModel, adds one Item per image, and picks the page to open from photoId. It then calls
 * bindArchive and clears needsReload. Network errors and failures only show a toast, and only
 * while the fragment is live.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ArchiveLoadCallback extends ApiCallback {

	private final ArchiveDetailFragment fragment;

	ArchiveLoadCallback(ArchiveDetailFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected void onNetworkError() {
		super.onNetworkError();
		if(!this.fragment.paused) {
			Toast.makeText(this.fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onSuccess(JSONObject json) {
		super.onSuccess(json);
		try {
			if(!this.fragment.paused) {
				// Any previous model is reset and dropped, so each reply is read into a new
				// PlaceModel.
				if(this.fragment.archive != null) {
					this.fragment.archive.reset();
					this.fragment.archive = null;
				}
				JSONObject item = json.getJSONObject("archive");
				try {
					// 添加档案信息
					if(this.fragment.archive == null) {
						this.fragment.archive = new PlaceModel();
					}
					// 添加用户
					this.fragment.archive.settings.setDescription(item.getString("auth_nick_name"));
					this.fragment.archive.settings.setType(Integer.valueOf(item.getInt("auth_id")));
					// 添加用户头像
					this.fragment.archive.settings.setSummary(item.getString("auth_avatar"));
					// Flags arrive as strings and count as true only when exactly "true"; anything
					// else, "True" included, gives false.
					this.fragment.archive.settings.setEnabled(Boolean.valueOf(item.getString("is_follow").equals("true")));
					this.fragment.archive.settings.setHidden(Boolean.valueOf(item.getString("is_me").equals("true")));

					// 添加幼儿年龄
					this.fragment.archive.settings.setTitle(item.getString("xpchild_age"));

					// 添加幼儿性别
					if(!item.getString("xpchild_gender").equals("null")) {
						this.fragment.archive.settings.setCount(Integer.valueOf(Integer.parseInt(item.getString("xpchild_gender"))));
					}

					// 添加档案id
					this.fragment.archive.setCategory(Integer.valueOf(item.getString("id")));
					// The loaded id also replaces the fragment's archiveId, so later requests use
					// the id from the reply.
					this.fragment.archiveId = Integer.valueOf(item.getString("id"));
					// 添加档案标题
					this.fragment.archive.setTitle(item.getString("title"));
					// 添加档案内容
					this.fragment.archive.setSubtitle(item.getString("content"));
					// 添加档案评论数
					this.fragment.archive.setCount(Integer.valueOf(item.getString("comment_count")));
					// 添加档案点赞数
					this.fragment.archive.setRank(Integer.valueOf(item.getInt("like_count")));

					// 添加档案时间
					this.fragment.archive.setCity(item.getString("time_since"));

					// 添加云朵点赞状态
					this.fragment.archive.setSelected(Boolean.valueOf(item.getString("is_like").equals("true")));
					// 添加图片
					JSONArray images = item.getJSONArray("images");
					// Each image becomes an Item built from its id, URL, like flag and like count.
					// A non-numeric id or count throws NumberFormatException, which the inner
					// catch does not take, so the outer handler catches it.
					for (int i = 0; i < images.length(); i++) {
						item = images.getJSONObject(i);
						Item archiveItem = new Item(
								Integer.valueOf(Integer.parseInt(item
										.getString("image_id"))), item
										.getString("image_url"), Boolean
										.valueOf(item.getString("image_is_like")
												.equals("true")), Integer
										.valueOf(Integer.parseInt(item
												.getString("image_like_count"))));
						this.fragment.archive.items.add(archiveItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(this.fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
					this.fragment.needsReload = true;
				}
				// The start page is the first item whose key equals photoId. For example, photoId
				// 7 with keys 3, 7 and 9 gives position 1. With no match the previous position is
				// kept, and photoId 0 means the first page.
				int size = this.fragment.archive.items.size();
				if(this.fragment.photoId != 0) {
					for (int i = 0; i < size; i++) {
						if(((Item) this.fragment.archive.items.get(i)).getKey().equals(this.fragment.photoId)){
							this.fragment.currentImagePosition = i;
							break;
						}
					}
				} else {
					this.fragment.currentImagePosition = 0;
				}
				this.fragment.bindArchive();
				this.fragment.needsReload = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onFailure(JSONObject json) {
		super.onFailure(json);
		if(!this.fragment.paused) {
			Toast.makeText(this.fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
		}
	}
}
