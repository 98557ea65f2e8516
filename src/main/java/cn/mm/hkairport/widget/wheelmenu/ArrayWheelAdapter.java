package cn.mm.hkairport.widget.wheelmenu;

import java.util.ArrayList;

/**
 * Wheel items of a list, each shown as its text; length is the widest item (in characters) the
 * wheel makes room for.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final ArrayList<T> items;
    private final int length;

    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : null;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
