/*
 * Shows the comment thread of one archive entry inside a tab, and lets the user post, like, reply
 * to and report comments. onNoSavedState fetches the first page through loadComments, and the
 * header footer fetches older pages through loadMoreComments. Both share the loading flag guarded
 * by beginLoading and stopLoading. Sending adds a placeholder with a negative temporary id to
 * comments and pendingIds before any reply arrives. onAttach must run before onCreate, because
 * onCreate reads the context that onAttach stores.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.adapter.CommentListAdapter;
import com.norrora.adapter.ImageClickCallback;
import com.norrora.adapter.TextBindCallback;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.android.commom.widget.SpinnerImageView;
import com.norrora.model.CommentModel;
import com.norrora.model.CommentState;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.ui.ArchiveActionCallback;
import com.norrora.util.ApiClient;
import com.norrora.util.CommentReportReason;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is itself the adapter's like listener (onTextBound) and avatar listener
 * (onImageClick). The static helpers take the fragment as an argument so that the listener and
 * task classes in this package can call them.
 */
public final class ArchiveCommentFragment extends BaseFragment implements TextBindCallback, ImageClickCallback {
   Context context;
   Profile currentUser;
   Integer archiveId;
   ImageView sendButton;
   TitleActionBar actionBar;
   ActionListener host;
   ArchiveActionCallback tabHost;
   AutoCompleteTextView commentInput;
   ApiCallback addCommentClient;
   InputMethodManager inputMethodManager;
   /**
    * Lowest comment id seen in a list reply, sent as divide_comment_id when older comments are
    * requested. It starts at 100000000, so any smaller id replaces it.
    */
   int minCommentId;
   ApiCallback moreListClient;
   private Drawable unlikedDrawable;
   CommentListAdapter commentAdapter;
   private Drawable likedDrawable;
   ApiCallback reportClient;
   /**
    * True while a list request is running; beginLoading sets it, and stopLoading or the list
    * callback clears it.
    */
   Boolean loading;
   ListView commentList;
   Boolean hasMore;
   ImageView loadMoreImage;
   /**
    * Total comment count reported by the server, and also the start offset that loadComments
    * sends; it stays 0 until the first reply.
    */
   int commentCount;
   View loadMoreFooter;
   Boolean replyMode;
   Boolean showLoadMore;
   Boolean initialLoad;
   String tabTag;
   SpinnerImageView loadingSpinner;
   /**
    * Temporary ids of sent comments still waiting for the server, in send order, so pollPendingId
    * returns the oldest.
    */
   List pendingIds;
   List mentionedIds;
   List mentionTexts;
   List<CommentModel> comments;
   /**
    * Decremented before each send, so the first placeholder gets -1 and the next -2, apart from
    * the positive ids that showCommentMenu treats as stored.
    */
   Integer tempCommentId;
   private ApiCallback listClient;
   private View footerDivider;
   private ApiCallback likeClient;

   /**
    * Until the first list reply decides otherwise, the footer is shown and more pages are assumed.
    */
   public ArchiveCommentFragment() {
      showLoadMore = true;
      loading = false;
      hasMore = true;
      initialLoad = true;
      replyMode = false;
      comments = new ArrayList();
      commentCount = 0;
      minCommentId = 100000000;
      tempCommentId = 0;
      pendingIds = new ArrayList();
      mentionedIds = new ArrayList();
      mentionTexts = new ArrayList();
   }

   /**
    * Returns true only when it switched loading from false to true, replacing the footer arrow
    * with the spinner. A false return means a request is already running and the caller must not
    * start another.
    */
   final Boolean beginLoading() {
      if(this.loading) {
         return false;
      } else {
         this.loading = true;
         this.loadMoreImage.setVisibility(View.GONE);
         this.loadingSpinner.setVisibility(View.VISIBLE);
         this.loadMoreFooter.setVisibility(View.VISIBLE);
         return true;
      }
   }

