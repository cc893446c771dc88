/*
 * Opens the likers list for one photo: each non-rapid click pushes a PhotoLikersFragment, with the
 * tab name and the photo's key as arguments, onto the tab container registered under that tab
 * name.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.model.Item;
import com.norrora.util.CommonUtils;

final class PhotoDetailClickListener implements OnClickListener {

  PhotoDetailClickListener(ArchiveDetailFragment detailFragment, Item photoModel) {
    this.fragment = detailFragment;
    this.photo = photoModel;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      PhotoLikersFragment photoLikersFragment = new PhotoLikersFragment();
      Bundle bd = new Bundle();
      bd.putString("tab", fragment.tabName);
      bd.putInt("photoId", photo.getKey());
      photoLikersFragment.setArguments(bd);
      // The photo is fixed at construction, while the tab container is looked up by tag again on
      // each click through the fragment's context cast to FragmentActivity.
      BaseTabFragment tabFragment = 
          (BaseTabFragment) (((FragmentActivity)fragment.context).getSupportFragmentManager())
          .findFragmentByTag(fragment.tabName);
      tabFragment.replaceFragment(photoLikersFragment, true);
    }
  }

  final ArchiveDetailFragment fragment;
  private final Item photo;
}
