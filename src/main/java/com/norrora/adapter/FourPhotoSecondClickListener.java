/*
 * Opens the second photo of an archive row in ArchiveDetailFragment when the snd slot of the
 * four-photo grid is tapped. The bundle uses the keys from ArchiveAdapter2.openPhotoDetail.
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norrora.fragment.ArchiveSourceType;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.util.CommonUtils;

/**
 * Bound only for rows with exactly four photos. It keeps the adapter and the row position and
 * reads the list on click.
 */
final class FourPhotoSecondClickListener implements android.view.View.OnClickListener
{

    FourPhotoSecondClickListener(ArchiveAdapter2 adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // Nothing is opened while CommonUtils.isRapidClick() returns true.
        if(!CommonUtils.isRapidClick())
        {
            ArchiveDetailFragment singlearchivefragment = new ArchiveDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tab", adapter.tabTag);
            bundle.putInt("archiveId", ((PlaceModel)adapter.archives.get(position)).getCategory().intValue());
            // Index 1 is the second photo. For category 9 with a second item key of 52, the
            // arguments are archiveId 9 and photoId 52.
            bundle.putInt("photoId", ((Item)((PlaceModel)adapter.archives.get(position)).items.get(1)).getKey().intValue());
            bundle.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
            singlearchivefragment.setArguments(bundle);
            ((BaseTabFragment)((FragmentActivity)adapter.context).getSupportFragmentManager().findFragmentByTag(adapter.tabTag)).replaceFragment(singlearchivefragment, true);
        }
    }

    final ArchiveAdapter2 adapter;
    private final int position;
}
