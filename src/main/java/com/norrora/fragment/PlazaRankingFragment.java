/*
 * Shows a ranking list in a swipe-to-refresh ListView whose footer holds either a load-more image
 * or a spinner. The first page is requested from the all-ranking endpoint with start 0, and its
 * response goes to scrollHandler. Later pages go to the more-ranking endpoint with startIndex,
 * startTime and endTime, and their responses go to refreshHandler. The isLoading flag, set by
 * startLoading and cleared by stopLoading, is checked on each request path shown here, so only one
 * request runs at a time. The adapter reads the rankings list directly, so every change to the
 * list is followed by notifyDataSetChanged.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class PlazaRankingFragment extends BaseFragment implements ImageClickCallback {

    /**
     * Built in onActivityCreated over the same rankings list object, so it only reflects list
     * changes after notifyDataSetChanged.
     */
    ProclamationAdapter adapter;

    ListView listView;
    SwipeRefreshLayout refreshLayout;

    Context context;
    Profile userManager;

    /**
     * Receives the response of requestRanking (the first page). It is created in onCreate and
     * needs context, which onAttach has already set.
     */
    private Handler scrollHandler;
    /**
     * Receives the response of loadMoreRankings (a following page).
     */
    Handler refreshHandler;


    /**
     * Added to the list as its footer in onActivityCreated. Both startLoading and stopLoading
     * leave it visible and only swap which image inside it is shown.
     */
    View footerView;
    private View footerDivider;
    private ImageView loadMoreImage;
    private SpinnerImageView loadingImage;

    /**
     * Read only in onActivityCreated: when false, the footer is hidden each time the view is
     * rebuilt.
     */
    Boolean showFooter = true;
    /**
     * True from a successful startLoading until stopLoading runs. While it is true, startLoading
     * returns false and no new request is sent.
     */
    Boolean isLoading = false;
    Boolean canLoadMore = true;
    /**
     * Set to true by onPullRefresh just before the first page is requested again.
     */
    Boolean hasMore = false;
    /**
     * While true, onRestoreViewState sends the first-page request again. The offline branches of
     * onNoSavedState and refreshRankings set it back to true.
     */
    Boolean firstLoad = true;

    /**
     * Taken from the "tab" argument. It is the tag used to find the host tab fragment and is
     * passed on to the opened timeline.
     */
    private String tabName;
    private String tabKey = "tab_1";
    /**
     * A raw list handed to the adapter. onImageClick casts its entries to PlaceModel, and
     * onDestroy sets it to null.
     */
    List rankings = new ArrayList();
    /**
     * Sent as "start" with each next-page request. refreshRankings resets it to 0.
     */
    int startIndex = 0;
    /**
     * Set back to the same starting value by refreshRankings, as part of resetting the paging
     * state.
     */
    private int minRankId = 100000000;
    /**
     * Sent unchanged as "start_time" with next-page requests, together with endTime as "end_time".
     * Both are empty unless changed elsewhere.
     */
    String startTime = "";
    String endTime = "";

    public PlazaRankingFragment() {
        super();
        showFooter = true;
        isLoading = false;
        canLoadMore = true;
    }

    /**
     * Returns false and leaves the views untouched if a request is already running. Otherwise it
     * claims the loading slot and shows the spinner in place of the load-more image. It needs the
     * footer views from onCreateView, so it cannot run before the view exists.
     */
    final Boolean startLoading() {
        if (isLoading) {
            return false;
        } else {
            isLoading = true;
            loadMoreImage.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Releases the loading slot and puts the tappable load-more image back. clearAnimation stops
     * the spinner's animation as well as hiding it.
     */
    final void stopLoading() {
        isLoading = false;
        loadMoreImage.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the query with start=0 and sends it to scrollHandler. It does not check isLoading
     * itself, so every caller here calls startLoading first.
     */
    final void requestRanking() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("start", Integer.valueOf(0).toString()));
        String url = UrlBuilder.getServerUrl() + "/plaza/api_all_ranking/";
        UrlBuilder.appendQuery(url, params);
        HttpRequestTask task = new HttpRequestTask(scrollHandler);
        task.get(UrlBuilder.appendQuery(url, params));
    }

    /**
     * If the device is offline or a request is already running, the swipe indicator is switched
     * off at once so it does not keep spinning. Otherwise the first page is fetched again and the
     * indicator is left as it is.
     */
    void onPullRefresh() {
        if (!isLoading && NetworkUtils.isConnected(context) && startLoading()) {
            hasMore = true;
            requestRanking();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Asks for the page that begins at startIndex. When offline, stopLoading resets the footer to
     * its tap target. When online but already loading, nothing happens, so the running request is
     * left alone.
     */
    void loadMoreRankings() {
        if (NetworkUtils.isConnected(context) && startLoading()) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("start", Integer.valueOf(startIndex).toString()));
            params.add(new BasicNameValuePair("start_time", startTime));
            params.add(new BasicNameValuePair("end_time", endTime));
            String url = UrlBuilder.getServerUrl() + "/plaza/api_more_all_ranking/";
            UrlBuilder.appendQuery(url, params);
            HttpRequestTask task = new HttpRequestTask(refreshHandler);
            task.get(UrlBuilder.appendQuery(url, params));
        } else if (!NetworkUtils.isConnected(context)) {
            stopLoading();
        }
    }

    /**
     * Runs the first load. When offline, firstLoad stays true so onRestoreViewState can retry,
     * canLoadMore is cleared, and the footer shows the tap target instead of a spinner.
     */
    @Override
    protected final void onNoSavedState() {
        Boolean hasInternet = NetworkUtils.isConnected(context);
        if (hasInternet) {
            if (startLoading()) {
                requestRanking();
            }
        } else {
            firstLoad = true;
            canLoadMore = false;
            stopLoading();
        }
    }

    public final void refreshRankings() {
        if (!isLoading) {
            Boolean hasInternet = NetworkUtils.isConnected(context);
            // startLoading sets isLoading, and it stays set until this request has been handled,
            // so the next refresh or page waits for it.
            if (hasInternet && startLoading()) {
                // Resets the paging state and empties the adapter before the request goes out, so
                // the old page is not shown mixed with the new one. In the offline branch the list
                // is cleared as well, so the screen ends up empty.
                startIndex = 0;
                firstLoad = true;
                minRankId = 100000000;
                rankings.clear();
                adapter.notifyDataSetChanged();
                requestRanking();
            } else {
                rankings.clear();
                adapter.notifyDataSetChanged();
                stopLoading();
            }
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; the footer is created here but only attached to the list
        // in onActivityCreated.
        View root = inflater.inflate(R.layout.proclamation_list, null);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
        refreshLayout.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        listView = (ListView) root.findViewById(R.id.proclamation_list);
        footerView = inflater.inflate(R.layout.listview_footer, null);
        footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
        // The footer layout has a divider that this list does not use, so it is hidden.
        footerDivider.setVisibility(View.GONE);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.load_more_image);
        loadingImage = (SpinnerImageView) footerView.findViewById(R.id.loading_more_image);
        loadMoreImage.setOnClickListener(new ActionClickListener2(this));
        return root;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = getActivity();
    }

    @Override
    public final void onImageClick(int position) {
        // position indexes rankings directly, and the entry's settings are passed on as
        // "other_user". The host tab fragment is looked up by tabName, so tabName must match the
        // tag the tab was added under.
        ArchiveTimelineFragment fragment = new ArchiveTimelineFragment();
        Bundle args = new Bundle();
        args.putString("tab", tabName);
        args.putBoolean("preFragmentNonTabHost", false);
        args.putBoolean("isFirstTab", false);
        PlaceModel archive = (PlaceModel) rankings.get(position);
        args.putSerializable("other_user", archive.settings);
        fragment.setArguments(args);
        // Casts context to FragmentActivity, so the hosting activity must be one.
        BaseTabFragment host = (BaseTabFragment) ((FragmentActivity)this.context).getSupportFragmentManager().findFragmentByTag(tabName);
        host.replaceFragment(fragment, true);
    }

    // Fragment生命周期
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // onAttach runs before onCreate, so context is already set when the handlers are built
        // with it. userManager comes from the current session.
        super.onCreate(savedInstanceState);
        userManager = Session.getProfile();
        scrollHandler = new ArchiveListCallback2(PlazaRankingFragment.this, context);
        refreshHandler = new PostListCallback(PlazaRankingFragment.this, context);
        Bundle data = getArguments();
        if (data != null) {
            tabName = data.getString("tab");
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The footer is added before setAdapter because older Android versions only accept
        // addFooterView before an adapter is set.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        listView.addFooterView(footerView);
        // When the view is rebuilt while a request is still running, the spinner is shown again
        // instead of the load-more image.
        if (isLoading) {
            loadMoreImage.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
        } else {
            loadMoreImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
        }
        if (!showFooter) {
            footerView.setVisibility(View.GONE);
        }
        adapter = new ProclamationAdapter(context, rankings, tabKey);
        listView.setAdapter(adapter);
        adapter.setClickCallback(this);
        listView.setOnScrollListener(new InfiniteScrollListener(this));
    }

    @Override
    protected final void onSaveViewState(Bundle outState) {
        super.onSaveViewState(outState);
    }

    @Override
    protected final void onRestoreViewState(Bundle savedInstanceState) {
        super.onRestoreViewState(savedInstanceState);
        // A rebuilt view fetches the first page again only if the first load has not finished, the
        // device is online and no request is running.
        if (NetworkUtils.isConnected(context) && this.firstLoad && this.startLoading()){
            this.requestRanking();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Empties the list and drops the reference to it. Any use of rankings after this point
        // would throw a NullPointerException.
        rankings.clear();
        rankings = null;
    }
}
