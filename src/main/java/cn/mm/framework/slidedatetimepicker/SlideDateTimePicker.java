package cn.mm.framework.slidedatetimepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

import mm.cn.framework.R;

/**
 * Dialog to pick a date and a time of day, opened on the initial date (now when none is given);
 * "确定" gives the picked moment to onDateTimeSet, "取消" calls onDateTimeCancel.
 */
public class SlideDateTimePicker {

    public static final String TAG = "SlideDateTimePicker";

    private final FragmentManager mFragmentManager;
    private SlideDateTimeListener mListener;
    private Date mInitialDate;

    public SlideDateTimePicker(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public void setListener(SlideDateTimeListener listener) {
        mListener = listener;
    }

    public void setInitialDate(Date initialDate) {
        mInitialDate = initialDate;
    }

    public void show() {
        PickerDialogFragment fragment = new PickerDialogFragment();
        fragment.listener = mListener;
        fragment.initialDate = mInitialDate == null ? new Date() : mInitialDate;
        fragment.show(mFragmentManager, TAG);
    }

    public static class Builder {

        private final FragmentManager fm;
        private SlideDateTimeListener listener;
        private Date initialDate;

        public Builder(FragmentManager fm) {
            this.fm = fm;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public SlideDateTimePicker build() {
            SlideDateTimePicker picker = new SlideDateTimePicker(fm);
            picker.setListener(listener);
            picker.setInitialDate(initialDate);
            return picker;
        }
    }

    /**
     * The dialog itself; kept as a fragment so it survives rotation with its host.
     */
    public static class PickerDialogFragment extends DialogFragment {

        SlideDateTimeListener listener;
        Date initialDate = new Date();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View view = View.inflate(getActivity(), R.layout.dialog_slide_date_time, null);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
            final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(initialDate);
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), null);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            return new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar picked = Calendar.getInstance();
                            picked.clear();
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                            if (listener != null) {
                                listener.onDateTimeSet(picked.getTime());
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onDateTimeCancel();
                            }
                        }
                    })
                    .create();
        }
    }
}
