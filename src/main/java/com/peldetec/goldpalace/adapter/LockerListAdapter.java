/*
 * Lets the user pick one BeaconKey from a ListView, showing each key's geo name and a check mark
 * on the one held as lastSelected. setData replaces the keys, the caller sets the selection, and
 * getView matches the selection by geo name rather than by object identity.
 */
package com.peldetec.goldpalace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;

import java.util.ArrayList;
import java.util.List;

import tools.BeaconKey;

public class LockerListAdapter extends BaseAdapter {

    private ArrayList<BeaconKey> mData = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * Stays null until the caller sets it; while null, no row shows the check mark.
     */
    private BeaconKey lastSelected = null;

    public LockerListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<BeaconKey> data) {
        mData.clear();
        if (ObjectUtils.isNotEmpty(data)) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public BeaconKey getLastSelected() {
        return lastSelected;
    }

    /**
     * Only stores the key; rows change after the caller triggers a refresh such as
     * notifyDataSetChanged.
     */
    public void setLastSelected(BeaconKey lastSelected) {
        this.lastSelected = lastSelected;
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
        ViewHolder holder;
        if (convertView == null) {
            // Uses the same layout_np_picker_list_item as NpPickerAdapter; its imageView1 is never
            // touched here and stays as the layout defines it.
            convertView = mInflater.inflate(R.layout.layout_np_picker_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.picker_name_view);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.picker_selected_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeaconKey name = mData.get(position);
        holder.nameView.setText(name.getGeoName());
        // Two distinct keys with the same geo name are both marked; the mark is set or cleared on
        // every bind so a recycled row does not keep a stale check.
        if (lastSelected != null && lastSelected.getGeoName().equals(name.getGeoName())) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView selectedView;
    }
}
