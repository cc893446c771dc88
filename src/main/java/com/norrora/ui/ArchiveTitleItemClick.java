/*
 * Fills the title field with the suggested title at the tapped row.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.AdapterView;

final class ArchiveTitleItemClick implements android.widget.AdapterView.OnItemClickListener {
	final SelectArchiveTitleActivity activity;

	ArchiveTitleItemClick(SelectArchiveTitleActivity selectarchivetitleactivity) {
		activity = selectarchivetitleactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// The row position indexes titles directly, so it relies on the adapter rows lining up
		// with that list.
		activity.titleEdit.setText((CharSequence) activity.titles.get(i));
	}
}
