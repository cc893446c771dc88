/*
 * Shows the current user's photos as a paged grid inside a list, fetches the first page and later
 * pages from the server, and opens a detail screen when a photo is tapped. Two ApiCallback objects
 * created in onCreate receive the replies and write straight into this fragment's package-visible
 * fields, which are shared with the callbacks and the click listeners. The loading flag lets only
 * one request run at a time. hasMore, canLoadMore and needRefresh decide whether the footer stays,
 * whether scrolling may fetch more and whether a footer tap reloads the first page. Paging sends
 * the smallest photo id seen so far as the start parameter.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.birin.gridlistviewadapters.utils.OnLoadMoreRequestListener;
import com.norrora.R;
import com.norrora.adapter.PhotoSelectCallback;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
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
import com.norrora.ui.ArchiveActionCallback;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * “我的”相册
 */
public final class MyPhotoFragment extends BaseFragment implements OnLoadMoreRequestListener,
        PhotoSelectCallback {
	/**
	 * Every photo shown so far, kept so a recreated view can refill its adapter; onDestroy sets it
	 * to null, which the callbacks check so they ignore late replies.
	 */
	ArrayList photos = new ArrayList();
	/**
	 * Holds only the batch parsed from the latest reply; that batch goes to the grid and is then
	 * appended to photos.
	 */
	ArrayList newPhotos = new ArrayList();

	Context context;
	TitleActionBar actionBar;
	protected CardAdapter photoAdapter;
	ActionListener backListener;
	ArchiveActionCallback tabHost;
	protected ListView listView;
    private SpinnerImageView loadingImage;
    View footerView;
    private View footerDivider;
	Profile userSession;
	protected LayoutInflater inflater;
	private ImageView loadMoreImage;

	private String tabName;
	private ApiCallback photoWallRequest;
	private ApiCallback morePhotosRequest;
	boolean loading = false;
	boolean hasMore = true;
	boolean canLoadMore = true;
	/**
	 * Stays true until a first-page request succeeds; while it is true, a footer tap requests the
	 * first page again instead of the next one.
	 */
	Boolean needRefresh = true;
	protected InterceptTouchFrameLayout progressFrame;
    int photoCount = 0;
    /**
     * Lowered to the smallest photo_id received and sent as start; after a page with ids 950 down
     * to 915, the next request starts from 915.
     */
    int minPhotoId = 100000000;

    public MyPhotoFragment() {
        super();
        loading = false;
        hasMore = true;
        canLoadMore = true;
    }

	/**
	 * Returns false without touching the footer when a request is already running, and callers
	 * send a request only on true.
	 */
	final Boolean startLoading() {
		if (loading) {
			return false;
		}
		loading = true;
		loadMoreImage.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);

		return true;
	}

	/**
	 * Ends a request by clearing the flag and showing the tappable load-more icon again; error and
	 * offline paths use it too.
	 */
	final void stopLoading() {
		loading = false;
        loadMoreImage.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.GONE);
		loadingImage.clearAnimation();
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks for the page after minPhotoId with photo_size 320, and the reply goes to the next-page
	 * callback; when offline it only resets the footer.
	 */
	final void loadMorePhotos() {
		if (NetworkUtils.isNetworkConnected(context)) {
            if (startLoading()) {
                List nameValuePairs = new ArrayList();
                nameValuePairs.add(new BasicNameValuePair("userid", userSession
                        .getUid().toString()));
                nameValuePairs.add(new BasicNameValuePair("start",
                        Integer.valueOf(minPhotoId).toString()));
                nameValuePairs.add(new BasicNameValuePair("photo_size",
                        Integer.valueOf(320).toString()));
                String url = UrlBuilder.getServerUrl()
                        + "/photologue/api_morephotowall/";
                HttpRequestTask httpRequestTask = new HttpRequestTask(
                        morePhotosRequest);
                httpRequestTask.get(UrlBuilder.appendQuery(url, nameValuePairs));
            }
		} else if (!NetworkUtils.isNetworkConnected(context)) {
			stopLoading();
		}
	}

	/**
	 * Does not set the loading flag itself, so every caller first gets true from startLoading.
	 */
	final void loadFirstPage() {
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("userid", userSession
                .getUid().toString()));
        nameValuePairs.add(new BasicNameValuePair("photo_size",
                Integer.valueOf(320).toString()));
        String url = UrlBuilder.getServerUrl()
                + "/photologue/api_photowall/";
        HttpRequestTask httpRequestTask = new HttpRequestTask(photoWallRequest);
        httpRequestTask.get(UrlBuilder.appendQuery(url, nameValuePairs));
	}

	@Override
	protected final void onNoSavedState() {
		// Offline, needRefresh stays set and scroll loading is blocked, leaving the footer tap as
		// the way to retry.
		if (NetworkUtils.isNetworkConnected(context)) {
            if (startLoading()) {
                loadFirstPage();
            }
		} else {
			needRefresh = true;
			canLoadMore = false;
			stopLoading();
		}
	}

    /**
     * With no more pages the footer is removed; otherwise its icons follow the loading flag.
     */
    protected final void updateFooterState() {
        if (!hasMore) {
            listView.removeFooterView(footerView);
            return;
        }
        if (!loading) {
            loadMoreImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
        } else {
            loadMoreImage.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_photo_fragment,
				null);
		actionBar = new TitleActionBar((ViewGroup) view
				.findViewById(R.id.action_bar), new BackClickListener2(this));

		actionBar.setTitle(getString(R.string.my_photo_title));
		
		listView = (ListView) view.findViewById(R.id.list_view);
		
        progressFrame = (InterceptTouchFrameLayout) view.findViewById(R.id.listview_progressbar);
        footerView = inflater.inflate(R.layout.listview_footer, null);
        footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
        footerDivider.setVisibility(View.VISIBLE);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.load_more_image);
        loadingImage = (SpinnerImageView) footerView.findViewById(R.id.loading_more_image);
        loadMoreImage.setOnClickListener(new MyPhotoLoadMoreClickListener(this));
        return view;
	}

	// Called when the list wants the next page
	@Override
	public final void onLoadMoreRequested() {
        // All three must hold: more pages exist, no request is in flight, and no earlier error or
        // offline state has blocked scroll loading.
        if (hasMore && !loading && canLoadMore) {
            loadMorePhotos();
        }
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both interfaces, or attaching fails with
		// IllegalStateException; context is set here, before onCreate uses it.
		if (activity instanceof ActionListener) {
            backListener = (ActionListener) activity;
        } else {
            throw new IllegalStateException("MyselfPhotoFragment所在的Activity必须实现Onback接口！");
        }
		if (activity instanceof ArchiveActionCallback) {
            tabHost = (ArchiveActionCallback) activity;
        } else {
            throw new IllegalStateException("LikeMyselfFragment所在的Activity必须实现TabHostInterface接口！");
        }
		context = getActivity();
	}

	@Override
	public final void onPhotoSelected(Item photo) {
		ArchiveDetailFragment photoFragment = new ArchiveDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tab", tabName);
		bundle.putInt("photoId", photo.getKey());
		bundle.putSerializable("contentType", ArchiveSourceType.FromOnlyPhoto);
		photoFragment.setArguments(bundle);
		// The tab container is looked up by the tag passed as "tab" in the arguments, and the
		// detail screen is pushed onto it.
		BaseTabFragment photowallTab = (BaseTabFragment) ((FragmentActivity) context) 
                .getSupportFragmentManager().findFragmentByTag(tabName);
		photowallTab.replaceFragment(photoFragment, true);
	}

	protected final void showPhotos(ArrayList photos) {
		// A null or empty batch leaves the list untouched, including its visibility.
		if (photos == null || photos.isEmpty()) {
            return;
        }
		listView.setVisibility(View.VISIBLE);
		photoAdapter.addItemsInGrid(photos);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(context.getApplicationContext());
		userSession = Session.getProfile();
		// Both callbacks hold this fragment and change its fields directly when replies arrive.
		photoWallRequest = new PhotoRefreshCallback(this, context);
		morePhotosRequest = new PhotoLoadMoreCallback(this, context);
		Bundle savedBundle = getArguments();
		if (savedBundle != null) {
			tabName = savedBundle.getString("tab");
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tabHost.submitArchive();

        // The footer is added before setAdapter, because older Android versions accept a footer
        // only before the adapter is set.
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

		// Each new view gets a new adapter, sized for the current orientation and refilled from
		// photos so pages that already loaded reappear.
		photoAdapter = new CardAdapter(
				context.getApplicationContext(), com.birin.gridlistviewadapters.utils.PositionCalculator.getMaxCardsFor(getResources()
						.getConfiguration().orientation,
                        ImageLoaderHolder.loader));
		listView.setAdapter(photoAdapter);
		showPhotos(photos);
		photoAdapter.setOnLoadMoreRequestListener(this);
		photoAdapter.setListener((PhotoSelectCallback) this);
	}

	@Override
	protected final void onSaveViewState(Bundle bundle) {
		super.onSaveViewState(bundle);
	}

	@Override
	protected final void onRestoreViewState(Bundle savedBundle) {
		super.onRestoreViewState(savedBundle);
		// On restore nothing is requested while offline; online, the first page is fetched only if
		// it has not yet loaded successfully.
		if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }
        if (needRefresh) {
            if (startLoading()) {
                loadFirstPage();
            }
        }
	}

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Nulling both lists is the signal the callbacks test, so replies that come after
        // destruction change nothing.
        photos.clear();
        photos = null;
        newPhotos.clear();
        newPhotos = null;
    }

}
