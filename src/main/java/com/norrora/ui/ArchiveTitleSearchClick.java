/*
 * On a tap that is not too rapid, and only while a network is available, switches the title screen
 * to its home tab. This handler does nothing else.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

final class ArchiveTitleSearchClick implements android.view.View.OnClickListener {
	final SelectArchiveTitleActivity activity;

	ArchiveTitleSearchClick(SelectArchiveTitleActivity selectarchivetitleactivity) {
		activity = selectarchivetitleactivity;
	}

	@Override
	public final void onClick(View view) {
		if (CommonUtils.isRapidClick() || !NetworkUtils.isNetworkAvailable(activity)) {
			return;
		} else {
			activity.selectHomeTab();
			return;
		}
	}
}
