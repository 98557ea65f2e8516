package com.peldetec.goldpalace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.datamodel.ONCPBuildingPO;

import java.util.ArrayList;
import java.util.List;

/**
 * The buildings of a community, one row each by name (the left list of LocationPicker2Activity).
 */
public class Trunk2ListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<ONCPBuildingPO> mData = new ArrayList<>();

    public Trunk2ListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<ONCPBuildingPO> data) {
        mData.clear();
        if (ObjectUtils.isNotEmpty(data)) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Clears the rows until the next setData call. */
    public void reset() {
        mData.clear();
        notifyDataSetChanged();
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
        TextView nameView;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.layout_trunk_list_adapter, parent, false);
            nameView = (TextView) convertView.findViewById(R.id.trunk_item_name_view);
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        nameView.setText(mData.get(position).getBuildingName());
        return convertView;
    }
}
