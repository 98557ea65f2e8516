/*
 * Binds key applications (ONCPKeyApplyVO) to rows that show the address, the applicant type and
 * the review status. Each status has its own colour. setData replaces the list, and rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.peldetec.goldpalace.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.datamodel.ONCPKeyApplyVO;

import java.util.ArrayList;
import java.util.List;

public class AuthListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<ONCPKeyApplyVO> mData = new ArrayList<>();

    public AuthListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list clears the adapter, and notifyDataSetChanged then redraws the list.
     */
    public void setData(List<ONCPKeyApplyVO> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = convertView;
        ViewHolder viewHolder = null;
        if (retView == null) {
            // Inflating against the parent without attaching lets the row's layout parameters come
            // from the list.
            retView = mInflater.inflate(R.layout.layout_auth_list_item, parent, false);
            viewHolder = new ViewHolder(retView);
            retView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) retView.getTag();
        }

        ONCPKeyApplyVO oncpKeyApplyVO = mData.get(position);

        String projectName = oncpKeyApplyVO.getProjectName();
        String buildingName = oncpKeyApplyVO.getBuildingName();
        String roomName = oncpKeyApplyVO.getRoomName();
        // The title is the project, building and room names joined with no separator.
        viewHolder.titleView.setText(projectName + buildingName + roomName);


        // Applicant type codes 11 to 14 map to owner, family member, tenant and other. Any other
        // code sets no text.
        switch (oncpKeyApplyVO.getApplyUserType()) {
            case 11:
                viewHolder.typeView.setText("业主");
                break;
            case 12:
                viewHolder.typeView.setText("家属");
                break;
            case 13:
                viewHolder.typeView.setText("租户");
                break;
            case 14:
                viewHolder.typeView.setText("其他");
                break;
        }


        // Status 0 is pending and shown in orange, 1 is approved in green, and 2 is rejected in
        // red. Any other status sets neither text nor colour.
        switch (oncpKeyApplyVO.getStatus()) {
            case 0:
                viewHolder.statusView.setText("审核中");
                viewHolder.statusView.setTextColor(Color.parseColor("#f66a4d"));
                break;
            case 1:
                viewHolder.statusView.setText("已通过");
                viewHolder.statusView.setTextColor(Color.parseColor("#00ac94"));
                break;
            case 2:
                viewHolder.statusView.setText("不通过");
                viewHolder.statusView.setTextColor(Color.parseColor("#ff0000"));
                break;
        }

        return retView;
    }

    private class ViewHolder {
        TextView titleView;
        TextView typeView;
        TextView statusView;

        /**
         * Looks up the three text views once when the row is inflated, and recycled rows reuse
         * them.
         */
        public ViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.textview_address);
            typeView = (TextView) itemView.findViewById(R.id.textview_type);
            statusView = (TextView) itemView.findViewById(R.id.textview_status);
        }

    }
}
