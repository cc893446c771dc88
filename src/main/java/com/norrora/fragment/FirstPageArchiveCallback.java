/*
 * Handles the response for the first page of archive results in FindFragment. It replaces users,
 * sets count from the page, parses the list and sets the footer and hasMore flags from the page
 * size. Network errors, failure responses and parse errors each show a toast and end paging with
 * hasMore false.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class FirstPageArchiveCallback extends ApiCallback {

    final FindFragment fragment;

    FirstPageArchiveCallback(FindFragment fragment1, Context context) {
        super(context);
        fragment = fragment1;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        // When users is null, nothing is touched.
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
                // Cleared first because this is the first page, so earlier results do not stay
                // above it. For example, archive_count 8 removes the footer and clears loading
                // directly, while 12 keeps the footer, sets hasMore and calls stopLoading.
                fragment.users.clear();
                fragment.count = jsonobject.getInt("archive_count");
                JSONArray jsonarray = jsonobject.getJSONArray("archive_list");
                fragment.parseArchives(jsonarray);
                // fewer than a full page of 12 means there is nothing more to load
                if (fragment.count < 12) {
                    fragment.showFooter = false;
                    fragment.hasMore = false;
                    fragment.listView.removeFooterView(fragment.footerView);
                    fragment.loading = false;
                } else {
                    fragment.showFooter = true;
                    fragment.hasMore = true;
                    fragment.stopLoading();
                }
                // failed is reset only here, on a parsed first page. SearchTriggerClickListener
                // reads it to choose between retrying recommendations and reloading archives.
                fragment.failed = false;
                fragment.userAdapter.notifyDataSetChanged();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            fragment.userAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
            fragment.hasMore = false;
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
