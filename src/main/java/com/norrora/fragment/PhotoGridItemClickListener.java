/*
 * Handles taps on the photo grid, whose cells are the picked photos in BitmapUtils.tempFiles order
 * followed by one extra add cell. Tapping the add cell slides in the fragment's bottom popup and
 * dims the activity window; tapping a photo opens a pager at that photo.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.norrora.R;
import com.norrora.ui.LocationPhotoPagerActivity;
import com.norrora.util.BitmapUtils;

final class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {

	final WriteFragment fragment;

	PhotoGridItemClickListener(WriteFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The add cell sits just past the last photo, so with three photos it is position 3.
		if (position == BitmapUtils.tempFiles.size()) {
			fragment.popupLayout.startAnimation(AnimationUtils.loadAnimation(fragment.activity, R.anim.activity_translate_in));
			// 添加图片
			fragment.popupWindow.showAtLocation(fragment.rootView, Gravity.BOTTOM, 0, 0);
			// 弹出窗口背景透明
			ColorDrawable dw = new ColorDrawable(0x00000000);
			fragment.popupWindow.setBackgroundDrawable(dw);
			// 降低窗口透明度，使背景变暗
			WindowManager.LayoutParams lp = fragment.activity.getWindow().getAttributes();
			lp.alpha = 0.4f;
			fragment.activity.getWindow().setAttributes(lp);
		} else {
			Intent intent = new Intent(fragment.activity, LocationPhotoPagerActivity.class);
			// Position indexes directly into BitmapUtils.tempFiles for the pager.
			intent.putExtra("bitmap_position", position);
			fragment.startActivity(intent);
		}
	}
}
