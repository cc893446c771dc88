/*
 * Dialog button listener whose onClick is empty, so the button only does whatever the dialog
 * itself does on a press.
 */
package com.norrora.fragment;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {

  EmptyDialogListener(TweetFragment checkUpdateFragment) {
    this.fragment = checkUpdateFragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }

  final TweetFragment fragment;
}
