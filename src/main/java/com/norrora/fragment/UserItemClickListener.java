/*
 * Opens the timeline of the user in the clicked search-result row, inside the tab fragment tagged
 * with the search fragment's tabName.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class UserItemClickListener implements AdapterView.OnItemClickListener {

    final FindUserFragment fragment;

    UserItemClickListener(FindUserFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Clicks are ignored while users is empty. Otherwise the click position indexes users
        // directly.
        if (!fragment.users.isEmpty()) {
            ArchiveTimelineFragment archivetimelinefragment = new ArchiveTimelineFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tab", fragment.tabName);
            // Row clicks pass preFragmentNonTabHost false and isFirstTab false. Avatar clicks in
            // FindUserFragment pass true and no isFirstTab flag.
            bundle.putBoolean("preFragmentNonTabHost", false);
            bundle.putBoolean("isFirstTab", false);
            bundle.putSerializable("other_user", (Serializable) fragment.users.get(i));
            archivetimelinefragment.setArguments(bundle);
            BaseTabFragment basetabfragment = (BaseTabFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag(fragment.tabName);
            basetabfragment.replaceFragment(archivetimelinefragment, true);
        }
    }
}
