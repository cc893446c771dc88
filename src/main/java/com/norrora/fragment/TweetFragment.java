/*
 * Fills the tweets list from timeline JSON and tracks the highest and lowest tweet ids seen.
 * maxTweetId is the divide point for fetching newer tweets and minTweetId for fetching older
 * pages. Each parse re-arms a repeating alarm that starts PollingService with the current
 * maxTweetId. The receiver registered between onResume and onPause turns the service's broadcasts
 * into refresh requests. Requests are kept from overlapping by isLoading, which startLoading and
 * stopLoading manage and the receiver also sets directly. On a first load over 4G or Wi-Fi, a
 * version check runs on a background thread, and showUpdateDialog, downloadUpdate and installApk
 * cover offering, downloading and opening an update package.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrora.R;
import com.norrora.adapter.ArchiveAdapter2;
import com.norrora.adapter.IndexCallback;
import com.norrora.adapter.ImageClickCallback;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.android.actionbar.LogoActionBar;
import com.norrora.android.suggest.banner.SuggestUserBannerUtil;
import com.norrora.model.PlaceModel;
import com.norrora.model.Profile;
import com.norrora.model.Item;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkType;
import com.norrora.net.NetworkUtils;
import com.norrora.service.PollingService;
import com.norrora.ui.MarkerInterface;
import com.norrora.update.UserInfo;
import com.norrora.util.ApiClient;
import com.norrora.util.ArchiveReportReason;
import com.norrora.util.SharedPrefs;
import com.norrora.util.UrlBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderChangedListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderOffsetChangedListener;

/**
 * Tweet timeline tab with pull-to-refresh, paging and an update check.
 */
public class TweetFragment extends BaseFragment implements AdapterView.OnItemClickListener, IndexCallback, ImageClickCallback, OnHeaderClickListener, OnStickyHeaderChangedListener, OnStickyHeaderOffsetChangedListener {

	/**
	 * Created lazily by getInstance, and also overwritten in onCreate with whichever instance was
	 * created last, so getInstance returns the most recently created fragment once one exists.
	 */
	private static TweetFragment instance = null;
	Context context;
	Profile userManager;

	ArchiveAdapter2 adapter;
	StickyListHeadersListView listView;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Receives the response of reportTweet.
	 */
	ApiCallback userListCallback;
	/**
	 * Passed to the suggested-user banner when it is bound.
	 */
	ApiCallback rankCallback;

	/**
	 * initialCallback handles the first full load. newTweetCallback handles a full reload started
	 * by the receiver. refreshCallback handles tweets newer than maxTweetId. moreCallback handles
	 * tweets older than minTweetId.
	 */
	ApiCallback initialCallback;
	ApiCallback newTweetCallback;
	ApiCallback refreshCallback;
	ApiCallback moreCallback;
	Handler handler;
	String versionName;
	/**
	 * showUpdateDialog uses its getEmail() value as the dialog's message text, so it must be set
	 * before that method runs.
	 */
	UserInfo updateInfo;
	/**
	 * Read in onActivityCreated: the footer is added to the list only while this is true.
	 */
	Boolean hasMore = true;
	Boolean isLoading = false;
	/**
	 * Cleared when the first load is skipped because the device is offline.
	 */
	Boolean needsLoad = true;

	/**
	 * emptyView holds the suggested-user banner, which is used as a list header. It is not a
	 * placeholder for an empty list.
	 */
	View emptyView, footerView;
	private ImageView loadMoreImage;
	private SpinnerImageView loadingImage;

