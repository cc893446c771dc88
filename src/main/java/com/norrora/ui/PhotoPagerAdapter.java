/*
 * Builds the photo pager's pages: each page is a new ImageView that Universal Image Loader fills
 * in the background from baseUrl plus the item's label. The pager keeps a map from position to
 * view, which the adapter fills on creation and reads on removal.
 */
package com.norrora.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.model.Item;
import com.norrora.util.CommonUtils;
import com.norrora.view.ChildContainerView;

/**
 * Pages of NetworkPhotoPagerActivity: one image per archive photo in bitmapList, loaded from the
 * server (the network twin of LocationPhotoPagerAdapter).
 */
final class PhotoPagerAdapter extends PagerAdapter {
	final NetworkPhotoPagerActivity activity;

	PhotoPagerAdapter(NetworkPhotoPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The page count follows bitmapList directly, so a change to that list needs
		// notifyDataSetChanged.
		return activity.bitmapList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(activity);
		ImageLoader.getInstance().displayImage(activity.baseUrl + ((Item) activity.bitmapList.get(position)).getLabel(),
				view, CommonUtils.getDisplayOptions());
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Records the view under its position, because destroyItem removes by position through
		// this map, not by the object it is given.
		activity.pager.setViewForPosition(view, position);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// For a ChildContainerView, its first child is compared with the page object, so a wrapped
		// ImageView still matches its page.
		if (view instanceof ChildContainerView) {
			return ((ChildContainerView) view).getChildAt(0) == object;
		}
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.pager.getViewForPosition(position));
	}
}
