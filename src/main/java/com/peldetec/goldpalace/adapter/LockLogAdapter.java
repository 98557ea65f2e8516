/*
 * Lists lock-open log entries in a ListView, one row each showing a one-based index, the time of
 * day of the open and the location name. setData replaces the whole list and clearData empties it,
 * both refreshing the view.
 */
package com.peldetec.goldpalace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mm.time.DateTimeUtility;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.datamodel.QueryLockLogResult;

import java.util.ArrayList;
import java.util.List;

public class LockLogAdapter extends BaseAdapter {

    private List<QueryLockLogResult> mResultList = new ArrayList<>();
    private Context mContext;


    public LockLogAdapter(Context context) {
        mContext = context;
    }

    /**
     * resultList is passed straight to addAll, so null input throws NullPointerException; an empty
     * list just clears the rows.
     */
    public void setData(List<QueryLockLogResult> resultList) {
        mResultList.clear();
        mResultList.addAll(resultList);
        notifyDataSetChanged();
    }

    public void clearData() {
        mResultList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // View.inflate with a null root returns the inflated layout itself and ignores its
            // root layout params.
            convertView = View.inflate(mContext, R.layout.layout_lock_log_list_item, null);
            holder.indexTv = (TextView) convertView.findViewById(R.id.tv_lock_index);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_lock_time);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_lock_name);

            convertView.setTag(holder);
        } else {
            // 复用holder
            holder = (ViewHolder) convertView.getTag();
        }

        // The row number comes from position + 1, so the first entry shows 1 regardless of any id
        // in the data.
        QueryLockLogResult result = mResultList.get(position);

        //设置数据
        holder.indexTv.setText(String.valueOf(position + 1));

        // getOpenDate goes through covertMilliSecondsToDate and is formatted as HH:mm:ss, so the
        // row shows only the time of day, e.g. 08:15:02, and entries from different days look
        // alike.
        String time = DateTimeUtility.getDateTimeString(DateTimeUtility.covertMilliSecondsToDate(result.getOpenDate()), "HH:mm:ss");
        holder.timeTv.setText(time);
        holder.nameTv.setText(result.getGeoName());

        return convertView;
    }


    class ViewHolder {
        public TextView indexTv;
        public TextView timeTv;
        public TextView nameTv;
    }

}
