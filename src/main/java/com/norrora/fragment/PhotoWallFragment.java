/*
 * Shows a user's liked photos as a grid inside a ListView, with a footer that offers either a
 * load-more tap or a spinner. Two callbacks share the fragment's fields: PhotoWallRefreshCallback
 * answers requestLikePhotos and replaces the list, while PhotoWallMoreCallback answers
 * requestOtherUserPhotos and appends to it. startLoading and stopLoading flip the loading flag
 * together with the footer images, and loading also guards against overlapping requests. Parsed
 * items are kept in photos so that onActivityCreated can refill a new adapter from them.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.birin.gridlistviewadapters.utils.OnLoadMoreRequestListener;
import com.birin.gridlistviewadapters.utils.PositionCalculator;
import com.norrora.R;
import com.norrora.adapter.PhotoSelectCallback;
import com.norrora.android.commom.widget.InterceptTouchFrameLayout;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.card.CardAdapter;
import com.norrora.card.ImageLoaderHolder;
import com.norrora.model.Item;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class PhotoWallFragment extends BaseFragment implements
		OnLoadMoreRequestListener, PhotoSelectCallback {
	protected CardAdapter adapter;
	private View footerDivider;
	View footerView;
	Context context;

	/**
	 * Both lists are set to null in onDestroy(); callbacks treat null as a sign that the fragment is gone.
	 */
	ArrayList photos = new ArrayList();
	ArrayList newPhotos = new ArrayList();

	boolean loading = false;
	/**
	 * hasMore decides whether the footer stays attached; canLoadMore additionally gates
	 * adapter-driven paging and is turned off after errors, so further scrolling sends no more
	 * requests.
	 */
	boolean hasMore = true;
	boolean canLoadMore = true;
	/**
	 * Stays true until a refresh succeeds; while it is true, a footer tap reloads from the start
	 * instead of paging.
	 */
	Boolean needsRefresh = true;

	private ImageView loadMoreImage;
	protected ListView listView;
	private ApiCallback moreCallback;

	private SpinnerImageView loadingImage;
	protected LayoutInflater inflater;

	protected InterceptTouchFrameLayout progressContainer;
	Profile userInfo;
	private String tab;

	/**
	 * Set to the refresh response's photo_count and increased by each page's count;
	 * requestLikePhotos sends it as divide_id.
	 */
	int photoCount = 0;
	/**
	 * Lowered by both callbacks to the smallest like_id parsed so far and sent as divide_id for
	 * the next page.
	 */
	int divideId = 100000000;
	private ApiCallback refreshCallback;

	public PhotoWallFragment() {
	}

	/**
	 * Returns TRUE only for the caller that moves loading from false to true, and swaps the
	 * footer's load-more image for the spinner; callers must skip their request on FALSE.
	 */
	final Boolean startLoading() {
		if (loading) {
			return Boolean.FALSE;
		} else {
			loading = true;
			loadMoreImage.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			return Boolean.TRUE;
		}
	}

	/**
	 * Resets the guard and restores the tappable footer; the callbacks call it after errors and
	 * after a full page.
	 */
	final void stopLoading() {
		loading = false;
		loadMoreImage.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.GONE);
		loadingImage.clearAnimation();
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * With network and the loading guard won, requests the page before divideId; without network
	 * it only resets the footer. If a load is already running, nothing happens.
	 */
	final void requestOtherUserPhotos() {
		if ((NetworkUtils.isNetworkAvailable(context)) && (startLoading())) {
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("other_id", userInfo.getUid()));
			params.add(new BasicNameValuePair("divide_id", Integer.valueOf(
					divideId).toString()));
			params.add(new BasicNameValuePair("photo_size", Integer.valueOf(
					320).toString()));
			String str = UrlBuilder.getServerUrl()
					+ "/pgood/api_more_user_like_photo_list/";
			new HttpRequestTask(moreCallback).get(UrlBuilder.appendQuery(str,
					params));
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(context)) {
			stopLoading();
			return;
		}
	}

	/**
	 * Does not take the loading guard itself, so each caller calls startLoading first.
	 */
	final void requestLikePhotos() {
		ArrayList localQueryParams = new ArrayList();
		localQueryParams.add(new BasicNameValuePair("divide_id", Integer
				.valueOf(photoCount).toString()));
		localQueryParams.add(new BasicNameValuePair("other_id", userInfo
				.getUid()));
		localQueryParams.add(new BasicNameValuePair("photo_size", Integer
				.valueOf(320).toString()));
		String str = UrlBuilder.getServerUrl()
				+ "/pgood/api_user_like_photo_list/";
		new HttpRequestTask(refreshCallback).get(UrlBuilder.appendQuery(str,
				localQueryParams));
	}

	@Override
	protected final void onNoSavedState() {
		// Without network, needsRefresh stays set and canLoadMore is turned off, so a later footer
		// tap, which rechecks the network, restarts the first load instead of paging.
		if (NetworkUtils.isNetworkAvailable(context)) {
			if (startLoading()) {
				requestLikePhotos();
			}
		} else {
			needsRefresh = true;
			canLoadMore = false;
			stopLoading();
		}
	}

	/**
	 * Called by the callbacks once a response is handled; when no more pages remain, it detaches
	 * the footer instead of toggling its images.
	 */
	protected final void updateFooter() {
		if (hasMore) {
			if (loading) {
				loadMoreImage.setVisibility(View.GONE);
				loadingImage.setVisibility(View.VISIBLE);
			} else {
				loadMoreImage.setVisibility(View.VISIBLE);
				loadingImage.setVisibility(View.GONE);
			}
		} else {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.photowall_listview, null);
		this.listView = ((ListView) view.findViewById(R.id.list_view));
		this.progressContainer = ((InterceptTouchFrameLayout) view.findViewById(R.id.listview_progressbar));
		this.footerView = inflater.inflate(R.layout.listview_footer, null);
		this.footerDivider = this.footerView.findViewById(R.id.row_feed_aysf_divider);
		this.footerDivider.setVisibility(View.GONE);
		this.loadMoreImage = ((ImageView) this.footerView.findViewById(R.id.load_more_image));
		this.loadingImage = ((SpinnerImageView) this.footerView.findViewById(R.id.loading_more_image));
		this.loadMoreImage.setOnClickListener(new PhotoWallFooterClickListener(this));
		return view;
	}

	@Override
	public final void onLoadMoreRequested() {
		// All three flags must allow it, so errors and short pages stop further requests from the
		// adapter.
		if ((hasMore) && (!loading) && (canLoadMore)) {
			requestOtherUserPhotos();
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is set here because onCreate builds both callbacks and the inflater from it, and
		// onAttach runs before onCreate.
		this.context = getActivity();
	}

	@Override
	public final void onPhotoSelected(Item item) {
		// Opens the photo's detail inside the tab container found by the tab tag taken from the
		// arguments.
		ArchiveDetailFragment detailFragment = new ArchiveDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tab", this.tab);
		bundle.putInt("photoId", item.getKey());
		bundle.putSerializable("contentType", ArchiveSourceType.FromOnlyPhoto);
		detailFragment.setArguments(bundle);
		BaseTabFragment tabFragment = (BaseTabFragment) ((FragmentActivity) this.context)
				.getSupportFragmentManager().findFragmentByTag(this.tab);
		tabFragment.replaceFragment(detailFragment, true);
	}

	protected final void showPhotos(ArrayList list) {
		if (list != null && !list.isEmpty()) {
			this.listView.setVisibility(View.VISIBLE);
			this.adapter.addItemsInGrid(list);
		}
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.inflater = LayoutInflater.from(context.getApplicationContext());
		this.userInfo = Session.getProfile();
		this.refreshCallback = new PhotoWallRefreshCallback(this, this.context);
		this.moreCallback = new PhotoWallMoreCallback(this, this.context);
		Bundle arguments = getArguments();
		if (arguments != null) {
			this.tab = arguments.getString("tab");
			return;
		}
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// The footer is attached before setAdapter, which ListView on older Android versions
		// requires for footers to show.
		if (hasMore) {
			listView.addFooterView(footerView);
			if (loading) {
				loadMoreImage.setVisibility(View.GONE);
				loadingImage.setVisibility(View.VISIBLE);
			} else {
				loadMoreImage.setVisibility(View.VISIBLE);
				loadingImage.setVisibility(View.GONE);
			}
		}
		adapter = new CardAdapter(
				context.getApplicationContext(),
				PositionCalculator.getMaxCardsFor(getResources().getConfiguration().orientation,
						ImageLoaderHolder.loader));
		listView.setAdapter(adapter);
		// Re-adds photos kept from earlier responses, since the adapter is new each time this
		// runs.
		showPhotos(photos);
		adapter.setOnLoadMoreRequestListener(this);
		adapter.setListener(this);
	}

	@Override
	protected final void onSaveViewState(Bundle bundle) {
		super.onSaveViewState(bundle);
	}

	@Override
	protected final void onRestoreViewState(Bundle bundle) {
		super.onRestoreViewState(bundle);
		if ((NetworkUtils.isNetworkAvailable(context)) && (needsRefresh)
				&& (startLoading())) {
			requestLikePhotos();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		photos.clear();
		photos = null;
		newPhotos.clear();
		newPhotos = null;
	}

}
