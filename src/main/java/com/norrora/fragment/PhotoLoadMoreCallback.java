/*
 * Takes replies to next-page photo requests and merges them into the photo fragment's shared
 * fields. Each handler first checks that both photo lists are still non-null, so replies that
 * arrive after the fragment is destroyed change nothing. On success every entry becomes an Item,
 * minPhotoId is lowered, and the batch is added to the grid and to photos. Network errors and
 * failure replies show a toast and stop scroll loading.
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
final class PhotoLoadMoreCallback extends ApiCallback {
   PhotoLoadMoreCallback(final MyPhotoFragment fragment, final Context context) {
      super(context);
      this.fragment = fragment;
   }

   @Override
   protected final void onNetworkError() {
      super.onNetworkError();
      if (fragment.photos != null && fragment.newPhotos != null) {
         Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
         // Blocking scroll loading still leaves the idle footer icon, so a tap can retry the
         // request.
         fragment.canLoadMore = false;
         fragment.stopLoading();
      }
   }

   @Override
   protected final void onSuccess(JSONObject json) {
      super.onSuccess(json);

      try {
         if (fragment.photos != null && fragment.newPhotos != null) {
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

            // photo_count is this page's size and is added to the total. A page of 20 is below 36,
            // so paging ends: the footer is removed and loading is cleared without stopLoading. A
            // page of 36 or more leaves the footer idle for the next request.
            int newPhotoCount = json.getInt("photo_count");
            fragment.photoCount += newPhotoCount;
            if (newPhotoCount < 36) {
               fragment.hasMore = false;
               fragment.canLoadMore = false;
               fragment.listView.removeFooterView(fragment.footerView);
               fragment.loading = false;
            } else {
               fragment.hasMore = true;
               fragment.canLoadMore = true;
               fragment.stopLoading();
            }

            // The grid gets only the new batch, and photos then accumulates it so a recreated view
            // can rebuild the full list.
            fragment.updateFooterState();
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
