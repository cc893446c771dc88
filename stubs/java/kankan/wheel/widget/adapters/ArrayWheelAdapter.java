// Small stand-in for android-wheel's adapters.ArrayWheelAdapter, written from the app's calls.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel items taken from an array; each shows as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range index throws; android-wheel returns null.
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
