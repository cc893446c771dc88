/*
 * Handles each later page of archive results in FindFragment. Unlike the first-page handler, it
 * keeps existing users, adds the page's archive_count to the running count, and leaves failed
 * alone. Errors show a toast, set hasMore false and call stopLoading.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class NextPageArchiveCallback extends ApiCallback {

    final FindFragment fragment;

    NextPageArchiveCallback(FindFragment fragment1, Context context) {
        super(context);
        fragment = fragment1;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        if (fragment.users != null) {
            Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
            fragment.hasMore = false;
            fragment.stopLoading();
        }
    }

    @Override
    protected final void onSuccess(JSONObject jsonobject) {
        super.onSuccess(jsonobject);
        try {
            if (fragment.users != null) {
                int i = jsonobject.getInt("archive_count");
                // Running total: with count 12 and a page of 5, count becomes 17.
                fragment.count = fragment.count.intValue() + i;
                JSONArray jsonarray = jsonobject.getJSONArray("archive_list");
                fragment.parseArchives(jsonarray);
                // The test uses this page's size i, not the total, because the total passes 12
                // after the first full page. A page of 5 therefore ends paging and removes the
                // footer.
                if (i < 12) {
                    fragment.showFooter = false;
                    fragment.hasMore = false;
                    fragment.listView.removeFooterView(fragment.footerView);
                    fragment.loading = false;
                } else {
                    fragment.showFooter = true;
                    fragment.hasMore = true;
                    fragment.stopLoading();
                }
                fragment.userAdapter.notifyDataSetChanged();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            fragment.userAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            fragment.hasMore = false;
            // On any parse error the total is reset to 0 and paging stops.
            fragment.count = 0;
            fragment.stopLoading();
        }
    }

    @Override
    protected final void onFailure(JSONObject jsonobject) {
        super.onFailure(jsonobject);
        if (fragment.users != null) {
            fragment.hasMore = false;
            Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            fragment.stopLoading();
        }
    }
}
