/*
 * Adds a page of comments to ArchiveCommentFragment. It parses "comment_list" into CommentModel
 * rows placed at the top of the owner's list, tracks the smallest comment id seen, adds to the
 * running count, and shows or removes the "load more" header by page size. Errors show a toast,
 * clear hasMore and call stopLoading.
 */
package com.norrora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.CommentModel;
import com.norrora.model.CommentState;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class CommentLoadCallback extends ApiCallback {

    final ArchiveCommentFragment owner;

    CommentLoadCallback(ArchiveCommentFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        if (owner.comments == null)
            return;
        Toast.makeText(owner.context, R.string.network_error, Toast.LENGTH_SHORT).show();
        owner.hasMore = false;
        owner.stopLoading();
    }

    @Override
    protected final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONArray comments;
            int j = 0;
            // With a null list nothing is parsed and no state changes.
            if (owner.comments != null) {
                int cCount = response.getInt("comment_count");
                comments = response.getJSONArray("comment_list");
                for (; j < comments.length(); j++) {
                    CommentModel c = new CommentModel();
                    JSONObject commentObject = comments.getJSONObject(j);
                    int cid = commentObject.getInt("id");
                    // Keeps the lowest id seen across all pages. For example, ids 40, 39, 38 with
                    // minCommentId at 50 leave it at 38.
                    if (owner.minCommentId > cid)
                        owner.minCommentId = cid;
                    c.setOrder(cid);
                    c.setContent(commentObject.getString("content"));
                    // setAuthor is given the formatted time_since_ago text, and setTime below
                    // receives like_count. The model's setters are used under these names.
                    c.setAuthor(owner.getString(R.string.time_since_ago, commentObject.getString("timeSince")));
                    c.settings.setType(Integer.valueOf(Integer.parseInt(commentObject.getString("user_id"))));
                    c.settings.setSummary(commentObject.getString("avatar"));
                    c.settings.setDescription(commentObject.getString("nickname"));
                    c.settings.setHidden(Boolean.valueOf(commentObject.getString("is_me").equals("true")));
                    c.setLiked(Boolean.valueOf(commentObject.getString("is_like").equals("true")));
                    c.setTime(commentObject.getString("like_count"));
                    // Rows that come from the server start as finished. Locally posted rows are
                    // resolved later by CommentSubmitCallback.
                    c.setState(CommentState.CMTFINISHED);
                    // Inserting each row at index 0 reverses the server order. Entries A, B, C end
                    // up as C, B, A, all ahead of the rows already shown.
                    owner.comments.add(0, c);
                }
                owner.commentCount += cCount;
                // A comment_count below 16 is taken as the last page, so the header view is
                // removed from the list. Otherwise the load-more image is shown again and the
                // spinner hidden.
                if (cCount < 16) {
                    owner.showLoadMore = false;
                    owner.hasMore = false;
                    owner.commentList.removeHeaderView(owner.loadMoreFooter);
                } else {
                    owner.showLoadMore = true;
                    owner.hasMore = true;
                    owner.loadMoreImage.setVisibility(View.VISIBLE);
                    owner.loadingSpinner.setVisibility(View.GONE);
                }
                owner.loading = false;
                owner.commentAdapter.notifyDataSetChanged();
                // Keeps the scroll near the previously visible rows. A count of 16 selects row 14.
                // A count of 0 or 1 selects row 0.
                if (cCount > 1) {
                    owner.commentList.setSelection((cCount - 2));
                } else {
                    owner.commentList.setSelection(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            owner.commentAdapter.notifyDataSetChanged();
            Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            owner.hasMore = false;
            owner.stopLoading();
        }
    }

    @Override
    protected final void onFailure(JSONObject response) {
        super.onFailure(response);
        if (owner.comments == null)
            return;
        Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
        owner.stopLoading();
        owner.hasMore = false;
    }
}
