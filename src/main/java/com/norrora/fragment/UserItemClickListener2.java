/*
 * Opens the timeline of a tapped liker in ArchiveLikersFragment. It builds an
 * ArchiveTimelineFragment and has the current tab's BaseTabFragment, found by tabTag, replace its
 * content with it.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.io.Serializable;

final class UserItemClickListener2 implements OnItemClickListener {

    final ArchiveLikersFragment fragment;

    UserItemClickListener2(final ArchiveLikersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ArchiveTimelineFragment duangFragment = new ArchiveTimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", fragment.tabTag);
        bundle.putBoolean("preFragmentNonTabHost", false);
        bundle.putBoolean("isFirstTab", false);
        // The liker at the clicked position is passed as other_user, the same key
        // RecommendUserFragment fills with author settings.
        bundle.putSerializable("other_user", (Serializable) fragment.likers.get(position));

        duangFragment.setArguments(bundle);
        BaseTabFragment currentFragment = (BaseTabFragment) fragment
                .getActivity().getSupportFragmentManager().findFragmentByTag(fragment.tabTag);
        currentFragment.replaceFragment(duangFragment, true);
    }
}
