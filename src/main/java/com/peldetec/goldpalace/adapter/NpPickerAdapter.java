/*
 * Shows a list of strings to pick from, each with a fixed prefix except the entry 其他, an optional
 * header image per row, and a check mark on the entry that matches lastSelected. The prefix and
 * the header-image flag are fixed at construction; setData replaces the strings and
 * setLastSelected records the selection for the next bind.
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

public class NpPickerAdapter extends BaseAdapter {

    private ArrayList<String> mData = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * Compared against the displayed text with the prefix included; the empty default marks no
     * row.
     */
    private String lastSelected = "";

    private String prefix = "";

    private boolean isShowHeaderImage = false;


    public NpPickerAdapter(Context context, String prefix, boolean isShowHeaderImage) {
        mInflater = LayoutInflater.from(context);
        this.prefix = prefix;
        this.isShowHeaderImage = isShowHeaderImage;
    }

    public void setData(ArrayList<String> data) {
        mData.clear();
        if (ObjectUtils.isNotEmpty(data)) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public String getLastSelected() {
        return lastSelected;
    }

    /**
     * Does not refresh the list; rows update on their next bind, e.g. after notifyDataSetChanged.
     */
    public void setLastSelected(String lastSelected) {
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
            convertView = mInflater.inflate(R.layout.layout_np_picker_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.picker_name_view);
            holder.headerImage = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.picker_selected_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = mData.get(position);
        // Only the exact string 其他 is shown without the prefix. Example: with prefix "A" the entry
        // "3" shows as "A3", so lastSelected must be "A3" for that row to be marked.
        if (!"其他".equals(name)) {
            name = prefix + name;
        }
        // Visibility is set on every bind because rows are recycled and would otherwise keep a
        // previous state.
        if (isShowHeaderImage) {
            holder.headerImage.setVisibility(View.VISIBLE);
        } else {
            holder.headerImage.setVisibility(View.GONE);
        }
        holder.nameView.setText(name);
        if (ObjectUtils.isNotEmpty(lastSelected) && lastSelected.equals(name)) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView headerImage;
        ImageView selectedView;
    }

}
