/*
 * Shared ApiCallback for follow requests made from UserListAdapter rows. It keeps the base class
 * behaviour, adds a short toast on a network error or a failed response, and adds nothing on
 * success.
 */
package com.norrora.adapter;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;

import org.json.JSONObject;

final class FollowRequestCallback2
        extends com.norrora.net.ApiCallback {

    /**
     * The first context goes to ApiCallback and the second is kept for the toasts. UserListAdapter
     * passes the same context for both.
     */
    FollowRequestCallback2(UserListAdapter userListAdapter, Context context, Context context2) {
        super(context);
        this.adapter = userListAdapter;
        this.context = context2;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        Toast.makeText(this.context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected final void onSuccess(JSONObject jSONObject) {
        super.onSuccess(jSONObject);
    }

    @Override
    protected final void onFailure(JSONObject jSONObject) {
        super.onFailure(jSONObject);
        Toast.makeText(this.context, R.string.request_error, Toast.LENGTH_SHORT).show();
    }

    private final Context context;
    final UserListAdapter adapter;
}
