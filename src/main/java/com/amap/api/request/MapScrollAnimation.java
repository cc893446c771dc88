/*
 * Moves a point from startPoint to endPoint in equal Mercator steps, one per onStep call, and
 * reports each intermediate point to the ScrollListener. Coordinates are truncated to int Mercator
 * units, and each axis advances by its own fixed step until it snaps onto the target. When both
 * axes arrive, the animation stops itself. If onStep runs after it is no longer running, the
 * target is reported directly.
 */
package com.amap.api.request;

final class MapScrollAnimation extends TimedAnimation {
    private GeoPoint startPoint;
    private GeoPoint endPoint;
    private int stepCount;
    private int currentX;
    private int currentY;
    private int distanceX;
    private int stepY;
    private int stepX;
    private int distanceY;
    private ScrollListener listener;

    public MapScrollAnimation(int duration, GeoPoint startPoint, GeoPoint endPoint, int distance, ScrollListener listener) {
        super(duration, 10);
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.currentX = (int) this.startPoint.getMercatorX();
        this.currentY = (int) this.startPoint.getMercatorY();
        this.listener = listener;
        this.distanceX = ((int) Math.abs(endPoint.getMercatorX() - this.startPoint.getMercatorX()));
        this.distanceY = ((int) Math.abs(endPoint.getMercatorY() - this.startPoint.getMercatorY()));
        // The number of steps is distance / 100, with a minimum of 2. A distance of 500 gives 5
        // steps, so a 1000-unit x gap moves 200 per step. A distance of 150 gives 1, which is
        // raised to 2.
        int num = distance / 10 / 10;
        if (num < 2) {
            num = 2;
        }
        this.stepX = (this.distanceX / num);
        this.stepY = (this.distanceY / num);
    }

    // Moves value one step toward destValue; once reached, snaps to it and resets the step counter.
    private int stepToward(int value, int destValue, int step) {
        int result = 0;
        // When destValue equals value, the else branch runs and the result snaps onto destValue at
        // once.
        if (destValue > value) {
            result = value + step;
            if (result >= destValue) {
                this.stepCount = 0;
                result = destValue;
            }
        } else {
            result = value - step;
            if (result <= destValue) {
                this.stepCount = 0;
                result = destValue;
            }
        }
        return result;
    }

    @Override
    protected final void onFinish() {
        this.listener.onComplete();
        AnimationMonitor.getInstance().notifyFinished();
    }

    @Override
    protected final void onStep() {
        int endX = (int) this.endPoint.getMercatorX();
        int endY = (int) this.endPoint.getMercatorY();
        if (isRunning()) {
            this.stepCount += 1;
            this.currentX = stepToward(this.currentX, endX, this.stepX);
            this.currentY = stepToward(this.currentY, endY, this.stepY);
            // Y comes first because the false form of the GeoPoint constructor takes Mercator y,
            // then x.
            this.listener.onPosition(new GeoPoint(this.currentY, this.currentX, false));
            if ((this.currentX == endX) && (this.currentY == endY)) {
                stop();
                RefreshMonitor.getInstance().notifyFinished();
            }
        } else {
            this.currentX = endX;
            this.currentY = endY;
            this.listener.onPosition(new GeoPoint(this.currentY, this.currentX, false));
        }
    }
}
