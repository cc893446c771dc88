/*
 * Handles server replies to follow requests sent from feed rows. A success stays silent, while a
 * network error or a failed response shows a short toast. Each override calls the ApiCallback base
 * method before doing its own work.
 */
package com.norrora.adapter;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class FollowRequestCallback extends ApiCallback {
  private final Context appContext;
  final ProclamationAdapter2 adapter;

  FollowRequestCallback(ProclamationAdapter2 adapter, Context context, Context applicationContext) {
    super(context);
    this.adapter = adapter;
    this.appContext = applicationContext;
  }

  @Override
  protected void onNetworkError() {
    super.onNetworkError();
    // The toast uses the separately supplied application context; ProclamationAdapter2 passes its
    // own context for both constructor arguments.
    Toast.makeText(appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onSuccess(JSONObject responseObject) {
    super.onSuccess(responseObject);
    // silent succeed
  }

  @Override
  protected void onFailure(JSONObject responseObject) {
    super.onFailure(responseObject);
    Toast.makeText(appContext, R.string.request_error, Toast.LENGTH_SHORT).show();
  }
}
