/*
 * Load click handler for the feed: when the network is available it either starts the first load
 * with the initial callback, if startLoading() returns true, or asks for the next page; offline
 * clicks do nothing.
 */
package com.norrora.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

final class TweetLoadClickListener implements OnClickListener {

  TweetLoadClickListener(TweetFragment checkUpdateFragment) {
    this.fragment = checkUpdateFragment;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      boolean netstat = NetworkUtils.isNetworkAvailable(fragment.context);
      if (netstat) {
        if (fragment.firstLoad) {
          if (fragment.startLoading()) {
            fragment.requestTweets(fragment.initialCallback);
          }
        } else {
          fragment.loadMoreTweets();
        }
      }
    }
  }

  final TweetFragment fragment;
}
