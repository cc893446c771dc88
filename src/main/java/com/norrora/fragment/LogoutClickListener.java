/*
 * Confirm button of the quit dialog: it closes the dialog and POSTs an empty form to
 * /account/api_logout/, and SettingsFragment's logoutCallback handles the response.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;

import com.norrora.net.HttpRequestTask;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;

final class LogoutClickListener implements View.OnClickListener {
    final QuitClickListener owner;
    private final Dialog dialog;

    LogoutClickListener(QuitClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            dialog.dismiss();
            ArrayList params = new ArrayList();
            // owner.owner is the SettingsFragment that opened the dialog through
            // QuitClickListener.
            String url = UrlBuilder.getServerUrl() + "/account/api_logout/";
            (new HttpRequestTask(owner.owner.logoutCallback)).post(url, params);
        }
    }

}
