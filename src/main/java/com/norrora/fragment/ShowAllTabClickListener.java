/*
 * Switches ProclamationTabFragment to its all tab. It highlights the all label, hides the
 * following child fragment if present, and shows the all fragment, adding one tagged tab_all the
 * first time. Every change goes through a single child-fragment transaction committed at the end.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class ShowAllTabClickListener implements OnClickListener {
    final ProclamationTabFragment fragment;

    ShowAllTabClickListener(ProclamationTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            // 获取颜色
            int selectedColor = fragment.getResources().getColor(
                    R.color.blue_medium);
            int deselectedColor = fragment.getResources().getColor(
                    R.color.grey_4);
            fragment.allTabView.setTextColor(selectedColor);
            fragment.followingTabView.setTextColor(deselectedColor);

            FragmentManager manager = fragment.getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            // The cached fields are reassigned from lookups by tag, so they match what the child
            // fragment manager actually holds.
            fragment.followingFragment = (FollowingTabFragment) manager
                    .findFragmentByTag("tab_following");
            if (fragment.followingFragment != null) {
                transaction.hide(fragment.followingFragment);
            }
            // currentTab is updated before the commit, so it records the requested tab.
            fragment.currentTab = TabType.all;
            fragment.allFragment = (PlazaRankingFragment) manager
                    .findFragmentByTag("tab_all");
            // The fragment is created only on the first visit, with the parent's tab argument;
            // later visits just show the same instance.
            if (fragment.allFragment == null) {
                fragment.allFragment = new PlazaRankingFragment();
                Bundle argument = new Bundle();
                argument.putString("tab", fragment.tabArgument);
                fragment.allFragment.setArguments(argument);
                transaction.add(R.id.proclamation_container_main,
                        fragment.allFragment, "tab_all");

            } else {
                transaction.show(fragment.allFragment);
            }
            transaction.commit();
        }
    }
}
