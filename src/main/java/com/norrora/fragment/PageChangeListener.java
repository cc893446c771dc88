package com.norrora.fragment;

public final class PageChangeListener implements android.support.v4.view.cs {

  public PageChangeListener(ArchiveDetailFragment detailFragment) {
    this.fragment = detailFragment;
  }

  @Override
  public final void a() {
    if (fragment.pagerLayout != null) {
      fragment.pagerLayout.invalidate();
    }
  }

  @Override
  public final void a(int position) {
    fragment.currentImagePosition = position;
  }

  final ArchiveDetailFragment fragment;
}
