/*
 * Handles ArchiveCommentFragment requests whose success needs no action beyond the base class. A
 * network error shows network_error and a failure response shows request_error. Apart from
 * owner.context, no fragment state is read or changed.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class SimpleErrorCallback extends ApiCallback {

    final ArchiveCommentFragment owner;

    SimpleErrorCallback(ArchiveCommentFragment owner, Context context) {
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
        // Only the base class handling runs on success, with no toast or state change.
        super.onSuccess(response);
    }

    @Override
    protected final void onFailure(JSONObject response) {
        super.onFailure(response);
        Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT).show();
    }
}
