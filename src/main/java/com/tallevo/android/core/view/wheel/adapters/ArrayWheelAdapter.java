package com.tallevo.android.core.view.wheel.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array. A String[] row is shown by its second element (rows are
 * {code, name}); any other item by its toString.
 */
public class ArrayWheelAdapter<T> {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        if (item instanceof String[]) {
            String[] row = (String[]) item;
            // Out-of-range indexes give null, which WheelView draws as a blank row. A one-element
            // row shows its only element.
            return row.length > 1 ? row[1] : row[0];
        }
        return item.toString();
    }
}
