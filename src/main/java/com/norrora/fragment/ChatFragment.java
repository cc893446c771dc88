/*
 * Shows a chat thread with one other user: a message list whose header row loads older messages, a
 * text box and a send button. The three ApiCallbacks built in onCreate and the click listeners all
 * write back into this fragment's package-private fields, so loadingMore, hasOlderMessages,
 * firstLoad, oldestMessageId and messageCount are shared state between them and the list adapter.
 * The host activity must implement ActionListener and ArchiveActionCallback, and the arguments
 * must carry "other" (the Settings of the other user), because onCreateView reads its description
 * and every request sends its type as other_id. Latest messages load first; once firstLoad is
 * false, the header's load-more button asks for messages older than oldestMessageId.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrora.R;
import com.norrora.adapter.ChatMessageAdapter;
import com.norrora.adapter.ImageClickCallback;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.model.Settings;
import com.norrora.model.Subject;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.ui.ArchiveActionCallback;
import com.norrora.util.StringUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ChatFragment extends BaseFragment implements
		ImageClickCallback {

	/**
	 * SendClickListener compares this limit with CommonUtils.getDisplayWidthOfText of the message,
	 * not with its character count.
	 */
	static final int MAX_LENGTH = 240;

	Context context;
	Profile userManager;
	InputMethodManager inputMethodManager;
	ActionListener backListener;
	ArchiveActionCallback tabHost;

	String tabName;
	ListView messageListView;
	ChatMessageAdapter messageAdapter;
	ImageView sendButton;
	TitleActionBar actionBarHelper;
	View footerView;
	private View footerDivider;
	ImageView loadMoreButton;
	SpinnerImageView loadingSpinner;

	List<Subject> messages;
	Settings otherUser;
	Boolean loadingMore;
	Boolean hasOlderMessages;

	private ApiCallback latestMessagesCallback;
	ApiCallback sendMessageCallback;
	ApiCallback olderMessagesCallback;

	/**
	 * Starts at 0 and is decremented before each send, so the first local message gets -1, the
	 * next -2, never clashing with positive server ids.
	 */
	Integer tempMessageId;

	/**
	 * Starts high so the first real id received lowers it; it then holds the smallest id seen and
	 * is sent as divide_message_id.
	 */
	int oldestMessageId;
	AutoCompleteTextView messageEditText;
	Boolean canRetryLoad, firstLoad;
	Boolean hasDraft;

	/**
	 * Sent as the start offset of the latest-messages request and updated from each response's
	 * message_count.
	 */
	int messageCount;

	public ChatFragment() {
		messages = new ArrayList<Subject>();
		loadingMore = false;
		hasOlderMessages = true;

		canRetryLoad = true;
		firstLoad = true;
		hasDraft = false;

		tempMessageId = Integer.valueOf(0);

		oldestMessageId = 100000000;

		messageCount = 0;
	}

	/**
	 * Returns false when a load is already running, so callers skip a second request; otherwise it
	 * switches the header to the spinner.
	 */
	final Boolean beginLoadingMore() {
		if (loadingMore) {
			return false;
		} else {
			loadingMore = true;
			loadMoreButton.setVisibility(View.GONE);
			loadingSpinner.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);

			return true;
		}
	}

	final void resetLoadingState() {
		this.loadingMore = false;
		this.loadMoreButton.setVisibility(View.VISIBLE);
		this.loadingSpinner.setVisibility(View.GONE);
		// clearAnimation stops the spinner's animation as well as hiding it.
		this.loadingSpinner.clearAnimation();
		this.footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches the latest page with start set to messageCount; the result is handled by
	 * MessageListCallback, which replaces the whole list.
	 */
	final void requestLatestMessages() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("other_id", otherUser.getType()
				.toString()));
		params.add(new BasicNameValuePair("start", new StringBuilder(String
				.valueOf(messageCount)).toString()));

		String url = String.valueOf(UrlBuilder.getServerUrl())
				+ "/messages/api_user_message_list/";
		new HttpRequestTask(latestMessagesCallback).get(UrlBuilder.appendQuery(
				url, params));
	}

	@Override
	protected final void onNoSavedState() {
		// Offline, firstLoad stays true and the load-more button is shown, so tapping it later
		// retries this same latest-messages request.
		if (NetworkUtils.isNetworkAvailable(context)) {
			beginLoadingMore();
			requestLatestMessages();
		} else {
			firstLoad = true;
			canRetryLoad = false;
			resetLoadingState();
		}

		// The send button's background reflects whether a restored draft exists.
		if (hasDraft)
			sendButton
					.setBackgroundResource(R.drawable.action_bar_light_blue_button_background);
		else
			sendButton
					.setBackgroundResource(R.drawable.action_bar_light_bg);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The root is inflated without a parent; the header row is inflated here but only added to
		// the list in onActivityCreated.
		View root = inflater.inflate(R.layout.message_fragment, null);

		actionBarHelper = new TitleActionBar(
				(ViewGroup) root.findViewById(R.id.action_bar),
				new HideKeyboardClickListener3(this));

		actionBarHelper.setTitle(otherUser.getDescription());
		actionBarHelper.hideRefresh();

		messageEditText = (AutoCompleteTextView) root
				.findViewById(R.id.message_thread_edittext);
		sendButton = (ImageView) root.findViewById(R.id.message_thread_button_send);
		messageListView = (ListView) root
				.findViewById(R.id.user_message_list);

		footerView = inflater.inflate(R.layout.listview_up_footer, null);

		footerDivider = footerView.findViewById(R.id.row_feed_aysf_divider);
		footerDivider.setVisibility(View.VISIBLE);

		loadMoreButton = (ImageView) footerView
				.findViewById(R.id.load_more_image);
		loadingSpinner = (SpinnerImageView) footerView
				.findViewById(R.id.loading_more_image);

		loadMoreButton.setOnClickListener(new ChatLoadMoreClickListener(this));

		// Mode 2 is TRANSCRIPT_MODE_ALWAYS_SCROLL, so new rows scroll the list to the bottom;
		// loading older messages switches it to 1 and sending switches it back.
		messageListView.setTranscriptMode(2);
		messageListView.setFocusableInTouchMode(false);

		return root;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		// Both host interfaces are required and checked here, so a host missing one fails at
		// attach time with IllegalStateException rather than later.
		if (!(activity instanceof ActionListener))
			throw new IllegalStateException(
					"MessageFragment所在的Activity必须实现Onback接口！");
		this.backListener = (ActionListener) activity;

		if (!(activity instanceof ArchiveActionCallback))
			throw new IllegalStateException(
					"MessageFragment所在的Activity必须实现TabHostInterface接口！");
		this.tabHost = (ArchiveActionCallback) activity;
		this.tabHost.submitArchive();

		this.context = getActivity();
		// "input_method" is Context.INPUT_METHOD_SERVICE.
		this.inputMethodManager = ((InputMethodManager) getActivity()
				.getSystemService("input_method"));
	}

	@Override
	public final void onImageClick(int paramInt) {
		// The keyboard is hidden first, and the profile is opened 300 ms later through a Handler
		// on the calling thread's looper.
		Handler localHandler = new Handler();
		this.messageEditText.clearFocus();
		this.inputMethodManager.hideSoftInputFromWindow(
				this.messageEditText.getWindowToken(), 0);
		localHandler.postDelayed(new OpenProfileRunnable(this), 300L);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.userManager = Session.getProfile();

		// context is already the activity here because onAttach runs before onCreate, so the
		// callbacks get a non-null context.
		this.latestMessagesCallback = new MessageListCallback(this,
				this.context);
		this.olderMessagesCallback = new OlderMessagesCallback(this,
				this.context);
		this.sendMessageCallback = new SendMessageCallback(this, this.context);

		Bundle localBundle = getArguments();
		// Without arguments, otherUser stays null and onCreateView's title lookup throws.
		if (localBundle != null) {
			this.tabName = localBundle.getString("tab");
			this.otherUser = ((Settings) localBundle
					.getSerializable("other"));
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.tabHost.submitArchive();

		// The header is added only while older messages may exist, and before setAdapter, which
		// older ListView versions require; its button or spinner follows loadingMore so a
		// recreated view matches a load still in flight.
		if (this.hasOlderMessages) {
			this.messageListView.addHeaderView(this.footerView, null, false);
			if (this.loadingMore) {
				this.loadMoreButton.setVisibility(View.GONE);
				this.loadingSpinner.setVisibility(View.VISIBLE);
			} else {
				this.loadMoreButton.setVisibility(View.VISIBLE);
				this.loadingSpinner.setVisibility(View.GONE);
			}
		}

		this.sendButton.setOnClickListener(new SendClickListener(this));

		this.messageEditText.addTextChangedListener(new ButtonStateWatcher(
				this));

		// The adapter shares the messages list itself, so callbacks change the list and then only
		// call notifyDataSetChanged.
		this.messageAdapter = new ChatMessageAdapter(this.context,
				this.messages, this.otherUser);
		this.messageListView.setAdapter(this.messageAdapter);
		this.messageAdapter.setListener(this);
	}

	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	protected final void onSaveViewState(Bundle savedInstanceState) {
		super.onSaveViewState(savedInstanceState);
		// The typed text is saved under "editTextView" and read back by onRestoreViewState.
		savedInstanceState.putString("editTextView",
				this.messageEditText.getText().toString());
	}

	@Override
	protected final void onRestoreViewState(Bundle savedInstanceState) {
		super.onRestoreViewState(savedInstanceState);
		// A non-blank saved draft sets hasDraft, which SendClickListener requires before sending.
		if (!StringUtils.isBlank(savedInstanceState.getString("editTextView"))) {
			this.messageEditText.setText(savedInstanceState
					.getString("editTextView"));
			this.hasDraft = true;
		} else {
			this.messageEditText.setText("");
			this.hasDraft = false;
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The root view must be focusable and focused to receive key events for BackKeyListener4.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new BackKeyListener4(this));
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The list is nulled on purpose. The API callbacks check for null and ignore responses
		// that arrive after the chat is gone; a profile opened from it only takes its view.
		this.messages.clear();
		this.messages = null;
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
	public final void onDetach() {
		super.onDetach();
		// resetArchive is called while tabHost is still set, then both host references are
		// dropped.
		this.tabHost.resetArchive();
		this.backListener = null;
		this.tabHost = null;
	}

}
