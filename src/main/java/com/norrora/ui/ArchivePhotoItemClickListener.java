/*
 * Opens LocationPhotoPagerActivity when a photo item is tapped, passing the tapped item's
 * zero-based adapter position under the "bitmap_position" extra.
 */
package com.norrora.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ArchivePhotoItemClickListener implements AdapterView.OnItemClickListener {
    final SubmitArchiveActivity activity;

    ArchivePhotoItemClickListener(SubmitArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent photoBrowseIntent = new Intent(activity, LocationPhotoPagerActivity.class);
        // Position 0 is the first item; the id argument is not used.
        photoBrowseIntent.putExtra("bitmap_position", position);
        activity.startActivity(photoBrowseIntent);
    }
}
