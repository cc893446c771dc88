/*
 * Shows thumbnails for the static list BitmapUtils.tempFiles, whose elements are cast to Payload
 * and hold image bytes. The count and each cell are read from that list when called, and no copy
 * is kept here. getItem returns null for every position, so callers must read tempFiles
 * themselves.
 */
package com.norrora.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrora.R;
import com.norrora.model.Payload;
import com.norrora.util.BitmapUtils;

public final class WritePhotoAdapter extends BaseAdapter {
	Context context;

	public WritePhotoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return BitmapUtils.tempFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WritePhotoViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new WritePhotoViewHolder();
			convertView = View.inflate(context, R.layout.write_photo_item, null);
			viewHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.thumbnail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WritePhotoViewHolder) convertView.getTag();
		}
		byte[] bytes = ((Payload) BitmapUtils.tempFiles.get(position)).getBytes();
		// A payload without bytes shows the image_error drawable. This branch also replaces any
		// bitmap left in a recycled cell.
		if (bytes != null) {
			viewHolder.thumbnail.setImageBitmap(BitmapUtils.decodeBytes(bytes));
		} else {
			viewHolder.thumbnail.setImageResource(R.drawable.image_error);
		}
		return convertView;
	}
}
