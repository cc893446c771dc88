/*
 * Shows the users who liked one photo as a paged list inside a tab. onCreate reads the tab tag and
 * photoId from the arguments and builds the two response callbacks. onCreateView builds the title
 * bar and a footer that holds a load-more image and a spinner, and onActivityCreated wires a
 * UserListAdapter over the likers list plus the item, image and scroll handlers. Loading is gated
 * by startLoading()/stopLoading() and the Boolean flags, which the callbacks and listeners in this
 * package read and write directly. Tapping a row opens that liker's timeline in the same tab.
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
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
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

public final class PhotoLikersFragment extends BaseFragment implements ImageClickCallback {
    ListView listView;
    View footerView;

    private View footerDivider;

    /**
     * Fragment manager tag of the BaseTabFragment hosting this screen; row and image taps look
     * that fragment up to replace this one.
     */
    String tab;

    TitleActionBar actionBar;

    private ImageView loadMoreImage;
    private SpinnerImageView loadingSpinner;
    Profile cache;

    Context context;
    /**
     * The hosting activity, held from onAttach() until onDetach(); BackClickListener3 calls
     * onAction() on it.
     */
    ActionListener activityCallback;
    private ApiCallback firstPageCallback;
    ApiCallback nextPageCallback;
    Integer photoId;

    UserListAdapter adapter;
    /**
     * Cleared by a response with fewer than 22 users; while it is false, the scroll listener stops
     * and onActivityCreated() adds no footer.
     */
    Boolean hasMorePages = Boolean.valueOf(true);
    /**
     * True while a request is in flight; startLoading() and the scroll listener check it to avoid
     * overlapping requests.
     */
    Boolean loading = Boolean.valueOf(false);
    /**
     * Cleared on every error and on the last page, which stops auto-loading on scroll. The
     * load-more image does not check it, so a tap still retries.
     */
    Boolean canLoadMore = Boolean.valueOf(true);
    /**
     * Stays true until a first-page response succeeds; while it is true, the load-more image and
     * onRestoreViewState() send the first-page request instead of a next page.
     */
    Boolean firstLoad = Boolean.valueOf(true);
    /**
     * Set to null in onDestroy(), so callbacks check it for null to skip work after teardown.
     */
    List likers = new ArrayList();
    /**
     * Running total of users received: set from the first page's user_count, then increased by
     * each next page's count.
     */
    int userCount = 0;
    /**
     * Paging cursor that is lowered to the smallest like_id received and sent as divide_like_id;
     * any like_id below the start value of 100000000 replaces it.
     */
    int minLikeId = 100000000;

    // Returns false when a request is already running.
    final Boolean startLoading() {
        Boolean started;
        if (this.loading.booleanValue()) {
            started = Boolean.valueOf(false);
        } else {
            this.loading = Boolean.valueOf(true);
            this.loadMoreImage.setVisibility(View.GONE);
            this.loadingSpinner.setVisibility(View.VISIBLE);
            this.footerView.setVisibility(View.VISIBLE);
            started = Boolean.valueOf(true);
        }

        return started;
    }

    /**
     * Returns the footer to its idle look, with the load-more image shown and the spinner hidden
     * and its animation cleared; called after every response and when offline.
     */
    final void stopLoading() {
        this.loading = Boolean.valueOf(false);
        this.loadMoreImage.setVisibility(View.VISIBLE);
        this.loadingSpinner.setVisibility(View.GONE);
        this.loadingSpinner.clearAnimation();
        this.footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the first-page request with only photo_id, and LikersFirstPageCallback fills the list
     * from the result. Callers call startLoading() first.
     */
    final void requestLikers() {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("photo_id", this.photoId.toString()));
        String url = UrlBuilder.getServerUrl() + "/pgood/api_photo_liker_list/";
        (new HttpRequestTask(this.firstPageCallback)).get(UrlBuilder.appendQuery(url, params));
    }

    @Override
    protected final void onNoSavedState() {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            if (this.startLoading().booleanValue()) {
                this.requestLikers();
            }
        } else {
            // When offline, firstLoad stays true so a later tap on the load-more image retries the
            // first page.
            this.firstLoad = Boolean.valueOf(true);
            this.canLoadMore = Boolean.valueOf(false);
            this.stopLoading();
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.archive_like_user, null);
        this.listView = (ListView) view.findViewById(R.id.archive_like_user_list);
        this.actionBar = new TitleActionBar((ViewGroup) view.findViewById(R.id.action_bar), new BackClickListener3(this));
        this.actionBar.setTitle(this.getString(R.string.likers_title));
        this.actionBar.hideRefresh();
        this.footerView = inflater.inflate(R.layout.listview_footer, null);
        // The footer is created here, but it is added to the list only in onActivityCreated() when
        // more pages are expected.
        this.footerDivider = this.footerView.findViewById(R.id.row_feed_aysf_divider);
        this.footerDivider.setVisibility(View.VISIBLE);
        this.loadMoreImage = (ImageView) this.footerView.findViewById(R.id.load_more_image);
        this.loadingSpinner = (SpinnerImageView) this.footerView.findViewById(R.id.loading_more_image);
        this.loadMoreImage.setOnClickListener(new PhotoLikersLoadMoreClickListener(this));
        return view;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement ActionListener because the back button reports to it;
        // otherwise attaching fails with IllegalStateException.
        if (!(activity instanceof ActionListener)) {
            throw new IllegalStateException("PhotoLikersFragment所在的Activity必须实现Onback接口！");
        } else {
            this.activityCallback = (ActionListener) activity;
            // Captured here because onCreate(), which runs after onAttach(), passes it to both
            // callbacks.
            this.context = this.getActivity();
        }
    }

    /**
     * Called by UserListAdapter when the image at a position is tapped; it opens the same liker
     * timeline as a row tap.
     */
    @Override
    public final void onImageClick(int position) {
        ArchiveTimelineFragment timelineFragment = new ArchiveTimelineFragment();
        Bundle args = new Bundle();
        args.putString("tab", this.tab);
        args.putBoolean("preFragmentNonTabHost", false);
        args.putBoolean("isFirstTab", false);
        args.putSerializable("other_user", (Serializable) this.likers.get(position));
        timelineFragment.setArguments(args);
        ((BaseTabFragment) this.getActivity().getSupportFragmentManager().findFragmentByTag(this.tab)).replaceFragment(timelineFragment, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cache = Session.getProfile();
        this.firstPageCallback = new LikersFirstPageCallback(this, this.context);
        this.nextPageCallback = new LikersNextPageCallback(this, this.context);
        Bundle args = this.getArguments();
        if (args != null) {
            this.tab = args.getString("tab");
            this.photoId = Integer.valueOf(args.getInt("photoId"));
        }

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.hasMorePages) {
            this.listView.addFooterView(this.footerView);
            if (this.loading) {
                this.loadMoreImage.setVisibility(View.GONE);
                this.loadingSpinner.setVisibility(View.VISIBLE);
            } else {
                this.loadMoreImage.setVisibility(View.VISIBLE);
                this.loadingSpinner.setVisibility(View.GONE);
            }
        }

        this.adapter = new UserListAdapter(this.context, this.likers);
        this.listView.setAdapter(this.adapter);
        this.adapter.setListener(this);
        this.listView.setOnItemClickListener(new LikerItemClickListener(this));
        this.listView.setOnScrollListener(new LikersScrollListener(this));
    }

    @Override
    protected final void onSaveViewState(Bundle state) {
        super.onSaveViewState(state);
    }

    @Override
    protected final void onRestoreViewState(Bundle state) {
        super.onRestoreViewState(state);
        // Re-requests only when no first page has succeeded yet, so a list that was already loaded
        // is not fetched again.
        if (NetworkUtils.isNetworkAvailable(this.context) && this.firstLoad.booleanValue() && this.startLoading().booleanValue()) {
            this.requestLikers();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.likers.clear();
        this.likers = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.activityCallback = null;
    }

    public PhotoLikersFragment() {
        this.hasMorePages = Boolean.valueOf(true);
        this.loading = Boolean.valueOf(false);
        this.canLoadMore = Boolean.valueOf(true);
    }

}
