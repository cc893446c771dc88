/*
 * Handles the response of a feed list request for TweetFragment. On success it clears the tweet
 * and suggested-user lists and refills them from the JSON body. It shows the suggestion banner as
 * a list header when there are suggestions and sets the paging flags from tweet_count. Network
 * errors, failures and parse exceptions show a toast and stop loading.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.android.suggest.banner.SuggestUserBannerUtil;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class TweetListCallback extends ApiCallback {

  TweetListCallback(TweetFragment checkUpdateFragment, Context context) {
    super(context);
    this.fragment = checkUpdateFragment;
  }

  @Override
  protected final void onNetworkError() {
    super.onNetworkError();
    Toast.makeText(fragment.context, R.string.network_error,
        Toast.LENGTH_SHORT).show();
    fragment.needsLoad = false;
    fragment.stopLoading();
  }

  @Override
  protected final void onSuccess(JSONObject body) {
    super.onSuccess(body);
    try {
      // Users are cleared only inside this check, so a null tweets list leaves the whole response
      // unused.
      if (fragment.tweets != null) {
        fragment.tweets.clear();
        if (!fragment.users.isEmpty()) {
          fragment.users.clear();
        }

        final JSONArray archiveArray = body.getJSONArray("tweet_list");
        fragment.parseTweets(archiveArray, false);
        final JSONArray userArray = body.getJSONArray("suggest_user_list");
        fragment.parseUsers(userArray);
        fragment.suggestUserCount = body.getInt("suggest_user_count");
        fragment.count = body.getInt("tweet_count");

        if (fragment.suggestUserCount != 0) {
          fragment.listView.addHeaderView(fragment.emptyView, null, false);
          SuggestUserBannerUtil.bindBanner(
              fragment.context,
              fragment.tabName,
              fragment.emptyView,
              fragment.users,
              fragment.rankCallback);
        }

        // A count below 12 means there is no further page: with a count of 8 the footer is removed
        // and loading ends. With 12 or more, the flags allow another request and stopLoading is
        // called.
        if (fragment.count < 12) {
          fragment.hasMore = false;
          fragment.needsLoad = false;
          fragment.listView.removeFooterView(fragment.footerView);
          fragment.isLoading = false;
        } else {
          fragment.hasMore = true;
          fragment.needsLoad = true;
          fragment.stopLoading();
        }

        fragment.firstLoad = false;
        fragment.adapter.notifyDataSetChanged();
      }
    } catch (Exception e) {
      e.printStackTrace();
      fragment.adapter.notifyDataSetChanged();
      Toast.makeText(fragment.context, R.string.request_error,
          Toast.LENGTH_SHORT).show();
      fragment.needsLoad = false;
      fragment.stopLoading();
    }
  }

  @Override
  protected final void onFailure(JSONObject body) {
    super.onFailure(body);
    Toast.makeText(fragment.context, R.string.request_error,
        Toast.LENGTH_SHORT).show();
    fragment.stopLoading();
    fragment.needsLoad = false;
  }

  final TweetFragment fragment;
}
