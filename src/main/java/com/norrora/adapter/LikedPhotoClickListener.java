/*
 * Grid item handler for LikedArchivesAdapter rows. It opens ArchiveDetailFragment in the tab's
 * BaseTabFragment for the archive at the captured position. It passes the tab, the archive's
 * category, the tapped photo's key and the FromBothOfArchviePhoto source type.
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.ArchiveSourceType;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;

final class LikedPhotoClickListener
        implements android.widget.AdapterView.OnItemClickListener {

    LikedPhotoClickListener(LikedArchivesAdapter archivesAdapter, int position) {
        adapter = archivesAdapter;
        this.position = position;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        ArchiveDetailFragment archiveDetailFragment = new ArchiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", adapter.tab);
        bundle.putInt("archiveId", ((PlaceModel) adapter.archives.get(position)).getCategory());
        // The photo is chosen by the item id l the grid adapter reports, not by the click position
        // i.
        bundle.putInt("photoId", ((Item) ((PlaceModel) adapter.archives.get(position)).items.get((int) l)).getKey());
        bundle.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
        archiveDetailFragment.setArguments(bundle);
        ((BaseTabFragment) ((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentByTag(adapter.tab)).replaceFragment(archiveDetailFragment, true);
    }

    final LikedArchivesAdapter adapter;
    private final int position;
}
