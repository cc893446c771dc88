/*
 * Reacts on the main thread to the outcome of an avatar upload, which arrives as a Message, for
 * whichever of two screens created the handler. Each constructor sets only one of the two owner
 * fields. Every read takes the profile fragment when it is set and the settings fragment
 * otherwise. A message with what 1 only shows a failure toast. A message with what 2 carries the
 * server reply as a string, which is parsed as JSON; when success is "true", the returned avatar
 * path is stored in the profile and the profile is persisted.
 */
package com.norrora.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.model.Profile;
import com.norrora.util.CommonUtils;
import com.norrora.util.SharedPrefs;
import com.norrora.util.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the outcome of the avatar upload on the main thread, for MyselfProfileFragment and for
 * SettingsFragment.
 */
final class AvatarUploadHandler extends Handler {
   AvatarUploadHandler(MyselfProfileFragment fragment) {
      this.fragment=fragment;      // field
   }

	AvatarUploadHandler(SettingsFragment _owner) {
		owner = _owner;
	}

   @Override
   public final void handleMessage(Message message) {
      JSONObject json;
      // Context and profile both come from the same non-null owner, so a handler built for one
      // screen never reads the other.
      Context context = fragment != null ? fragment.context : owner.context;
      Profile session = fragment != null ? fragment.session : owner.profile;
      switch(message.what) {
      case 1:
         Toast.makeText(context, R.string.upload_avatar_failed, Toast.LENGTH_LONG).show();
         break;
      case 2:
         String result = (String)message.obj;
         String text;
         try {
            // A null reply becomes an empty string, which the JSONObject constructor rejects, so
            // it ends in the catch below with the generic failure toast.
            if (result != null) {
               text = result.trim();
            } else {
               text = "";
            }
            json = new JSONObject(text);
            // Only a success value whose string form is "true" updates the profile; any other
            // value takes the error branch.
            if ("true".equals(json.getString("success"))) {
               String avatar=json.getString("avatar");
               session.setSchool(avatar);
               // The profile is persisted right after the new path is set, so the saved settings
               // hold the uploaded avatar.
               SharedPrefs.getInstance().saveSettings(session);
            } else {
               Toast.makeText(context, R.string.upload_avatar_undefine_failed, Toast.LENGTH_LONG).show();
               // On failure the profile screen loads the previous avatar into the image again,
               // built from the server URL plus the stored path.
               if (fragment != null)
               ImageLoader.getInstance().displayImage(new StringBuilder(String.valueOf(UrlBuilder.getServerUrl())).append(fragment.session.getSchool()).toString(), 
                     fragment.avatarImage, CommonUtils.getRecommendedOptions(), null, null);
            }
         } catch (JSONException e) {
            Toast.makeText(context, R.string.upload_avatar_undefine_failed, Toast.LENGTH_LONG).show();
            e.printStackTrace();
         }
      default:
    	  break;
      }
   }

   private MyselfProfileFragment fragment;
	private SettingsFragment owner;
}
