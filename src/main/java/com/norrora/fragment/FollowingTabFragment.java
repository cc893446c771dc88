/*
 * Shows a ranking list of archives with pull-to-refresh and scroll paging. requestRanking fetches
 * the first page into rankings through RankingLoadCallback. FollowingScrollListener fetches later
 * pages through RankingMoreCallback, using startIndex and the start and end times that the first
 * page returned. The Boolean flags are shared with those classes and with PullRefreshListener:
 * startLoading refuses while isLoading is set, and canLoadMore and hasMore end paging. Tapping an
 * image opens that entry's author timeline in the tab fragment found by tabKey.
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
import com.norrora.adapter.ProclamationAdapter;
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

public final class FollowingTabFragment extends BaseFragment implements ImageClickCallback {

	private Handler refreshHandler;
	Handler scrollHandler;

	ListView listView;
	ProclamationAdapter adapter;

	SwipeRefreshLayout refreshLayout;
	/**
	 * The scroll listener checks both canLoadMore and hasMore before paging; isRefreshing tells
	 * RankingLoadCallback to stop the pull-to-refresh spinner, and firstLoad stays true until a
	 * first page succeeds.
	 */
	Boolean canLoadMore = true;
	Boolean isLoading = false;
	Boolean hasMore = true;
	Boolean isRefreshing = false;
	Boolean firstLoad = true;

	private String tabKey;

	Context context;
	Profile profile;

	View footerView;
	private View footerDivider;
	private ImageView loadMoreImage;
	private SpinnerImageView loadingImage;

	List rankings = new ArrayList<>();

	/**
	 * startIndex is the offset for the next page; startTime and endTime come from the first page
	 * response and are sent back unchanged with every later page.
	 */
	int startIndex = 0;
	String startTime = "";
	String endTime = "";

	public FollowingTabFragment() {
		canLoadMore = true;
		isLoading = false;
		hasMore = true;
	}

	/**
	 * Returns false while a request runs; otherwise marks loading and shows the footer spinner.
	 */
	final Boolean startLoading() {
		if (isLoading) {
			return false;
		}

		isLoading = true;
		loadMoreImage.setVisibility(View.GONE);
		loadingImage.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);

		return true;
	}

	final void stopLoading() {
		isLoading = false;
		loadMoreImage.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.GONE);
		loadingImage.clearAnimation();

		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Always asks for offset 0, so its response replaces rankings rather than adding to it.
	 */
	final void requestRanking() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("start",
				Integer.valueOf(0).toString()));

		String url = new StringBuilder(String.valueOf(UrlBuilder.getServerUrl()))
				.append("/plaza/api_following_ranking/").toString();
		url = UrlBuilder.appendQuery(url, params);
		new HttpRequestTask(refreshHandler).get(url);
	}

	@Override
	protected final void onNoSavedState() {
		if (NetworkUtils.isNetworkConnected(context)) {
			if (startLoading()) {
				requestRanking();
			}
		} else {
			firstLoad = true;
			canLoadMore = false;
			stopLoading();
		}
	}

	/**
	 * The early return keeps it from clearing rankings under a running request; both branches
	 * reset paging and empty the list, so offline it ends with an empty list and the load-more
	 * image.
	 */
	public final void reload() {
		if (isLoading) return;

		startIndex = 0;
		firstLoad = true;
		isLoading = false;
		if (NetworkUtils.isNetworkConnected(context) && startLoading()) {
			rankings.clear();
			adapter.notifyDataSetChanged();
			requestRanking();
		} else {
			rankings.clear();
			adapter.notifyDataSetChanged();
			stopLoading();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle rootView) {
		View archiveListRoot = inflater.inflate(R.layout.proclamation_list, null);

		this.refreshLayout = (SwipeRefreshLayout) archiveListRoot
				.findViewById(R.id.refresh_layout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);

		listView = (ListView) (archiveListRoot)
				.findViewById(R.id.proclamation_list);
		footerView = inflater.inflate(R.layout.listview_footer, null);
		footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
		footerDivider.setVisibility(View.GONE);
		loadMoreImage = (ImageView) footerView.findViewById(R.id.load_more_image);
		loadingImage = (SpinnerImageView) footerView
				.findViewById(R.id.loading_more_image);

		loadMoreImage.setOnClickListener(new LoadMoreClickListener(this));
		return archiveListRoot;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity();
	}

	/**
	 * selection indexes rankings, and that entry's settings, filled from the author fields by the
	 * callbacks, go to the timeline as other_user.
	 */
	@Override
	public final void onImageClick(int selection) {
		ArchiveTimelineFragment timelineFragment = new ArchiveTimelineFragment();
		Bundle arg = new Bundle();
		arg.putString("tab", tabKey);
		arg.putBoolean("preFragmentNonTabHost", false);
		arg.putBoolean("isFirstTab", false);
		arg.putSerializable("other_user",
				((PlaceModel) rankings.get(selection)).settings);
		timelineFragment.setArguments(arg);

		BaseTabFragment tab = (BaseTabFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(tabKey);
		tab.replaceFragment(timelineFragment, true);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		profile = Session.getProfile();

		// context is already set here because onAttach runs before onCreate, so both callbacks get
		// the activity.
		refreshHandler = new RankingLoadCallback(this, context);

		scrollHandler = new RankingMoreCallback(this, context);

		Bundle arg = getArguments();
		if (arg != null) {
			tabKey = arg.getString("tab");
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
		listView.addFooterView(footerView);

		if (isLoading) {
			loadMoreImage.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
		} else {
			loadMoreImage.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.GONE);
		}
		// The footer stays hidden after onNoSavedState ran offline.
		if (!canLoadMore) {
			footerView.setVisibility(View.GONE);
		}

		adapter = new ProclamationAdapter(context, rankings,
				tabKey);
		listView.setAdapter(adapter);
		adapter.setClickCallback(this);

		listView.setOnScrollListener(new FollowingScrollListener(this));
	}

	@Override
	protected final void onSaveViewState(Bundle state) {
		super.onSaveViewState(state);
	}

	@Override
	protected final void onRestoreViewState(Bundle state) {
		super.onRestoreViewState(state);

		// Fetches the first page again only if no first page has succeeded yet.
		if (NetworkUtils.isNetworkConnected(context)) {
			if (firstLoad) {
				if (!startLoading())
					return;
				requestRanking();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.rankings.clear();
		this.rankings = null;
	}

}
