/*
 * Replaces the avatar action dialog with a report dialog whose two entries report the user for
 * either a law-and-sex or a not-archive reason. Both entry listeners receive this listener and the
 * new dialog. They reach the fragment through owner.owner and dismiss the report dialog after
 * reporting.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class ReportMenuListener implements View.OnClickListener {

	final AvatarClickListener owner;
	private final Dialog dialog;


	ReportMenuListener(AvatarClickListener owner,Dialog dialog ) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		// The action dialog is hidden before the report dialog is built and is dismissed only
		// after the report dialog is shown.
		this.dialog.hide();
	
		final Dialog reportDig = new Dialog(this.owner.owner.context, R.style.IgDialog);

		reportDig.setContentView(R.layout.dialog_user_report);

		FrameLayout fl_report_law_sex = (FrameLayout) reportDig
				.findViewById(R.id.fl_report_law_sex);
		FrameLayout fl_report_notarchive = (FrameLayout) reportDig
				.findViewById(R.id.fl_report_notarchive);
		
		fl_report_law_sex.setOnClickListener(new LawSexReportListener(this,reportDig));
		fl_report_notarchive.setOnClickListener(new NotArchiveReportListener(this,reportDig));
		
		reportDig.show();
		
		dialog.dismiss();
	}

}
