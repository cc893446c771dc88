/*
 * Applies posted UI-setting changes. Code 0 shows or hides the zoom controls, 1 the compass, 2 the
 * scale controls and 3 the my-location button, each using the delegate's flag as it stands when
 * the message is handled.
 */
package com.amap.api.request;

import android.os.Handler;
import android.os.Message;

final class UiSettingsHandler extends Handler {
    final UiSettingsDelegate settings;

    UiSettingsHandler(UiSettingsDelegate uiSettingsDelegate) {
        this.settings = uiSettingsDelegate;
    }

    @Override
    public final void handleMessage(Message message) {
        // A null message or a missing controller is ignored, as are unknown codes.
        if ((message == null) || (this.settings.controller == null)) {
            return;
        }
        try {
            switch (message.what) {
                case 0:
                    this.settings.controller.setZoomControlsVisible(this.settings.zoomControlsEnabled);
                    return;
                case 1:
                    this.settings.controller.setCompassVisible(this.settings.compassEnabled);
                    return;
                case 2:
                    this.settings.controller.setScaleControlsVisible(this.settings.scaleControlsEnabled);
                    return;
                case 3:
                    this.settings.controller.setMyLocationButtonVisible(this.settings.myLocationEnabled);
                    return;
            }
        } catch (Throwable throwable) {
            // Any throwable from the controller is reported here rather than thrown into the
            // Looper.
            ErrorHandler.report(throwable, "UiSettingsDelegateImp", "handle_handleMessage");
        }
    }
}
