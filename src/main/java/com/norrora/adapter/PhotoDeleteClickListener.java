/*
 * Forwards a tap on a photo's close icon to the grid adapter's PhotoDeleteListener, passing the
 * position stored in the icon's tag, after dropping rapid repeat taps.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

final class PhotoDeleteClickListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;

	PhotoDeleteClickListener(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// 不连续点击
		if (CommonUtils.isRapidClick())
			return;
		if (v instanceof ImageView) {
			// The tag is the Integer set by PhotoGridAdapter.getView; setDeleteListener must have
			// run first, or the call below throws NullPointerException.
			int position = (Integer) ((ImageView) v).getTag();
			adapter.deleteListener.onPhotoDelete(position);

		}
	}
}
