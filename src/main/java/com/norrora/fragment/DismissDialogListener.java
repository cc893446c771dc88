/*
 * Dismisses the quit dialog built by QuitClickListener when its negative button is tapped,
 * ignoring rapid taps.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;

import com.norrora.util.CommonUtils;

final class DismissDialogListener implements View.OnClickListener {
    final QuitClickListener owner;
    /**
     * This is the dialog the button belongs to, supplied by QuitClickListener.
     */
    private final Dialog dialog;

    DismissDialogListener(QuitClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            dialog.dismiss();
        }
    }

}
