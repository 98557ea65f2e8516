/*
 * Backs a list of City rows that show only the city name. setData rebuilds the list as an optional
 * fixed first city, stored earlier by setHardCodeCity, followed by the given cities, then
 * refreshes the view; reset empties it.
 */
package com.peldetec.goldpalace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.datamodel.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表数据适配器
 */

public class TrunkListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<City> mData = new ArrayList<>();
    private City first;

    public TrunkListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<City> data) {
        mData.clear();

        // The fixed city is read at setData time, so setHardCodeCity must be called first; it is
        // added even when data is null or empty.
        if (first != null) {
            mData.add(0, first);
        }

        if (ObjectUtils.isNotEmpty(data)) {
            mData.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Only stores the city; the shown list stays as it is until the next setData.
     */
    public void setHardCodeCity(City city) {
        first = city;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.layout_trunk_list_adapter, null);
            viewHolder = new ViewHolder();

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.trunk_item_name_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        City info = mData.get(position);

        // The empty-string prefix makes a null name show as the text null.
        viewHolder.nameView.setText("" + info.getCityName());
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
    }

    /**
     * Empties the list, dropping the fixed first city as well until setData runs again.
     */
    public void reset() {
        mData.clear();
        notifyDataSetChanged();
    }
}
