/*
 * Passes the row position stored in a tapped avatar's tag to the adapter's ImageClickCallback,
 * ignoring rapid repeat taps and any view that is not an ImageView.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

final class UserStateAvatarClickListener implements View.OnClickListener {
	final UserStateUpdateAdapter adapter;

	UserStateAvatarClickListener(UserStateUpdateAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// 不连续点击
		if (CommonUtils.isRapidClick())
			return;
		if (v instanceof ImageView) {
			// 跳转到评论content的用户
			int position = (Integer) ((ImageView) v).getTag();
			// The tag is set by UserStateUpdateAdapter.getView; setItemListener must have been
			// called, or this throws NullPointerException.
			adapter.itemListener.onImageClick(position);
		}
	}
}