   /**
    * Sends a GET with archive_id and start=commentCount, whose reply goes to listClient, an
    * ArchiveCommentListCallback. The only shown caller passes through beginLoading first, so the
    * flag is already set.
    */
   final void loadComments() {
      ArrayList params = new ArrayList();
      params.add(new BasicNameValuePair("archive_id", this.archiveId.toString()));
      params.add(new BasicNameValuePair("start", Integer.valueOf(this.commentCount).toString()));
      String serverUrl = UrlBuilder.getServerUrl();
      StringBuilder urlBuilder = (new StringBuilder(String.valueOf(serverUrl))).append("/pcomment/api_archive_comment_list/");
      String url = UrlBuilder.appendQuery(urlBuilder.toString(), params);
      (new HttpRequestTask(this.listClient)).get(url);
   }

   /**
    * Clears the guard and brings back the tap-to-load arrow; the footer stays visible so the user
    * can try again.
    */
   final void stopLoading() {
      this.loading = false;
      this.loadMoreImage.setVisibility(View.VISIBLE);
      this.loadingSpinner.setVisibility(View.GONE);
      this.loadingSpinner.clearAnimation();
      this.loadMoreFooter.setVisibility(View.VISIBLE);
   }

   static void showCommentMenu(ArchiveCommentFragment fragment, View view, long id) {
      // The item id is used directly as the index into comments. All four actions capture that
      // index, and a placeholder with a non-positive id gets no dialog shown.
      int position = (int) id;
      Dialog dialog = new Dialog(fragment.context, R.style.IgDialog);
      // Only comments already stored on the server (positive ids) get the action menu
      if(((CommentModel)fragment.comments.get(position)).getOrder().intValue() > 0) {
         dialog.setContentView(R.layout.dialog_comment_item_click);
         FrameLayout reportLayout = (FrameLayout)dialog.findViewById(R.id.fl_report_comment);
         FrameLayout replyLayout = (FrameLayout)dialog.findViewById(R.id.fl_reply_comment);
         FrameLayout userArchiveLayout = (FrameLayout)dialog.findViewById(R.id.fl_user_archive);
         FrameLayout likeLayout = (FrameLayout)dialog.findViewById(R.id.fl_like_comment);
         reportLayout.setOnClickListener(new ReportClickListener(fragment, dialog, position));
         replyLayout.setOnClickListener(new ReplyClickListener(fragment, dialog, position));
         userArchiveLayout.setOnClickListener(new DeleteCommentClickListener(fragment, dialog, position));
         likeLayout.setOnClickListener(new LikeCommentClickListener(fragment, dialog, view, position));
         dialog.show();
      }
   }

   static void replyToComment(ArchiveCommentFragment fragment, CommentModel comment) {
      fragment.mentionedIds.add(comment.getOrder());
      String mention = "@" + comment.settings.getDescription();
      fragment.mentionTexts.add(mention);
      fragment.commentInput.append(new StringBuilder(String.valueOf(mention)).append(" ").toString());
      fragment.commentInput.setFocusable(true);
      fragment.commentInput.setFocusableInTouchMode(true);
      fragment.commentInput.requestFocus();
      // The keyboard is requested 200 ms later through ShowKeyboardTask, after the focus request
      // above.
      fragment.commentInput.postDelayed(new ShowKeyboardTask(fragment), 200L);
   }

   static void openUserProfile(ArchiveCommentFragment fragment, Settings user) {
      // Opens the commenter's timeline as a new fragment in the same tab. The tab fragment is
      // found by tabTag, so a tag that matches no fragment makes the lookup return null and the
      // call throw.
      ArchiveTimelineFragment timelineFragment = new ArchiveTimelineFragment();
      Bundle args = new Bundle();
      args.putString("tab", fragment.tabTag);
      args.putBoolean("preFragmentNonTabHost", true);
      args.putBoolean("isFirstTab", false);
      args.putSerializable("other_user", user);
      timelineFragment.setArguments(args);
      ((BaseTabFragment)fragment.getActivity().getSupportFragmentManager().findFragmentByTag(fragment.tabTag)).replaceFragment(timelineFragment, true);
   }

