/*
 * Binds a list of BeaconKey entries to rows that show the location name and the authorization
 * limit. setData replaces the whole list, and a null or empty list leaves the adapter empty.
 * getView reuses inflated rows through a ViewHolder kept in the view tag.
 */
package com.peldetec.goldpalace.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mm.time.DateTimeUtility;
import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tools.BeaconKey;

/**
 * 授权详情界面锁列表适配器
 */
public class AccreditDetailLockListAdapter extends BaseAdapter {

    private Context  mContext;
    private List<BeaconKey> mData = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public AccreditDetailLockListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until setData is called again.
     */
    public void setData(List<BeaconKey> list) {
        mData.clear();
        if (ObjectUtils.isNotEmpty(list)) {
            mData.addAll(list);
        }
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
        // The row position doubles as the id, so ids change whenever setData reorders the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = convertView;
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder is
        // read back from the tag set here.
        if (retView == null) {
            retView = mLayoutInflater.inflate(R.layout.layout_accredit_detail_lock_list_item, null);
            holder = new ViewHolder();
            holder.mLockName = (TextView) retView.findViewById(R.id.lock_name_view);
            holder.mDateTime = (TextView) retView.findViewById(R.id.lock_date_view);
            retView.setTag(holder);
        } else {
            holder = (ViewHolder) retView.getTag();
        }

        BeaconKey vo = mData.get(position);

        holder.mLockName.setText(vo.getGeoName());


        // Type 1 shows "永久" (permanent). Type 2 shows the end date as year and month, and only
        // when an end date is set. Type 3 shows the use count followed by "次", for example 5 gives
        // "5次".
        int type = vo.getAuthorizedType();
        if (type == 1) {
            //永久
            holder.mDateTime.setText("永久");
        } else if (type == 2) {
            //限制日期
            String endDate = vo.getEndDate();
            if (!TextUtils.isEmpty(endDate)) {
                Date date = DateTimeUtility.covertStringToDate(endDate);
                String dateStr = DateTimeUtility.getYearMonthString(date);
                holder.mDateTime.setText(dateStr);
            }
        } else if (type == 3) {
            //限制次数
            holder.mDateTime.setText(vo.getUseNum() + "次");
        }


        return retView;
    }

    private class ViewHolder {
        TextView mLockName;

        TextView mDateTime;
    }
}
