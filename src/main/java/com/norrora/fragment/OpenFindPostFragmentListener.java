/*
 * Click handler that replaces the current page in the parent tab fragment with a
 * FindArchiveFragment, calling replaceFragment with its flag set to true. Rapid repeat clicks are
 * ignored.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

final class OpenFindPostFragmentListener implements View.OnClickListener {

    final FindFragment fragment;

    OpenFindPostFragmentListener(FindFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View view) {
        // The parent fragment must be a BaseTabFragment for the cast below to succeed.
        if (!CommonUtils.isRapidClick()) {
            FindArchiveFragment findpostfragment = new FindArchiveFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tab", fragment.tab);
            findpostfragment.setArguments(bundle);
            ((BaseTabFragment) fragment.getParentFragment()).replaceFragment(findpostfragment, true);
        }
    }
}
