/*
 * Shows a fixed set of archive ids, passed in the arguments, as a grid of photos fetched from the
 * server in slices of up to 36 ids. onCreate reads the ids, the tab key and a Settings object.
 * onCreateView builds the title and the load-more footer, and onActivityCreated wires the
 * CardAdapter, which calls back through onLoadMoreRequested and onPhotoSelected. The first slice
 * is requested from onNoSavedState or onRestoreViewState through requestArchives, and later slices
 * through loadMoreArchives. startLoading refuses to start while isLoading is set, which is how a
 * second request is held back; tapping a photo opens ArchiveDetailFragment inside the tab fragment
 * found by the tab key.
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

import com.birin.gridlistviewadapters.utils.OnLoadMoreRequestListener;
import com.birin.gridlistviewadapters.utils.PositionCalculator;
import com.norrora.R;
import com.norrora.adapter.PhotoSelectCallback;
import com.norrora.android.commom.widget.InterceptTouchFrameLayout;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.card.ImageLoaderHolder;
import com.norrora.model.Item;
import com.norrora.model.Profile;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.StringUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 所有照片展示
 */
public final class ArchiveListFragment extends BaseFragment implements
		OnLoadMoreRequestListener, PhotoSelectCallback {

	protected LayoutInflater inflater;
	private Context context;
	Profile profile;
	com.norrora.android.actionbar.TitleActionBar actionBar;
	com.norrora.android.actionbar.ActionListener actionListener;
	private String tabKey;
	protected ListView listView;
	protected com.norrora.card.CardAdapter adapter;
	/**
	 * Ids of every archive to show, from the archiveIdList argument; requests read it in slices of
	 * at most 36, starting at startIndex for later slices.
	 */
	private String[] archiveIds;

	View footerView;
	private View footerDivider;
	private ImageView loadMoreImage;
	private SpinnerImageView loadingSpinner;

	/**
	 * Settings from the other argument; its type is sent as other_id on every request, so onCreate
	 * must have found it before any request is built.
	 */
	private com.norrora.model.Settings other = null;

	ArrayList archives = new ArrayList<>();
	ArrayList pendingArchives = new ArrayList<>();

	/**
	 * isLoading blocks a second request; hasMore and autoLoadEnabled must both be true for
	 * onLoadMoreRequested to fetch, and firstLoad tells onRestoreViewState that the first slice
	 * still has to be fetched.
	 */
	boolean isLoading = false;
	boolean hasMore = true;
	boolean autoLoadEnabled = true;
	Boolean firstLoad = true;
	int startIndex = 0;
	/**
	 * Maps a photo key to the id of its archive; onPhotoSelected unboxes the value it finds, so a
	 * selected photo's key must be present.
	 */
	Map archiveIdByPhoto = new HashMap<>();

	protected InterceptTouchFrameLayout progressLayout;
	com.norrora.ui.ArchiveActionCallback actionCallback;

	private com.norrora.net.ApiCallback reloadCallback;
	private com.norrora.net.ApiCallback loadMoreCallback;

	public ArchiveListFragment() {
		isLoading = false;
		hasMore = true;
		autoLoadEnabled = true;
	}

	/**
	 * Returns false without touching the views while a request is running; otherwise sets
	 * isLoading and swaps the footer's load-more image for the spinner, so callers send a request
	 * only on true.
	 */
	final Boolean startLoading() {
		if (isLoading) {
			return false;
		}

		isLoading = true;
		loadMoreImage.setVisibility(View.GONE);
		loadingSpinner.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);

		return true;
	}

	/**
	 * Clears isLoading and shows the load-more image again; the footer is made visible in every
	 * case, whatever hasMore holds.
	 */
	final void stopLoading() {
		isLoading = false;
		loadMoreImage.setVisibility(View.VISIBLE);
		loadingSpinner.setVisibility(View.GONE);
		loadingSpinner.clearAnimation();

		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the next slice of up to 36 ids from startIndex, joined with underscores, and sends it
	 * with photo_size 320 through loadMoreCallback. Example: ids {"4","9","17"} with startIndex 1
	 * give archive_id_list 9_17. When startIndex has passed the end, the slice is empty, so no
	 * request goes out, the footer is hidden and hasMore turns false. Offline it only calls
	 * stopLoading.
	 */
	final void loadMoreArchives() {
		String url;
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			if (startLoading()) {
				List params = new ArrayList();
				params.add(new BasicNameValuePair("other_id", other.getType()
						.toString()));

				String archiveIdList = "";
				for (int i = startIndex, count = 0; i < archiveIds.length
						&& count < 36; i++, count++) {
					// The first id is written without a leading underscore because the list is
					// still blank at that point.
					if (StringUtils.isBlank(archiveIdList))
						archiveIdList = (new StringBuilder(String
								.valueOf(archiveIdList))).append(
								archiveIds[i]).toString();
					else
						archiveIdList = (new StringBuilder(String
								.valueOf(archiveIdList)))
								.append("_")
								.append(archiveIds[i]).toString();
				}

				if (StringUtils.isBlank(archiveIdList)) {
					footerView.setVisibility(View.GONE);
					hasMore = false;
				} else {
					params.add(new BasicNameValuePair("archive_id_list",
							archiveIdList));
					params.add(new BasicNameValuePair("photo_size",
							Integer.valueOf(320).toString()));

					url = (new StringBuilder(String.valueOf(UrlBuilder
							.getServerUrl())).append(
							"/archives/api_gt_nine_map_archive_list/")
							.toString());
					url = UrlBuilder.appendQuery(url, params);
					new HttpRequestTask(loadMoreCallback).get(url);
					return;
				}
			}
		} else if (!NetworkUtils.isNetworkConnected(getActivity())) {
			stopLoading();
		}
	}

	/**
	 * Requests the first slice, always the first 36 ids, so startIndex is not read here; callers
	 * call startLoading first, and with no ids at all it returns without a request.
	 */
	final void requestArchives() {
		List params = new ArrayList();

		params.add(new BasicNameValuePair("other_id", other.getType()
				.toString()));

		String archiveIdList = "";
		for (int i = 0; i < archiveIds.length && i < 36; i++) {
			if (StringUtils.isBlank(archiveIdList))
				archiveIdList = (new StringBuilder(String
						.valueOf(archiveIdList))).append(archiveIds[i])
						.toString();
			else
				archiveIdList = (new StringBuilder(String
						.valueOf(archiveIdList))).append("_")
						.append(archiveIds[i]).toString();
		}

		if (StringUtils.isBlank(archiveIdList))
			return;

		params.add(new BasicNameValuePair("archive_id_list", archiveIdList));
		params.add(new BasicNameValuePair("photo_size", Integer.valueOf(320)
				.toString()));

		String url = (new StringBuilder(String.valueOf(UrlBuilder
				.getServerUrl())).append("/archives/api_gt_nine_map_archive_list/")
				.toString());
		url = UrlBuilder.appendQuery(url, params);
		new HttpRequestTask(reloadCallback).get(url);
	}

	/**
	 * With a network it starts the first request; offline it keeps firstLoad true, so a later
	 * onRestoreViewState with a network can still fetch, and it switches off automatic paging.
	 */
	@Override
	protected final void onNoSavedState() {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			if (startLoading())
				requestArchives();
		} else {
			firstLoad = true;
			autoLoadEnabled = false;
			stopLoading();
		}

	}

	/**
	 * Removes the footer once hasMore is false; otherwise makes the footer show the spinner or the
	 * load-more image to match isLoading.
	 */
	protected final void updateFooter() {
		if (!hasMore) {
			listView.removeFooterView(footerView);
		} else {
			if (isLoading) {
				loadMoreImage.setVisibility(View.GONE);
				loadingSpinner.setVisibility(View.VISIBLE);
			} else {
				loadMoreImage.setVisibility(View.VISIBLE);
				loadingSpinner.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// archiveIds must already be set by onCreate, since its length goes into the title; the
		// footer is inflated here but is only attached to the list in onActivityCreated.
		View view = (inflater.inflate(R.layout.my_photo_fragment, null));

		actionBar = new com.norrora.android.actionbar.TitleActionBar((ViewGroup) view
				.findViewById(R.id.action_bar), new NavBackClickListener(this));
		// 标题设置照片集
		this.actionBar.setTitle(String.format(getString(R.string.map_archive_num_title), Integer.valueOf(this.archiveIds.length)));
		listView = (ListView) view.findViewById(R.id.list_view);
		progressLayout = (InterceptTouchFrameLayout) view
				.findViewById(R.id.listview_progressbar);

		footerView = inflater.inflate(R.layout.listview_footer, null);
		footerDivider = footerView
				.findViewById(R.id.row_feed_aysf_divider);
		footerDivider.setVisibility(View.VISIBLE);
		loadMoreImage = (ImageView) footerView
				.findViewById(R.id.load_more_image);
		loadingSpinner = (SpinnerImageView) footerView
				.findViewById(R.id.loading_more_image);

		loadMoreImage.setOnClickListener(new ArchiveLoadClickListener(this));
		return view;
	}

	/**
	 * Called by the adapter when more cards are wanted; it fetches only while paging is open,
	 * nothing is loading and automatic paging was not switched off offline.
	 */
	@Override
	public final void onLoadMoreRequested() {
		if (hasMore && !isLoading && autoLoadEnabled)
			loadMoreArchives();
	}

	/**
	 * Throws IllegalStateException unless the activity implements both ActionListener and
	 * ArchiveActionCallback, since both are cast and kept here.
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof com.norrora.android.actionbar.ActionListener))
			throw new IllegalStateException("GTNineMapArchiveFragment所在的Activity"
					+ "必须实现Onback接口！");

		actionListener = (com.norrora.android.actionbar.ActionListener) activity;

		if (!(activity instanceof com.norrora.ui.ArchiveActionCallback))
			throw new IllegalStateException("LikeMyselfFragment所在的Activity"
					+ "必须实现TabHostInterface接口！");
		this.actionCallback = (com.norrora.ui.ArchiveActionCallback) activity;
		context = getActivity();
	}

	/**
	 * Passes the photo key, its archive id and the tab key to a new ArchiveDetailFragment, then
	 * asks the BaseTabFragment registered under tabKey to show it in place of this one.
	 */
	@Override
	public final void onPhotoSelected(Item photo) {
		ArchiveDetailFragment archiveFragment = new ArchiveDetailFragment();

		Bundle arg = new Bundle();
		arg.putString("tab", tabKey);
		arg.putInt("photoId", photo.getKey());
		arg.putInt("archiveId",
				(Integer) archiveIdByPhoto.get(photo.getKey()));
		arg.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
		archiveFragment.setArguments(arg);
		BaseTabFragment tab = (BaseTabFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(tabKey);
		tab.replaceFragment(archiveFragment, true);
	}

	protected final void showArchives(ArrayList archives2) {
		// Null or empty lists leave the view untouched; otherwise the list view is shown and the
		// items go to the grid.
		if (archives2 == null || archives2.isEmpty())
			return;

		listView.setVisibility(View.VISIBLE);
		adapter.addItemsInGrid(archives2);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		inflater = LayoutInflater.from(getActivity().getApplicationContext());
		profile = com.norrora.model.Session.getProfile();

		// Both callbacks get this fragment so that responses can update its lists and flags; they
		// exist before any request can be sent.
		reloadCallback = new ReloadArchivesCallback(this, getActivity());
		loadMoreCallback = new LoadMoreArchivesCallback(this, getActivity());

		Bundle arg = getArguments();
		if (arg != null) {
			tabKey = arg.getString("tab");
			archiveIds = arg.getStringArray("archiveIdList");
			other = (com.norrora.model.Settings) arg.getSerializable("other");
		}

	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.actionCallback.submitArchive();
		// 添加上拉加载更多的footerView
		if (hasMore) {
			// The footer goes on before setAdapter, which older ListView versions need for a
			// footer to show.
			listView.addFooterView(footerView);
			if (isLoading) {
				loadMoreImage.setVisibility(View.GONE);
				loadingSpinner.setVisibility(View.VISIBLE);
			} else {
				loadMoreImage.setVisibility(View.VISIBLE);
				loadingSpinner.setVisibility(View.GONE);
			}
		}
		// 列表的适配器
		adapter = new com.norrora.card.CardAdapter(getActivity().getApplicationContext(),
				PositionCalculator.getMaxCardsFor(getResources()
						.getConfiguration().orientation,
						ImageLoaderHolder.loader));
		listView.setAdapter(adapter);

		showArchives(archives);
		adapter.setOnLoadMoreRequestListener(this);
		adapter.setListener(this);
	}

	@Override
	protected final void onSaveViewState(Bundle state) {
		super.onSaveViewState(state);
	}

	@Override
	protected final void onRestoreViewState(Bundle state) {
		super.onRestoreViewState(state);
		// 判断网络状态,若有网络就开始加载
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			if (firstLoad) {
				if (!startLoading())
					return;
				requestArchives();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Releases both lists after the base class teardown.
		this.archives.clear();
		this.archives = null;
		this.pendingArchives.clear();
		this.pendingArchives = null;
	}

}
