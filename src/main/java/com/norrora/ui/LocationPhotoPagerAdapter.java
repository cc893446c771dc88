/*
 * Pages through the images held in the shared BitmapUtils.tempFiles list. Each page is a new
 * ImageView filled by decoding the Payload at that position, or the image_error drawable when no
 * bytes come back. Each view is recorded on the activity's pager by position, so destroyItem can
 * find it again.
 */
package com.norrora.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrora.R;
import com.norrora.model.Payload;
import com.norrora.util.BitmapUtils;
import com.norrora.view.ChildContainerView;

final class LocationPhotoPagerAdapter extends PagerAdapter {
	final LocationPhotoPagerActivity activity;

	LocationPhotoPagerAdapter(LocationPhotoPagerActivity activity) {
		super();
		this.activity = activity;
	}

	LocationPhotoPagerAdapter(LocationPhotoPagerActivity activity, byte b) {
		this(activity);
	}

	@Override
	public int getCount() {
		// The count tracks the shared list directly. As with any PagerAdapter, a change to that
		// list must be followed by notifyDataSetChanged.
		return BitmapUtils.tempFiles.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(activity);
		byte bytes[] = ((Payload) BitmapUtils.tempFiles.get(position)).decodeBytes();
		if (bytes != null) {
			view.setImageBitmap(BitmapUtils.decodeBytes(bytes));
		} else {
			view.setImageResource(R.drawable.image_error);
		}
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		activity.pager.setViewForPosition(view, position);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The pager may pass in a ChildContainerView wrapper. In that case the page object is its
		// first child, the ImageView that instantiateItem returned.
		if (view instanceof ChildContainerView) {
			ChildContainerView flingView = (ChildContainerView) view;
			return flingView.getChildAt(0) == object;
		} else
			return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view recorded for this position rather than the object passed in. This
		// relies on the setViewForPosition call in instantiateItem.
		container.removeView(activity.pager.getViewForPosition(position));
	}
}
