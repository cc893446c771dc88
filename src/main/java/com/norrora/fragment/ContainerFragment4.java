/*
 * Tab container that inflates the shared container layout and, on its first activity creation
 * only, places a new TweetFragment through replaceFragment with false as the second argument.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrora.R;

/**
 * Container fragment that hosts a {@link TweetFragment}.
 */
public class ContainerFragment4 extends BaseTabFragment {

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The flag lives on the instance, so when the same instance gets its activity created again
    // the inner fragment is not placed a second time.
    if (!viewAdded) {
      viewAdded = true;
      TweetFragment tweetFragment = new TweetFragment();
      replaceFragment(tweetFragment, false);
    }
  }
  
  @Override
  public final View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.container_fragment, null);
  }

  private boolean viewAdded;
}
