/*
 * Discovery screen that lists recommended archives and pages through them. onNoSavedState sends
 * the first-page request when the network is up. Later pages are requested by FindScrollListener
 * on scroll and by reloadArchives, both sending the largest author id seen so far as divideuserid.
 * The loading flag, set by startLoading and cleared by stopLoading, lets one request run at a time
 * and drives the footer's spinner and load-more image. parseArchives turns a JSON array of
 * archives into PlaceModel entries appended to users, the list the adapter shows.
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
import android.widget.Toast;

import com.norrora.R;
import com.norrora.adapter.ImageClickCallback;
import com.norrora.adapter.ProclamationAdapter2;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.android.commom.widget.FindPeopleButton;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.model.Item;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MAIN界面之发现界面
 */
public final class FindFragment extends BaseFragment implements ImageClickCallback {

	Context context;
	Profile userStore;
	ActionListener backHandler;
	/**
	 * Receives resetArchive each time the activity is created; onAttach guarantees it is set.
	 */
	ArchiveActionCallback tabHost;
	private View headerView;
	private FindPeopleButton peopleButton;
	private FindPeopleButton archiveButton;

	View footerView;
	private View footerDivider;
	
	TitleActionBar actionBar;
	ListView listView;
	ProclamationAdapter2 userAdapter;
	String tab;
	private ApiCallback recommendCallback;
	ApiCallback moreCallback;

	private SpinnerImageView loadingImage;
	private ImageView loadMoreImage;
	
	/**
	 * When false, the footer is never added to the list and FindScrollListener requests no further
	 * pages.
	 */
	Boolean showFooter = true;
	/**
	 * True from a successful startLoading until stopLoading; FindScrollListener and reloadArchives
	 * send nothing while it is set.
	 */
	Boolean loading = false;
	/**
	 * Set to false after a parse error or when no network is found at start, which stops scroll
	 * paging.
	 */
	Boolean hasMore = true;

	/**
	 * Shared with the adapter; parseArchives appends to it and never clears it, and onDestroy sets
	 * it to null.
	 */
	List users = new ArrayList();
	Integer count = 0;
	/**
	 * Largest auth_id seen so far, sent as divideuserid; it stays 0 until a page has been parsed.
	 */
	Integer maxUserId = 0;

	/**
	 * Set to true by the error paths in parseArchives and onNoSavedState.
	 */
	Boolean failed = true;
	Boolean nonTabHost = false;


	public FindFragment() {
		this.showFooter = true;
		this.hasMore = true;
		this.loading = false;
		this.nonTabHost = false;
	}

	/**
	 * Check-and-set guard: it returns false without changes when a load is already running.
	 * Otherwise it marks loading and swaps the load-more image for the spinner. Callers send a
	 * request only on true.
	 */
	final Boolean startLoading() {
		if (this.loading) {
			return false;
		}
		this.loading = true;
		this.loadMoreImage.setVisibility(View.GONE);
		this.loadingImage.setVisibility(View.VISIBLE);
		this.footerView.setVisibility(View.VISIBLE);
		return true;
	}
	/**
	 * Clears loading and puts the load-more image back; the footer stays visible either way.
	 */
	final void stopLoading() {
		this.loading = false;
		this.loadMoreImage.setVisibility(View.VISIBLE);
		this.loadingImage.setVisibility(View.GONE);
		this.loadingImage.clearAnimation();
		this.footerView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * First page: only photo_size=320 is sent, with no divideuserid, and the reply goes to
	 * recommendCallback. Callers run startLoading first, as onNoSavedState does.
	 */
	final void loadRecommendations() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
		String url = UrlBuilder.getServerUrl() + "/plaza/api_recommend_user_list/";
		HttpRequestTask request = new HttpRequestTask(this.recommendCallback);
		request.get(UrlBuilder.appendQuery(url, params));
	}

