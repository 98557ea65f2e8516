/*
 * Contract for one list-item type. It supplies a layout id, binds and sets up views, and fills
 * them from each model and position.
 */
package cn.mm.external.adapter.item;

import android.support.annotation.LayoutRes;
import android.view.View;

public interface AdapterItem<T> {

    /**
     * 返回当前条目的布局id
     */
    @LayoutRes
    int getLayoutResId();

    /**
     * 绑定视图，对各种基本不变的View赋值
     * 包括adapter中holder.itemView的点击事件等等
     */
    void bindViews(View root);

    /**
     * 设置View
     */
    void setViews();

    /**
     * 根据数据来对界面和控件进行设置。
     */
    void handleData(T model, int position);
}
