/*
 * Dialog button listener that starts the update download again by calling downloadUpdate on the
 * TweetFragment each time the button is pressed.
 */
package com.norrora.fragment;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {

  RetryDialogListener(TweetFragment checkUpdateFragment) {
    this.fragment = checkUpdateFragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    fragment.downloadUpdate();
  }

  final TweetFragment fragment;
}
