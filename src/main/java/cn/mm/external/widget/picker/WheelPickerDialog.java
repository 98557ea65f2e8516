package cn.mm.external.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.mm.external.R;

/**
 * Bottom dialog of the pickers: a "取消"/"确定" bar over one or more wheels (NumberPicker).
 * Subclasses fill the wheels and say what "确定" does.
 */
abstract class WheelPickerDialog {

    protected final Activity activity;
    protected int textSize = 0;
    protected int offset = 2;

    WheelPickerDialog(Activity activity) {
        this.activity = activity;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** Rows shown above and below the selected one; the platform wheel always shows one each. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    protected NumberPicker newWheel(LinearLayout container) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (textSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(textSize * activity.getResources().getDisplayMetrics().scaledDensity);
        }
        container.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Sets a wheel's rows, keeping the selection within them. */
    protected static void setRows(NumberPicker wheel, String[] rows, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, rows.length - 1));
        wheel.setDisplayedValues(rows.length == 0 ? new String[]{""} : rows);
        wheel.setValue(Math.max(0, Math.min(selected, rows.length - 1)));
    }

    protected abstract void addWheels(LinearLayout container);

    protected abstract void onSubmit();

    public void show() {
        final Dialog dialog = new Dialog(activity, R.style.alex_dialog_base_light_style);
        View root = View.inflate(activity, R.layout.layout_wheel_picker, null);
        addWheels((LinearLayout) root.findViewById(R.id.ll_picker_wheels));
        root.findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
