/*
 * Shows the logout confirmation dialog from the settings screen, ignoring rapid taps. Each tap
 * builds a new IgDialog-styled dialog from dialog_quit. The negative button only dismisses it
 * through DismissDialogListener, while the positive button dismisses it and logs out through
 * LogoutClickListener.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class QuitClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    QuitClickListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            Dialog quitDialog = new Dialog(this.owner.context, R.style.IgDialog);
            quitDialog.setContentView(R.layout.dialog_quit);
            TextView con_btn = (TextView) quitDialog.findViewById(R.id.button_negative);
            TextView nag_btn = (TextView) quitDialog.findViewById(R.id.button_positive);
            con_btn.setText(this.owner.getString(R.string.confirm_quit_negative));
            nag_btn.setText(this.owner.getString(R.string.confirm_quit_positive));
            // Both listeners get the dialog so that each can dismiss it itself.
            con_btn.setOnClickListener(new DismissDialogListener(this, quitDialog));
            nag_btn.setOnClickListener(new LogoutClickListener(this, quitDialog));
            quitDialog.show();
        }
    }
}
