/*
 * Shows the lock-opening log for one day of the current month. A horizontal strip gets one entry
 * per day of the month, with weekends flagged. After the first layout the strip clicks today's
 * entry. Each day selection queries the log for the user code stored in preferences and shows
 * either the result list or an empty-state view. initView must run before initDateItem because the
 * date setup writes to the views it finds.
 */
package com.peldetec.goldpalace.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.adapter.LockLogAdapter;
import com.peldetec.goldpalace.datamodel.GetDateStatusEntity;
import com.peldetec.goldpalace.datamodel.QueryLockLogEntity;
import com.peldetec.goldpalace.datamodel.QueryLockLogResult;
import com.peldetec.goldpalace.utils.Query;
import com.peldetec.goldpalace.utils.XJPDateUtil;
import com.peldetec.goldpalace.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 开锁記录
 *
 */
public class LockLogActivity extends BaseActivity {
    private TextView monthTv;
    private SyncHorizontalScrollView dateScrollView;
    private String buildingId;
    private Activity mActivity;
    private View noContentView;
    private ListView lockLogLv;
    private LockLogAdapter lockLogAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the content view is set, which is why this
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_lock_log_layout);
        getData();

        initView();
        initDateItem();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar common = (CommonToolbar)toolbar;
        common.setTitle(R.string.lock_log_action_bar_title);
        common.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getData() {
        buildingId = getIntent().getStringExtra("buildingId");
    }

    private void initView() {
        monthTv = (TextView) findViewById(R.id.record_month_textview);
        dateScrollView = (SyncHorizontalScrollView) findViewById(R.id.syncHorizontalScrollView);
        noContentView = findViewById(R.id.lock_log_no_content_view);
        lockLogLv = (ListView) findViewById(R.id.lv_lock_log);

        findViewById(R.id.month_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        lockLogAdapter = new LockLogAdapter(mActivity);
        lockLogLv.setAdapter(lockLogAdapter);
    }

    /**
     * One entry is built per day of the current month. For example, a month of 30 days gives dates
     * "1" to "30". Setting DAY_OF_MONTH moves the same Calendar to each day in turn, so the
     * weekend test sees that day.
     */
    private void initDateItem() {
        ArrayList<GetDateStatusEntity> dateArray = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            cal.set(Calendar.DAY_OF_MONTH, i);
            GetDateStatusEntity dateStatusEntity = new GetDateStatusEntity();
            dateStatusEntity.setDate(String.valueOf(i));
            isWeekend(cal);
            // Weekend and abnormal flags are stored as the strings "1" and "0" rather than
            // booleans.
            dateStatusEntity.setIsWeekend(isWeekend(cal) ? "1" : "0");
            dateStatusEntity.setAbnormal("0");
            dateArray.add(dateStatusEntity);
        }
        initData(dateArray);
    }

    private boolean isWeekend(Calendar cal) {
        // zero-based day of week: 0 = Sunday, 6 = Saturday
        final int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return ((dayOfWeek == 6) || (dayOfWeek == 0));
    }

    private void initData(ArrayList<GetDateStatusEntity> dateArray) {
        int getmonth = XJPDateUtil.getCurrentMonth();
        String mMonth = XJPDateUtil.getCurrentMonthStr(getmonth);
        monthTv.setText(mMonth);
        // A zero-based index for today, e.g. the 15th gives 14. It is used both as the strip's
        // initial position and for the first automatic click.
        final int dayOfMonth = XJPDateUtil.getCurrentDAY_OF_MONTH() - 1;

        setAbnormalIs0(dateArray);
        // Passes the day entries, the number 7, the activity and today's index to the strip.
        dateScrollView.setDefalutParam(dateArray, 7, mActivity, dayOfMonth);

        // The Handler is created here on the main thread, so it is tied to the main looper.
        Handler handler = new Handler();
        dateScrollView.setHandler(handler);

        dateScrollView.setOnScrollStateChangedListener(new SyncHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(SyncHorizontalScrollView.ScrollType scrollType, int dx) {
            }
        });
        dateScrollView.setOnCheckedChangeListener(new SyncHorizontalScrollView.OnHZCheckedChangeCallBack1() {
            @Override
            public void checkChange(String day) {
                LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
                // The strip reports a zero-based index, so one is added to get the day of month;
                // "14" becomes day 15. A non-numeric string would make Integer.valueOf throw.
                int selectDate = Integer.valueOf(day) + 1;

                String changeDate = getChangeDate(selectDate);
                Query query = new Query(mActivity);
                QueryLockLogEntity entity = new QueryLockLogEntity();

                // The query is keyed by the user code saved in preferences under "user_code" and
                // by the selected date.
                String userCode = Prefs.with(LockLogActivity.this).read("user_code");
                entity.setUserCode(userCode);
                entity.setOpenDateQry(changeDate);
                query.query(entity, new Query.Callback() {
                    @Override
                    public void onSuccess(List<QueryLockLogResult> result) {
                        LoadViewUtils.dismiss();
                        // A null or empty result shows the empty-state view. The adapter still
                        // receives the result, so its earlier rows are replaced.
                        if (null != result && result.size() > 0) {
                            disPlayListView();
                        } else {
                            disPlayNoContentView();
                        }
                        lockLogAdapter.setData(result);
                    }

                    @Override
                    public void onFailure() {
                        LoadViewUtils.dismiss();
                        // On failure the list is cleared as well as hidden, so the previous day's
                        // rows do not reappear on the next success.
                        disPlayNoContentView();
                        lockLogAdapter.clearData();
                        Toaster.toast(R.string.network_error);
                    }
                });
            }
        });


        // The click on today is deferred until the first global layout, once the strip's children
        // exist. This triggers the first log query without user input. The listener removes itself
        // so the click happens only once.
        dateScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dateScrollView.performLabelClick(dayOfMonth);
                dateScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void disPlayNoContentView() {
        lockLogLv.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
    }

    private void disPlayListView() {
        noContentView.setVisibility(View.GONE);
        lockLogLv.setVisibility(View.VISIBLE);
    }


    private void setAbnormalIs0(List<GetDateStatusEntity> dateArray) {
        for (int i = 0; i < dateArray.size(); i++) {
            dateArray.get(i).setAbnormal("0");
        }
    }

    /**
     * Formats the current year and month with the given day as year-month-day. Month and day are
     * zero-padded to two digits: month 3 and day 5 give "03" and "05".
     */
    private String getChangeDate(int date) {
        String yearStr = String.format("%d-%02d-%02d", XJPDateUtil.getCurrentYear(), XJPDateUtil.getCurrentMonth(),date);
        return yearStr;
    }
}
