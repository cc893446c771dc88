/*
 * Shows the user's activity feed in a swipe-to-refresh ListView with a load-more footer, paging
 * backward by timestamp. The first page comes from the me-info update endpoint and is handled by
 * MeInfoCallback. Older pages send old_time to the more-me-info endpoint and go to
 * ActivityFeedCallback. Those callbacks and the listener classes read and write this fragment's
 * package-visible fields directly. Every request is sent only after startLoading succeeds, and the
 * loading flag it sets is cleared by endLoading.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.adapter.ImageClickCallback;
import com.norrora.adapter.NewsFeedAdapter;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.model.Category;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class MeInfoListFragment extends BaseFragment implements ImageClickCallback {
    Profile repository;
    Context context;
    NewsFeedAdapter adapter;
    ListView listView;
    View footerView;
    /**
     * When false, onActivityCreated hides the footer; MeInfoCallback sets it false when a page has
     * fewer than 12 entries.
     */
    Boolean refreshEnabled;
    Boolean loading;
    Boolean hasMore;
    Boolean refreshing;
    /**
     * Stays true until a first-page reply is parsed; onRestoreViewState requests again only while
     * it is true.
     */
    Boolean initialLoad;
    /**
     * Shared with the adapter built in onActivityCreated and filled in place by the callbacks;
     * onDestroy sets it to null, which the callbacks check so they can drop late replies.
     */
    List items = new ArrayList();
    /**
     * Passed to NewsFeedAdapter as its tab value; it is separate from tab, which comes from the
     * arguments.
     */
    private String defaultTab = "tab_3";
    int infoCount;
    /**
     * Paging cursor sent as old_time for older entries; it starts at a far-past timestamp and is
     * replaced by each first-page reply.
     */
    String oldTime;
    private String tab;
    private Handler meInfoHandler;
    Handler moreMeInfoHandler;
    private SpinnerImageView loadingSpinner;
    private ImageView loadMoreImage;
    SwipeRefreshLayout refreshLayout;
    private View footerDivider;

    public MeInfoListFragment() {
        this.refreshEnabled = true;
        this.loading = false;
        this.hasMore = true;
        this.refreshing = false;
        this.initialLoad = true;
        this.infoCount = 0;
        this.oldTime = "1900-01-01 00:00:00";
        this.refreshEnabled = true;
        this.loading = false;
        this.hasMore = true;
    }

    /**
     * Guards every request: it returns false while a load is running, and otherwise marks loading
     * and swaps the load-more image for the spinner.
     */
    final Boolean startLoading() {
        if (this.loading.booleanValue()) {
            return false;
        }
        this.loading = true;
        this.loadMoreImage.setVisibility(View.GONE);
        this.loadingSpinner.setVisibility(View.VISIBLE);
        this.footerView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Leaves the footer visible; the one path that must hide it, a short page in MeInfoCallback,
     * clears loading itself instead of calling this.
     */
    final void endLoading() {
        this.loading = Boolean.valueOf(false);
        this.loadMoreImage.setVisibility(View.VISIBLE);
        this.loadingSpinner.setVisibility(View.GONE);
        this.loadingSpinner.clearAnimation();
        this.footerView.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter list is empty, so the first page is requested with no cursor, and
     * meInfoHandler receives the reply.
     */
    final void requestMeInfoUpdate() {
        ArrayList parameters = new ArrayList();
        String url = new StringBuilder(String.valueOf(UrlBuilder.getServerUrl())).append("/pgood/api_me_info_update/").toString();
        UrlBuilder.appendQuery(url, parameters);
        new HttpRequestTask(this.meInfoHandler).get(UrlBuilder.appendQuery(url, parameters));
    }

    // Pull-to-refresh: reloads the first page unless a load is already running.
    static void refreshInfo(MeInfoListFragment fragment) {
        // With no network, or with a load already running, the else branch stops the indicator
        // that the swipe gesture started.
        if (!fragment.loading && NetworkUtils.isNetworkAvailable(fragment.context) && fragment.startLoading()) {
            fragment.refreshing = true;
            fragment.requestMeInfoUpdate();
        } else {
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    // Loads the entries older than oldTime.
    static void loadMoreInfo(MeInfoListFragment fragment) {
        if (NetworkUtils.isNetworkAvailable(fragment.context) && fragment.startLoading()) {
            ArrayList parameters = new ArrayList();
            parameters.add(new BasicNameValuePair("old_time", fragment.oldTime));
            String url = new StringBuilder(String.valueOf(UrlBuilder.getServerUrl())).append("/pgood/api_more_me_info_update/").toString();
            UrlBuilder.appendQuery(url, parameters);
            new HttpRequestTask(fragment.moreMeInfoHandler).get(UrlBuilder.appendQuery(url, parameters));
        } else if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
            fragment.endLoading();
        }
    }

    @Override
    protected final void onNoSavedState() {
        // With no saved state the first page is fetched now. Offline, initialLoad stays true so a
        // later onRestoreViewState can try again, and paging is turned off.
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            if (this.startLoading()) {
                this.requestMeInfoUpdate();
            }
            return;
        }
        this.initialLoad = true;
        this.hasMore = false;
        this.endLoading();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.proclamation_list, null);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        this.refreshLayout.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        this.listView = (ListView) view.findViewById(R.id.proclamation_list);
        this.footerView = inflater.inflate(R.layout.listview_footer, null);
        this.footerDivider = this.footerView.findViewById(R.id.row_feed_aysf_divider);
        this.footerDivider.setVisibility(View.GONE);
        this.loadMoreImage = (ImageView) this.footerView.findViewById(R.id.load_more_image);
        this.loadingSpinner = (SpinnerImageView) this.footerView.findViewById(R.id.loading_more_image);
        this.loadMoreImage.setOnClickListener(new FeedLoadMoreClickListener(this));
        return view;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // context is the hosting activity. onCreate passes it to both callbacks, which relies on
        // onAttach running before onCreate in the fragment lifecycle.
        this.context = this.getActivity();
    }

    @Override
    public final void onImageClick(int position) {
        ArchiveTimelineFragment profileFragment = new ArchiveTimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", this.tab);
        bundle.putBoolean("preFragmentNonTabHost", false);
        bundle.putBoolean("isFirstTab", false);
        // position indexes items directly; settings on each Category holds the other user that
        // MeInfoCallback filled in.
        bundle.putSerializable("other_user", ((Category) this.items.get(position)).settings);
        profileFragment.setArguments(bundle);
        ((BaseTabFragment) ((FragmentActivity) this.context).getSupportFragmentManager().findFragmentByTag(this.tab)).replaceFragment(profileFragment, true);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.repository = Session.getProfile();
        this.meInfoHandler = new MeInfoCallback(this, this.context);
        this.moreMeInfoHandler = new ActivityFeedCallback(this, this.context);
        // Without arguments, tab stays null, and the tag lookup in onImageClick then has no tab to
        // find.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.tab = arguments.getString("tab");
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.refreshLayout.setOnRefreshListener(new FeedRefreshListener(this));
        // The footer is added before setAdapter, because older ListView versions reject
        // addFooterView once an adapter is set.
        this.listView.addFooterView(this.footerView);
        // loading can already be true when the view is rebuilt, so the footer shows the spinner
        // instead of the load-more image.
        if (this.loading.booleanValue()) {
            this.loadMoreImage.setVisibility(View.GONE);
            this.loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            this.loadMoreImage.setVisibility(View.VISIBLE);
            this.loadingSpinner.setVisibility(View.GONE);
        }
        if (!this.refreshEnabled) {
            this.footerView.setVisibility(View.GONE);
        }
        // The adapter wraps the same items list that the callbacks fill, so their
        // notifyDataSetChanged calls show the new entries.
        this.adapter = new NewsFeedAdapter(this.context, this.items, this.defaultTab);
        this.listView.setAdapter(this.adapter);
        this.adapter.setListener(this);
        this.listView.setOnScrollListener(new FeedScrollListener(this));
    }

    @Override
    protected final void onSaveViewState(Bundle bundle) {
        super.onSaveViewState(bundle);
    }

    @Override
    protected final void onRestoreViewState(Bundle bundle) {
        super.onRestoreViewState(bundle);
        // Only a fragment whose first page never arrived asks again, and startLoading also blocks
        // the request if a load is running.
        if (NetworkUtils.isNetworkAvailable(this.context) && this.initialLoad.booleanValue() && this.startLoading()) {
            this.requestMeInfoUpdate();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.items.clear();
        // Nulling items after clearing it makes later callbacks see null and skip their work.
        this.items = null;
    }
}
