/*
 * Pager adapter for enterprise show banners that reports a page count of zero, so a ViewPager
 * given this adapter has no pages to build.
 */
package cn.mm.ecommerce.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import cn.mm.external.adapter.BasePagerAdapter;

public class EnterpriseShowBannerPagerAdapter extends BasePagerAdapter {

    @Override
    @NonNull
    protected View getViewFromItem(Object item, int position) {
        return null;
    }

    @Override
    protected Object createItem(ViewGroup viewPager, int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
