package cn.mm.external.swipeopenhelper;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

@SuppressWarnings("unused")
public interface SwipeOpenViewHolder {

    /**
     * 必须实现此方法，需要返回继承自 RecyclerView.ViewHolder 的对象
     */
    @NonNull
    RecyclerView.ViewHolder getViewHolder();

    /**
     * 必须实现此方法，需要返回滑动的 View
     */
    @NonNull
    View getSwipeView();

    /**
     * 滑动打开时的提示
     */
    void notifyStartOpen();

    /**
     * 滑动打开时的提示
     */
    void notifyEndOpen();

    /**
     * View 固定露出的位置大小
     *
     * @return 露出大小，单位：px
     */
    float getStartHiddenViewSize();

    /**
     * View 固定露出的位置大小
     *
     * @return 露出大小，单位：px
     */
    float getEndHiddenViewSize();
}
