/*
 * Reports a tapped ImageView's Integer tag to the adapter's listener through onIndexSelected.
 * Clicks on any other kind of view are ignored.
 */
package com.norrora.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

final class ImageTagClickListener2 implements OnClickListener {
	
	final ArchiveTimelineAdapter owner;
	
	ImageTagClickListener2(ArchiveTimelineAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			if (v instanceof ImageView) {
				ImageView imageView = (ImageView)v;
				// The tag must be an Integer. A missing tag throws when unboxed, and a tag of
				// another type throws on the cast.
				int yTag = ((Integer)imageView.getTag()).intValue();
				owner.listener.onIndexSelected(yTag);
			}
		}
	}

}
