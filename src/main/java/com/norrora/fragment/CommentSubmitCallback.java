/*
 * Resolves a comment the user posted before the server confirmed it. Each outcome searches the
 * owner's list from the end for the row whose order still holds the temporary id. It then marks
 * that row finished under the server's real id, or marks it failed. Success and failure read the
 * temporary id from the response's "comment_tmp_id" and remove it from the owner's pending ids. A
 * network error has no response, so that path gets the id from
 * ArchiveCommentFragment.pollPendingId instead. The adapter is notified afterwards unless the list
 * was null.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.CommentState;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class CommentSubmitCallback extends ApiCallback {

    final ArchiveCommentFragment owner;

    CommentSubmitCallback(ArchiveCommentFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        try {
            if (owner.comments == null)
                return;
            // A network error carries no body, so the temporary id has to come from the owner's
            // pending store.
            Integer tempID = ArchiveCommentFragment.pollPendingId(owner);
            int position = owner.comments.size() - 1;
            // If no row matches, b stays false, position ends at -1, and no row changes.
            Boolean b = false;
            // Find the pending comment by its temporary id, searching from the end
            while (position >= 0) {
                if (owner.comments.get(position).getOrder().equals(tempID)) {
                    b = true;
                    break;
                }
                position--;
            }
            if (b) {
                owner.comments.get(position).setState(CommentState.CMTFAILED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the search or after an exception. The early return for a null list skips it.
        owner.commentAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            if (owner.comments == null)
                return;
            Integer cid = response.getInt("comment_id");
            Integer tempId = response.getInt("comment_tmp_id");
            int position = owner.comments.size() - 1;
            Boolean b = false;
            while (position >= 0) {
                if (owner.comments.get(position).getOrder().equals(tempId)) {
                    b = true;
                    break;
                }
                position--;
            }
            if (b) {
                // The pending id is dropped only when its row is found.
                ArchiveCommentFragment.removePendingId(owner, tempId);
                // Swapping in the server id makes later lookups use the real id.
                owner.comments.get(position).setOrder(cid);
                owner.comments.get(position).setState(CommentState.CMTFINISHED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // When parsing fails, the row keeps its current state and only this toast is shown.
            Toast.makeText(owner.context, owner.getString(R.string.could_not_submit_comment), Toast.LENGTH_SHORT).show();
        }
        owner.commentAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onFailure(JSONObject response) {
        super.onFailure(response);
        try {
            if (owner.comments == null)
                return;
            Integer tempId = response.getInt("comment_tmp_id");
            int position = owner.comments.size() - 1;
            Boolean b = false;
            while (position >= 0) {
                if (owner.comments.get(position).getOrder().equals(tempId)) {
                    b = true;
                    break;
                }
                position--;
            }
            if (b) {
                ArchiveCommentFragment.removePendingId(owner, tempId);
                owner.comments.get(position).setState(CommentState.CMTFAILED);
            }
            // A flag of -5 gets the same-comment message and -2 the archive-deleted message. Any
            // other flag gets the general submit error.
            switch (response.getInt("flag")) {
                case -5:
                    Toast.makeText(owner.context, owner.getString(R.string.could_not_submit_same_comment), Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(owner.context, owner.getString(R.string.could_not_submit_comment_archive_del), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(owner.context, owner.getString(R.string.could_not_submit_comment), Toast.LENGTH_SHORT).show();
                    break;
            }
            // This line is inside the try, so it runs only if the flag was read without an
            // exception.
            owner.commentAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
