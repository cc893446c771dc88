/*
 * Background thread that downloads the update package from the address returned by
 * updateInfo.getAvatar(), waits three seconds, hands the file to the fragment for installing and
 * closes the progress dialog.
 */
package com.norrora.fragment;

import android.app.ProgressDialog;
import android.os.Message;

import com.norrora.update.ApkDownloader;

import java.io.File;

final class ImageSaveThread extends Thread {

  ImageSaveThread(TweetFragment tweetFragment, ProgressDialog progressDialog) {
    this.fragment = tweetFragment;
    this.progressDialog = progressDialog;
  }

  @Override
  public final void run() {
    try {
      File apkPath = 
          ApkDownloader.downloadApk(fragment.updateInfo.getAvatar(), progressDialog);
      sleep(3000);
      fragment.installApk(apkPath);
      progressDialog.dismiss();
    } catch (Exception e) {
      Message msg = new Message();
      msg.what = 4;
      fragment.handler.sendMessage(msg);        
      e.printStackTrace();
    }
  }

  final TweetFragment fragment;
  private final ProgressDialog progressDialog;
}
