/*
 * Takes over the back key on the profile screen: on release it submits to the tab host when
 * unreadFlag is set, then calls the back listener if one exists.
 */
package com.norrora.fragment;

import android.view.KeyEvent;
import android.view.View;

// referenced by: MyselfProfileFragment
final class ProfileKeyListener implements android.view.View.OnKeyListener {
   ProfileKeyListener(MyselfProfileFragment fragment) {
      this.fragment= fragment;      // field
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // Action 1 is KeyEvent.ACTION_UP and code 4 is KEYCODE_BACK; returning true consumes the
      // event.
      if (event.getAction() == 1 && keyCode == 4) {
         if (fragment.unreadFlag) {
            fragment.tabHost.submitArchive();
         }

         if (fragment.backInterface != null) {
        	 fragment.backInterface.onAction();
         }

         return true;
      } else {
         return false;
      }
   }

   private MyselfProfileFragment fragment;
}
