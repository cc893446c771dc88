package com.norrora.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the soft keyboard when the gender spinner is touched; the touch itself goes on to the
 * spinner.
 */
final class HideKeyboardTouchListener implements View.OnTouchListener {
	final RegisterActivity activity;

	HideKeyboardTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Flag 0 asks for no special hiding behaviour.
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// False leaves the touch unconsumed, so the spinner still opens on it.
		return false;
	}
}
