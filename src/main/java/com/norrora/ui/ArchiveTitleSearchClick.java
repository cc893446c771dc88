package com.norrora.ui;

import android.view.View;

import com.norrora.net.NetworkUtil;
import com.norrora.util.CommonUtil;

/**
 * Switches to the home tab unless the click is a double click or there is no network.
 */
final class ArchiveTitleSearchClick implements android.view.View.OnClickListener {
	final SelectArchiveTitleActivity activity;

	ArchiveTitleSearchClick(SelectArchiveTitleActivity selectarchivetitleactivity) {
		activity = selectarchivetitleactivity;
	}

	@Override
	public final void onClick(View view) {
		if (CommonUtil.isFastDoubleClick() || !NetworkUtil.isNetworkAvailable(activity)) {
			return;
		} else {
			activity.selectHomeTab();
			return;
		}
	}
}