	/**
	 * Footer tap: requests the next page after the largest author id seen, the same request
	 * FindScrollListener sends on scroll. Nothing is sent while a load is running.
	 */
	static void reloadArchives(FindFragment fragment) {
		if (fragment.startLoading()) {
			List params = new ArrayList();
			// maxUserId marks where the next page starts; see parseArchives for how it grows.
			params.add(new BasicNameValuePair("divideuserid", fragment.maxUserId.toString()));
			params.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));
			String url = UrlBuilder.getServerUrl() + "/plaza/api_more_recommend_user_list/";
			new HttpRequestTask(fragment.moreCallback).get(UrlBuilder.appendQuery(url, params));
		}
	}

	// Parses the archive list and remembers the largest author id for paging.
	final void parseArchives(JSONArray array) {
		try {
			// Entries are appended after those already in users, so each page extends the list.
			for (int i = 0; i < array.length(); i++) {
				PlaceModel place = new PlaceModel();
				JSONObject item = array.getJSONObject(i);
				place.setSubtitle(item.getString("content"));
				place.setCategory(Integer.valueOf(item.getInt("id")));
				place.setTitle(item.getString("title"));
				// images is read only when image_count is not 0.
				if (Integer.valueOf(item.getInt("image_count")).intValue() != 0) {
					JSONArray images = item.getJSONArray("images");
					for (int k = 0; k < images.length(); k++) {
						JSONObject data = images.getJSONObject(k);
						Item image = new Item();
						image.setKey(Integer.valueOf(Integer.parseInt(data.getString("image_id"))));
						image.setLabel(data.getString("image_url"));
						place.items.add(image);
					}
				}
				JSONObject info = item.getJSONObject("author");
				int uid = info.getInt("auth_id");
				place.settings.setType(Integer.valueOf(uid));
				// Keeps the largest author id: for auth_id values 12, 40 and 7 on a page,
				// maxUserId ends at 40, so the next request sends divideuserid=40.
				if (this.maxUserId.intValue() < uid) {
					this.maxUserId = uid;
				}
				place.settings.setDescription(info.getString("auth_profile_name"));
				place.settings.setTitle(info.getString("xpchild_age"));
				place.settings.setEnabled(Boolean.valueOf(false));
				place.settings.setHidden(Boolean.valueOf(false));
				// getString returns a JSON null as the text "null", so that case leaves the count
				// unset instead of failing in parseInt.
				if (!info.getString("xpchild_gender").equals("null")) {
					place.settings.setCount(Integer.valueOf(Integer.parseInt(info.getString("xpchild_gender"))));
				}
				place.settings.setSummary(info.getString("auth_avatar"));
				place.settings.setFooter(info.getString("xpchild_birthpalce"));
				this.users.add(place);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			this.hasMore = false;
			this.failed = true;
			this.stopLoading();
		}
	}

	@Override
	protected final void onNoSavedState() {
		// Without network no request is made: paging is switched off and the footer shows the
		// load-more image instead of the spinner.
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			if (this.startLoading()) {
				this.loadRecommendations();
			}
		} else {
			this.failed = true;
			this.hasMore = false;
			this.stopLoading();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_fragment, null);
		
		this.actionBar = new TitleActionBar(
				(ViewGroup) view.findViewById(R.id.action_bar),
				new ClosePanelClickListener(this));
		this.actionBar.setTitle(getString(R.string.find_friends_follow_people));
		
		// Set the find users and post buttons.
		this.headerView = inflater.inflate(R.layout.row_find_people_buttons, null);
		this.peopleButton = (FindPeopleButton) this.headerView
				.findViewById(R.id.find_people_button);
		this.archiveButton = (FindPeopleButton) this.headerView
				.findViewById(R.id.find_archive_button);
		this.archiveButton.setChecked(true);
		this.peopleButton.setChecked(true);
		 
		// Set footer of list view.
		this.footerView = inflater.inflate(R.layout.listview_footer, null);
		this.footerDivider = this.footerView
				.findViewById(R.id.row_feed_aysf_divider);
		this.footerDivider.setVisibility(View.GONE);
		this.loadMoreImage = ((ImageView) this.footerView
				.findViewById(R.id.load_more_image));
		this.loadingImage = ((SpinnerImageView) this.footerView
				.findViewById(R.id.loading_more_image));
		this.loadMoreImage.setOnClickListener(new SearchTriggerClickListener(this));
		this.peopleButton.setOnClickListener(new OpenFindUserFragmentListener(this));
		this.archiveButton.setOnClickListener(new OpenFindPostFragmentListener(this));

		this.listView = ((ListView) view.findViewById(R.id.archive_list));
		
		return view;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement ActionListener and ArchiveActionCallback; any other activity
		// makes attaching throw IllegalStateException.
		if (!(activity instanceof ActionListener))
			throw new IllegalStateException(
					"FindFragment所在的Activity必须实现Onback接口！");
		this.backHandler = (ActionListener) activity;
		if (!(activity instanceof ArchiveActionCallback))
			throw new IllegalStateException(
					"FindFragment所在的Activity必须实现TabHostInterface接口！");
		this.tabHost = (ArchiveActionCallback) activity;
		this.context = getActivity();
	}
	
	@Override
	public final void onImageClick(int index) {
		ArchiveTimelineFragment timelineFragment = new ArchiveTimelineFragment();
		Bundle extras = new Bundle();
		extras.putString("tab", tab);
		// This flag is false for a timeline opened from here; FindArchiveFragment passes true.
		extras.putBoolean("preFragmentNonTabHost", false);
		// index picks from users; the author data in settings is passed as other_user.
		extras.putSerializable("other_user",
				((PlaceModel) this.users.get(index)).settings);
		timelineFragment.setArguments(extras);
		((BaseTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tab))
				.replaceFragment(timelineFragment, true);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.userStore = Session.getProfile();
		Bundle args = getArguments();
		if (args != null) {
			this.tab = args.getString("tab");
			nonTabHost = args.getBoolean("preFragmentNonTabHost", false);
		}
		// Created once and reused: first-page replies go to recommendCallback, later pages to
		// moreCallback.
		this.recommendCallback = new FirstPageArchiveCallback(this, context);
		this.moreCallback = new NextPageArchiveCallback(this, context);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Calls resetArchive on the host, whereas FindArchiveFragment calls submitArchive.
		this.tabHost.resetArchive();
		// Header and footer are added before setAdapter, which older Android versions require;
		// false makes the header row unselectable.
		this.listView.addHeaderView(headerView, null, false);

		// Init list
		if (this.showFooter) {
			listView.addFooterView(footerView);
			// Set loading indicator state.
			if (loading) {
				loadMoreImage.setVisibility(View.GONE);
				loadingImage.setVisibility(View.VISIBLE);
			} else {
				loadMoreImage.setVisibility(View.VISIBLE);
				loadingImage.setVisibility(View.GONE);
			}
		} 
		this.userAdapter = new ProclamationAdapter2(this.context, this.users, this.tab);
		this.listView.setAdapter(this.userAdapter);
		this.userAdapter.setItemListener(this);
		this.listView.setOnScrollListener(new FindScrollListener(this));
	}

	@Override
	protected final void onSaveViewState(Bundle savedState) {
		super.onSaveViewState(savedState);
	}

	@Override
	protected final void onRestoreViewState(Bundle savedState) {
		super.onRestoreViewState(savedState);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The root view takes focus so that BackKeyListener3 receives key events.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new BackKeyListener3(this));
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
		this.users.clear();
		this.users = null;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}
}
