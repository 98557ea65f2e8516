package cn.mm.hkairport.wheelviewadapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items of the numbers from min to max, each written with the format (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private final DataSetObservable observers = new DataSetObservable();

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /** The text of the item at the index, or null outside the range. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : newText();
        tv.setText(getItemText(index));
        return tv;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : newText();
        tv.setText("");
        return tv;
    }

    private TextView newText() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(20);
        tv.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        tv.setPadding(0, 8, 0, 8);
        return tv;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