	private String tabKey = "tab_0";
	List<PlaceModel> tweets = new ArrayList<PlaceModel>();
	/**
	 * Holds the Settings objects built by parseUsers. The banner is shown and bound only while
	 * SuggestUserBannerUtil.hasUnfollowed accepts this list.
	 */
	List users = new ArrayList();
	int offset = 0;
	int count = 0;
	/**
	 * Number of suggested users in the last full load; the banner is shown only when it is non-zero.
	 */
	int suggestUserCount = 0;
	/**
	 * maxTweetId starts at 0 so the first parsed id raises it. minTweetId starts at 100000000 so
	 * the first id below that lowers it. For example, parsing ids 40 and 37 gives max 40 and min
	 * 37.
	 */
	int maxTweetId = 0;
	int minTweetId = 100000000;
	Boolean firstLoad = true;
	LogoActionBar actionBar;
	String tabName = "tab_0";
	/**
	 * One receiver per fragment. Its fragment field is filled in on each resume.
	 */
	TweetFragment$ServiceNewTweetReceiver newTweetReceiver = new TweetFragment$ServiceNewTweetReceiver();

	public TweetFragment() {
		super();
		hasMore = true;
		isLoading = false;
		needsLoad = true;
	}

	/**
	 * Double-checked creation under the class lock. onCreate also assigns instance directly.
	 */
	public static TweetFragment getInstance() {
		if (instance == null){
			synchronized (TweetFragment.class) {
			    if(instance == null){
			    	instance = new TweetFragment();
			    }
			}
		}
		return instance;
	}

	/**
	 * Returns false without touching the views if a request is running. Otherwise it claims the
	 * slot and shows the footer spinner. It needs the footer views from onCreateView.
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
	 * Releases the slot and restores the tappable load-more image. The footer stays visible.
	 */
	final void stopLoading() {
		isLoading = false;
		loadMoreImage.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.GONE);
		loadingImage.clearAnimation();
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when offline. Otherwise the report for the tweet id and reason is sent, and the
	 * result goes to userListCallback.
	 */
	void reportTweet(Integer id, ArchiveReportReason reason) {
		if (NetworkUtils.isConnected(context)) {
			new ApiClient(context);
			ApiClient.reportArchive(id, reason, userListCallback);
		}
	}

