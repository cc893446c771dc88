/*
 * Forwards the title bar's back click to the hosting activity's ActionListener, stored on the
 * owning LikeMyselfFragment. Rapid repeat clicks are ignored, and nothing happens while no
 * listener is set.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * 返回按钮点击事件
 * 
 * 
 */
final class ArchiveBackClickListener implements View.OnClickListener {

	final LikeMyselfFragment owner;

	ArchiveBackClickListener(LikeMyselfFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			if (owner.backListener != null) {
				owner.backListener.onAction();
			}
		}
	}
}
