/*
 * Hides the keyboard on an action bar tap and posts a RefreshRunnable 300 ms later, ignoring rapid
 * repeat taps.
 */
package com.norrora.fragment;

import android.os.Handler;
import android.view.View;

import com.norrora.util.CommonUtils;

final class HideKeyboardClickListener3 implements android.view.View.OnClickListener {

	final ChatFragment messageFragment;
	
	HideKeyboardClickListener3(ChatFragment fragment) {
		this.messageFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			messageFragment.inputMethodManager.hideSoftInputFromWindow(
					messageFragment.messageEditText.getWindowToken(), 0);
			new Handler()
					.postDelayed(new RefreshRunnable(this), 300L);
		}
	}

}
