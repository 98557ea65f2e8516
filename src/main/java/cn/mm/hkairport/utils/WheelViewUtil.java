/*
 * Shows a bottom popup with hour and minute wheels for picking a time of day, starting at the
 * current time. popDateWindow inflates the layout, records the current time and date in currTime
 * and tempTime, then calls initWheel, which needs the wheels and timeInt already set. Both wheels
 * share scrollListener, which rebuilds currTime and tempTime from the wheel positions whenever
 * scrolling stops. The confirm button hands those two fields to the caller's listener and closes
 * the popup; cancel only closes it.
 */
package cn.mm.hkairport.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.mm.hkairport.wheelview.OnWheelScrollListener;
import cn.mm.hkairport.wheelview.WheelView;
import cn.mm.hkairport.wheelviewadapter.NumericWheelAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 显示wheelView的自定义工具类
 *
 */
public class WheelViewUtil {

    /**
     * Created on the first popDateWindow call and reused after that; only closeWindow sets it back
     * to null.
     */
    private PopupWindow window = null;

    private WheelView wvHour;
    private WheelView wvMinite;

    private String merchantId;

    /**
     * Both the first value of the hour adapter and the offset used when placing the hour wheel.
     */
    private int startHour = 0;// 设置滚轮起始值
    /**
     * Only slots 0 (hour) and 1 (minute) are filled.
     */
    private int[] timeInt; // 存放时间

    /**
     * Holds just "yyyy-MM-dd" until the first scroll ends, then "yyyy-MM-dd HH:mm:00".
     */
    private String tempTime; // 临时存放时间
    private String productType;
    private int pageIndex = 1;
    private String startTime;
    private String overTime;
    private int startOrOver = 0; // 判断是起始时间还是结束时间

    private static final int START = 1; //开始时间
    private static final int OVER = 2; // 结束时间

    private Context mContext;

    /**
     * The context inflates the popup layout and backs the PopupWindow and wheel adapters.
     */
    public WheelViewUtil(Context context) {
        mContext = context;
    }

    private String currTime; // 滚轮当前的时间
    private int curHour;

    public interface OnDateSureClickListener {
        void onDateSureClick(String time, String dateTime);
    }

    public void popDateWindow(final OnDateSureClickListener sureClicListener) {
        // A reused window gets a freshly inflated content view and new listeners on each call.
        if (window == null) {
            window = new PopupWindow(mContext);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.wheel_date_picker, null);

        window.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0x88999999);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setContentView(view);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        Date date = new Date();
        // 设置时间的格式
        DateFormat dfYMD = new SimpleDateFormat("yyyy-MM-dd");
        // The fixed two-digit "HH:mm" form is what makes the substrings below valid: "09:05" gives
        // hour 9 and minute 5.
        DateFormat df = new SimpleDateFormat("HH:mm");
        // 获取当前时间
        currTime = df.format(date);
        tempTime = dfYMD.format(date);

        // 获取时间的时和分
        timeInt = new int[6];
        timeInt[0] = Integer.valueOf(currTime.substring(0, 2));//Hour
        timeInt[1] = Integer.valueOf(currTime.substring(3, 5));//minute

        //获取控件
        wvHour = (WheelView) view.findViewById(R.id.wv_hour);
        wvMinite = (WheelView) view.findViewById(R.id.wv_minite);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_date_cancel);
        final TextView tvSure = (TextView) view.findViewById(R.id.tv_date_sure);

        // Must run after the wheels are found and timeInt is filled, since it reads both.
        initWheel();

        // If the user confirms without scrolling, the listener gets the current "HH:mm" and a date
        // with no time part.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 获取滚轮选择的时间。例：2015-05-05 14:20:00
                sureClicListener.onDateSureClick(currTime, tempTime);
                window.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                window.dismiss();
            }
        });

    }

    /**
     * 初始化滚轮
     */
    private void initWheel() {
        // Calendar.HOUR gives the 12-hour value 0 to 11, but curHour cancels out of the hour
        // position below, which reduces to timeInt[0] - startHour; at 14:20 with startHour 0 the
        // hour wheel starts on item 14.
        curHour = Calendar.getInstance().get(Calendar.HOUR);
        // 设置数字（时间）Adapter
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(mContext, startHour, 23, "%02d");
        wvHour.setViewAdapter(numericWheelAdapter1);
        // Scrolling past 23 wraps back to 00.
        wvHour.setCyclic(true);//循环显示
        // Sharing one listener means a scroll on either wheel recomputes the time from both.
        wvHour.addScrollingListener(scrollListener);

        // Minutes run 0 to 59, so item index = minute; setCurrentItem and the scroll handler use
        // the index directly.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        wvMinite.setViewAdapter(numericWheelAdapter2);
        wvMinite.setCyclic(true);
        wvMinite.addScrollingListener(scrollListener);

        // hour 当前时间时hour的位置   CurrentItem 默认开始显示的位置(第几行)
        wvHour.setCurrentItem(timeInt[0] - curHour + (curHour - startHour));
        wvMinite.setCurrentItem(timeInt[1]);

        // Seven rows are visible at once on each wheel.
        wvHour.setVisibleItems(7);
        wvMinite.setVisibleItems(7);
    }

    /**
     * 滚轮滑动时的监听
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // Item indices are read directly as hour and minute, which holds while startHour is 0;
        // hour item 7 and minute item 35 give "07:35", and a tempTime of "2015-05-05 14:20:00"
        // becomes "2015-05-05 07:35:00".
        @Override
        public void onScrollingFinished(WheelView wheel) {
            // 获取当前滚轮的时间
            currTime = (wvHour.getCurrentItem() < 10 ? "0" + wvHour.getCurrentItem() : wvHour.getCurrentItem())
                    + ":" + (wvMinite.getCurrentItem() < 10 ? "0" + wvMinite.getCurrentItem() : wvMinite.getCurrentItem()) ;

            // 只保留日期部分(yyyy-MM-dd)再拼接时间
            tempTime = tempTime.substring(0, 10) + " " + currTime + ":00";
        }
    };

    /**
     * Dismisses and drops the window so the next popDateWindow builds a new PopupWindow.
     */
    private void closeWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
            window = null;
        }
    }
}