   static void removePendingId(ArchiveCommentFragment fragment, Integer commentId) {
      // Removes only the first matching id; an id that is not present leaves the list unchanged.
      // equals is used because the values are boxed Integers.
      for(int i = 0; i < fragment.pendingIds.size(); ++i) {
         if(((Integer)fragment.pendingIds.get(i)).equals(commentId)) {
            fragment.pendingIds.remove(i);
            break;
         }
      }
   }

   static void reportComment(ArchiveCommentFragment fragment, Integer commentId, CommentReportReason reason) {
      // Reports only when online. Offline it silently does nothing, although the calling listener
      // still closes its dialog. The reply goes to reportClient.
      if(NetworkUtils.isNetworkConnected(fragment.context)) {
         new ApiClient(fragment.context);
         ApiClient.reportComment(commentId, reason, fragment.reportClient);
      }
   }

   static Integer pollPendingId(ArchiveCommentFragment fragment) {
      // Removes and returns the oldest pending id. On an empty list, ArrayList.remove(0) throws
      // IndexOutOfBoundsException, so each call needs an earlier send.
      return (Integer)fragment.pendingIds.remove(0);
   }

   static void sendComment(ArchiveCommentFragment fragment) {
      // Always-scroll transcript mode keeps the new placeholder visible at the bottom. Blank input
      // only shows a warning. Text over 240, as measured by CommonUtils.getTextLength, shows the
      // limit message and stays in the input.
      fragment.commentList.setTranscriptMode(2);
      String text = fragment.commentInput.getText().toString().trim();
      if(!StringUtils.isBlank(text)) {
         if(CommonUtils.getTextLength(text) > 240) {
            Toast.makeText(fragment.context, fragment.getString(R.string.limit_comment_length), Toast.LENGTH_SHORT).show();
         } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("object_id", fragment.archiveId.toString()));
            params.add(new BasicNameValuePair("comment", text));
            // Pending comments get negative temporary ids until the server confirms them
            fragment.tempCommentId = fragment.tempCommentId.intValue() - 1;
            params.add(new BasicNameValuePair("comment_tmp_id", fragment.tempCommentId.toString()));
            String url = (new StringBuilder(String.valueOf(UrlBuilder.getServerUrl()))).append("/pcomment/api_add_archive_comment/").toString();
            (new HttpRequestTask(fragment.addCommentClient)).post(url, params);
            Integer tempId = fragment.tempCommentId;
            // The placeholder fills the same fields the list callback fills. The value kept
            // through setTime holds the like count "0", author holds the time_since_submit_comment
            // string, and setHidden(true) stands where is_me goes for server comments. CMTLOADING
            // marks it as unconfirmed.
            CommentModel comment = new CommentModel();
            comment.setOrder(tempId);
            comment.setContent(text);
            comment.setAuthor(fragment.getString(R.string.time_since_submit_comment));
            comment.settings.setType(Integer.valueOf(fragment.currentUser.getUid()));
            comment.settings.setSummary(fragment.currentUser.getSchool());
            comment.settings.setDescription(fragment.currentUser.getRegion());
            comment.settings.setHidden(Boolean.valueOf(true));
            comment.setLiked(Boolean.valueOf(false));
            comment.setTime("0");
            comment.setState(CommentState.CMTLOADING);
            // The comment and its id are appended to comments and pendingIds together. Then the
            // input is emptied, the plain send button is restored and reply mode ends.
            fragment.comments.add(comment);
            fragment.pendingIds.add(tempId);
            fragment.commentAdapter.notifyDataSetChanged();
            fragment.commentInput.setText("");
            fragment.sendButton.setBackgroundResource(R.drawable.action_bar_light_bg);
            fragment.replyMode = false;
         }
      } else {
         Toast.makeText(fragment.context, fragment.getString(R.string.empty_comment_warning), Toast.LENGTH_SHORT).show();
      }
   }

   static void loadMoreComments(ArchiveCommentFragment fragment) {
      // Starts only when online and beginLoading succeeds. Normal transcript mode lets older
      // comments arrive without forcing the list to the bottom, and the reply goes to
      // moreListClient. Offline, stopLoading resets the footer; online but already loading,
      // nothing happens.
      if(NetworkUtils.isNetworkConnected(fragment.context) && fragment.beginLoading()) {
         fragment.commentList.setTranscriptMode(1);
         ArrayList params = new ArrayList();
         params.add(new BasicNameValuePair("archive_id", fragment.archiveId.toString()));
         params.add(new BasicNameValuePair("divide_comment_id", Integer.valueOf(fragment.minCommentId).toString()));
         String url = (new StringBuilder(String.valueOf(UrlBuilder.getServerUrl()))).append("/pcomment/api_more_archive_comment_list/").toString();
         (new HttpRequestTask(fragment.moreListClient)).get(UrlBuilder.appendQuery(url, params));
      } else if(!NetworkUtils.isNetworkConnected(fragment.context)) {
         fragment.stopLoading();
      }
   }

   @Override
   protected final void onNoSavedState() {
      // The first page loads only when online and no other load is running.
      if(NetworkUtils.isNetworkConnected(this.context) && this.beginLoading()) {
         this.loadComments();
      }

      // replyMode, which onRestoreViewState sets when restored text is non-blank, selects the
      // highlighted send button.
      if(this.replyMode) {
         this.sendButton.setBackgroundResource(R.drawable.action_bar_light_blue_button_background);
      } else {
         this.sendButton.setBackgroundResource(R.drawable.action_bar_light_bg);
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      View root = inflater.inflate(R.layout.activity_archive_comment, null);
      TitleActionBar titleBar = new TitleActionBar((ViewGroup)root.findViewById(R.id.action_bar), new HideKeyboardClickListener(this));
      this.actionBar = titleBar;
      TitleActionBar currentBar = this.actionBar;
      this.actionBar.setTitle(this.getString(R.string.comment_title));
      this.actionBar.hideRefresh();
      this.currentUser = Session.getProfile();
      ListView listView = (ListView)root.findViewById(R.id.archive_comment_list);
      this.commentList = listView;
      AutoCompleteTextView input = (AutoCompleteTextView)root.findViewById(R.id.layout_comment_thread_edittext);
      this.commentInput = input;
      ImageView send = (ImageView)root.findViewById(R.id.layout_comment_thread_button_send);
      this.sendButton = send;
      View footer = inflater.inflate(R.layout.listview_up_footer, null);
      this.loadMoreFooter = footer;
      View divider = this.loadMoreFooter.findViewById(R.id.row_feed_aysf_divider);
      this.footerDivider = divider;
      this.footerDivider.setVisibility(View.VISIBLE);
      ImageView loadMore = (ImageView)this.loadMoreFooter.findViewById(R.id.load_more_image);
      this.loadMoreImage = loadMore;
      SpinnerImageView spinner = (SpinnerImageView)this.loadMoreFooter.findViewById(R.id.loading_more_image);
      this.loadingSpinner = spinner;
      LoadMoreClickListener loadMoreListener = new LoadMoreClickListener(this);
      this.loadMoreImage.setOnClickListener(loadMoreListener);
      ListView transcriptList = this.commentList;
      transcriptList.setTranscriptMode(2);
      ListView focusList = this.commentList;
      focusList.setFocusableInTouchMode(false);
      return root;
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      if(!(activity instanceof ActionListener)) {
         throw new IllegalStateException("CommentArchiveFragment所在的Activity必须实现Onback接口！");
      } else {
         this.host = (ActionListener)activity;
         if(!(activity instanceof ArchiveActionCallback)) {
            throw new IllegalStateException("CommentArchiveFragment所在的Activity必须实现TabHostInterface接口！");
         } else {
            this.tabHost = (ArchiveActionCallback)activity;
            this.tabHost.submitArchive();
            this.inputMethodManager = (InputMethodManager)this.getActivity().getSystemService("input_method");
            this.context = this.getActivity();
         }
      }
   }

   @Override
   public final void onTextBound(TextView view, int position) {
      if(NetworkUtils.isNetworkConnected(this.context)) {
         new ApiClient(this.context);
         if(((CommentModel)this.comments.get(position)).getLiked()) {
            ((CommentModel)this.comments.get(position)).setLiked(Boolean.valueOf(false));
            view.setCompoundDrawables(this.unlikedDrawable, null, null, null);
            Integer oldCount = Integer.valueOf(((CommentModel)this.comments.get(position)).getTime());
            Integer newCount = Integer.valueOf(oldCount.intValue() - 1);
            ((CommentModel)this.comments.get(position)).setTime(newCount.toString());
            StringBuilder countText = new StringBuilder(" ");
            String countString = newCount.toString();
            String label = countText.append(countString).toString();
            view.setText(label);
            Integer commentId = ((CommentModel)this.comments.get(position)).getOrder();
            ApiCallback callback = this.likeClient;
            ArrayList params = new ArrayList();
            String idKey = "commentid";
            String idValue = commentId.toString();
            params.add(new BasicNameValuePair(idKey, idValue));
            params.add(new BasicNameValuePair("actiontype", "unlike"));
            String serverUrl = UrlBuilder.getServerUrl();
            StringBuilder urlBuilder = (new StringBuilder(String.valueOf(serverUrl))).append("/pgood/api_archive_comment_like/");
            String url = urlBuilder.toString();
            (new HttpRequestTask(callback)).post(url, params);
         } else {
            ((CommentModel)this.comments.get(position)).setLiked(Boolean.valueOf(true));
            view.setCompoundDrawables(this.likedDrawable, null, null, null);
            Integer oldCount = Integer.valueOf(((CommentModel)this.comments.get(position)).getTime());
            Integer newCount = Integer.valueOf(oldCount.intValue() + 1);
            ((CommentModel)this.comments.get(position)).setTime(newCount.toString());
            StringBuilder countText = new StringBuilder(" ");
            String countString = newCount.toString();
            String label = countText.append(countString).toString();
            view.setText(label);
            Integer commentId = ((CommentModel)this.comments.get(position)).getOrder();
            ApiCallback callback = this.likeClient;
            ArrayList params = new ArrayList();
            String idKey = "commentid";
            String idValue = commentId.toString();
            params.add(new BasicNameValuePair(idKey, idValue));
            params.add(new BasicNameValuePair("actiontype", "like"));
            String serverUrl = UrlBuilder.getServerUrl();
            StringBuilder urlBuilder = (new StringBuilder(String.valueOf(serverUrl))).append("/pgood/api_archive_comment_like/");
            String url = urlBuilder.toString();
            (new HttpRequestTask(callback)).post(url, params);
         }
      } else {
         Toast.makeText(this.context, this.getString(R.string.could_not_refresh_feed), Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public final void onImageClick(int position) {
      // The keyboard is hidden first, and OpenProfileTask runs 300 ms later on a Handler bound to
      // the calling thread's looper.
      Handler handler = new Handler();
      this.commentInput.clearFocus();
      this.inputMethodManager.hideSoftInputFromWindow(this.commentInput.getWindowToken(), 0);
      OpenProfileTask task = new OpenProfileTask(this, position);
      handler.postDelayed(task, 300L);
   }

   @Override
   public final void onCreate(Bundle savedState) {
      super.onCreate(savedState);
      this.currentUser = Session.getProfile();
      this.likedDrawable = this.context.getResources().getDrawable(R.drawable.feed_button_like_small_active);
      this.likedDrawable.setBounds(0, 0, this.likedDrawable.getMinimumWidth(), this.likedDrawable.getMinimumHeight());
      this.unlikedDrawable = this.context.getResources().getDrawable(R.drawable.feed_button_like_small);
      this.unlikedDrawable.setBounds(0, 0, this.unlikedDrawable.getMinimumWidth(), this.unlikedDrawable.getMinimumHeight());
      this.listClient = new ArchiveCommentListCallback(this, this.context);
      this.moreListClient = new CommentLoadCallback(this, this.context);
      this.addCommentClient = new CommentSubmitCallback(this, this.context);
      this.likeClient = new SimpleErrorCallback(this, this.context);
      this.reportClient = new ReportCallback2(this, this.context);
      Bundle args = this.getArguments();
      if(args != null) {
         this.tabTag = args.getString("tab");
         this.archiveId = args.getInt("archiveId");
      }

   }

   @Override
   public final void onActivityCreated(Bundle savedState) {
      // The footer is added as a non-selectable header, so load-more sits above the oldest
      // comment, and its arrow or spinner follows the current loading value. The adapter wraps the
      // same comments list object, so changes to comments appear after notifyDataSetChanged. The
      // fragment then registers itself as the adapter's image and like listener.
      super.onActivityCreated(savedState);
      if(this.showLoadMore) {
         ListView listView = this.commentList;
         View footer = this.loadMoreFooter;
         listView.addHeaderView(footer, null, false);
         if(this.loading) {
            this.loadMoreImage.setVisibility(View.GONE);
            this.loadingSpinner.setVisibility(View.VISIBLE);
         } else {
            this.loadMoreImage.setVisibility(View.VISIBLE);
            this.loadingSpinner.setVisibility(View.GONE);
         }
      }

      this.sendButton.setOnClickListener(new SendCommentClickListener(this));
      this.commentInput.addTextChangedListener(new InputTextWatcher(this));
      List commentItems = this.comments;
      CommentListAdapter adapter = new CommentListAdapter(this.context, commentItems, this.tabTag);
      this.commentAdapter = adapter;
      ListView listView = this.commentList;
      CommentListAdapter listAdapter = this.commentAdapter;
      listView.setAdapter(listAdapter);
      CommentListAdapter itemAdapter = this.commentAdapter;
      ImageClickCallback imageCallback = this;
      itemAdapter.setItemListener(imageCallback);
      CommentListAdapter likeAdapter = this.commentAdapter;
      TextBindCallback likeCallback = this;
      likeAdapter.setLikeListener(likeCallback);
      ListView clickList = this.commentList;
      ItemClickListener itemClickListener = new ItemClickListener(this);
      clickList.setOnItemClickListener(itemClickListener);
   }

   @Override
   public final void onSaveInstanceState(Bundle savedState) {
      super.onSaveInstanceState(savedState);
   }

   @Override
   protected final void onSaveViewState(Bundle state) {
      super.onSaveViewState(state);
      String text = this.commentInput.getText().toString().trim();
      state.putString("editTextView", text);
   }

   @Override
   protected final void onRestoreViewState(Bundle state) {
      super.onRestoreViewState(state);
      String savedText = state.getString("editTextView");
      if(!StringUtils.isBlank(savedText)) {
         String text = state.getString("editTextView");
         this.commentInput.setText(text);
         this.replyMode = true;
      } else {
         this.commentInput.setText("");
         this.replyMode = false;
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onResume() {
      // The root view is made focusable and focused so that BackKeyListener2 receives key events.
      super.onResume();
      this.getView().setFocusableInTouchMode(true);
      this.getView().requestFocus();
      this.getView().setOnKeyListener(new BackKeyListener2(this));
   }

   @Override
   public final void onPause() {
      super.onPause();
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
      this.comments.clear();
      this.comments = null;
   }

   @Override
   public final void onDetach() {
      super.onDetach();
      this.tabHost.resetArchive();
      this.host = null;
      this.tabHost = null;
   }
}
