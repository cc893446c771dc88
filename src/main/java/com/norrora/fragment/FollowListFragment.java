/*
 * Shows a paged list of the users that a given user follows, or of that user's followers, chosen
 * by the follow_type argument. onCreate reads the arguments and creates the first-page and
 * next-page callbacks. onCreateView builds the list and a footer with a load-more image and a
 * spinner, and onActivityCreated attaches the footer, the adapter over users and the click and
 * scroll listeners. loadFollowList requests the first page through FollowListCallback;
 * loadNextPage requests later pages by minFollowId through morePageCallback. startLoadMore and
 * showFooterIdle switch the loadingMore flag together with the footer images, and the callbacks
 * change these fields directly.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.adapter.ImageClickCallback;
import com.norrora.adapter.UserListAdapter;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class FollowListFragment extends BaseFragment implements
		ImageClickCallback {

	/**
	 * Set in onAttach, which runs before onCreate hands this context to both callbacks.
	 */
	Context context;

	Integer userId;

	String followType;

	Profile userCache;

	String tabTag;

	private ApiCallback firstPageCallback;

	ApiCallback morePageCallback;

	ListView listView;

	View footerView;

	private View footerDivider;

	private ImageView loadMoreImage;

	private SpinnerImageView loadingImage;

	Boolean showFooter = Boolean.valueOf(true);

	Boolean loadingMore = Boolean.valueOf(false);

	Boolean autoLoadEnabled = Boolean.valueOf(true);

	Boolean hasMore = Boolean.valueOf(true);

	/**
	 * Raw list of Settings entries that the callbacks fill and the adapter shows; onDestroy sets
	 * it to null, and the callbacks check for that.
	 */
	List users = new ArrayList();

	UserListAdapter adapter;

	ActionListener backHandler;

	/**
	 * Sent as the start parameter of the first-page request; FollowListCallback overwrites it with
	 * the server's user_count.
	 */
	int userCount = 0;

	/**
	 * High starting value that the callbacks lower to the smallest follow_id received, so the
	 * first page's minimum is what loadNextPage sends.
	 */
	int minFollowId = 100000000;

	TitleActionBar actionBar;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActionListener; otherwise attaching throws
		// IllegalStateException.
		if (!(activity instanceof ActionListener)) {
			throw new IllegalStateException("UserFollowFragment所在的Activity必须实现Onback接口！");
		}
		backHandler = (ActionListener) activity;
		context = getActivity();
	}

	/**
	 * Returns false while a load is in flight, and otherwise marks one as started and shows the
	 * spinner; callers send a request only on true, so these paths never overlap two loads.
	 */
	final Boolean startLoadMore() {
		if (loadingMore) {
			return Boolean.valueOf(false);
		} else {
			loadingMore = Boolean.valueOf(true);
			loadMoreImage.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			return Boolean.valueOf(true);
		}
	}

	/**
	 * Clears the in-flight flag and swaps the spinner back to the load-more image; clearAnimation
	 * stops the spinner's animation.
	 */
	final void showFooterIdle() {
		loadingMore = Boolean.valueOf(false);
		loadMoreImage.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.GONE);
		loadingImage.clearAnimation();
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Has no guard of its own, so callers first call startLoadMore to claim the loading flag.
	 */
	final void loadFollowList() {
		ArrayList nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("otheruser_id", userId
				.toString()));
		nameValuePairs.add(new BasicNameValuePair("follow_type", followType));
		// userCount is 0 on the first open, so the first request starts at 0.
		nameValuePairs.add(new BasicNameValuePair("start", userCount + ""));
		String str = UrlBuilder.getServerUrl()
				+ "/microblogging/api_user_follow_list/";
		new HttpRequestTask(firstPageCallback)
				.get(UrlBuilder.appendQuery(str, nameValuePairs));
	}

	// 按最小的follow_id继续加载下一页
	static void loadNextPage(FollowListFragment fragment) {
		// The network check comes first, so startLoadMore does not set the flag when offline;
		// offline, the footer is reset to idle, and if a load is already running nothing happens.
		if (NetworkUtils.isNetworkAvailable(fragment.context) && fragment.startLoadMore()) {
			ArrayList nameValuePairs = new ArrayList();
			nameValuePairs.add(new BasicNameValuePair("otheruser_id", fragment.userId
					.toString()));
			nameValuePairs.add(new BasicNameValuePair("follow_type", fragment.followType));
			nameValuePairs.add(new BasicNameValuePair("divide_follow_id", Integer
					.valueOf(fragment.minFollowId).toString()));
			String str = UrlBuilder.getServerUrl()
					+ "/microblogging/api_more_user_follow_list/";
			new HttpRequestTask(fragment.morePageCallback)
					.get(UrlBuilder.appendQuery(str, nameValuePairs));
		} else if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
			fragment.showFooterIdle();
		}
	}

	@Override
	protected final void onNoSavedState() {
		// Runs when there is no saved state to restore; it starts the first-page load only if the
		// network is available and no load is running.
		if (NetworkUtils.isNetworkAvailable(context)) {
			if (startLoadMore()) {
				loadFollowList();
			}

		} else {
			// Offline, hasMore stays true so that a later onRestoreViewState retries the first
			// page, and auto-load is turned off.
			hasMore = Boolean.valueOf(true);
			autoLoadEnabled = Boolean.valueOf(false);
			showFooterIdle();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
		// Inflated without a parent; the list and the action bar are looked up inside this layout.
		View follow_list = inflater.inflate(R.layout.user_follow, null);
		listView = (ListView) follow_list.findViewById(R.id.user_follow_list);
		actionBar = new TitleActionBar((ViewGroup) follow_list
				.findViewById(R.id.action_bar), new RetryClickListener2(this));
		if (followType.equals("following")) {
			actionBar.setTitle(getString(R.string.following));
		} else {
			actionBar.setTitle(getString(R.string.followers));
		}
		actionBar.hideRefresh();
		// The footer is built here but added to the list only in onActivityCreated.
		footerView = inflater.inflate(R.layout.listview_footer, null);
		footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
		footerDivider.setVisibility(View.VISIBLE);
		loadMoreImage = (ImageView) footerView
				.findViewById(R.id.load_more_image);
		loadingImage = (SpinnerImageView) footerView
				.findViewById(R.id.loading_more_image);
		loadMoreImage.setOnClickListener(new FollowListLoadMoreClickListener(this));
		return follow_list;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userCache = Session.getProfile();
		firstPageCallback = new FollowListCallback(this, context);
		morePageCallback = new UserListCallback(this, context);
		Bundle args = this.getArguments();
		if (args != null) {
			tabTag = args.getString("tab");
			userId = args.getInt("user_id");
			followType = args.getString("follow_type");
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The footer is added back only while showFooter holds, and FollowListCallback clears it
		// when there are fewer than 22 users; the images reflect whether a load is still running.
		if (showFooter) {
			listView.addFooterView(footerView);
			if (loadingMore) {
				loadMoreImage.setVisibility(View.GONE);
				loadingImage.setVisibility(View.VISIBLE);
			} else {
				loadMoreImage.setVisibility(View.VISIBLE);
				loadingImage.setVisibility(View.GONE);
			}
		}
		// The adapter wraps the same users list the callbacks fill, so their changes show after
		// notifyDataSetChanged.
		adapter = new UserListAdapter(context, users);
		listView.setAdapter(adapter);
		adapter.setListener(this);
		listView
				.setOnItemClickListener(new UserItemClickListener3(this));
		listView.setOnScrollListener(new FollowListScrollLoadListener(this));
	}

	@Override
	public final void onImageClick(int pos) {
		// Opens the timeline of the user at pos, inside the tab fragment found by tabTag; that
		// fragment is cast to BaseTabFragment.
		ArchiveTimelineFragment archiveTimelineFragment = new ArchiveTimelineFragment();
		Bundle args = new Bundle();
		args.putString("tab", tabTag);
		args.putBoolean("preFragmentNonTabHost", false);
		args.putBoolean("isFirstTab", false);
		args.putSerializable("other_user", (Serializable) users.get(pos));
		archiveTimelineFragment.setArguments(args);
		((BaseTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tabTag))
				.replaceFragment(archiveTimelineFragment, true);
	}

	@Override
	protected final void onSaveViewState(Bundle savedViewState) {
		super.onSaveViewState(savedViewState);
	}

	@Override
	protected final void onRestoreViewState(Bundle savedViewState) {
		super.onRestoreViewState(savedViewState);
		if (NetworkUtils.isNetworkAvailable(context)) {
			// hasMore stays true until FollowListCallback parses a page, so a restored view
			// reloads the first page only if no page has parsed yet.
			if ((hasMore) && (startLoadMore())) {
				loadFollowList();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The list is cleared and then nulled; the callbacks check for null to skip replies that
		// arrive after destruction.
		users.clear();
		users = null;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Drops the reference to the host activity that onAttach stored.
		backHandler = null;
	}

}
