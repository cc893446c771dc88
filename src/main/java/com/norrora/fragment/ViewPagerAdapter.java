package com.norrora.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages are fixed views held in a list, and position n is always pages.get(n). Each view also
 * serves as its own page key.
 */
final class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {

  /**
   * The constructor.
   *
   * @param detailFragment the enclosing fragment.
   * @param pages a List of the page views for this adapter.
   */
  public ViewPagerAdapter(ArchiveDetailFragment detailFragment, List pages) {
    this.fragment = detailFragment;
    this.pages = pages;
  }

  /**
   * Returns the total number of pages.
   *
   * @return the number of page views.
   */
  @Override
  public final int getCount() {
    return this.pages.size();
  }

  /**
   * Adds the page view at the given position to the ViewPager and returns it.
   *
   * @param container the ViewPager this page view will be a part of.
   * @param position the index of the page view.
   */
  @Override
  public final Object instantiateItem(View container, int position) {
    ((ViewPager) container).addView((View) pages.get(position), 0);
    // The view itself is returned as the key, which is why isViewFromObject compares by identity.
    return pages.get(position);
  }

  /**
   * Tells whether the given view is the given page object.
   */
  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  /**
   * Removes the page view at the given position from the ViewPager, if there are pages.
   *
   * @param container the ViewPager containing the view.
   * @param position the index of the view to be removed.
   */
  @Override
  public final void destroyItem(View container, int position, Object object) {
    // When pages is not empty it must still hold position, or get throws.
    if (!pages.isEmpty()) {
      ((ViewPager) container).removeView((View) pages.get(position));
    }
  }


  /**
   * the page views.
   */
  private List pages = null;

  final ArchiveDetailFragment fragment;
}
