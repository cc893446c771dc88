/*
 * Opens a FindFragment in place of the current content. It asks the parent BaseTabFragment to
 * replace its fragment and passes along the tab argument, with preFragmentNonTabHost set to false.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.CommonUtils;

final class ShowTabFragmentClickListener implements OnClickListener {

    final ProclamationTabFragment fragment;

    ShowTabFragmentClickListener(final ProclamationTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored, so one tap pushes only one FindFragment.
        if (!CommonUtils.isRapidClick()) {
            FindFragment findFragment = new FindFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tab", fragment.tabArgument);
            bundle.putBoolean("preFragmentNonTabHost", false);
            findFragment.setArguments(bundle);
            ((BaseTabFragment) fragment.getParentFragment()).replaceFragment(findFragment,
                    true);
        }
    }
}
