// Stand-in for the kankan wheel picker library: gives a WheelView its items from an array.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    // A null item shows as empty text.
    public String getItemText(int index) {
        // Throws out of range; kankan's returns null.
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
