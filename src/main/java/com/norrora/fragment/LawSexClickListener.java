/*
 * Reports one archive with the LawSex reason when that row of the report dialog is tapped,
 * reaching the fragment through the parent listener.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;

import com.norrora.util.ApiClient;
import com.norrora.util.ArchiveReportReason;
import com.norrora.util.CommonUtils;
import com.norrora.model.PlaceModel;
import com.norrora.net.NetworkUtils;

final class LawSexClickListener implements View.OnClickListener {
    final ReportOptionsClickListener parent;
    private final int position;
    private final Dialog dialog;

    LawSexClickListener(ReportOptionsClickListener parent, int position, Dialog dialog) {
        super();
        this.parent = parent;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick().booleanValue()) {
            // Offline, no report is sent but the dialog still closes. The archive is identified by
            // the category of the entry at the stored position, and the reply goes to the
            // fragment's reportCallback.
            if (NetworkUtils.isNetworkAvailable(parent.fragment.context)) {
                (new ApiClient(parent.fragment.context)).reportArchive(((PlaceModel) parent.fragment.archives.get(position)).getCategory(), ArchiveReportReason.LawSex, parent.fragment.reportCallback);
            }
            dialog.dismiss();
        }
    }
}
