/*
 * Reports failed profile requests as short toasts, one for network errors and one for failure
 * replies. A successful reply goes only to the base class and leaves the fragment unchanged. The
 * fragment is used only for its context.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ProfileRequestCallback extends ApiCallback {
   ProfileRequestCallback(MyselfProfileFragment fragment, Context context) {
      super(context);
      this.fragment = fragment;
   }

   @Override
   protected final void onNetworkError() {
      super.onNetworkError();
      Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
   }
   
   @Override
   protected final void onSuccess(JSONObject json) {
      super.onSuccess(json);
   }

   @Override
   protected final void onFailure(JSONObject json) {
      super.onFailure(json);
      Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
   }
   
   private MyselfProfileFragment fragment;
}
