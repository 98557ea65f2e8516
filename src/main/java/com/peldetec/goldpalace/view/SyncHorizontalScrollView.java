package com.peldetec.goldpalace.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetec.goldpalace.datamodel.GetDateStatusEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of the days of a month, a given number of them across the screen. A tap on a
 * day checks it (drawn marked) and reports its zero-based index; weekends are drawn apart.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType, int dx);
    }

    public interface OnHZCheckedChangeCallBack1 {
        void checkChange(String day);
    }

    private static final int CHECKED = Color.parseColor("#FFC8A04A");
    private static final int WEEKEND = Color.parseColor("#FFE53935");
    private static final int WEEKDAY = Color.parseColor("#FF35465C");

    private final LinearLayout labels;
    private final List<TextView> labelViews = new ArrayList<>();
    private List<GetDateStatusEntity> days = new ArrayList<>();
    private int checked = -1;
    private Handler handler;
    private ScrollViewListener scrollListener;
    private OnHZCheckedChangeCallBack1 checkListener;
    private int lastX;

    public SyncHorizontalScrollView(Context context) {
        this(context, null);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        labels = new LinearLayout(context);
        labels.setOrientation(LinearLayout.HORIZONTAL);
        addView(labels, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the days, perScreen of them across the screen's width, with the one at defaultIndex
     * marked as today.
     */
    public void setDefalutParam(ArrayList<GetDateStatusEntity> dateArray, int perScreen, Activity activity, int defaultIndex) {
        days = dateArray;
        labels.removeAllViews();
        labelViews.clear();
        int width = activity.getResources().getDisplayMetrics().widthPixels / Math.max(1, perScreen);
        for (int i = 0; i < dateArray.size(); i++) {
            final int index = i;
            TextView label = new TextView(activity);
            label.setGravity(Gravity.CENTER);
            label.setText(dateArray.get(i).getDate());
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performLabelClick(index);
                }
            });
            labels.addView(label, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            labelViews.add(label);
        }
        checked = defaultIndex;
        drawLabels();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        scrollListener = listener;
    }

    public void setOnCheckedChangeListener(OnHZCheckedChangeCallBack1 listener) {
        checkListener = listener;
    }

    /** Checks the day at the index, scrolls it into the middle and reports it. */
    public void performLabelClick(int index) {
        if (index < 0 || index >= labelViews.size()) return;
        checked = index;
        drawLabels();
        final TextView label = labelViews.get(index);
        Runnable scroll = new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(Math.max(0, label.getLeft() - (getWidth() - label.getWidth()) / 2), 0);
            }
        };
        if (handler != null) handler.post(scroll); else post(scroll);
        if (checkListener != null) checkListener.checkChange(String.valueOf(index));
    }

    private void drawLabels() {
        for (int i = 0; i < labelViews.size(); i++) {
            TextView label = labelViews.get(i);
            boolean weekend = "1".equals(days.get(i).getIsWeekend());
            label.setBackgroundColor(i == checked ? CHECKED : Color.TRANSPARENT);
            label.setTextColor(i == checked ? Color.WHITE : weekend ? WEEKEND : WEEKDAY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) scrollListener.onScrollChanged(ScrollType.TOUCH_SCROLL, l - lastX);
        lastX = l;
    }
}
