/*
 * Keeps the detail fragment in step with its image pager: every scroll frame invalidates
 * pagerLayout so it redraws, and each newly selected page index is stored in currentImagePosition.
 */
package com.norrora.fragment;

public final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

  public PageChangeListener(ArchiveDetailFragment detailFragment) {
    this.fragment = detailFragment;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (fragment.pagerLayout != null) {
      fragment.pagerLayout.invalidate();
    }
  }

  @Override
  public final void onPageSelected(int position) {
    fragment.currentImagePosition = position;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  final ArchiveDetailFragment fragment;
}
