package cn.mm.external.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter that makes each page from an item: createItem builds the item for a position,
 * getViewFromItem gives the page's view, bound to that position.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = createItem(container, position);
        View view = getViewFromItem(item, position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @NonNull
    protected abstract View getViewFromItem(T item, int position);

    protected abstract T createItem(ViewGroup viewPager, int position);
}
