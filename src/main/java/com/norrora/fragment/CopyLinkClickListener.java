/*
 * Handles the copy-link row of a feed item's options dialog: it closes the dialog, then puts a
 * plain-text link built from the tweet at the stored index onto the system clipboard.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.model.PlaceModel;
import com.norrora.util.CommonUtils;

final class CopyLinkClickListener implements OnClickListener {

  CopyLinkClickListener(TweetFragment checkUpdateFragment, Dialog moreOptions, int position) {
    this.fragment = checkUpdateFragment;
    this.dialog = moreOptions;
    this.archiveIndex = position;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      dialog.dismiss();
      ClipboardManager clip = 
          (ClipboardManager)fragment.context
              .getSystemService(Context.CLIPBOARD_SERVICE);
      // The text is "app.example/archives/" + settings type + "/" + category + "/"; for type 7 and
      // category 42 that gives app.example/archives/7/42/. The index is resolved against tweets
      // only at click time, so it must still point to the same item.
      android.content.ClipData clipData =
          ClipData.newPlainText(
              "simple text",
              "app.example/archives/"
              + ((PlaceModel) fragment.tweets.get(archiveIndex)).settings.getType()
              + "/" 
              + ((PlaceModel) fragment.tweets.get(archiveIndex)).getCategory()
              + "/");
      clip.setPrimaryClip(clipData);
    }
  }

  final TweetFragment fragment;
  private final Dialog dialog;
  private final int archiveIndex;
}
