/*
 * Feeds a list of place labels to an AdapterView, inflating item_archive_place rows and recycling
 * them through an ArchivePlaceViewHolder kept in each row's tag. getCount and getItem treat a null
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

public final class ArchivePlaceAdapter extends BaseAdapter {

	private List places = null;
	// itemView layout XML loader
	private LayoutInflater inflater;
	private Context context;

	public ArchivePlaceAdapter(Context context, List places) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.places = places;
	}

	@Override
	public final int getCount() {
		return places == null ? 0 : places.size();
	}

	@Override
	public final Object getItem(int position) {
		return places == null ? null : places.get(position);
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
		ArchivePlaceViewHolder holder;
		// New rows are inflated with attachToRoot false so the parent's layout params apply
		// without adding the view; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_archive_place, parent, false);
			holder = new ArchivePlaceViewHolder();
			holder.placeText = (TextView) view.findViewById(R.id.archive_place);
			view.setTag(holder);
		} else
			holder = (ArchivePlaceViewHolder) view.getTag();
		holder.placeText.setTag(Integer.valueOf(position));
		// Each list element must be a CharSequence, or this cast throws ClassCastException.
		holder.placeText.setText((CharSequence) places.get(position));
		return view;
	}
}
