/*
 * Shows a paged list of recommended users and opens a user's timeline when an image is tapped.
 * onNoSavedState requests the first page through InitialLoadCallback. Later pages come from the
 * scroll listener or the footer's load-more tap through MoreLoadCallback, with maxUserId as the
 * cursor. The package-private fields are shared state for these helpers: loading allows one
 * request at a time via startLoading and stopLoading, while hasMore, canLoad and firstLoad decide
 * the next request.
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
import com.norrora.adapter.ProclamationAdapter2;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.model.PlaceModel;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.ui.ArchiveActionCallback;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RecommendUserFragment extends BaseFragment implements
        ImageClickCallback {
    /**
     * Set to the activity in onAttach and null before that.
     */
    Context context;
    ActionListener backHandler;
    ArchiveActionCallback tabHost;

    private String tabName;
    /**
     * Read from the preFragmentNonTabHost argument. When true, back presses call submitArchive on
     * the tab host first.
     */
    Boolean nonTabHost = false;

    // 用户信息
    Profile dataSource;

    // 控件
    TitleActionBar actionBar;
    ListView archiveList;
    View footerView;
    private View footerDivider;
    private ImageView loadMoreImage;
    private SpinnerImageView loadingImage;

    ProclamationAdapter2 adapter;
    /**
     * hasMore: more pages may exist. loading: a request is in flight. canLoad: the scroll listener
     * may load automatically. firstLoad: the next footer tap requests the first page.
     */
    Boolean hasMore = true;
    Boolean loading = false;
    Boolean canLoad = true;
    /**
     * Rows shown by the adapter. The callbacks fill it, and onDestroy sets it to null, which they
     * check for.
     */
    List<PlaceModel> users = new ArrayList<PlaceModel>();
    Integer archiveCount = 0;
    /**
     * Highest author id received so far, sent as divideuserid to get the next page.
     */
    Integer maxUserId = 0;
    Boolean firstLoad = true;

    // 网络
    private ApiCallback initialLoadCallback;
    ApiCallback moreLoadCallback;
    private ApiCallback refreshCallback;

    public RecommendUserFragment() {
        super();
        nonTabHost = false;
        hasMore = true;
        loading = false;
        canLoad = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle saveInstance) {
        View mainView = inflater.inflate(R.layout.find_fragment, null);

        // ActionBar的设置
        actionBar = new TitleActionBar((ViewGroup) mainView
                .findViewById(R.id.action_bar), new TitleBackClickListener(
                this));
        // 设置action bar标题
        String actionBarTitle = getString(R.string.recommend_user_title);
        actionBar.setTitle(actionBarTitle);

        // 其它UI控件设置
        footerView = inflater.inflate(R.layout.listview_footer, null);
        footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
        footerDivider.setVisibility(View.VISIBLE);

        loadMoreImage = (ImageView) footerView
                .findViewById(R.id.load_more_image);
        loadingImage = (SpinnerImageView) footerView
                .findViewById(R.id.loading_more_image);

        // Tapping the load-more image requests either the first page or the next one, depending on
        // firstLoad.
        loadMoreImage.setOnClickListener(new RecommendUserLoadMoreClickListener(this));

        archiveList = (ListView) mainView.findViewById(R.id.archive_list);

        return mainView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement both ActionListener and ArchiveActionCallback; if either is
        // missing, attaching fails with IllegalStateException.
        if (!(activity instanceof ActionListener)) {
            throw new IllegalStateException(
                    "RecommendUserFragment所在的Activity必须实现Onback接口！");
        }
        backHandler = (ActionListener) activity;

        if (activity instanceof ArchiveActionCallback) {
            tabHost = (ArchiveActionCallback) activity;
            // The callbacks built in onCreate receive this context, which works because onAttach
            // runs before onCreate.
            context = getActivity();
        } else {
            throw new IllegalStateException(
                    "RecommendUserFragment所在的Activity必须实现TabHostInterface接口！");
        }
    }

    @Override
    public void onImageClick(final int position) {
        // position indexes users, and that user's author settings are passed as other_user. The
        // current tab's container is found by tabName in the activity's fragment manager and
        // replaces its content with the timeline.
        ArchiveTimelineFragment duangFragment = new ArchiveTimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", tabName);
        bundle.putBoolean("preFragmentNonTabHost", false);
        bundle.putSerializable("other_user", users.get(position).settings);

        duangFragment.setArguments(bundle);
        BaseTabFragment currentFragment = (BaseTabFragment) (getActivity().getSupportFragmentManager().findFragmentByTag(tabName));
        currentFragment.replaceFragment(duangFragment, true);

    }

    @Override
    public void onCreate(final Bundle saveInstance) {
        super.onCreate(saveInstance);
        dataSource = Session.getProfile();
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabName = bundle.getString("tab");
            nonTabHost = bundle.getBoolean("preFragmentNonTabHost", false);
        }

        // One callback object for each request kind is reused for every request of that kind.
        refreshCallback = new RefreshCallback(this, context);
        initialLoadCallback = new InitialLoadCallback(this, context);
        moreLoadCallback = new MoreLoadCallback(this, context);
    }

    /**
     * Switches the footer to the spinner and returns true only when no request is running. Each
     * shown caller sends a request only on true.
     */
    Boolean startLoading() {
        if (!loading) {
            loading = true;
            loadMoreImage.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the load-more image again and keeps the footer visible, so a tap can retry.
     */
    void stopLoading() {
        loading = false;
        loadMoreImage.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabHost.resetArchive();
        // The footer is added only while more pages may exist, and its image matches a request
        // that is already running.
        if (hasMore) {
            archiveList.addFooterView(footerView);
            if (loading) {
                loadMoreImage.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
            } else {
                loadMoreImage.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            }
        }
        adapter = new ProclamationAdapter2(context, users, tabName);
        archiveList.setAdapter(adapter);
        adapter.setItemListener(this);
        archiveList.setOnScrollListener(new LoadMoreScrollListener2(this));

    }

    @Override
    protected void onNoSavedState() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (startLoading()) {
                // 加载第一页
                requestRecommendList();
            }
        } else {
            // firstLoad stays true, so a later footer tap requests the first page, while scroll
            // loading is turned off.
            firstLoad = true;
            canLoad = false;
            stopLoading();
        }
    }

    // 服务器端请求
    void requestRecommendList() {
        // The first page sends only photo_size, with no divideuserid cursor.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("photo_size", Integer.valueOf(320)
                .toString()));
        String baseUrl = UrlBuilder.getServerUrl()
                + "/plaza/api_recommend_user_list/";
        new HttpRequestTask(initialLoadCallback).get(UrlBuilder.appendQuery(
                baseUrl, pairs));
    }

    @Override
    protected void onSaveViewState(Bundle outstate) {
        super.onSaveViewState(outstate);
    }

    @Override
    protected void onRestoreViewState(Bundle savedState) {
        super.onRestoreViewState(savedState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and focused for the key listener below to receive back
        // presses.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener5(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting users to null tells the callbacks the fragment is gone, since each one checks it
        // first.
        users.clear();
        users = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
