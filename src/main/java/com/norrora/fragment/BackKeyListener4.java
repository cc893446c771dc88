/*
 * Handles the Back key for the chat screen by resetting the tab host's archive around the host
 * activity's back action and consuming the event.
 */
package com.norrora.fragment;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener4 implements android.view.View.OnKeyListener {
	
	final ChatFragment messageFragment;
	
	BackKeyListener4(ChatFragment fragment) {
		this.messageFragment = fragment;
	}

	@Override
	public final boolean onKey(View paramView, int keyCode, KeyEvent event) {
		// Action 1 is ACTION_UP and key code 4 is KEYCODE_BACK, so only the release of Back is
		// handled.
		if ((event.getAction() == 1) && (keyCode == 4)) {
			messageFragment.tabHost.resetArchive();

			if (messageFragment.backListener != null)
				messageFragment.backListener.onAction();
			messageFragment.tabHost.resetArchive();

			return true;
		}
		return false;
	}

}
