package cn.mm.external.widget.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picker of one option from a list; "确定" calls onOptionPicked(index, option).
 */
public class OptionPicker extends WheelPickerDialog {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final String[] options;
    private int selectedIndex;
    private OnOptionPickListener listener;
    private NumberPicker wheel;

    public OptionPicker(Activity activity, List<String> options) {
        this(activity, options.toArray(new String[options.size()]));
    }

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options = options;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout container) {
        wheel = newWheel(container);
        setRows(wheel, options, selectedIndex);
    }

    @Override
    protected void onSubmit() {
        if (listener != null && options.length > 0) {
            int index = wheel.getValue();
            listener.onOptionPicked(index, options[index]);
        }
    }
}
