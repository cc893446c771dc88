/*
 * Opens ArchiveDetailFragment when a photo in a ProclamationAdapter row's grid is tapped. The
 * row's PlaceModel supplies archiveId, the tapped photo supplies photoId, and contentType is fixed
 * to FromBothOfArchviePhoto. The new fragment replaces the current one inside the BaseTabFragment
 * tagged with the adapter's tab.
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.ArchiveSourceType;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.model.PlaceModel;

/**
 * 打开档案图片详情
 */
final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ProclamationAdapter adapter;
    private final int         position;

    PhotoItemClickListener(ProclamationAdapter owner, int index) {
        adapter = owner;
        position = index;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
        ArchiveDetailFragment archiveDetailFragment = new ArchiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", adapter.tab);
        bundle.putInt("archiveId", ((PlaceModel) adapter.items.get(position)).getCategory());
        // The clicked item's id, cast to int, is used as the index into the row's photo list
        // instead of itemPosition, so this depends on the grid adapter's ids matching list
        // positions.
        bundle.putInt("photoId", ((PlaceModel) adapter.items.get(position)).items.get((int) id).getKey());
        bundle.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
        archiveDetailFragment.setArguments(bundle);
        BaseTabFragment baseTabFragment = (BaseTabFragment) ((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentByTag(
                adapter.tab);
        baseTabFragment.replaceFragment(archiveDetailFragment, true);
    }
}
