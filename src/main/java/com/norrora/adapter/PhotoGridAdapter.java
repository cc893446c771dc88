/*
 * Shows the photos held in BitmapUtils.tempFiles as a grid followed by an add cell, decoding each
 * photo's bytes into a thumbnail on every bind. Cells are recycled through a PhotoGridViewHolder
 * kept in the view's tag, and each close icon carries its position and a listener that reports
 * deletes to the PhotoDeleteListener.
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

/**
 * Write Activity Photo GridView Adapter
 * 
 */
public final class PhotoGridAdapter extends BaseAdapter {

	Context context;
	PhotoDeleteListener deleteListener;

	public PhotoGridAdapter(Context context) {
		this.context = context;
	}

	public final void setDeleteListener(PhotoDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public final int getCount() {
		// With n stored photos the grid has n plus one cells, the last being the add cell; at
		// exactly nine it has nine cells, so no position equals n and no add cell appears. For n
		// of 3, positions 0 to 2 show photos and position 3 shows the add button.
		return BitmapUtils.tempFiles.size() !=9?BitmapUtils.tempFiles.size()+1:9;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final PhotoGridViewHolder holder;
		if (convertView == null) {
			holder = new PhotoGridViewHolder();
			view = View.inflate(context, R.layout.write_photo_item, null);
			holder.thumbView = (ImageView) view.findViewById(R.id.thumbnail);
			holder.closeView = (ImageView) view.findViewById(R.id.tag_close);
			view.setTag(holder);
		} else
			holder = (PhotoGridViewHolder) view.getTag();
		// 最后一格显示添加按钮
		if (position == BitmapUtils.tempFiles.size()) {
			// Hiding the close icon keeps the add cell from being deleted.
			holder.thumbView.setImageResource(R.drawable.write_photo_tianjia);
			holder.closeView.setVisibility(View.GONE);
		} else {
			// 显示原始图像
			byte[] bytes = ((Payload) BitmapUtils.tempFiles.get(position)).getBytes();
			// A null byte array shows image_error instead of being decoded.
			if (bytes != null)
				holder.thumbView.setImageBitmap(BitmapUtils.decodeBytes(bytes));
			else
				holder.thumbView.setImageResource(R.drawable.image_error);

			holder.closeView.setVisibility(View.VISIBLE);
		}
		// Tag and listener are reset on every bind because a recycled cell may have shown a
		// different position.
		holder.closeView.setTag(Integer.valueOf(position));
		// 点击删除
		holder.closeView.setOnClickListener(new PhotoDeleteClickListener(this));
		return view;
	}
}
