/*
 * Feeds a grid of single images from a list of Item objects. Each cell loads the image found at
 * the server base URL with the item's label appended. getView reuses recycled cells through an
 * ArchiveImageViewHolder kept in the view's tag.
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

public final class ArchiveImageAdapter2 extends BaseAdapter{
	
	/**
	 * current context in this view
	 */
	private Context context;
	
	Profile session;
	
	/**
	 *image item list
	 */
	private List archives = null;
	/**
	 * Read once in the constructor and never refreshed. Each cell's image address is this string
	 * followed by the item's label.
	 */
	private String imageBaseUrl;
	
	public ArchiveImageAdapter2(Context context , List values) {
		this.context = context;
		this.archives = values;
		session = Session.getProfile();
		imageBaseUrl = UrlBuilder.getServerUrl();
	}

	@Override
	public int getCount() {
		// A null list reports zero cells, so the grid draws nothing instead of failing.
		return archives == null ? 0 : archives.size();
	}

	@Override
	public Object getItem(int position) {
		// The position must lie within the list; it is passed straight to List.get without a range
		// check.
		return archives == null ? null : (Object) archives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArchiveImageViewHolder holder;
        if (convertView == null) {
            // Only fresh cells are inflated (with a null parent) and given a holder in their tag;
            // recycled cells reuse the ImageView already stored in that holder.
            holder = new ArchiveImageViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_archive_imagegridview, null, false);
            holder.image = (ImageView)convertView.findViewById(R.id.archive_imagegridview_item);
            convertView.setTag(holder);
        } else {
            holder = (ArchiveImageViewHolder) convertView.getTag();
        }
        
        // Each element is cast to Item when its cell is bound, so the list must hold only Item
        // objects.
        if(( archives != null) && (holder.image != null)){
        	ImageLoader.getInstance().displayImage(imageBaseUrl + ((Item)this.archives.get(position)).getLabel(), holder.image, CommonUtils.getDisplayOptions());
        }
		return convertView;
	}


}
