/*
 * When radio tab_rb_2 or tab_rb_3 becomes checked, unchecks the tab4, tab1 and info radios. It
 * then calls clearExitPending and shows tab host page 1 or 2 respectively.
 */
package com.norrora.ui;

import android.widget.RadioGroup;

import com.norrora.R;

final class FrameTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final FrameActivity activity;

	FrameTabCheckedListener(FrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int id) {
		switch (id) {
		case R.id.tab_rb_2:
			// These radios are unchecked by hand so that only the newly chosen tab stays checked.
			// Each isChecked test skips the call when a radio is already off.
			if (activity.tab4Radio.isChecked()) {
				activity.tab4Radio.setChecked(false);
			}
			if (activity.tab1Radio.isChecked()) {
				activity.tab1Radio.setChecked(false);
			}
			if (activity.infoRadio.isChecked()) {
				activity.infoRadio.setChecked(false);
			}
			FrameActivity.clearExitPending(activity);
			activity.tabHost.setCurrentTab(1);
			break;
		case R.id.tab_rb_3:
			if (activity.tab4Radio.isChecked()) {
				activity.tab4Radio.setChecked(false);
			}
			if (activity.tab1Radio.isChecked()) {
				activity.tab1Radio.setChecked(false);
			}
			if (activity.infoRadio.isChecked()) {
				activity.infoRadio.setChecked(false);
			}
			FrameActivity.clearExitPending(activity);
			activity.tabHost.setCurrentTab(2);
			break;
		// Checks on any other radio id are ignored here.
		default:
			break;
		}
	}
}
