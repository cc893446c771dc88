/*
 * Only reports problems. Network errors and failed responses show a short toast, and a successful
 * response goes to the base class without touching the fragment.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class RefreshCallback extends ApiCallback {

    final RecommendUserFragment fragment;

    RefreshCallback(final RecommendUserFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onNetworkError() {
        super.onNetworkError();
        // Never changes the loading flags, so no footer state depends on this callback.
        Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
    }

    @Override
    protected void onFailure(JSONObject jsonObject) {
        super.onFailure(jsonObject);
        Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT)
                .show();
    }
}
