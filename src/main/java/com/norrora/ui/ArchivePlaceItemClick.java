/*
 * Copies a tapped search result into the place field and stores its coordinate, so the confirm
 * handler can return both.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.LatLonPoint;

final class ArchivePlaceItemClick implements android.widget.AdapterView.OnItemClickListener {
	final SelectArchivePlaceActivity activity;

	ArchivePlaceItemClick(SelectArchivePlaceActivity selectarchiveplaceactivity) {
		activity = selectarchiveplaceactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Taps are ignored while addresses is empty. addresses and points are read at the same
		// index, so the two lists must stay aligned.
		if (!activity.addresses.isEmpty()) {
			activity.currentAddress = (String) activity.addresses.get(i);
			activity.searchEdit.setText(activity.currentAddress);
			activity.currentPoint = (LatLonPoint) activity.points.get(i);
		}
	}
}
