/*
 * Single callback, onAction, taking no arguments and returning nothing.
 */
package com.norrora.android.actionbar;

public interface ActionListener {
	public void onAction();
}
