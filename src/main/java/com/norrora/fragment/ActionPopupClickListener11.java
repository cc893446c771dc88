package com.norrora.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.norrora.util.CommonUtils;

/**
 * Popup menu item handler that forwards its two stored values to openArchivePhoto with the owning
 * fragment and then closes the popup.
 */
final class ActionPopupClickListener11 implements View.OnClickListener {
    final UserInfoFragment owner;
    private final Integer firstValue;
    private final Integer secondValue;
    private final PopupWindow popup;

    ActionPopupClickListener11(UserInfoFragment owner, Integer firstValue, Integer secondValue, PopupWindow popup) {
        this.owner = owner;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        // Clicks that CommonUtils.isRapidClick rejects do nothing, so the popup stays open and no
        // second action starts.
        if (!CommonUtils.isRapidClick()) {
            UserInfoFragment.openArchivePhoto(this.owner, firstValue, secondValue);
            this.popup.dismiss();
        }
    }

}
