// Small stand-in for android-wheel's OnWheelChangedListener, written from the app's calls.
package kankan.wheel.widget;

/**
 * Told whenever the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
