/*
 * Switches ProclamationTabFragment to its following tab. It highlights the following label, hides
 * the tab_all child fragment if present, and shows the following fragment, adding a
 * FollowingTabFragment tagged tab_following the first time. Every change goes through a single
 * child-fragment transaction committed at the end.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class ShowFollowingTabClickListener implements OnClickListener {

    final ProclamationTabFragment fragment;

    ShowFollowingTabClickListener(ProclamationTabFragment  fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            int selectedColor = fragment.getResources().getColor(
                    R.color.blue_medium);
            int deselectedColor = fragment.getResources().getColor(
                    R.color.grey_4);
            fragment.followingTabView.setTextColor(selectedColor);
            fragment.allTabView.setTextColor(deselectedColor);

            FragmentManager manager = fragment.getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            // Looking both fragments up by tag keeps the parent's cached fields in step with the
            // child fragment manager.
            fragment.allFragment = (PlazaRankingFragment) manager
                    .findFragmentByTag("tab_all");
            if (fragment.allFragment != null) {
                transaction.hide(fragment.allFragment);
            }
            // currentTab is updated before the commit, so it records the requested tab.
            fragment.currentTab = TabType.following;
            fragment.followingFragment = (FollowingTabFragment) manager
                    .findFragmentByTag("tab_following");
            // The fragment is created only once; after that, hide and show reuse the same
            // instance.
            if (fragment.followingFragment == null) {
                fragment.followingFragment = new FollowingTabFragment();
                Bundle argument = new Bundle();
                argument.putString("tab", fragment.tabArgument);
                fragment.followingFragment.setArguments(argument);
                transaction.add(R.id.proclamation_container_main,
                        fragment.followingFragment, "tab_following");
            } else {
                transaction.show(fragment.followingFragment);
            }
            transaction.commit();
        }
    }
}
