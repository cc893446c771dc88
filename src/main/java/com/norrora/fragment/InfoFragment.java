/*
 * Hosts two switchable child fragments, a "me" list and a "following" list, under a title-only
 * action bar with two tab buttons. MeTabClickListener and FollowingTabClickListener write this
 * fragment's package-private fields: buttons, child fragments, currentTab and tabName. They swap
 * children by tag in the child fragment manager. onNoSavedState opens the "me" tab, and
 * onRestoreViewState reattaches or recreates whichever tab currentTab names. The host activity
 * must implement ArchiveActionCallback, whose resetArchive is called once the activity is created.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.android.actionbar.TitleOnlyActionBar;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.ui.ArchiveActionCallback;

/**
 * 信息模块Gragment主界面 由两个Fragment组成
 * 
 * 1、"我"的页面基本信息列表Gragment
 * 
 * 2、"关注"的用户信息列表Gragment
 * 
 */
public final class InfoFragment extends BaseFragment {

	// ui components
	TitleOnlyActionBar actionBar;
	TextView meButton;
	TextView followingButton;

	ArchiveActionCallback tabHost;

	// 页签名
	private final String meTabTag = "tab_me";
	/**
	 * Both tags must equal the literal strings in the two click listeners, since every side finds
	 * the children through findFragmentByTag.
	 */
	private final String followingTabTag = "tab_following";

	// 切换到fragment的时候是否已初始化标识
	private Boolean initialized = false;

	// 本次打开模块获得的tab名称，由此卡片传递至所包含的tab卡片
	String tabName = "tab_3";

	/**
	 * The click listeners and the restore path overwrite these from the tag lookup before using
	 * them, so they mirror whatever the child manager holds.
	 */
	MeInfoListFragment meFragment = null;
	UserInfoListFragment followingFragment = null;

	// dynamic info
	InfoTab currentTab = InfoTab.me;
	Profile accountInfo;

	public InfoFragment() {
		// 需要初始化
		initialized = false;
		// 子Fragment置空
		meFragment = null;
		followingFragment = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching fails at once if the activity cannot act as tab host. Without this, the
		// failure would come later, when onActivityCreated calls resetArchive.
		if (activity instanceof ArchiveActionCallback) {
			tabHost = (ArchiveActionCallback) activity;
		} else {
			throw new IllegalStateException("InfoFragment所在的Activity必须实现TabHostInterface接口！");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountInfo = Session.getProfile();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, so it is not attached here. The fragment
		// framework adds the returned view to the container.
		View contentView = inflater.inflate(
				R.layout.tab_info_fragment_main, null);

		// 设置TitleBar
		actionBar = new TitleOnlyActionBar(
				(ViewGroup) contentView.findViewById(R.id.action_bar));
		actionBar.setTitle(getString(R.string.info_title));
		// 关闭右侧菜单按钮
		actionBar.setCustomVisible(false);
		// 关闭刷新按钮
		actionBar.setRefreshVisible(false);

		meButton = (TextView) contentView.findViewById(R.id.button_left);
		meButton.setText(R.string.me_info_title);

		followingButton = (TextView) contentView
				.findViewById(R.id.button_right);
		followingButton.setText(R.string.following_info_title);

		// Each listener keeps this fragment and changes its fields directly, so the buttons must
		// exist before any click can arrive.
		meButton.setOnClickListener(new MeTabClickListener(this));
		followingButton.setOnClickListener(new FollowingTabClickListener(this));

		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// tabHost is non-null here because onAttach either stored it or threw.
		tabHost.resetArchive();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveViewState(Bundle outState) {
		super.onSaveViewState(outState);
		// 进行初始化标记
		initialized = true;
	}

	/**
	 * 针对tab卡片页进行的恢复处理
	 */
	@Override
	protected void onRestoreViewState(Bundle savedInstanceState) {
		super.onRestoreViewState(savedInstanceState);
		// currentTab comes from this instance's field, not from the bundle. So the restored tab is
		// the one last chosen by a click or by onNoSavedState.
		FragmentManager m = getChildFragmentManager();
		FragmentTransaction t = m.beginTransaction();
		meFragment = (MeInfoListFragment) m.findFragmentByTag(meTabTag);
		followingFragment = (UserInfoListFragment) m
				.findFragmentByTag(followingTabTag);
		switch (currentTab) {
		case me:
			meButton.setTextColor(getResources().getColor(R.color.blue_medium));
			followingButton.setTextColor(getResources().getColor(R.color.grey_4));
			// If the selected tab's fragment is absent, it is created with tabName and added under
			// its tag. If it is present, the other tab is hidden and this one shown. Each branch
			// commits once.
			if (meFragment == null) {
				meFragment = new MeInfoListFragment();
				Bundle b = new Bundle();
				b.putString("tab", tabName);
				meFragment.setArguments(b);
				t.add(R.id.proclamation_container_main, meFragment,
						meTabTag);
				t.commit();
			} else {
				if (followingFragment != null) {
					t.hide(followingFragment);
				}
				t.show(meFragment);
				t.commit();
			}
			break;
		case following:
			meButton.setTextColor(getResources().getColor(R.color.grey_4));
			followingButton.setTextColor(getResources().getColor(R.color.blue_medium));
			if (followingFragment == null) {
				followingFragment = new UserInfoListFragment();
				Bundle b = new Bundle();
				b.putString("tab", tabName);
				followingFragment.setArguments(b);
				t.add(R.id.proclamation_container_main, followingFragment,
						followingTabTag);
				t.commit();
			} else {
				if (meFragment != null) {
					t.hide(meFragment);
				}
				t.show(followingFragment);
				t.commit();
			}
			break;
		}
	}

	/**
	 * These lifecycle overrides only delegate to BaseFragment.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	protected void onNoSavedState() {
		// 初始化"我"的tab页
		meButton.setTextColor(getResources().getColor(R.color.blue_medium));
		followingButton.setTextColor(getResources().getColor(R.color.grey_4));
		// The "me" tab is always the starting tab. A fresh MeInfoListFragment is added under
		// meTabTag without first looking for an existing child.
		FragmentTransaction t = getChildFragmentManager().beginTransaction();
		currentTab = InfoTab.me;
		meFragment = new MeInfoListFragment();
		Bundle b = new Bundle();
		b.putString("tab", tabName);
		meFragment.setArguments(b);
		t.add(R.id.proclamation_container_main, meFragment,
				meTabTag);
		t.commit();
	}
}
