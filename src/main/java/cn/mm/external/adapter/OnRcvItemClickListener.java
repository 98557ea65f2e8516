/*
 * Delivers the clicked view together with its bound data item and position.
 */
package cn.mm.external.adapter;

import android.view.View;

/**
 * RecyclerViewHolder点击监听回调
 *
 */
public interface OnRcvItemClickListener<T> {
    void onItemClicked(View view, T data, int position);
}
