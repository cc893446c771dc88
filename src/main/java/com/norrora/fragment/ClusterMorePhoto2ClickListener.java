package com.norrora.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.norrora.util.CommonUtils;

/**
 * Popup menu item handler that forwards its two stored values to openArchivePhoto with the owning
 * fragment and then closes the popup.
 */
final class ClusterMorePhoto2ClickListener implements View.OnClickListener {
    final UserInfoFragment owner;
    private final Integer archiveId;
    private final Integer photoId;
    private final PopupWindow popup;

    /**
     * Both values are stored as given, nulls included, and are read only when a tap passes the
     * rapid-click check.
     */
    ClusterMorePhoto2ClickListener(UserInfoFragment owner, Integer archiveId, Integer photoId, PopupWindow popup) {
        this.owner = owner;
        this.archiveId = archiveId;
        this.photoId = photoId;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        // Clicks that CommonUtils.isRapidClick rejects do nothing, so the popup stays open and no
        // second action starts.
        if (!CommonUtils.isRapidClick()) {
            UserInfoFragment.openArchivePhoto(this.owner, archiveId, photoId);
            // Reached only if openArchivePhoto returns normally; if it throws, the popup stays
            // open.
            this.popup.dismiss();
        }
    }

}
