/*
 * When the search control is tapped, starts an address search around the archive's stored
 * coordinate, unless the tap is too rapid or no network is available.
 */
package com.norrora.ui;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

final class ArchivePlaceSearchClick implements android.view.View.OnClickListener {
	final SelectArchivePlaceActivity activity;

	ArchivePlaceSearchClick(SelectArchivePlaceActivity selectarchiveplaceactivity) {
		activity = selectarchiveplaceactivity;
	}

	@Override
	public final void onClick(View view) {
		if (CommonUtils.isRapidClick() || !NetworkUtils.isNetworkAvailable(activity)) {
			return;
		}
		activity.selectHomeTab();
		// A null point, or one equal to (0, 0), counts as no location, so no search runs. The
		// loading image is shown in both cases.
		if (activity.archivePoint != null && !activity.archivePoint.equals(new LatLonPoint(0.0D, 0.0D))) {
			activity.searchAddress(activity.archivePoint);
		} else {
			activity.selectHomeTab();
		}
		activity.loadMoreImage.setVisibility(View.GONE);
		activity.loadingImage.setVisibility(View.VISIBLE);
	}
}
