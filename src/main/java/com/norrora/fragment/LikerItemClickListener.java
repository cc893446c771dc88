/*
 * Opens the timeline of a tapped liker. It builds an ArchiveTimelineFragment with the liker's
 * record under "other_user" and pushes it into the BaseTabFragment whose tag equals the likers
 * fragment's tab, as PhotoLikersFragment.onImageClick() also does.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class LikerItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoLikersFragment owner;

    LikerItemClickListener(PhotoLikersFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // With an empty list there is no record at the tapped position to open, so the tap is
        // ignored.
        if (!this.owner.likers.isEmpty()) {
            ArchiveTimelineFragment timelineFragment = new ArchiveTimelineFragment();
            Bundle args = new Bundle();
            args.putString("tab", this.owner.tab);
            args.putBoolean("preFragmentNonTabHost", false);
            args.putBoolean("isFirstTab", false);
            args.putSerializable("other_user", (Serializable) this.owner.likers.get(position));
            timelineFragment.setArguments(args);
            ((BaseTabFragment) this.owner.getActivity().getSupportFragmentManager().findFragmentByTag(this.owner.tab)).replaceFragment(timelineFragment, true);
        }

    }
}
