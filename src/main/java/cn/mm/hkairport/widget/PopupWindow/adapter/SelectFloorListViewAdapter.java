/*
 * Backs the floor list with its own copy of the floors; after setData replaces the contents, the
 * caller calls notifyDataSetChanged. getView reuses row views through a ViewHolder kept in each
 * view's tag. It marks the selected floor with an icon and black rather than grey text, and shows
 * a search-result count only when that count is non-zero.
 */
package cn.mm.hkairport.widget.PopupWindow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.mm.hkairport.widget.PopupWindow.model.Floor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** 
 * 列表数据适配器
 */
public class SelectFloorListViewAdapter extends BaseAdapter {
	private List<Floor> mFloors = new ArrayList<Floor>();
	private Context mContext;
	public SelectFloorListViewAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Copies the elements into the adapter's own list, so later changes to the caller's list are
	 * not seen; a null list throws from addAll.
	 */
	public void setData(List<Floor> list){
		mFloors.clear();
		mFloors.addAll(list);
	}
	
	@Override
	public int getCount() {
		return mFloors.size();
	}

	@Override
	public Floor getItem(int postion) {
		return mFloors.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		// Ids are just positions, so they do not stay tied to a floor when the data changes.
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates the row and caches its child lookups only for a new row; a recycled row brings
		// its ViewHolder in its tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_select_floor_popup_window_item, null);
			viewHolder.selectedFloorIv = (ImageView) convertView.findViewById(R.id.iv_floor_selected);
			viewHolder.floorNameTv = (TextView) convertView.findViewById(R.id.tv_floor_name);
			viewHolder.resultNumTv = (TextView) convertView.findViewById(R.id.tv_search_result_number);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Floor item = mFloors.get(position);
		if (item.isSelected()) {
			viewHolder.floorNameTv.setTextColor(Color.parseColor("#000000"));
		}else {
			viewHolder.floorNameTv.setTextColor(Color.parseColor("#808080"));
		}
		
		viewHolder.selectedFloorIv.setVisibility(item.isSelected()?View.VISIBLE:View.INVISIBLE);
		viewHolder.floorNameTv.setText(item.getFloorName());
		String searchResultStr = mContext.getString(R.string.seleted_floor_search_result);
		// A null or zero count hides the line with GONE, which also removes its space. Otherwise
		// the count fills the resource format string, e.g. a count of 3 puts 3 in its placeholder.
		if (item.getResultNum() == null || Integer.valueOf(item.getResultNum()) == 0) {
			viewHolder.resultNumTv.setVisibility(View.GONE);
		}else {
			viewHolder.resultNumTv.setVisibility(View.VISIBLE);
			viewHolder.resultNumTv.setText(String.format(searchResultStr, Integer.valueOf(item.getResultNum())));
		}
		
		return convertView;
	}

	public class ViewHolder {
		public ImageView selectedFloorIv;//楼层选中状态
		public TextView floorNameTv;//楼层名字
		public TextView resultNumTv;//搜索结果数量
	}
	
	class SortByIndex implements Comparator {
		@Override
		public int compare(Object o1,Object o2){
			Floor s1 = (Floor)o1;
			Floor s2 = (Floor)o2;
			return s1.getFloorNumber()<s2.getFloorNumber()?1 : 0;
		}
	}

}
