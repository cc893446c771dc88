/*
 * Keyword search screen for archives. onAttach requires the activity to implement ActionListener
 * and ArchiveActionCallback, onCreate reads the tab and preFragmentNonTabHost arguments and builds
 * the network callbacks, onCreateView binds the views, and onActivityCreated wires the listeners
 * and the adapter. SearchTextWatcher copies typed text into keyword, SearchClickListener sends it,
 * and ArchiveListCallback3 refills archives and switches between hint, spinner and results.
 * Tapping an image opens ArchiveTimelineFragment in the container of the current tab.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.adapter.ImageClickCallback;
import com.norrora.adapter.ProclamationAdapter2;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.commom.widget.searchedittext.SearchEditText;
import com.norrora.android.commom.widget.spinner.RefreshGreySpinner;
import com.norrora.model.PlaceModel;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.ui.ArchiveActionCallback;

import java.util.ArrayList;
import java.util.List;

public final class FindArchiveFragment extends BaseFragment
		implements ImageClickCallback{
	
	// Inner var
	Context context;
	Profile userStore;
	ActionListener backHandler;
	SearchEditText searchEditText;
	ImageView backButton;
	/**
	 * Starts empty, so SearchClickListener refuses to search until SearchTextWatcher has stored
	 * typed text.
	 */
	String keyword = "";

	FrameLayout searchContainer;
	ImageView searchGlyph;
	TextView hintText;
	RefreshGreySpinner loadingSpinner;
	ListView resultList;
	/**
	 * Same list object the adapter displays; ArchiveListCallback3 clears and refills it in place,
	 * and onDestroy sets it to null, which the callbacks check before touching views.
	 */
	List archives = new ArrayList();
	Integer archiveCount = 0;

	ProclamationAdapter2 resultAdapter;

	SearchTextWatcher searchTextWatcher;
	ArchiveActionCallback tabHost;
	private String tab;
	InputMethodManager inputMethodManager;

	// Net callbacks
	private ApiCallback searchCallback;
	ApiCallback archiveCallback;

	// Control params

	Boolean nonTabHost = false;
	/**
	 * Becomes true in onSaveViewState; from then on onResume shows the result list again and hides
	 * the keyboard.
	 */
	private Boolean loaded = false;
	Boolean isLoading = true;

	public FindArchiveFragment() {
		this.nonTabHost = false;
		this.searchTextWatcher = new SearchTextWatcher(this);
		this.loaded = false;
	}

	/**
	 * Resets the view to the search prompt with the current keyword as hint; SearchTextWatcher
	 * calls it on every keyword change and the callbacks call it after a failed request.
	 */
	final void showSearchHint() {
		// Show search hint
		searchGlyph.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.GONE);
		loadingSpinner.setVisibility(View.GONE);
		loadingSpinner.clearAnimation();
		searchContainer.setVisibility(View.VISIBLE);
		hintText.setHint(keyword);
	}
	
	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup container, Bundle paramBundle) {
		View view = paramLayoutInflater.inflate(R.layout.find_archive_fragment, null);
		backButton = (ImageView) view
				.findViewById(R.id.action_bar_button_back);
		searchEditText = (SearchEditText) view
				.findViewById(R.id.action_bar_search_edit_text);
		searchEditText.setHint(R.string.find_archive_title);
		searchContainer = (FrameLayout) view
				.findViewById(R.id.row_search_for_x_container);
		searchGlyph = (ImageView) view.findViewById(R.id.search_glyph);
		hintText = (TextView) view
				.findViewById(R.id.row_search_for_x_textview);
		loadingSpinner = (RefreshGreySpinner) view
				.findViewById(R.id.search_loading_spinner);
		resultList = (ListView) view.findViewById(R.id.user_list);
	
		return view;
	}

	@Override
	public final void onAttach(Activity paramActivity) {
		super.onAttach(paramActivity);
		// The activity must implement both interfaces: backHandler serves BackClickListener and
		// tabHost the archive calls. Attaching to any other activity throws IllegalStateException.
		if (!(paramActivity instanceof ActionListener))
			throw new IllegalStateException(
					"FindArchiveFragment所在的Activity必须实现Onback接口！");
		this.backHandler = (ActionListener) paramActivity;
		if (!(paramActivity instanceof ArchiveActionCallback))
			throw new IllegalStateException(
					"FindArchiveFragment所在的Activity必须实现TabHostInterface接口！");
		this.tabHost = (ArchiveActionCallback) paramActivity;
		// "input_method" is the system service name for InputMethodManager, used here to hide the
		// soft keyboard.
		this.inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService("input_method");
		// onAttach runs before onCreate, so context is already set when onCreate hands it to the
		// callbacks.
		this.context = getActivity();
	}

	@Override
	public final void onImageClick(int position) {
		ArchiveTimelineFragment archiveTimelineFragment = new ArchiveTimelineFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tab", tab);
		bundle.putBoolean("preFragmentNonTabHost", true);
		// position indexes archives directly; the author data stored in settings is what the
		// timeline receives as other_user.
		bundle.putSerializable("other_user",
				((PlaceModel) this.archives.get(position)).settings);
		// The timeline replaces this fragment inside the fragment found under the tag tab, so that
		// tag must name a BaseTabFragment.
		archiveTimelineFragment.setArguments(bundle);
		((BaseTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tab))
				.replaceFragment(archiveTimelineFragment, true);
	}

	@Override
	public final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		this.userStore = Session.getProfile();
		Bundle localBundle = getArguments();
		if (localBundle != null) {
			this.tab = localBundle.getString("tab");
			this.nonTabHost = localBundle.getBoolean(
					"preFragmentNonTabHost", false);
		}

		// Both callbacks are built once here and reused for every request.
		this.searchCallback = new ArchiveSearchCallback(this, context);
		this.archiveCallback = new ArchiveListCallback3(this, context);
	}

	@Override
	public final void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		// onActivityCreated runs after onCreateView, so every view wired below is already bound.
		this.tabHost.submitArchive();
		this.backButton.setOnClickListener(new BackClickListener(this));
		this.searchEditText.setSearchTextListener(this.searchTextWatcher);
		this.searchContainer
				.setOnClickListener(new SearchClickListener(this));
		// The adapter shares archives with ArchiveListCallback3, which calls notifyDataSetChanged
		// after refilling it.
		this.resultAdapter = new ProclamationAdapter2(this.context,
				this.archives, this.tab);
		this.resultList.setAdapter(this.resultAdapter);
		this.resultAdapter.setItemListener(this);
	}

	@Override
	protected final void onSaveViewState(Bundle paramBundle) {
		super.onSaveViewState(paramBundle);
		this.loaded = true;
	}

	@Override
	protected final void onRestoreViewState(Bundle paramBundle) {
		super.onRestoreViewState(paramBundle);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (this.loaded) {
			this.resultList.setVisibility(View.VISIBLE);
			this.searchEditText.clearFocus();
			this.inputMethodManager.hideSoftInputFromWindow(
					this.searchEditText.getWindowToken(), 0);
		}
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
		// archives becomes null, so the callbacks' null checks ignore a reply that arrives after
		// destruction.
		this.archives.clear();
		this.archives = null;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}
}
