/*
 * Hosts two switchable child fragments, an archive view and a photo wall, under a title bar with a
 * back button and two tab buttons. ArchiveTabClickListener and PhotoTabClickListener read and
 * write this fragment's package-private fields to swap children by tag in the child fragment
 * manager. ArchiveBackClickListener forwards back clicks to the activity. onNoSavedState starts on
 * the archive tab and onRestoreViewState reselects currentTab. The host activity must implement
 * both ActionListener and ArchiveActionCallback, and its submitArchive runs once the activity is
 * created.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.ui.ArchiveActionCallback;

/**
 * “喜欢我的”页面，由档案和照片两个tab组成
 * 
 */
public final class LikeMyselfFragment extends BaseFragment {

	// 父容器对象
	ActionListener backListener;
	ArchiveActionCallback tabHost;

	// ui包含组件
	TitleActionBar actionBar;
	LinearLayout buttonGroup;
	TextView archiveButton;
	TextView photoButton;

	// 页签名
	private final String archiveTabTag = "tab_archive";
	/**
	 * These tags must equal the literal strings in the archive and photo click listeners, since
	 * children are found only through findFragmentByTag.
	 */
	private final String photoTabTag = "tab_photo";

	// 切换到fragment的时候是否已初始化标识
	private Boolean initialized = false;

	// 本次打开模块获得的tab名称，由此卡片传递至所包含的tab卡片
	String tabName;

	// fragments
	MyselfLikeArchiveFragment archiveFragment = null;
	/**
	 * The click listeners and onRestoreViewState replace these with the result of the tag lookup
	 * before using them.
	 */
	PhotoWallFragment photoFragment = null;
	/**
	 * Updated by the click listeners and by onNoSavedState. onRestoreViewState reads it to choose
	 * which child to show.
	 */
	LikeTab currentTab = LikeTab.ARCHIVE;

	// dynamic data
	/**
	 * 用户帐号数据
	 */
	Profile accountInfo;

	public LikeMyselfFragment() {
		initialized = false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The two interfaces are checked in order. An activity lacking ActionListener fails with
		// the first message even if it also lacks ArchiveActionCallback.
		if (activity instanceof ActionListener) {
			backListener = (ActionListener) activity;
		} else {
			throw new IllegalStateException("LikeMyselfFragment所在的Activity必须实现Onback接口！");
		}
		if (activity instanceof ArchiveActionCallback) {
			tabHost = (ArchiveActionCallback) activity;
		} else {
			throw new IllegalStateException(
					"LikeMyselfFragment所在的Activity必须实现TabHostInterface接口！");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.accountInfo = Session.getProfile();
		// 获取本页所处tab及参数
		Bundle args = getArguments();
		// Without arguments tabName stays null, and that null is what gets passed as "tab" to
		// every child fragment created later.
		if (args != null) {
			tabName = args.getString("tab");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflator.inflate(
				R.layout.myself_like_fragment_main, null);

		// 设置TitleBar
		actionBar = new TitleActionBar(
				(ViewGroup) contentView.findViewById(R.id.action_bar),
				new ArchiveBackClickListener(this));
		TitleActionBar titleBar = actionBar;
		// 设置标题
		actionBar.setTitle(getString(R.string.myself_like_title));

		buttonGroup = (LinearLayout) contentView.findViewById(R.id.button_group);

		archiveButton = (TextView) contentView.findViewById(R.id.button_left);
		archiveButton.setText(R.string.myself_like_archive_title);

		photoButton = (TextView) contentView.findViewById(R.id.button_right);
		photoButton.setText(R.string.myself_like_photo_title);

		// The listeners hold this fragment and write its fields, so the buttons must be assigned
		// before any click can arrive.
		archiveButton.setOnClickListener(new ArchiveTabClickListener(this));
		photoButton.setOnClickListener(new PhotoTabClickListener(this));

		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// tabHost is non-null here because onAttach either stored it or threw.
		tabHost.submitArchive();
	}

	@Override
	protected void onSaveViewState(Bundle outState) {
		super.onSaveViewState(outState);
		// 进行初始化标记
		initialized = true;
	}

	/**
	 * 恢复当前tab
	 */
	@Override
	protected void onRestoreViewState(Bundle savedInstanceState) {
		super.onRestoreViewState(savedInstanceState);
		// Both children are looked up by tag, then the tab named by currentTab is shown.
		// currentTab is this instance's field, not a value read from the bundle.
		FragmentManager m = getChildFragmentManager();
		FragmentTransaction t = m.beginTransaction();
		archiveFragment = (MyselfLikeArchiveFragment) m.findFragmentByTag(archiveTabTag);
		photoFragment = (PhotoWallFragment) m.findFragmentByTag(photoTabTag);
		// 切换tab界面
		switch (currentTab) {
		case ARCHIVE:
			archiveButton.setTextColor(getResources().getColor(R.color.blue_medium));
			photoButton.setTextColor(getResources().getColor(R.color.grey_4));
			// If the archive fragment is missing, it is recreated with tabName and added under its
			// tag. Otherwise the photo tab is hidden and the archive tab shown, with one commit
			// per branch.
			if (archiveFragment == null) {
				archiveFragment = new MyselfLikeArchiveFragment();
				Bundle b = new Bundle();
				b.putString("tab", tabName);
				archiveFragment.setArguments(b);
				t.add(R.id.myslf_like_container_main, archiveFragment,
						archiveTabTag);
				t.commit();
			} else {
				if (photoFragment != null) {
					t.hide(photoFragment);
				}
				t.show(archiveFragment);
				t.commit();
			}
			break;
		case PHOTO:
			archiveButton.setTextColor(getResources().getColor(R.color.grey_4));
			photoButton.setTextColor(getResources().getColor(R.color.blue_medium));
			// The photo branch mirrors the archive branch. A new PhotoWallFragment gets the same
			// "tab" argument and shares the myslf_like_container_main container.
			if (photoFragment == null) {
				photoFragment = new PhotoWallFragment();
				Bundle b = new Bundle();
				b.putString("tab", tabName);
				photoFragment.setArguments(b);
				t.add(R.id.myslf_like_container_main, photoFragment, photoTabTag);
				t.commit();
			} else {
				if (archiveFragment != null) {
					t.hide(archiveFragment);
				}
				t.show(photoFragment);
				t.commit();
			}
			break;
		}
	}

	/**
	 * Both overrides only delegate to BaseFragment.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNoSavedState() {
		// 初始化档案tab页
		archiveButton.setTextColor(getResources().getColor(R.color.blue_medium));
		photoButton.setTextColor(getResources().getColor(R.color.grey_4));
		// The archive tab is always the starting tab. A fresh MyselfLikeArchiveFragment is added
		// under archiveTabTag without checking for an existing child.
		FragmentTransaction t = getChildFragmentManager().beginTransaction();
		currentTab = LikeTab.ARCHIVE;
		archiveFragment = new MyselfLikeArchiveFragment();
		Bundle b = new Bundle();
		b.putString("tab", tabName);
		archiveFragment.setArguments(b);
		t.add(R.id.myslf_like_container_main, archiveFragment,
				archiveTabTag);
		t.commit();
	}
}
