/*
 * Shows a dialog of actions for the displayed user when the avatar is clicked, offering to send a
 * message or report the user. Both entry listeners receive this listener and the dialog. This lets
 * them reach the fragment through owner and close the dialog themselves.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class AvatarClickListener implements View.OnClickListener {

	final ArchiveTimelineFragment owner;

	AvatarClickListener(ArchiveTimelineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		final Dialog myDialog = new Dialog(
				this.owner.context, R.style.IgDialog);

		myDialog.setContentView(R.layout.dialog_other_avatar_click);

		FrameLayout fl_send_message = (FrameLayout) myDialog
				.findViewById(R.id.fl_send_message);
		FrameLayout fl_report_user = (FrameLayout) myDialog
				.findViewById(R.id.fl_report_user);
		
		fl_send_message.setOnClickListener(new SendMessageListener(this,myDialog));
		fl_report_user.setOnClickListener(new ReportMenuListener(this,myDialog));
		
		myDialog.show();
	}

}
