package com.norrora.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.d.a.b.f_2;
import com.norrora.R;
import com.norrora.util.CommonUtils;
import com.norrora.util.SharedPrefs;
import com.norrora.util.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

// referenced by: MyselfProfileFragment
final class AvatarUploadHandler extends Handler {
   AvatarUploadHandler(MyselfProfileFragment fragment) {
      this.fragment=fragment;      // field
   }

   @Override
   public final void handleMessage(Message message) {
      JSONObject json;
      switch(message.what) {
      case 1:
         Toast.makeText(fragment.context, R.string.upload_avatar_failed, 1).show();
         break;
      case 2:
         String result = (String)message.obj;
         String text;
         try {
            // A null result is parsed as an empty string; JSONObject then throws, and that takes
            // the failure toast path.
            if (result != null) {
               text = result.trim();
            } else {
               text = "";
            }
            json = new JSONObject(text);
            // The server sends success as the string "true"; any other value counts as a failure.
            if ("true".equals(json.getString("success"))) {
               String avatar=json.getString("avatar");
               fragment.session.setSchool(avatar);
               SharedPrefs.getInstance().saveSettings(fragment.session);
            } else {
               Toast.makeText(fragment.context, R.string.upload_avatar_undefine_failed, 1).show();
               // On failure the previous avatar is loaded into the image again, built from the
               // server URL plus the stored path.
               f_2.a().a(new StringBuilder(String.valueOf(UrlBuilder.getServerUrl())).append(fragment.session.getSchool()).toString(), 
                     fragment.avatarImage, CommonUtils.getRecommendedOptions(), null, null);
            }
         } catch (JSONException e) {
            Toast.makeText(fragment.context, R.string.upload_avatar_undefine_failed, 1).show();
            e.printStackTrace();
         }
      // Case 2 has no break and falls through to default, which only breaks.
      default:
    	  break;
      }
   }

   private MyselfProfileFragment fragment;
}
