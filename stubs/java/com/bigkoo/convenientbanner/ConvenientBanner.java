/*
 * Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (a banner view library, not served):
 * pages made by holders in a ViewPager, a row of page dots, turning to the next page on a timer,
 * and taps on a page reported by its position.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener onItemClickListener;
    private int[] indicator;
    private long turningTime;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turningTime > 0 && !data.isEmpty()) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size(), true);
                handler.postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        creator = holderCreator;
        data.clear();
        if (datas != null) data.addAll(datas);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder<T> holder = (Holder<T>) creator.createHolder();
                View v = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, data.get(position));
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                    }
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        updateDots();
        return this;
    }

    /** Images of a page dot: {not selected, selected}. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        indicator = pageIndicatorId;
        updateDots();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) dots.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        dots.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    /** Turns to the next page every given milliseconds. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        handler.removeCallbacks(turn);
        turningTime = autoTurningTime;
        handler.postDelayed(turn, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turningTime = 0;
        handler.removeCallbacks(turn);
    }

    private void updateDots() {
        dots.removeAllViews();
        if (indicator == null || indicator.length < 2) return;
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == pager.getCurrentItem() ? indicator[1] : indicator[0]);
            dot.setPadding(4, 4, 4, 4);
            dots.addView(dot);
        }
    }
}
