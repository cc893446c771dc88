/*
 * Takes replies to first-page photo requests and puts the returned page in place of the photo
 * lists. As in the next-page callback, each handler does nothing once the fragment's lists are
 * null. On success it parses every entry into an Item, lowers minPhotoId, sets the total count and
 * clears needRefresh. It then adds the batch to the grid. Network errors and failure replies show
 * a toast and block scroll loading.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Item;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

// referenced by: MyPhotoFragment
final class PhotoRefreshCallback extends ApiCallback {
   PhotoRefreshCallback(final MyPhotoFragment fragment, final Context context) {
      super(context);
      this.fragment = fragment;
   }

   @Override
   protected final void onNetworkError() {
      super.onNetworkError();
      if (fragment.photos != null && fragment.newPhotos != null) {
         Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
         fragment.canLoadMore = false;
         fragment.stopLoading();
      }
   }

   @Override
   protected final void onSuccess(JSONObject json) {
      super.onSuccess(json);

      try {
         if (fragment.photos != null && fragment.newPhotos != null) {
            // Both lists are emptied first, so photos holds only this page afterwards.
            fragment.photos.clear();
            fragment.newPhotos.clear();
            JSONArray photoList = json.getJSONArray("photo_list");

            for(int j = 0; j < photoList.length(); ++j) {
               Item photo = new Item();
               JSONObject item = photoList.getJSONObject(j);
               int photoId = item.getInt("photo_id");
               if (fragment.minPhotoId > photoId) {
                  fragment.minPhotoId = photoId;
               }

               photo.setKey(photoId);
               photo.setLabel(item.getString("image"));
               fragment.newPhotos.add(photo);
            }

            // The total is replaced rather than added to; a value below 36 means this first page
            // is the only one.
            fragment.photoCount = json.getInt("photo_count");
            if (fragment.photoCount < 36) {
               fragment.hasMore = false;
               fragment.canLoadMore = false;
            } else {
               fragment.hasMore = true;
               fragment.canLoadMore = true;
            }

            // Clearing needRefresh turns later footer taps into next-page requests.
            fragment.needRefresh = false;
            fragment.loading = false;
            fragment.updateFooterState();
            // The batch is added to the adapter as it stands; showPhotos does not clear the grid.
            fragment.showPhotos(fragment.newPhotos);
            fragment.photos.addAll(fragment.newPhotos);
         }

      } catch (Exception e) {
      	e.printStackTrace();
         Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
         fragment.canLoadMore = false;
         fragment.stopLoading();
         fragment.updateFooterState();
      }
   }

   @Override
   protected final void onFailure(JSONObject json) {
      super.onFailure(json);
      if (fragment.photos != null && fragment.newPhotos != null) {
         Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
         fragment.canLoadMore = false;
         fragment.stopLoading();
      }
   }

   private MyPhotoFragment fragment;
}
