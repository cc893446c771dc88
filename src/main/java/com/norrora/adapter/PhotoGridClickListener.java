/*
 * Opens the detail page for a photo tapped in a feed row's image grid. The arguments come from the
 * row's PlaceModel: the category is used as the archive id and the tapped photo's key as the photo
 * id, together with the tab name and the source type. The tab fragment registered under the
 * adapter's tab name then shows the new fragment.
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.fragment.ArchiveSourceType;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;

final class PhotoGridClickListener implements AdapterView.OnItemClickListener {
  private final int position;
  final ProclamationAdapter2 adapter;

  PhotoGridClickListener(ProclamationAdapter2 adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
    ArchiveDetailFragment fragment = new ArchiveDetailFragment();
    Bundle args = new Bundle();
    args.putString("tab", this.adapter.tabName);
    args.putInt("archiveId", ((PlaceModel) this.adapter.items.get(position)).getCategory());
    // The grid's row id, not position2, indexes the row's photo list, so the grid adapter's ids
    // must equal list indexes.
    args.putInt("photoId", ((Item) ((PlaceModel) this.adapter.items.get(position)).items.get((int) id)).getKey());
    args.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
    fragment.setArguments(args);
    // Requires the adapter's context to be a FragmentActivity whose fragment manager holds a
    // BaseTabFragment tagged with tabName.
    BaseTabFragment baseTabFragment = (BaseTabFragment) ((FragmentActivity) this.adapter.context).getSupportFragmentManager().findFragmentByTag(this.adapter.tabName);
    baseTabFragment.replaceFragment(fragment, true);
  }
}
