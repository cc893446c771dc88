/*
 * Runnable posted by replyToComment 200 ms after the input is focused. It asks the fragment's
 * InputMethodManager, set in onAttach, to show the keyboard for commentInput with no flags.
 */
package com.norrora.fragment;

import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

final class ShowKeyboardTask implements Runnable {
   final ArchiveCommentFragment host;

   ShowKeyboardTask(ArchiveCommentFragment fragment) {
      this.host = fragment;
   }

   @Override
   public final void run() {
      InputMethodManager inputManager = this.host.inputMethodManager;
      AutoCompleteTextView input = this.host.commentInput;
      inputManager.showSoftInput(input, 0);
   }
}
