/*
 * Switches between two child lists inside one tab: a PlazaRankingFragment tagged "tab_all" and a
 * FollowingTabFragment tagged "tab_following", both held in R.id.proclamation_container_main by
 * the child fragment manager. currentTab records which child is active and decides which label is
 * colored blue_medium and which grey_4. onNoSavedState() builds the initial all tab, while
 * onRestoreViewState() reattaches the children the manager still holds and adds only a missing
 * one. doRefresh() forwards a reload to the active child.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.android.actionbar.LogoActionBar;
import com.norrora.model.Profile;
import com.norrora.model.Session;

public final class ProclamationTabFragment extends BaseFragment {
    private final String allTabTag = "tab_all";
    private final String followingTabTag = "tab_following";
    /**
     * Passed as the "tab" argument to each child; the constructor sets it to "tab_1".
     */
    String tabArgument;
    /**
     * Kept in step with the child fragment manager: set when a child is created and re-read by tag
     * in onRestoreViewState().
     */
    PlazaRankingFragment allFragment = null;
    FollowingTabFragment followingFragment = null;
    LogoActionBar actionBar;
    /**
     * Records which child is shown; it starts as all and is read by doRefresh() and
     * onRestoreViewState().
     */
    TabType currentTab;
    private Boolean initialized;
    TextView allTabView;
    TextView followingTabView;
    Profile cache;

    // Reloads the list of the selected tab.
    final void doRefresh() {
        // Calls into the child for currentTab, so that field must already be set; neither branch
        // creates a missing child.
        switch(currentTab) {
            case all:
                allFragment.refreshRankings();
                break;
            case following:
                followingFragment.reload();
                break;
        }

    }

    @Override
    protected final void onNoSavedState() {
        // First display with no saved state: the all label is highlighted and only the all child
        // is added; the following child is not created here.
        this.allTabView.setTextColor(this.getResources().getColor(R.color.blue_medium));
        this.followingTabView.setTextColor(this.getResources().getColor(R.color.grey_4));
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        this.currentTab = TabType.all;
        this.allFragment = new PlazaRankingFragment();
        Bundle args = new Bundle();
        args.putString("tab", this.tabArgument);
        this.allFragment.setArguments(args);
        // The tag lets onRestoreViewState() find this instance again through findFragmentByTag().
        transaction.add(R.id.proclamation_container_main, this.allFragment,"tab_all");
        transaction.commit();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_proclamation_fragment_main, null);
        this.actionBar = new LogoActionBar((ViewGroup)view.findViewById(R.id.action_bar));
        this.actionBar.setLogo(R.drawable.phaibang_logo);
        this.actionBar.setCustomButton(new ShowTabFragmentClickListener(this));
        this.actionBar.setRefreshButton(R.drawable.nav_refresh, new ReloadClickListener(this));
        this.actionBar.setCustomVisible(Boolean.valueOf(true));
        this.actionBar.setRefreshVisible(true);
        this.allTabView = (TextView)view.findViewById(R.id.button_left);
        this.allTabView.setText(R.string.all_proclamation_title);
        this.followingTabView = (TextView)view.findViewById(R.id.button_right);
        this.followingTabView.setText(R.string.following_procalmation_title);
        this.allTabView.setOnClickListener(new ShowAllTabClickListener(this));
        this.followingTabView.setOnClickListener(new ShowFollowingTabClickListener(this));
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cache = Session.getProfile();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void onSaveViewState(Bundle state) {
        super.onSaveViewState(state);
        // Only this flag is recorded here; the chosen tab lives in currentTab, which lasts as long
        // as the instance does.
        this.initialized = Boolean.valueOf(true);
    }

    @Override
    protected final void onRestoreViewState(Bundle state) {
        super.onRestoreViewState(state);
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Children that the child fragment manager still holds are looked up by tag and reused, so
        // no duplicate is added under the same tag.
        this.allFragment = (PlazaRankingFragment)fragmentManager.findFragmentByTag("tab_all");
        this.followingFragment = (FollowingTabFragment)fragmentManager.findFragmentByTag("tab_following");
        switch(this.currentTab) {
            case all:
                this.allTabView.setTextColor(this.getResources().getColor(R.color.blue_medium));
                this.followingTabView.setTextColor(this.getResources().getColor(R.color.grey_4));
                // If the all child is missing, it is created with the same tab argument and added,
                // as onNoSavedState() does.
                if (this.allFragment == null) {
                    this.allFragment = new PlazaRankingFragment();
                    Bundle args = new Bundle();
                    args.putString("tab", this.tabArgument);
                    this.allFragment.setArguments(args);
                    transaction.add(R.id.proclamation_container_main, this.allFragment,"tab_all");
                    transaction.commit();
                } else {
                    // The other child may never have been created, hence the null check before
                    // hiding it.
                    if (this.followingFragment != null) {
                        transaction.hide(this.followingFragment);
                    }

                    transaction.show(this.allFragment);
                    transaction.commit();
                }
                break;
            case following:
                this.allTabView.setTextColor(this.getResources().getColor(R.color.grey_4));
                this.followingTabView.setTextColor(this.getResources().getColor(R.color.blue_medium));
                // The following child is created on the first restore into this tab, with the same
                // tab argument as the all child.
                if (this.followingFragment == null) {
                    this.followingFragment = new FollowingTabFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", this.tabArgument);
                    this.followingFragment.setArguments(bundle);
                    transaction.add(R.id.proclamation_container_main, this.followingFragment,"tab_following");
                    transaction.commit();
                } else {
                    if (this.allFragment != null) {
                        transaction.hide(this.allFragment);
                    }

                    transaction.show(this.followingFragment);
                    transaction.commit();
                }
                break;
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    public ProclamationTabFragment() {
        // Defaults: the all tab is active, and children get "tab_1" as their tab argument.
        this.currentTab = TabType.all;
        this.initialized = Boolean.valueOf(false);
        this.tabArgument = "tab_1";
        this.allFragment = null;
        this.followingFragment = null;
    }
}
