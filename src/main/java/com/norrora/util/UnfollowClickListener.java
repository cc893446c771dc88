/*
 * Click handler for the confirm action of an unfollow dialog: it closes the dialog, clears the
 * user's enabled flag and restyles the follow button locally, then posts an unfollow request for
 * that user's id to the server.
 */
package com.norrora.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.norrora.android.text.FreightSansTextView;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class UnfollowClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Settings user;
    private final Context context;
    private final FreightSansTextView followButton;
    private final Drawable drawable;
    private final ApiClient callback;
    private final ApiCallback client;

    UnfollowClickListener(Dialog dialog, Settings user, Context context, FreightSansTextView followButton,
                          Drawable drawable, ApiClient callback, ApiCallback client) {
        this.dialog = dialog;
        this.user = user;
        this.context = context;
        this.followButton = followButton;
        this.drawable = drawable;
        this.callback = callback;
        this.client = client;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The flag and the button change before the request is sent and do not wait for the
        // server's reply.
        user.setEnabled(false);
        CommonUtils.setFollowStyle(context, followButton, drawable);
        Integer userId = user.getType();
        ArrayList params = new ArrayList();
        // A null getType() value throws here, after the local changes above.
        params.add(new BasicNameValuePair("userid", userId.toString()));
        params.add(new BasicNameValuePair("actiontype", "unfollow"));
        String url = UrlBuilder.getServerUrl() + "/microblogging/api_follow_user/";
        // The response goes to the ApiCallback stored as client.
        new HttpRequestTask(client).post(url, params);
    }
}
