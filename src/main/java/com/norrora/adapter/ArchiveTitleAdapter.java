/*
 * Feeds a list of title labels to an AdapterView, inflating item_archive_title rows and recycling
 * them through an ArchiveTitleViewHolder kept in each row's tag. getCount and getItem treat a null
 * list as empty, while getView reads the list directly.
 */
package com.norrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrora.R;

import java.util.List;

public final class ArchiveTitleAdapter extends BaseAdapter {

	private List titles = null;
	// itemView layout XML loader
	private LayoutInflater inflater;
	private Context context;

	public ArchiveTitleAdapter(Context context, List titles) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.titles = titles;
	}

	@Override
	public final int getCount() {
		return titles == null ? 0 : titles.size();
	}

	@Override
	public final Object getItem(int position) {
		return titles == null ? null : titles.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as its id, so an id follows the position, not the element, when
		// the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ArchiveTitleViewHolder holder;
		// New rows are inflated with attachToRoot false so the parent's layout params apply
		// without adding the view; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_archive_title, parent, false);
			holder = new ArchiveTitleViewHolder();
			holder.titleText = (TextView) view.findViewById(R.id.archive_title);
			view.setTag(holder);
		} else
			holder = (ArchiveTitleViewHolder) view.getTag();
		holder.titleText.setTag(Integer.valueOf(position));
		// Each list element must be a CharSequence, or this cast throws ClassCastException.
		holder.titleText.setText((CharSequence) titles.get(position));
		return view;
	}
}
