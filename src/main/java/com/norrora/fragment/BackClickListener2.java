/*
 * Forwards taps on the photo screen's back button to the activity's back listener, ignoring rapid
 * repeat taps and doing nothing when no listener is set.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

// referenced by: MyPhotoFragment
final class BackClickListener2 implements android.view.View.OnClickListener {
   BackClickListener2(MyPhotoFragment fragment) {
      this.fragment = fragment;      // field
   }

   @Override
   public final void onClick(View view) {
      if (!CommonUtils.isRapidClick() && fragment.backListener != null) {
    	  fragment.backListener.onAction();
      }
   }

   private MyPhotoFragment fragment;
}
