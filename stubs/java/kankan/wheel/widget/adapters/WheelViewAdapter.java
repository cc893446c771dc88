// Small stand-in for android-wheel's adapters.WheelViewAdapter, written from the app's calls.
package kankan.wheel.widget.adapters;

/**
 * The items a WheelView shows.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
