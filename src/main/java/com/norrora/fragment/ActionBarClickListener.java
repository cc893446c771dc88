/*
 * Forwards action-bar clicks to the hosting activity's callback held by the fragment, dropping
 * rapid repeat clicks and doing nothing while that callback is null.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class ActionBarClickListener implements View.OnClickListener {

	final ArchiveLikersFragment fragment;

	ActionBarClickListener(ArchiveLikersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (!CommonUtils.isRapidClick() && fragment.activityCallback != null) {
			fragment.activityCallback.onAction();
		}
	}
}
