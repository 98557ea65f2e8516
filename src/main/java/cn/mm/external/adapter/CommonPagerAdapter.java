package cn.mm.external.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mm.external.R;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.adapter.util.IAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter whose pages are AdapterItems, one page per data item.
 */
public abstract class CommonPagerAdapter<T> extends BasePagerAdapter<View> implements IAdapter<T> {

    private List<T> mDataList;

    private int currentPosition;

    public CommonPagerAdapter(@Nullable List<T> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        mDataList = data;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    protected View createItem(ViewGroup viewPager, int position) {
        AdapterItem item = createItem(getItemType(mDataList.get(position)));
        View view = LayoutInflater.from(viewPager.getContext()).inflate(item.getLayoutResId(), viewPager, false);
        view.setTag(R.id.tag_adapter_item, item);
        item.bindViews(view);
        item.setViews();
        return view;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    protected View getViewFromItem(View view, int position) {
        currentPosition = position;
        T data = mDataList.get(position);
        AdapterItem item = (AdapterItem) view.getTag(R.id.tag_adapter_item);
        item.handleData(getConvertedData(data, getItemType(data)), position);
        return view;
    }

    @Override
    public void setData(@NonNull List<T> data) {
        mDataList = data;
    }

    @Override
    public List<T> getData() {
        return mDataList;
    }

    @Override
    public Object getItemType(T t) {
        return -1;
    }

    @NonNull
    @Override
    public Object getConvertedData(T data, Object type) {
        return data;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }
}
