/*
 * Lets the user choose a start and an end date-time for a time-limited grant and returns both as
 * Date extras. Existing values arrive as strings and are parsed to prefill the screen. Tapping
 * either row opens one shared slide picker, and the isBegin flag records which end the picked
 * value belongs to. The OK button in the toolbar checks the pair before returning it.
 */
package com.peldetec.goldpalace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.slidedatetimepicker.SlideDateTimeListener;
import cn.mm.framework.slidedatetimepicker.SlideDateTimePicker;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;

import java.util.Calendar;
import java.util.Date;

public class DateTimeActivity extends BaseActivity implements View.OnClickListener {
    private TextView beginTv;
    private TextView endTv;
    private Date beginDate;
    private Date endDate;
    /**
     * A single Calendar is reused by convertDateIgnoreSecond. The method returns a new Date from
     * getTime, so earlier results are not changed by later calls.
     */
    private Calendar mCalendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_date_time_activity);
        beginTv = (TextView) findViewById(R.id.begin_time_view);
        endTv = (TextView) findViewById(R.id.end_time_view);
        findViewById(R.id.begin_container).setOnClickListener(this);
        findViewById(R.id.end_container).setOnClickListener(this);
        mCalendar = Calendar.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("beginDate")) {//已经设定的日期时间
                String beginDateStr = intent.getStringExtra("beginDate");
                // The incoming string is shown as given. Values picked here are shown in the
                // "yyyy-MM-dd HH:mm" format instead.
                beginDate = DateTimeUtility.covertStringToDate(beginDateStr);
                beginTv.setText(beginDateStr);
            }
            if (intent.hasExtra("endDate")) {
                String endDateStr = intent.getStringExtra("endDate");
                endDate = DateTimeUtility.covertStringToDate(endDateStr);
                endTv.setText(endDateStr);
            }
        }
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle(R.string.date_time_title);
        commonToolbar.setRightText(R.string.ok);
        commonToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: start set, start not in the past, end set, end not in
                // the past, end not before start. The first failure shows a toast and returns.
                if (beginDate == null) {
                    Toaster.toast("请设置起始时间");
                    return;
                }
                {
                    Date now = new Date();
                    Date newNow = convertDateIgnoreSecond(now);
                    Date newBeginDate = convertDateIgnoreSecond(beginDate);
                    // Both times are compared at minute precision. For example, now 10:05:30 and a
                    // start at 10:05:10 both become 10:05:00, so they compare equal and the start
                    // is accepted.
                    if (newBeginDate.compareTo(newNow) == -1) {
                        Toaster.toast("起止时间不能设置为过去的时间");
                        return;
                    }
                }
                if (endDate == null) {
                    Toaster.toast("请设置终止时间");
                    return;
                }
                {
                    Date now = new Date();
                    Date newNow = convertDateIgnoreSecond(now);
                    Date newEndDate = convertDateIgnoreSecond(endDate);
                    if (newEndDate.compareTo(newNow) == -1) {
                        Toaster.toast("终止的时间不能设置为过去的时间");
                        return;
                    }
                }
                // An end equal to the start passes, because only a strictly earlier end is
                // rejected.
                if (endDate.before(beginDate)) {
                    Toaster.toast("起止时间不能超出终止时间");
                    return;
                }
                Intent intent = new Intent();
                // Dates are Serializable, so the caller reads them with getSerializableExtra.
                intent.putExtra("beginDate", beginDate);
                intent.putExtra("endDate", endDate);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Zeroes the seconds and milliseconds and keeps the minutes, so a value in the current minute
     * does not count as past.
     */
    private Date convertDateIgnoreSecond(Date date) {
        mCalendar.setTime(date);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTime();
    }


    /**
     * Set in onClick before the picker opens and read by the listener, so each picked value goes
     * to the row that was tapped.
     */
    private boolean isBegin = false;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The picker starts at the current time unless the tapped end already has a value.
        Date initialDate = new Date();//默认为当前时间
        if (id == R.id.begin_container) {
            isBegin = true;
            if (beginDate != null) {
                initialDate = beginDate;
            }
        } else if (id == R.id.end_container) {
            isBegin = false;
            if (endDate != null) {
                initialDate = endDate;
            }
        }
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(listener)
                .setInitialDate(initialDate)
                .build()
                .show();
    }

    /**
     * Stores the picked Date on the end chosen by isBegin and shows it with minute precision.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            String dateStr = DateTimeUtility.getDateTimeString(date, "yyyy-MM-dd HH:mm");
            if (isBegin) {
                beginDate = date;
                beginTv.setText(dateStr);
            } else {
                endDate = date;
                endTv.setText(dateStr);
            }
        }
    };

}
