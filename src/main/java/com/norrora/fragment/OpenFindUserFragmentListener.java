/*
 * Click handler that opens FindUserFragment in place of the current page through the parent
 * BaseTabFragment. Rapid repeat clicks are ignored.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

final class OpenFindUserFragmentListener implements View.OnClickListener {

    final FindFragment fragment;

    OpenFindUserFragmentListener(FindFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            FindUserFragment finduserfragment = new FindUserFragment();
            Bundle bundle = new Bundle();
            // FindUserFragment reads this tab value as tabName and later finds its tab fragment by
            // that tag.
            bundle.putString("tab", fragment.tab);
            finduserfragment.setArguments(bundle);
            ((BaseTabFragment) fragment.getParentFragment()).replaceFragment(finduserfragment, true);
        }
    }
}
