/*
 * Handles replies to the fragment's profile request. It keeps the base ApiCallback handling and
 * shows a short toast when the network fails or the request fails.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ArchiveRequestCallback2 extends ApiCallback {
    /**
     * Supplies the context for the toasts. It is read when a reply arrives, so onAttach must
     * already have set it.
     */
    final ArchiveTimelineFragment fragment;

    ArchiveRequestCallback2(ArchiveTimelineFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected final void onSuccess(JSONObject jsonobject) {
        super.onSuccess(jsonobject);
    }

    @Override
    protected final void onFailure(JSONObject jsonobject) {
        super.onFailure(jsonobject);
        Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
    }
}
