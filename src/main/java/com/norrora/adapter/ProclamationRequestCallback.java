/*
 * Reports the outcome of follow requests sent from ProclamationAdapter rows. After the base
 * ApiCallback handling, a network error shows network_error and a failure response shows
 * request_error as short toasts. Success adds nothing beyond the base handling.
 */
package com.norrora.adapter;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ProclamationRequestCallback extends ApiCallback {
    final ProclamationAdapter adapter;
    private final Context              context;

    /**
     * base goes to ApiCallback and c is used for toasts; ProclamationAdapter passes the same
     * context for both.
     */
    ProclamationRequestCallback(ProclamationAdapter owner, Context base, Context c) {
        super(base);
        adapter = owner;
        context = c;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected final void onSuccess(JSONObject json) {
        super.onSuccess(json);
    }

    @Override
    protected final void onFailure(JSONObject json) {
        super.onFailure(json);
        Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
    }
}
