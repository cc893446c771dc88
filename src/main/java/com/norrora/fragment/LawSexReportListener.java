/*
 * Handles the law-and-sex entry of the report dialog. It reports the shown user with
 * UserReportReason.LawSex through the timeline fragment, then dismisses the report dialog.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;

import com.norrora.util.CommonUtils;
import com.norrora.util.UserReportReason;

final class LawSexReportListener implements View.OnClickListener {

	final ReportMenuListener owner;
	private final Dialog dialog;


	LawSexReportListener(ReportMenuListener owner,Dialog dialog ) {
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
		owner.owner.owner.report(owner.owner.owner.user.getType(), UserReportReason.LawSex);		
		
		dialog.dismiss();
	}


}
