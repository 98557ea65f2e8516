/*
 * Backs a selectable list of BeaconKey rooms, showing each key's name and a tag icon when the key
 * is marked active. setSelected stores previously chosen keys; setData then copies the new keys,
 * marks each one whose geo name equals a selected key's name as active, sorts them with
 * KeyPinyinComparator and refreshes the list. Because the marks are set inside setData,
 * setSelected must run before it for them to appear; isItemSelected applies the same name test.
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
import com.peldetec.goldpalace.utils.KeyPinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tools.BeaconKey;

/**
 * 选择楼层数据适配器
 */

public class RoomListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * mData holds the shown keys; mSelected holds the earlier choices and is only compared by geo
     * name.
     */
    private List<BeaconKey> mData = new ArrayList<>();
    private List<BeaconKey> mSelected = new ArrayList<>();

    private KeyPinyinComparator mComparator = new KeyPinyinComparator();

    public RoomListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * Each new key is checked against every selected key, so the work grows with the product of
     * both sizes. setActive is called on the key objects themselves, so the caller's keys change
     * too.
     */
    public void setData(List<BeaconKey> data) {
        mData.clear();
        if (ObjectUtils.isNotEmpty(data)) {
            mData.addAll(data);
        }

        if (ObjectUtils.isNotEmpty(mSelected)) {
            for (BeaconKey id : mData) {
                for (BeaconKey id2 : mSelected) {
                    if (id2.getGeoName().equals(id.getGeoName())) {
                        id.setActive(true);
                    }
                }
            }
        }
        // Marking happens before sorting, and the flag travels with each key into its final
        // position.
        Collections.sort(mData, mComparator);
        notifyDataSetChanged();

    }

    public List<BeaconKey> getData() {
        return mData;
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
        // The position doubles as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and caches subviews only for a new row; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.layout_room_list_item, null);
            viewHolder = new ViewHolder();

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name_view);
            viewHolder.tagView = (ImageView) convertView.findViewById(R.id.item_tag_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BeaconKey info = mData.get(position);
        // Both branches set visibility because a recycled row may still show the tag of the key it
        // held before.
        if (info.isActive()) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }

        viewHolder.nameView.setText(info.getGeoName());
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView tagView;
    }


    /**
     * Copies the given keys; null or empty clears the selection. Nothing is redrawn and no flag
     * changes until setData runs again.
     */
    public void setSelected(ArrayList<BeaconKey> lastSelected) {
        mSelected.clear();
        if (ObjectUtils.isNotEmpty(lastSelected)) {
            mSelected.addAll(lastSelected);
        }
    }

    /**
     * A key counts as selected when any stored key has an equal geo name; the loop stops at the
     * first match.
     */
    public boolean isItemSelected(BeaconKey info) {
        boolean isSelected = false;
        for (BeaconKey id : mSelected) {
            if (id.getGeoName().equals(info.getGeoName())) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }
}
