/*
 * Handles the reply to the first-page request from loadComments. On success it rebuilds
 * host.comments from comment_list, lowers minCommentId, uses comment_count to decide whether the
 * load-more header stays, and refreshes the adapter. Errors, failures and parse exceptions show a
 * toast, set hasMore to false and call stopLoading. Each handler first checks host.comments for
 * null, so replies after onDestroy do nothing.
 */
package com.norrora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.adapter.CommentListAdapter;
import com.norrora.model.CommentModel;
import com.norrora.model.CommentState;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArchiveCommentListCallback extends ApiCallback {
   final ArchiveCommentFragment host;

   ArchiveCommentListCallback(ArchiveCommentFragment fragment, Context context) {
      super(context);
      this.host = fragment;
   }

   @Override
   protected final void onNetworkError() {
      super.onNetworkError();
      if(this.host.comments != null) {
         Toast.makeText(this.host.context, R.string.network_error, Toast.LENGTH_SHORT).show();
         this.host.hasMore = false;
         this.host.stopLoading();
      }

   }

   @Override
   protected final void onSuccess(JSONObject response) {
      super.onSuccess(response);

      try {
         if(this.host.comments != null) {
            // Clearing first makes this page replace all earlier content, including unsent
            // placeholders.
            this.host.comments.clear();
            JSONArray commentArray = response.getJSONArray("comment_list");

            // Each item is inserted at index 0, which reverses server order: ids sent as 30, 29,
            // 28 end up as 28, 29, 30. minCommentId only decreases here and is never reset.
            for(int i = 0; i < commentArray.length(); ++i) {
               CommentModel comment = new CommentModel();
               JSONObject item = commentArray.getJSONObject(i);
               int commentId = item.getInt("id");
               if(this.host.minCommentId > commentId) {
                  this.host.minCommentId = commentId;
               }

               Integer order = Integer.valueOf(commentId);
               comment.setOrder(order);
               String content = item.getString("content");
               comment.setContent(content);
               // The author field gets the time_since_ago text built from timeSince. In settings,
               // type holds user_id, summary the avatar and description the nickname.
               Object[] timeArgs = new Object[]{item.getString("timeSince")};
               String timeSince = this.host.getString(R.string.time_since_ago, timeArgs);
               comment.setAuthor(timeSince);
               String userId = item.getString("user_id");
               Integer userIdValue = Integer.valueOf(Integer.parseInt(userId));
               comment.settings.setType(userIdValue);
               String avatar = item.getString("avatar");
               comment.settings.setSummary(avatar);
               String nickname = item.getString("nickname");
               comment.settings.setDescription(nickname);
               Boolean isMe;
               // Flags arrive as strings, and only "true" counts as true.
               if(item.getString("is_me").equals("true")) {
                  isMe = Boolean.valueOf(true);
               } else {
                  isMe = Boolean.valueOf(false);
               }

               comment.settings.setHidden(isMe);
               Boolean liked = Boolean.valueOf(item.getString("is_like").equals("true"));
               comment.setLiked(liked);
               // like_count is kept through setTime, where onTextBound later parses it as a
               // number.
               String likeCount = item.getString("like_count");
               comment.setTime(likeCount);
               comment.setState(CommentState.CMTFINISHED);
               this.host.comments.add(0, comment);
            }

            // Fewer than 16 comments removes the header and marks no more pages, so 15 removes it
            // and 16 keeps the arrow. loading is cleared directly here rather than through
            // stopLoading.
            this.host.commentCount = response.getInt("comment_count");
            if(this.host.commentCount < 16) {
               this.host.showLoadMore = false;
               this.host.hasMore = false;
               ListView listView = this.host.commentList;
               View footer = this.host.loadMoreFooter;
               listView.removeHeaderView(footer);
            } else {
               this.host.showLoadMore = true;
               this.host.hasMore = true;
               this.host.loadMoreImage.setVisibility(View.VISIBLE);
               this.host.loadingSpinner.setVisibility(View.GONE);
            }

            this.host.loading = false;
            this.host.initialLoad = false;
            CommentListAdapter adapter = this.host.commentAdapter;
            adapter.notifyDataSetChanged();
            return;
         }
      } catch (Exception e) {
         // A missing key or a non-numeric user_id ends up here. The adapter is still refreshed, so
         // it shows the items added before the failure.
         e.printStackTrace();
         this.host.commentAdapter.notifyDataSetChanged();
         Toast.makeText(this.host.context, R.string.request_error, Toast.LENGTH_SHORT).show();
         this.host.hasMore = false;
         this.host.stopLoading();
      }
   }

   @Override
   protected final void onFailure(JSONObject response) {
      super.onFailure(response);
      if(this.host.comments != null) {
         Toast.makeText(this.host.context, R.string.request_error, Toast.LENGTH_SHORT).show();
         this.host.stopLoading();
         this.host.hasMore = false;
      }

   }
}
