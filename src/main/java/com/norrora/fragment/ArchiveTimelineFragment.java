/*
 * Shows a user's photo archives as a list under a profile header, with a drawer of years and a
 * footer that loads further pages. Setup runs in order: onAttach (context, host interfaces, follow
 * icons), onCreate (which user, response callbacks), onCreateView (views and click listeners),
 * then onActivityCreated (header, footer, adapter, scroll and refresh listeners). Timeline, year
 * and month list, and next-page requests go through HttpRequestTask to separate callbacks. The
 * fields loading, hasMore, resetArchives, divideTime, year, month and startIndex are shared state
 * that the listener and callback classes read and change.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.adapter.ArchiveTimelineAdapter;
import com.norrora.adapter.IndexCallback;
import com.norrora.adapter.TimelineAdapter;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TimeActionBar;
import com.norrora.android.commom.colorfilter.ColorFilterUtil;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.android.commom.widget.ViewSwitcherButton;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.ui.ArchiveActionCallback;
import com.norrora.util.ApiClient;
import com.norrora.util.UserReportReason;
import com.norrora.util.UrlBuilder;
import com.norrora.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class ArchiveTimelineFragment extends BaseFragment implements IndexCallback {
	CircularImage avatarImage;
	Context context;
	DrawerLayout drawerLayout;
	FreightSansTextView editProfileButton;
	FreightSansTextView chainingButton;
	FrameLayout followersContainer;
	FrameLayout followingContainer;
	TextView followersCountText;
	TextView followingCountText;
	Drawable followIcon;
	ImageView loadMoreImage;
	/**
	 * Paging marker that the scroll listener sends as divide_happen_time. Every reload puts it
	 * back to the 1990 default.
	 */
	String divideTime;
	/**
	 * Set by the pull-to-refresh listener just before it sends its request.
	 */
	Boolean loadingFromPull;
	Boolean mapEnabled;
	Drawable followingIcon;
	SpinnerImageView loadingSpinner;
	TextView photosCountText;
	FrameLayout photosContainer;
	ViewSwitcherButton timeButton;
	ViewSwitcherButton mapButton;
	ListView archiveList;
	SwipeRefreshLayout refreshLayout;
	/**
	 * While false, onActivityCreated hides the footer and the scroll listener asks for no further
	 * pages.
	 */
	Boolean hasMore;
	/**
	 * Guards against overlapping requests. startLoadingMore refuses while it is true, and the
	 * refresh and scroll listeners check it before sending anything.
	 */
	Boolean loading;
	/**
	 * Cleared by loadData when no network is available, which stops the scroll listener from
	 * loading more pages.
	 */
	Boolean autoLoadEnabled;
	private Boolean cachedFlag;
	/**
	 * Backs archiveAdapter. The copy and report listeners look up entries here by clicked position
	 * and cast them to PlaceModel.
	 */
	List archives;
	TimelineAdapter yearAdapter;
    List yearList;
	View footerView;
	Boolean fromNonTabHost;
	private Boolean firstTab = true;
	private View headerView;
	/**
	 * Sent as the start parameter of the year and month request, and set back to 0 on each reset.
	 */
	Integer startIndex;
  	/**
  	 * The user whose archives are shown, taken in onCreate from the other_user argument or else
  	 * from the session profile. Its getType value is sent as userid.
  	 */
  	Settings user;
  	/**
  	 * Set before each full reload. onRestoreViewState restarts the list while it is set, unless a
  	 * timeline refresh is pending.
  	 */
  	Boolean resetArchives;
  	Profile userManager;
  	ArchiveTimelineAdapter archiveAdapter;
  	/**
  	 * Starts true and is set again by loadData when offline. While it is set, onRestoreViewState
  	 * requests the timeline.
  	 */
  	Boolean needTimelineRefresh;
    /**
     * Year and month filter for the list requests. Both stay 0 until selectYearMonth stores a
     * drawer choice.
     */
    Integer year;
    private final String defaultTab = "tab_3";
	TimeActionBar actionBar;
	String tabName = "tab_3";
	Integer month;
    /**
     * Host activity seen through two interfaces; onAttach throws unless the activity implements
     * both.
     */
    ArchiveActionCallback tabHost;
    ActionListener backHandler;
    private View footerDivider;
	private LinearLayout headerLayout;
    private ListView yearDrawerList;
	ApiCallback profileCallback;
	ApiCallback reportCallback;
	ApiCallback loadMoreCallback;
	private ApiCallback timelineCallback;
	private ApiCallback yearMonthCallback;

	/**
	 * Starting state: empty lists, more pages expected, no request running, auto-loading on,
	 * index, year and month at 0, and divideTime at its 1990 default.
	 */
	public ArchiveTimelineFragment() {
	    divideTime = "1990-01-01 00:00:00";
	    fromNonTabHost = false;
	    hasMore = Boolean.valueOf(true);
	    loading = Boolean.valueOf(false);
	    autoLoadEnabled = Boolean.valueOf(true);
	    archives = new ArrayList();
	    yearList = new ArrayList();
		startIndex = Integer.valueOf(0);
		user = null;
		resetArchives = Boolean.valueOf(true);
		needTimelineRefresh = Boolean.valueOf(true);
		loadingFromPull = Boolean.valueOf(false);
        year = Integer.valueOf(0);
        month = Integer.valueOf(0);
	    mapEnabled = Boolean.valueOf(false);
	    cachedFlag = Boolean.valueOf(false);
		fromNonTabHost = Boolean.valueOf(false);
		hasMore = Boolean.valueOf(true);
		loading = Boolean.valueOf(false);
		autoLoadEnabled = Boolean.valueOf(true);
	}

	/**
	 * Claims the loading flag for a footer-driven request. If a request is already running it
	 * returns false and changes nothing else. Otherwise it sets loading, swaps the load-more image
	 * for the spinner and returns true. The footer is made visible in both cases.
	 */
	final Boolean startLoadingMore() {
		footerView.setVisibility(View.VISIBLE);
		Boolean flag;
		if (loading.booleanValue()) {
			flag = Boolean.valueOf(false);
		} else {
			loading = Boolean.valueOf(true);
			loadMoreImage.setVisibility(View.GONE);
			loadingSpinner.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			flag = Boolean.valueOf(true);
		}
		return flag;
	}

	/**
	 * Releases the loading flag and puts the footer back to its idle load-more image, keeping it
	 * visible.
	 */
	final void stopLoadingMore() {
		loading = Boolean.valueOf(false);
		loadMoreImage.setVisibility(View.VISIBLE);
		loadingSpinner.setVisibility(View.GONE);
		loadingSpinner.clearAnimation();
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends a GET for the user's timeline with only the userid parameter; the reply goes to
	 * timelineCallback.
	 */
	final void requestTimeline() {
	    List params;
	    ((List) (params = new ArrayList())).add(new BasicNameValuePair("userid", user.getType().toString()));
	    String url;
	    url = (new StringBuilder(String.valueOf(UrlBuilder.getServerUrl()))).append("/archives/api_user_timeline_list/").toString();
        (new HttpRequestTask(timelineCallback)).get(UrlBuilder.appendQuery(url, params));
	}

	/**
	 * Sends a GET for one page of the user's archives in the chosen year and month, starting at
	 * startIndex with photo size 320. The reply goes to yearMonthCallback.
	 */
	final void requestYearMonthArchives() {
	    List params;
	    ((List) (params = new ArrayList())).add(new BasicNameValuePair("userid", user.getType().toString()));
		((List) (params)).add(new BasicNameValuePair("start", startIndex.toString()));
		((List) (params)).add(new BasicNameValuePair("year", year.toString()));
		((List) (params)).add(new BasicNameValuePair("month", month.toString()));
		((List) (params)).add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
	    String url;
	    url = (new StringBuilder(String.valueOf(UrlBuilder.getServerUrl())))
		        .append("/archives/api_user_year_month_archive_list/").toString();
        (new HttpRequestTask(yearMonthCallback)).get(UrlBuilder.appendQuery(url, params));
	}

	/**
	 * Reports a user only when a network is available; offline the call does nothing and
	 * reportCallback is not called.
	 */
	final void report(Integer id, UserReportReason reason) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			(new ApiClient(context)).reportUser(id, reason, reportCallback);
		}
	}

	/** A new screen, with no view state to restore, starts with loadData. */
	@Override
	protected final void onNoSavedState() {
		loadData();
	}

	/**
	 * Starts the first load through the footer state. Offline, it flags the timeline for a request
	 * on restore, turns off scroll auto-loading and resets the footer.
	 */
	protected final void loadData() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			if (startLoadingMore().booleanValue()) {
				loading = Boolean.valueOf(true);
				requestTimeline();
			}
		} else {
			needTimelineRefresh = Boolean.valueOf(true);
			autoLoadEnabled = Boolean.valueOf(false);
			stopLoadingMore();
		}
	}

	/**
	 * Reloads the current year and month list without clearing the shown archives or startIndex.
	 * Offline it only ends the refresh spinner.
	 */
	public final void reloadYearMonthArchives() {
	    divideTime = "1990-01-01 00:00:00";
		if (NetworkUtils.isNetworkAvailable(context)) {
		    resetArchives = Boolean.valueOf(true);
		    loading = Boolean.valueOf(true);
			requestYearMonthArchives();
		} else {
			loading = Boolean.valueOf(false);
            refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Restarts the year and month list from index 0. loading is cleared first so that
	 * startLoadingMore can claim it. The list is emptied and the adapter notified in both
	 * branches, so the list shows empty until a reply arrives, or stays empty when offline.
	 */
	public final void resetAndReload() {
		startIndex = Integer.valueOf(0);
		resetArchives = Boolean.valueOf(true);
		loading = Boolean.valueOf(false);
		hasMore = Boolean.valueOf(true);
		divideTime = "1990-01-01 00:00:00";
		if (NetworkUtils.isNetworkAvailable(context) && startLoadingMore().booleanValue()) {
			archives.clear();
			archiveAdapter.notifyDataSetChanged();
		    loading = Boolean.valueOf(true);
			requestYearMonthArchives();
		} else {
			archives.clear();
			archiveAdapter.notifyDataSetChanged();
			stopLoadingMore();
		}
	}

	/**
	 * Inflates the screen and its header and footer rows and wires the click listeners. The header
	 * and footer join the list later, in onActivityCreated. It reads user, so onCreate must have
	 * run first.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
	    View view;
		view = inflater.inflate(R.layout.tab_archives_fragment_main, null);
        yearDrawerList = (ListView) view.findViewById(R.id.archive_year_drawer_list);
        yearAdapter = new TimelineAdapter(context, yearList, this);
        yearDrawerList.setAdapter(yearAdapter);
        actionBar = new TimeActionBar((ViewGroup) view.findViewById(R.id.action_bar), new DismissClickListener(this));
        // The back button is hidden on the first tab.
        actionBar.setBackVisible(!firstTab);
        actionBar.setTitle(user.getDescription());
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        headerView = inflater.inflate(R.layout.row_profile_header, null);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.row_profile_header);
        avatarImage = (CircularImage) headerView.findViewById(R.id.row_profile_header_imageview);
        photosCountText = (TextView) headerView.findViewById(R.id.row_profile_header_textview_photos_count);
        followersCountText = (TextView) headerView.findViewById(R.id.row_profile_header_textview_followers_count);
        followingCountText = (TextView) headerView.findViewById(R.id.row_profile_header_textview_following_count);
        editProfileButton = (FreightSansTextView) headerView.findViewById(R.id.row_profile_header_edit_profile);
        chainingButton = (FreightSansTextView) headerView.findViewById(R.id.row_profile_header_button_chaining);
        photosContainer = (FrameLayout) headerView.findViewById(R.id.row_profile_header_container_photos);
        followersContainer = (FrameLayout) headerView.findViewById(R.id.row_profile_header_container_followers);
        followingContainer = (FrameLayout) headerView.findViewById(R.id.row_profile_header_container_following);
        timeButton = (ViewSwitcherButton) headerView.findViewById(R.id.layout_button_group_view_switcher_button_time);
        mapButton = (ViewSwitcherButton) headerView.findViewById(R.id.layout_button_group_view_switcher_button_map);
        // The time view starts out selected, and only the map button gets the tab listener.
        timeButton.setSelected(true);
        mapButton.setSelected(false);
        mapButton.setOnClickListener(new TabClickListener(this));
        followersContainer.setOnClickListener(new FollowerClickListener(this));
        followingContainer.setOnClickListener(new FollowingClickListener(this));
        footerView = inflater.inflate(R.layout.listview_footer, null);
        footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
        // The footer's divider is hidden for this list.
        footerDivider.setVisibility(View.GONE);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.load_more_image);
        loadingSpinner = (SpinnerImageView) footerView.findViewById(R.id.loading_more_image);
        loadMoreImage.setOnClickListener(new ActionClickListener(this));
        avatarImage.setOnClickListener(new AvatarClickListener(this));
        editProfileButton.setOnClickListener(new OtherClickListener(this));
        chainingButton.setOnClickListener(new RefreshClickListener(this));
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer);
        actionBar.setTimeClickListener(new FollowToggleListener(this));
        archiveList = (ListView) view.findViewById(R.id.archive_list);
		return view;
	}

	/**
	 * Stores the activity as context and requires it to implement ActionListener and
	 * ArchiveActionCallback, throwing IllegalStateException otherwise. It then prepares the follow
	 * and following icons for the follow button's two styles, each sized to its intrinsic bounds
	 * and tinted blue or white.
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity();
		if (!(activity instanceof ActionListener)) {
			throw new IllegalStateException("ArchiveTimelineFragment\u6240\u5728\u7684Activity\u5FC5\u987B\u5B9E\u73B0Onback\u63A5\u53E3\uFF01");
		}
		backHandler = (ActionListener) activity;
		if (!(activity instanceof ArchiveActionCallback)) {
			throw new IllegalStateException("ArchiveTimelineFragment\u6240\u5728\u7684Activity\u5FC5\u987B\u5B9E\u73B0TabHostInterface\u63A5\u53E3\uFF01");
		}
		tabHost = (ArchiveActionCallback) activity;
        followIcon = context.getResources().getDrawable(R.drawable.follow_icon);
        followIcon.setBounds(0, 0, followIcon.getIntrinsicWidth(), followIcon.getIntrinsicHeight());
        followIcon.setColorFilter(ColorFilterUtil.createColorFilter(context.getResources().getColor(R.color.accent_blue_medium)));
        followingIcon = context.getResources().getDrawable(R.drawable.following_icon);
        followingIcon.setBounds(0, 0, followingIcon.getIntrinsicWidth(), followingIcon.getIntrinsicHeight());
        followingIcon.setColorFilter(ColorFilterUtil.createColorFilter(context.getResources().getColor(R.color.white)));
    }

    /**
     * Handles a drawer choice. It stores the year and month and reloads the list from the start.
     * It then shows the year in the action bar through the timeline_archive_year_info format and
     * closes the drawer.
     */
    public final void selectYearMonth(Integer year, Integer month) {
        if (this.year.equals(year)) {
            this.month.equals(month);
        }
        startIndex = 0;
        this.month = month;
        this.year = year;
        resetAndReload();
        actionBar.setTime(String.format(getResources().getString(R.string.timeline_archive_year_info), this.year.toString()));
        drawerLayout.closeDrawers();
    }

    /**
     * Opens the options dialog for the archive at the given position. The report and copy rows get
     * listeners that carry this dialog and the same position.
     */
    @Override
    public final void onIndexSelected(int position) {
        final Dialog dialog = new Dialog(context, R.style.IgDialog);
        dialog.setContentView(R.layout.dialog_archive_options_click);
        FrameLayout reportArchive = (FrameLayout) dialog.findViewById(R.id.fl_report_archive);
        FrameLayout copyShare = (FrameLayout) dialog.findViewById(R.id.fl_copy_share);
        reportArchive.setOnClickListener(new ReportOptionsClickListener(this, dialog, position));
        copyShare.setOnClickListener(new CopyShareClickListener(this, dialog, position));
        dialog.show();
    }

    /**
     * Reads the arguments: the tab name (tab_3 by default), other_user and two flags. Without a
     * passed user, the session profile's settings are used. It then builds the five response
     * callbacks, which need the context that onAttach has already set.
     */
    @Override
    public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		userManager = Session.getProfile();
		Bundle args;
		args = getArguments();
		if (args != null) {
			tabName = args.getString("tab", defaultTab);
			user = (Settings) args.getSerializable("other_user");
			fromNonTabHost = Boolean.valueOf(args.getBoolean("preFragmentNonTabHost", false));
			// With arguments present, a missing isFirstTab reads as false; without arguments
			// firstTab keeps its true default.
			firstTab = Boolean.valueOf(args.getBoolean("isFirstTab", false));
		}
		if (user == null) {
			user = userManager.toSettings();
		}

		profileCallback = new ArchiveRequestCallback2(this, context);
		timelineCallback = new TimelineResponseHandler(this, context);
		yearMonthCallback = new ArchiveResponseHandler(this, context);
		loadMoreCallback = new ArchiveListCallback(this, context);
		reportCallback = new ReportCallback(this, context);
	}

	/**
	 * Runs after onCreateView, so the views exist. The header and footer are added before
	 * setAdapter, the order older Android releases require, and the header is passed as not
	 * selectable.
	 */
	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
        refreshLayout.setOnRefreshListener(new RefreshListener2(this));
		tabHost.resetArchive();
		archiveList.addHeaderView(headerView, null, false);
		// A hidden user gets no follow button. Otherwise getEnabled picks the followed or the
		// follow style.
		if (!user.getHidden()) {
			if (user.getEnabled()) {
			    CommonUtils.setFollowedStyle(context, chainingButton, followingIcon);
			} else {
			    CommonUtils.setFollowStyle(context, chainingButton, followIcon);
			}
		} else {
		    chainingButton.setVisibility(View.GONE);
		}
		archiveList.addFooterView(footerView);
		// The footer shows the spinner or the load-more image to match loading, and is hidden when
		// no more pages are expected.
		if (loading.booleanValue()) {
			loadMoreImage.setVisibility(View.GONE);
			loadingSpinner.setVisibility(View.VISIBLE);
		} else {
			loadMoreImage.setVisibility(View.VISIBLE);
			loadingSpinner.setVisibility(View.GONE);
		}
		if (!hasMore.booleanValue()) {
		    footerView.setVisibility(View.GONE);
		}
        archiveAdapter = new ArchiveTimelineAdapter(context, archives, tabName);
        archiveList.setAdapter(archiveAdapter);
        archiveAdapter.setListener(this);
        archiveList.setOnScrollListener(new ScrollListener2(this));
	}

	/**
	 * Saves the header texts and the action bar time under string keys that onRestoreViewState
	 * reads back.
	 */
	@Override
    protected final void onSaveViewState(Bundle bundle) {
		super.onSaveViewState(bundle);
		bundle.putString("archiveCount", photosCountText.getText().toString());
		bundle.putString("followerCount", followersCountText.getText().toString());
		bundle.putString("followingCount", followingCountText.getText().toString());
		bundle.putString("xpchildInfo", editProfileButton.getText().toString());
		bundle.putString("yearInfo", actionBar.getTime());
	}

	/**
	 * Puts the saved texts back and loads the avatar from the server URL plus the user's summary
	 * path. When online, it requests the timeline if one is flagged, or else restarts the list if
	 * resetArchives is still set.
	 */
	@Override
	protected final void onRestoreViewState(Bundle bundle) {
		super.onRestoreViewState(bundle);
		photosCountText.setText(bundle.getString("archiveCount"));
		followersCountText.setText(bundle.getString("followerCount"));
		followingCountText.setText(bundle.getString("followingCount"));
		editProfileButton.setText(bundle.getString("xpchildInfo"));
		actionBar.setTime(bundle.getString("yearInfo"));
		ImageLoader.getInstance().displayImage((new StringBuilder(String.valueOf(UrlBuilder.getServerUrl()))).append(user.getSummary()).toString(),
				avatarImage, CommonUtils.getRecommendedOptions(), null, null);
		if (NetworkUtils.isNetworkAvailable(context)) {
			if (needTimelineRefresh) {
				requestTimeline();
			} else if (resetArchives) {
				resetAndReload();
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The map button is enabled only when mapEnabled is set.
		if (mapEnabled) {
			mapButton.setEnabled(true);
		} else {
			mapButton.setEnabled(false);
		}
        // The root view takes focus so that BackKeyListener receives key events.
        getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new BackKeyListener(this));
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Empties the archive list and then drops it; archives is null from here on.
		archives.clear();
		archives = null;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}
}