	/**
	 * Appends to users without clearing it first. user_id goes to type, user_name to description,
	 * user_avatar to summary and user_child to title, and every user starts disabled. A missing
	 * key throws JSONException, and the entries already added stay in the list.
	 */
	void parseUsers(JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			Settings user = new Settings();
			JSONObject json = array.getJSONObject(i);
			user.setType(Integer.valueOf(json.getInt("user_id")));
			user.setDescription(json.getString("user_name"));
			user.setSummary(json.getString("user_avatar"));
			user.setEnabled(Boolean.valueOf(false));
			user.setTitle(json.getString("user_child"));
			users.add(user);
		}
	}

	// prepend puts the parsed tweets at the top of the list instead of the bottom
	void parseTweets(JSONArray array, Boolean prepend) throws JSONException {
		// Counts that arrive as strings are parsed with Integer.parseInt, so a non-numeric value
		// throws NumberFormatException. maxTweetId and minTweetId are widened by every parsed
		// tweet, whether it is prepended or appended.
		for (int i = 0; i < array.length(); i++) {
			PlaceModel tweet = new PlaceModel();
			JSONObject json = array.getJSONObject(i);
			tweet.setCount(Integer.valueOf(Integer.parseInt(json.getString("comment_count"))));
			tweet.setSubtitle(json.getString("content"));
			tweet.setCategory(Integer.valueOf(json.getInt("id")));
			int tweetId = json.getInt("tweet_id");
			if (maxTweetId < tweetId) {
				maxTweetId = tweetId;
			}
			if (minTweetId > tweetId) {
				minTweetId = tweetId;
			}
			tweet.setTitle(json.getString("title"));
			tweet.setRank(Integer.valueOf(Integer.parseInt(json.getString("like_count"))));
			tweet.setCity(json.getString("time_since"));
			// Only the exact string "true" marks the tweet as liked; any other value means not
			// liked.
			tweet.setSelected(Boolean.valueOf(json.getString("is_like").equals("true")));
			// The images array is read only when image_count is non-zero, and in that case it must
			// be present.
			if (!Integer.valueOf(Integer.parseInt(json.getString("image_count"))).equals(0)) {
				JSONArray images = json.getJSONArray("images");
				for (int j = 0; j < images.length(); j++) {
					JSONObject imageJson = images.getJSONObject(j);
					Item image = new Item();
					image.setKey(Integer.valueOf(Integer.parseInt(imageJson.getString("image_id"))));
					image.setLabel(imageJson.getString("image_url"));
					tweet.items.add(image);
				}
			}
			JSONObject author = json.getJSONObject("author");
			tweet.settings.setType(Integer.valueOf(Integer.parseInt(author.getString("auth_id"))));
			tweet.settings.setDescription(author.getString("auth_profile_name"));
			tweet.settings.setTitle(author.getString("xpchild_age"));
			// A JSON null comes back from getString as the text "null", and in that case the
			// gender count is left unset.
			if (!author.getString("xpchild_gender").equals("null")) {
				tweet.settings.setCount(Integer.valueOf(Integer.parseInt(author.getString("xpchild_gender"))));
			}
			tweet.settings.setSummary(author.getString("auth_avatar"));
			tweet.settings.setHidden(Boolean.valueOf(author.getString("is_me").equals("true")));
			// Prepending one item at a time with add(0) reverses the array order. For example, a
			// response of [A, B] ends up as B, A at the top of the list.
			if (prepend) {
				tweets.add(0, tweet);
			} else {
				tweets.add(tweet);
			}
		}
		// Called once after the loop, even for an empty array, so polling is re-armed with the
		// latest maxTweetId.
		startPolling();
	}

	/** Has PollingService ask every minute how many users posted after the newest tweet seen. */
	void startPolling() {
		// The polling service is started with the newest tweet id seen so far.
		Intent intent = new Intent(context, PollingService.class).putExtra("new_tweet_id", maxTweetId);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extra.
		// Setting a repeating alarm with the same PendingIntent replaces the earlier alarm instead
		// of adding another one. The alarm first fires 60 seconds from now.
		PendingIntent poll = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 60000, 60000, poll);
	}

	/**
	 * Fetches the whole timeline for the current user id. It does not check isLoading, so the
	 * caller must claim the slot first or set the flag itself.
	 */
	void requestTweets(ApiCallback callback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userManager.getUid()));
		String url = UrlBuilder.getServerUrl() + "/microblogging/api_tweet/";
		HttpRequestTask task = new HttpRequestTask(callback);
		task.get(UrlBuilder.appendQuery(url, params));
	}

	/**
	 * Builds the same newer-than-maxTweetId request that the receiver builds inline for small
	 * counts.
	 */
	void requestNewerTweets() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("divide_tweet_id", Integer.valueOf(maxTweetId).toString()));
		String url = UrlBuilder.getServerUrl() + "/microblogging/api_refresh_tweet/";
		HttpRequestTask task = new HttpRequestTask(refreshCallback);
		task.get(UrlBuilder.appendQuery(url, params));
	}

	/**
	 * Asks for tweets older than minTweetId. When offline, the footer is reset. When online but
	 * already loading, the call does nothing.
	 */
	void loadMoreTweets() {
		if (NetworkUtils.isConnected(context) && startLoading()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("divide_tweet_id", Integer.valueOf(minTweetId).toString()));
			String url = UrlBuilder.getServerUrl() + "/microblogging/api_more_tweet/";
			HttpRequestTask task = new HttpRequestTask(moreCallback);
			task.get(UrlBuilder.appendQuery(url, params));
		} else if (!NetworkUtils.isConnected(context)) {
			stopLoading();
		}
	}


	/**
	 * The version check runs only on 4G or Wi-Fi. Any exception from reading the package info or
	 * the network type is printed, and the timeline request still goes ahead. When offline,
	 * firstLoad stays true so onRestoreViewState can retry.
	 */
	@Override
	protected final void onNoSavedState() {
		Boolean hasInternet = NetworkUtils.isConnected(context);
		if (hasInternet) {
			// check the latest version
			try {
				versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				NetworkType nt = NetworkUtils.getNetworkType(context);
				switch (nt) {
					case Network_4G:
					case Network_WIFI:
						VersionCheckTask versionTask = new VersionCheckTask(TweetFragment.this);
						Thread versionCheckTask = new Thread(versionTask);
						versionCheckTask.start();
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// initial callback timeline
			if (startLoading()) {
				requestTweets(initialCallback);
			}
		} else {
			firstLoad = true;
			needsLoad = false;
			stopLoading();
		}
	}

	/**
	 * Removes the banner header once no suggested user is left unfollowed.
	 */
	public final void showEmptyView() {
		if (!SuggestUserBannerUtil.hasUnfollowed(users)) {
			listView.removeHeaderView(emptyView);
		}
	}

	protected final void showUpdateDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本升级");
		builder.setMessage(updateInfo.getEmail());
		builder.setPositiveButton("确定", new RetryDialogListener(this));
		builder.setNegativeButton("取消", new EmptyDialogListener(this));
		builder.create().show();
	}

	/**
	 * Shows a horizontal progress dialog before starting the worker thread, which receives that
	 * dialog.
	 */
	protected final void downloadUpdate(){
		ProgressDialog pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new ImageSaveThread(TweetFragment.this, pd).start();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.tab_tweet_fragment_main, null);
		actionBar = new LogoActionBar((ViewGroup) root.findViewById(R.id.action_bar));
		actionBar.setLogo(R.drawable.xpchild_logo);
		actionBar.setCustomVisible(false);
		actionBar.setRefreshButton(R.drawable.nav_inbox, new OpenTabClickListener(this));
		actionBar.setRefreshVisible(true);

		refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);

		listView = (StickyListHeadersListView) root.findViewById(R.id.tweet_list);
		// The banner is created here but only added as a header in onActivityCreated.
		emptyView = SuggestUserBannerUtil.inflateBanner(context);
		footerView = inflater.inflate(R.layout.listview_footer, null);
		loadMoreImage = (ImageView) footerView.findViewById(R.id.load_more_image);
		loadingImage = (SpinnerImageView) footerView.findViewById(R.id.loading_more_image);
		loadMoreImage.setOnClickListener(new TweetLoadClickListener(this));
		return root;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = getActivity();
		// context is set before the check, but the fragment refuses to attach unless the activity
		// implements MarkerInterface.
		if(!(activity instanceof MarkerInterface)) {
			throw new IllegalStateException("TweetFragment所在的Activity必须实现PollingTweetServiceInterface接口！");
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	/**
	 * Opens the file with the Android package-archive MIME type so the system can offer to install
	 * it.
	 */
	protected final void installApk(File file){
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		this.context.startActivity(intent);
	}

	@Override
	public final void onIndexSelected(int index) {
		// Builds an options dialog for the tweet at index. The report and copy/share listeners
		// each receive the dialog and the index.
		final Dialog dialog = new Dialog(this.context, R.style.IgDialog);
		dialog.setContentView(R.layout.dialog_archive_options_click);
		FrameLayout flReport = (FrameLayout) dialog.findViewById(R.id.fl_report_archive);
		FrameLayout flCopyShare = (FrameLayout) dialog.findViewById(R.id.fl_copy_share);
		flReport.setOnClickListener(new TweetOptionsClickListener(this, dialog, index));
		flCopyShare.setOnClickListener(new CopyLinkClickListener(this, dialog, index));
		dialog.show();
	}

	@Override
	public final void onImageClick(int position) {
		ArchiveTimelineFragment fragment = new ArchiveTimelineFragment();
		Bundle args = new Bundle();
		args.putString("tab", tabName);
		args.putBoolean("preFragmentNonTabHost", false);
		args.putBoolean("isFirstTab", false);
		PlaceModel archive = (PlaceModel) tweets.get(position);
		args.putSerializable("other_user", archive.settings);
		fragment.setArguments(args);
		// Uses getActivity() to find the host tab by tabName, so the fragment must still be
		// attached when an image is tapped.
		BaseTabFragment host = (BaseTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tabName);
		host.replaceFragment(fragment, true);
	}

	// Fragment生命周期

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// onAttach has already set context, so each callback is built with a live context. The
		// callbacks are recreated every time the fragment is created.
		super.onCreate(savedInstanceState);
		instance = this;

		userManager = SharedPrefs.getInstance().getSettings();
		initialCallback = new TweetListCallback(this, this.context);
		newTweetCallback = new TweetRefreshCallback(this, this.context);
		moreCallback = new TweetLoadMoreCallback(this, this.context);
		refreshCallback = new TweetNewerCallback(this, this.context);
		userListCallback = new ReportCallback4(this, this.context);
		handler = new VersionCheckHandler(this);
		rankCallback = new ToastErrorCallback(this, context);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
		// The banner header is added only when there are tweets and at least one suggested user is
		// not yet followed. Like the footer, it is added before setAdapter.
		if (!tweets.isEmpty() && SuggestUserBannerUtil.hasUnfollowed(users)) {
			listView.addHeaderView(emptyView, null, false);
			SuggestUserBannerUtil.bindBanner(this.context, tabName, emptyView, users, rankCallback);
		}
		if (hasMore) {
			listView.addFooterView(footerView);
			// When the view is rebuilt while a request is still running, the footer spinner is
			// shown again.
			if (isLoading) {
				loadMoreImage.setVisibility(View.GONE);
				loadingImage.setVisibility(View.VISIBLE);
			} else {
				loadMoreImage.setVisibility(View.VISIBLE);
				loadingImage.setVisibility(View.GONE);
			}
		}
		// The adapter wraps the same tweets list, so any change to that list needs to be followed
		// by a refresh of the adapter.
		adapter = new ArchiveAdapter2(context, tweets, tabKey);
		listView.setOnItemClickListener(this);
		listView.setOnHeaderClickListener(this);
		listView.setOnStickyHeaderChangedListener(this);
		listView.setOnStickyHeaderOffsetChangedListener(this);
		listView.setDrawingListUnderStickyHeader(true);
		listView.setAreHeadersSticky(true);
		listView.setAdapter(adapter);
		adapter.setHeaderClickListener(this);
		adapter.setItemClickListener(this);
		listView.setOnScrollListener(new TweetScrollLoadListener(this));
	}

	// The three sticky-header callbacks do nothing: tapping or sticking a header has no effect.
	@Override
	public final void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
	}

	@Override
	public final void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
	}

	@Override
	public final void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
	}

	@Override
	protected final void onSaveViewState(Bundle outState) {
		super.onSaveViewState(outState);
	}

	@Override
	protected final void onRestoreViewState(Bundle savedInstanceState) {
		super.onRestoreViewState(savedInstanceState);
		// A rebuilt view reloads the timeline only if the first load has not completed, the device
		// is online and no request is running.
		if (NetworkUtils.isConnected(context) && this.firstLoad && this.startLoading()){
			this.requestTweets(this.initialCallback);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();

	}

	@Override
	public final void onResume() {
		super.onResume();
		// The receiver is pointed at this fragment before it is registered, and it is registered
		// on each resume. onPause unregisters it, so broadcasts are handled only while the
		// fragment is resumed.
		newTweetReceiver.fragment = this;
		context.registerReceiver(newTweetReceiver, new IntentFilter("com.norrora.fragment.TweetFragment"));
	}

	@Override
	public final void onPause() {
		super.onPause();
		context.unregisterReceiver(newTweetReceiver);
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The adapter is cleared before the list reference is dropped. Any later use of tweets
		// would throw a NullPointerException.
		adapter.clear();
		tweets.clear();
		tweets = null;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}
}
