/*
 * Handles API callbacks for ArchiveAdapter2. A short toast is shown on a network error or a
 * failure, after the base ApiCallback handling runs, while success is passed only to the base
 * class.
 */
package com.norrora.adapter;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ToastJsonRequest extends ApiCallback{

	/**
	 * The context used for toasts, which is separate from the one given to the base class.
	 */
	private final Context context;

    /**
     * The first context goes to ApiCallback and the second is kept for toasts; the adapter passes
     * the same context for both.
     */
    ToastJsonRequest(ArchiveAdapter2 adapter, Context context, Context toastContext) {
        super(context);
        this.adapter = adapter;
        this.context = toastContext;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected final void onSuccess(JSONObject jsonobject) {
        super.onSuccess(jsonobject);
    }

    @Override
    protected final void onFailure(JSONObject jsonobject) {
        super.onFailure(jsonobject);
        Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stored at construction; no callback in this class reads it.
     */
    final ArchiveAdapter2 adapter;
}
