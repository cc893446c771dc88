/*
 * Handles the not-archive entry of the report dialog. It reports the shown user with
 * UserReportReason.NotArchive through the timeline fragment, then dismisses the report dialog.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;

import com.norrora.util.CommonUtils;
import com.norrora.util.UserReportReason;

final class NotArchiveReportListener implements View.OnClickListener {

	final ReportMenuListener owner;
	private final Dialog dialog;


	NotArchiveReportListener(ReportMenuListener owner,Dialog dialog ) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		
		// owner.owner.owner walks from the report menu listener, through the avatar listener, to
		// the timeline fragment.
		owner.owner.owner.report(owner.owner.owner.user.getType(), UserReportReason.NotArchive);
		
		dialog.dismiss();
	}
	
}
