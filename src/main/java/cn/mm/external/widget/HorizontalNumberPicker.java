package cn.mm.external.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity picker: "-", the value, "+". Steps stay within [minValue, maxValue]; each step tells
 * the listener (before and after) with the new value and TYPE_INCREMENT or TYPE_DECREMENT.
 */
public class HorizontalNumberPicker extends LinearLayout {

    private int value = 1;
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;

    private final TextView valueView;
    private HorizontalNumberPickerListener listener;

    public HorizontalNumberPicker(Context context) {
        this(context, null);
    }

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (36 * getResources().getDisplayMetrics().density);

        Button minus = new Button(context);
        minus.setText("-");
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1, HorizontalNumberPickerListener.TYPE_DECREMENT);
            }
        });
        addView(minus, new LayoutParams(size, size));

        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setMinWidth(size);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, size));

        Button plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1, HorizontalNumberPickerListener.TYPE_INCREMENT);
            }
        });
        addView(plus, new LayoutParams(size, size));
        showValue();
    }

    private void step(int delta, int type) {
        int newValue = value + delta;
        if (newValue < minValue || newValue > maxValue) {
            return;
        }
        if (listener != null) {
            listener.onHorizontalNumberPickerChangedBefore(this, newValue, type);
        }
        value = newValue;
        showValue();
        if (listener != null) {
            listener.onHorizontalNumberPickerChanged(this, newValue, type);
        }
    }

    private void showValue() {
        valueView.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        showValue();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setListener(HorizontalNumberPickerListener listener) {
        this.listener = listener;
    }
}
