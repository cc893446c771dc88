/*
 * Opens SelectArchivePlaceActivity for a result, seeding it with the activity's current place as a
 * string under "archive_latlon", and drops clicks for which CommonUtils.isRapidClick returns true.
 */
package com.norrora.ui;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.norrora.util.CommonUtils;

final class ArchivePlaceClickListener implements View.OnClickListener {
    final SubmitArchiveActivity activity;

    ArchivePlaceClickListener(SubmitArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            Intent selectArchivePlaceIntent = new Intent(activity, SelectArchivePlaceActivity.class);
            // With no place chosen yet, a LatLonPoint(0, 0) is sent instead, so the extra is never
            // absent.
            if (activity.latLonPoint != null) {
                selectArchivePlaceIntent.putExtra("archive_latlon", activity.latLonPoint.toString());
            } else {
                selectArchivePlaceIntent.putExtra("archive_latlon", (new LatLonPoint(0, 0)).toString());
            }
            // The result returns to the activity tagged with request code 3111.
            activity.startActivityForResult(selectArchivePlaceIntent, 3111);
        }
    }
}
