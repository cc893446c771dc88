/*
 * Fragment that shows a paged list of user update entries fetched from the server, with
 * pull-to-refresh and a load-more footer. requestRefresh fetches the first page, and its callback
 * replaces infos and archiveCounts. loadMore sends lastTime and loadedCount so that its callback
 * can append the next page. loading is set to true only by beginLoading, which keeps one request
 * in flight, while hasMore and canLoadMore decide whether further pages are fetched. onDestroy
 * nulls both lists so that late callbacks skip their work.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.adapter.ImageClickCallback;
import com.norrora.adapter.UserStateUpdateAdapter;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.model.PlaceModel;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class UserInfoListFragment extends BaseFragment
		implements ImageClickCallback {

	public UserInfoListFragment() {
		hasMore = true;
		loading = false;
		canLoadMore = true;
	}

	ListView listView;
	Context context;
	Profile profile;
	SwipeRefreshLayout refreshLayout;

	/**
	 * Footer holding the load-more image and the spinner; it is hidden once a page shorter than 12
	 * entries arrives.
	 */
	View footerView;
	private View footerDivider;
	private ImageView loadMoreImage;
	private SpinnerImageView loadingSpinner;
	/**
	 * Receives the first-page response; built in onCreate as a UserInfoRefreshCallback.
	 */
	private Handler refreshHandler;
	Handler loadMoreHandler;
	UserStateUpdateAdapter adapter;

	private String tab;
	/**
	 * Set to false when a page reports fewer than 12 entries, after which the scroll listener
	 * stops paging.
	 */
	Boolean hasMore = true;
	Boolean loading = false;
	/**
	 * Cleared by errors and by short pages, so scrolling does not keep retrying; a full page sets
	 * it again.
	 */
	Boolean canLoadMore = true;
	/**
	 * True only while a pull-to-refresh request is out, so the callbacks know to stop the swipe
	 * indicator.
	 */
	Boolean refreshing = false;
	/**
	 * Stays true until a first page loads successfully. While it is true, a footer tap refetches
	 * the first page instead of paging.
	 */
	Boolean pendingLoad = true;
	/**
	 * PlaceModel entries shown by the adapter, kept index-aligned with archiveCounts; onDestroy
	 * sets both lists to null.
	 */
	List infos = new ArrayList();
	List archiveCounts = new ArrayList();
	/**
	 * Number of entries received so far, sent as start with the next page request.
	 */
	int loadedCount = 0;
	/**
	 * Sent as old_time; starts at a fixed early timestamp until a page sets it to its last entry's
	 * time.
	 */
	String lastTime = "1900-01-01 00:00:00";

	/**
	 * Claims the single loading slot. It returns false if a request is already out; otherwise it
	 * sets loading and swaps the footer's load-more image for the spinner. Callers send a request
	 * only when it returns true, and the footer views must already exist from onCreateView.
	 */
	final Boolean beginLoading() {
		if (loading) {
			return false;
		}
		loading = true;
		loadMoreImage.setVisibility(View.GONE);
		loadingSpinner.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);
		return true;
	}

	/**
	 * Releases the loading slot and shows the load-more image again. The footer stays visible so
	 * the user can tap it to retry.
	 */
	final void stopLoading() {
		loading = false;
		loadMoreImage.setVisibility(View.VISIBLE);
		loadingSpinner.setVisibility(View.GONE);
		loadingSpinner.clearAnimation();
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches the first page with an empty parameter list, and refreshHandler receives the result.
	 * It does not touch loading, so every caller calls beginLoading first.
	 */
	final void requestRefresh() {
		List params = new ArrayList();
		String url = UrlBuilder.getServerUrl() + "/pgood/api_user_info_update/";
		HttpRequestTask task = new HttpRequestTask(refreshHandler);
		task.get(UrlBuilder.appendQuery(url, params));
	}

	// 下拉刷新
	final void refreshList() {
		// When busy or offline, no callback will run, so the swipe indicator is stopped at once in
		// the else branch.
		if (!loading && NetworkUtils.isNetworkAvailable(context) && beginLoading()) {
			// Set only after beginLoading succeeds, so only the refresh callback stops the swipe
			// indicator.
			refreshing = true;
			requestRefresh();
		}
		else {
			refreshLayout.setRefreshing(false);
		}
	}

	// 加载下一页
	final void loadMore() {
		// Example: after a first page of 12 entries, loadedCount is 12 and lastTime holds the
		// twelfth entry's time, so this request asks for start=12.
		if (NetworkUtils.isNetworkAvailable(context) && beginLoading()) {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("old_time", lastTime));
			params.add(new BasicNameValuePair("start", Integer.valueOf(loadedCount).toString()));
			String url = UrlBuilder.getServerUrl() + "/pgood/api_more_user_info_update/";
			HttpRequestTask task = new HttpRequestTask(loadMoreHandler);
			task.get(UrlBuilder.appendQuery(url, params));
		}
		else if (!NetworkUtils.isNetworkAvailable(context)) {
			stopLoading();
		}
	}

	@Override
	protected final void onNoSavedState() {
		// With no saved state, the first page is requested right away when online. Offline, the
		// first load is marked as pending and scroll paging is disabled, so a later footer tap or
		// view restore retries it.
		if (NetworkUtils.isNetworkAvailable(context)) {
			// 刷新列表
			if (beginLoading()) {
				requestRefresh();
			}
		}
		else {
			// 网络不可用
			pendingLoad = true;
			canLoadMore = false;
			stopLoading();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		View view = inflater.inflate(R.layout.proclamation_list, null);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		listView = (ListView) view.findViewById(R.id.proclamation_list);

		// The footer is inflated here but added to the list in onActivityCreated.
		footerView = inflater.inflate(R.layout.listview_footer, null);
		footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
		footerDivider.setVisibility(View.GONE);
		loadMoreImage = (ImageView) footerView.findViewById(R.id.load_more_image);
		loadingSpinner = (SpinnerImageView) footerView.findViewById(R.id.loading_more_image);
		loadMoreImage.setOnClickListener(new UserInfoListLoadMoreClickListener(this));
		return view;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate, so context is ready when onCreate passes it to both
		// callbacks.
		this.context = this.getActivity();
	}

	/**
	 * Opens the timeline of the user at position, passing that entry's settings as other_user. The
	 * new fragment is shown inside the tab fragment found by the tab tag, which must be a
	 * BaseTabFragment or the cast fails.
	 */
	@Override
	public final void onImageClick(int position) {
		Bundle arguments = new Bundle();
		arguments.putString("tab", tab);
		arguments.putBoolean("preFragmentNonTabHost", false);
		arguments.putBoolean("isFirstTab", false);
		arguments.putSerializable("other_user", ((PlaceModel) infos.get(position)).settings);

		ArchiveTimelineFragment fragment = new ArchiveTimelineFragment();
		fragment.setArguments(arguments);
		((BaseTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tab)).replaceFragment(fragment, true);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		profile = Session.getProfile();
		// Both handlers capture this.context, which onAttach has already set.
		refreshHandler = new UserInfoRefreshCallback(this, this.context);
		loadMoreHandler = new UserInfoLoadMoreCallback(this, this.context);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Without arguments, tab stays null.
			tab = bundle.getString("tab");
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		refreshLayout.setOnRefreshListener(new UserInfoRefreshListener(this));
		// addFooterView comes before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);

		// 按加载状态显示底部视图
		if (loading) {
			loadMoreImage.setVisibility(View.GONE);
			loadingSpinner.setVisibility(View.VISIBLE);
		}
		else {
			loadMoreImage.setVisibility(View.VISIBLE);
			loadingSpinner.setVisibility(View.GONE);
		}
		if (!hasMore) {
			footerView.setVisibility(View.GONE);
		}

		// Callbacks fill infos and archiveCounts and then call notifyDataSetChanged on this
		// adapter.
		adapter = new UserStateUpdateAdapter(context, infos, archiveCounts, tab);
		listView.setAdapter(adapter);

		adapter.setItemListener(this);
		listView.setOnScrollListener(new UserInfoScrollListener(this));
	}

	@Override
	protected final void onSaveViewState(Bundle savedState) {
		super.onSaveViewState(savedState);
	}

	@Override
	protected final void onRestoreViewState(Bundle savedState) {
		super.onRestoreViewState(savedState);
		// Offline, nothing is requested and pendingLoad keeps its value.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		// The first page is refetched only if it has never loaded; otherwise the existing entries
		// are kept.
		if (pendingLoad) {
			if (beginLoading()) {
				requestRefresh();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.infos.clear();
		// Callbacks check these for null to learn the fragment is gone and skip UI updates.
		this.infos = null;
		// archiveCounts is nulled as well, because every callback checks both lists.
		this.archiveCounts.clear();
		this.archiveCounts = null;
	}
}
