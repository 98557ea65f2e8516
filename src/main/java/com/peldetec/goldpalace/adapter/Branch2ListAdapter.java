/*
 * Shows rooms as a list grouped by floor, with one header row per floor for a
 * PinnedSectionListView. setData copies the rooms, sorts them by numeric floor index, then inserts
 * a synthetic ONCPRoomPO before the first room of each floor, marked with TAG_SECTION in extend1.
 * getItemViewType reads that mark to tell headers (type 1) from rooms (type 0), and both
 * isItemViewTypePinned and getView branch on that type.
 */
package com.peldetec.goldpalace.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.datamodel.ONCPRoomPO;
import com.peldetec.goldpalace.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Branch2ListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Holds rooms and the inserted header rows together in display order; every position the
     * adapter receives indexes straight into this list.
     */
    private List<ONCPRoomPO> mData = new ArrayList<>();

    private LayoutInflater mInflater;

    public static final String TAG_SECTION = "section";

    public Branch2ListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    // 按楼层由小到大排序，空楼层按0处理
    private Comparator<ONCPRoomPO> comparator = new Comparator<ONCPRoomPO>() {
        @Override
        public int compare(ONCPRoomPO lhs, ONCPRoomPO rhs) {
            String index1 = lhs.getFloorIndex();
            String index2 = rhs.getFloorIndex();
            if (TextUtils.isEmpty(index1)) {
                index1 = "0";
            }
            if (TextUtils.isEmpty(index2)) {
                index2 = "0";
            }
            // Floors are compared as integers, so "10" sorts after "9"; a non-numeric index makes
            // parseInt throw NumberFormatException out of setData.
            int floor1 = Integer.parseInt(index1);
            int floor2 = Integer.parseInt(index2);
            return (floor1 < floor2 ? -1 : (floor1 == floor2 ? 0 : 1));
        }
    };

    public void setData(List<ONCPRoomPO> data) {
        mData.clear();
        if (ObjectUtils.isNotEmpty(data)) {
            mData.addAll(data);
            // Sorting has to come first, because addSectionsData only starts a new header when a
            // room's floor index differs from the previous room's, so unsorted input would give
            // one floor several headers. Collections.sort is stable, so rooms on the same floor
            // keep their input order.
            Collections.sort(mData, comparator);
            addSectionsData();
        }
        notifyDataSetChanged();
    }

    /**
     * The last room seen by addSectionsData; it only has meaning during that loop, which resets it
     * to null before starting.
     */
    private ONCPRoomPO temp;

    // 在每个楼层的第一项前插入分组标题项
    private void addSectionsData() {
        temp = null;
        for (int i = 0; i < mData.size(); i++) {
            ONCPRoomPO item = mData.get(i);
            // A null floor index is compared null-safely, as the comparator tolerates it as 0.
            if (temp != null && TextUtils.equals(temp.getFloorIndex(), item.getFloorIndex())) {
                // do nothing
            } else {
                ONCPRoomPO section = new ONCPRoomPO();
                section.setFloorIndex(item.getFloorIndex());
                section.setExtend1(TAG_SECTION);
                section.setFloorName(item.getFloorName());
                // Inserting at i shifts the current room to i + 1, so the next pass visits it
                // again, finds temp on the same floor and skips it. Example: floors 1, 1, 3 become
                // header 1, room 1, room 1, header 3, room 3.
                mData.add(i, section);
            }
            temp = item;
        }
    }

    /**
     * Empties the list without building any headers, so the view shows no rows.
     */
    public void reset() {
        mData.clear();
        notifyDataSetChanged();
    }


    /**
     * 类型为1（分组标题）的视图固定显示在顶部
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public int getItemViewType(int position) {
        String name = mData.get(position).getExtend1();
        // Any extend1 that starts with TAG_SECTION counts as a header, so a room whose own extend1
        // began with that text would also render as one.
        return (ObjectUtils.isNotEmpty(name) && name.startsWith(TAG_SECTION)) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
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
            // Inflating with a null parent means the root layout params from the XML are not
            // applied to the row.
            convertView = mInflater.inflate(R.layout.layout_branch_2_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.branch_item_name_view);
            holder.sectionView = (TextView) convertView.findViewById(R.id.branch_item_section_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ONCPRoomPO data = mData.get(position);
        if (getItemViewType(position) == 1) {
            // for section
            holder.nameView.setVisibility(View.GONE);
            holder.sectionView.setVisibility(View.VISIBLE);
            // Header rows show only the floor index followed by 层; the floor name copied onto the
            // header row is not displayed by this method.
            holder.sectionView.setText(data.getFloorIndex() + "层");
        } else {
            // for branch name
            holder.nameView.setVisibility(View.VISIBLE);
            holder.sectionView.setVisibility(View.GONE);
            holder.nameView.setText(data.getRoomName());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView sectionView;
    }

}
