/*
 * Supplies the cells of an image grid, each a single ImageView whose picture the shared
 * ImageLoader fetches from the server base URL joined with the item's label. The list, the
 * maxCount threshold and the base URL are fixed at construction. A recycled cell keeps its
 * ImageView in an ArchiveImageHolder stored as the view tag. When maxCount is above ten, the tenth
 * cell shows a local "view all" drawable instead.
 */
package com.norrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import java.util.List;

public final class ArchiveImageAdapter extends BaseAdapter {

	Profile user = null;
	private Context context;
	/**
	 * Raw list; getView casts each element to Item.
	 */
	private List items = null;
	/**
	 * Only compared against 10 in getView; it does not limit getCount, which still follows the
	 * size of items.
	 */
	private int maxCount;
	/**
	 * Captured once, so every image request from this adapter uses the URL read at construction.
	 */
	private String imageBaseUrl = null;

	public ArchiveImageAdapter(Context context, List items, int maxCount) {
		this.context = context;
		this.items = items;
		this.user = Session.getProfile();
		this.maxCount = maxCount;
		imageBaseUrl = UrlBuilder.getServerUrl();
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ArchiveImageHolder holder = null;

		if (convertView == null) {
			holder = new ArchiveImageHolder(this);
			// Inflated with a null parent, so no parent layout params are applied to the cell's
			// root.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_archive_imagegridview, null, false);
			holder.image = (ImageView) convertView.findViewById(R.id.archive_imagegridview_item);
			convertView.setTag(holder);
		} else {
			holder = (ArchiveImageHolder) convertView.getTag();
		}

		// With a null list the recycled cell keeps whatever image it showed before.
		if (items != null && holder.image != null) {
			// With more than 10 photos, the tenth cell shows the "view all" image
			if (maxCount > 10 && position == 9) {
				holder.image.setImageResource(R.drawable.viewall);
			} else {
				// Example: with maxCount 15, position 9 shows the drawable and position 8 loads
				// items.get(8); with maxCount 10, position 9 loads items.get(9).
				ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item) items.get(position)).getLabel(),
				holder.image, CommonUtils.getDisplayOptions(), new ArchiveImageLoadingListener(ArchiveImageAdapter.this), new ArchiveImageLoadCallback(ArchiveImageAdapter.this));
			}
		}

		return convertView;
	}
}
