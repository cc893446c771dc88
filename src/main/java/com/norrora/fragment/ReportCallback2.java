/*
 * Shows the outcome of a report request for ArchiveCommentFragment as a short toast for success,
 * failure or network error. No fragment state is read or changed apart from owner.context. Unlike
 * the list callbacks, it has no null-list check, so it shows a toast whenever it is called.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ReportCallback2 extends ApiCallback {

    final ArchiveCommentFragment owner;

    ReportCallback2(ArchiveCommentFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        Toast.makeText(owner.context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            // Only the success toast is inside a try, and an exception there is just printed.
            Toast.makeText(owner.context, R.string.report_succ, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final void onFailure(JSONObject response) {
        super.onFailure(response);
        Toast.makeText(owner.context, R.string.report_failed, Toast.LENGTH_SHORT).show();
    }
}
