/*
 * Base RecyclerView holder for the swipe-open contract: it returns itself as the view holder and
 * leaves both open notifications empty, so subclasses override only what they need.
 */
package cn.mm.external.swipeopenhelper;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseSwipeOpenViewHolder extends RecyclerView.ViewHolder implements SwipeOpenViewHolder {

    public BaseSwipeOpenViewHolder(View itemView) {
        super(itemView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder getViewHolder() {
        return this;
    }

    @Override
    public void notifyStartOpen() {

    }

    @Override
    public void notifyEndOpen() {

    }
}
