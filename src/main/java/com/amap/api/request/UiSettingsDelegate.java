/*
 * Stores map UI toggles. Rotate, tilt, zoom controls and scale controls default to on; compass and
 * my-location default to off. The compass, zoom-control and scale setters store the flag and post
 * a message to UiSettingsHandler. The handler reads the flag again when it handles the message and
 * passes it to the controller, so the change reaches the controller on the handler's thread.
 * Rotate and tilt are only stored, and the logo position is applied at once on the calling thread.
 */
package com.amap.api.request;

import android.os.Handler;
import android.os.Message;

final class UiSettingsDelegate implements IUiSettingsDelegate {
    private boolean rotateEnabled;

    boolean myLocationEnabled;

    private boolean tiltEnabled;

    boolean zoomControlsEnabled;

    boolean compassEnabled;

    boolean scaleControlsEnabled;

    private int reservedValue;

    private int logoPosition;

    private final Handler handler;

    MapUiController controller;

    UiSettingsDelegate(MapUiController mapOSCallback) {
        this.rotateEnabled = true;
        this.myLocationEnabled = false;
        this.tiltEnabled = true;
        this.zoomControlsEnabled = true;
        this.compassEnabled = false;
        this.scaleControlsEnabled = true;
        this.reservedValue = 0;
        this.logoPosition = 0;

        // Handler's no-argument constructor binds to the current thread's Looper, so this object
        // must be built on a thread that has one.
        this.handler = new UiSettingsHandler(this);

        this.controller = mapOSCallback;
    }

    @Override
    public final void setLogoPosition(int position) {
        this.logoPosition = position;
        this.controller.setLogoPosition(this.logoPosition);
    }

    @Override
    public final void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;

        Message mes = this.handler.obtainMessage(1);
        mes.sendToTarget();
    }

    @Override
    public final boolean isCompassEnabled() {
        return this.compassEnabled;
    }

    @Override
    public final void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;

        Message mes = this.handler.obtainMessage(0);
        mes.sendToTarget();
    }

    @Override
    public final boolean isMyLocationEnabled() {
        return this.myLocationEnabled;
    }

    @Override
    public final void setScaleControlsEnabled(boolean enabled) {
        this.scaleControlsEnabled = enabled;

        Message mes = this.handler.obtainMessage(2);
        mes.sendToTarget();
    }

    @Override
    public final boolean isRotateEnabled() {
        return this.rotateEnabled;
    }

    @Override
    public final void setRotateEnabled(boolean enabled) {
        this.rotateEnabled = enabled;
    }

    @Override
    public final boolean isTiltEnabled() {
        return this.tiltEnabled;
    }

    @Override
    public final void setTiltEnabled(boolean enabled) {
        this.tiltEnabled = enabled;
    }
}
