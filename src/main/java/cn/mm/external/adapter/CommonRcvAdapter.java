package cn.mm.external.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.adapter.util.IAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter whose rows are AdapterItems: createItem builds the item for a row type,
 * the item inflates its layout once per holder and handleData binds each row's data.
 */
public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<CommonRcvAdapter.RcvAdapterItem>
        implements IAdapter<T> {

    private List<T> mDataList;

    private final Map<Object, Integer> typeToInt = new HashMap<>();
    private final List<Object> intToType = new ArrayList<>();

    private int currentPosition;

    protected CommonRcvAdapter(@Nullable List<T> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        mDataList = data;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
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
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row type of one item; all rows share one type unless a subclass says otherwise.
     */
    @Override
    public Object getItemType(T t) {
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemType(mDataList.get(position));
        Integer intType = typeToInt.get(type);
        if (intType == null) {
            intType = intToType.size();
            typeToInt.put(type, intType);
            intToType.add(type);
        }
        return intType;
    }

    @Override
    public RcvAdapterItem onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RcvAdapterItem(parent, createItem(intToType.get(viewType)));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RcvAdapterItem holder, int position) {
        currentPosition = position;
        T data = mDataList.get(position);
        holder.item.handleData(getConvertedData(data, getItemType(data)), position);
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

    /**
     * Holder of one row: inflates the item's layout and lets the item bind its views once.
     */
    public static class RcvAdapterItem extends RecyclerView.ViewHolder {

        protected AdapterItem item;

        RcvAdapterItem(ViewGroup parent, AdapterItem item) {
            super(LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false));
            this.item = item;
            this.item.bindViews(itemView);
            this.item.setViews();
        }

        public AdapterItem getItem() {
            return item;
        }
    }
}
