/*
 * Lists navigation hints that mix floor header rows (NPFloorHint items) with numbered step rows,
 * and uses two row layouts chosen by getItemViewType. setData copies the hints and fills indexMap,
 * which gives each step row its running step index and each floor row -1. getView reads that map
 * to number the step rows and to compare each one with currentIndex. setCurrentIndex sets
 * currentIndex to mark one step as current. Step rows also get an arrow from the hint's relative
 * direction.
 */
package cn.mm.hkairport.map.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.mm.hkairport.map.entity.NPFloorHint;
import cn.mm.lib.ObjectUtils;
import cn.milatro.mapsdk.route.NPDirectionalHint;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "InflateParams", "UseValueOf" }) public class NavGuideListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int current = 0;

	private ArrayList<NPDirectionalHint> mData = new ArrayList<NPDirectionalHint>();
	// Maps each list position to a step index. Floor rows map to -1, and step rows count up from
	// 0, skipping floor rows.
	private HashMap<Integer, Integer> indexMap = new HashMap<Integer, Integer>();
	
	public NavGuideListViewAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setData(ArrayList<NPDirectionalHint> hints) {
		mData.clear();

		if (ObjectUtils.isNotEmpty(hints)) {
			mData.addAll(hints);
		}
		
		// Example: [floor, step, step, floor, step] gives {0:-1, 1:0, 2:1, 3:-1, 4:2}, so the step
		// rows show 1, 2 and 3.
		int index = 0;
		for(int i=0;i<mData.size();i++){
			if(getItemViewType(i) == 0){
				indexMap.put(i, -1);
			}else if(getItemViewType(i) == 1){
				indexMap.put(i, index);
				index++;
			}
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		NPDirectionalHint data = (NPDirectionalHint) getItem(position);

		View v = convertView;
		// The layout is chosen by view type. Because getViewTypeCount returns 2, ListView only
		// hands back a convertView from a row of the same type, so the holder casts below match.
		if (v == null) {
			
			if(type == 0){
				v = mInflater.inflate(R.layout.layout_nav_guide_index_list_item, null);
				FloorViewHolder r = new FloorViewHolder(v);
				v.setTag(r);
			}else{
				v = mInflater.inflate(R.layout.layout_nav_guide_list_hint_item, null);
				RouteViewHolder r = new RouteViewHolder(v);
				v.setTag(r);
			}
		}
		
		if(type == 0){
			FloorViewHolder fvh = (FloorViewHolder) v.getTag();
			
			// This cast holds because type 0 is returned only for NPFloorHint instances.
			NPFloorHint fh = (NPFloorHint) data;
			
			fvh.floorView.setText(fh.getFloorName());
		}else{
			RouteViewHolder rvh = (RouteViewHolder) v.getTag();

			rvh.indexView.setTextColor(android.graphics.Color.BLACK);
			rvh.indexView.setBackgroundResource(R.drawable.list_hint_text_view_bg);
			rvh.nameView.setText(data.getDirectionString());
			// Shows the 1-based step number from indexMap, not the list position, so floor rows
			// take up no numbers.
			rvh.indexView.setText(String.valueOf(indexMap.get(position) + 1));
			rvh.hint = data;
			
			// currentIndex uses the same 0-based step scale as the indexMap values. Both branches
			// set all styles because a recycled row may still carry the other style.
			if(currentIndex == indexMap.get(position)){
				rvh.nameView.setTextColor(mContext.getResources().getColor(R.color.blue_bg));
				rvh.indexView.setTextColor(android.graphics.Color.WHITE);
				rvh.indexView.setBackgroundResource(R.drawable.list_hint_text_view_selected_bg);
			}else{
				rvh.nameView.setTextColor(mContext.getResources().getColor(R.color.bar_title_text_shadow));
				rvh.indexView.setTextColor(android.graphics.Color.BLACK);
				rvh.indexView.setBackgroundResource(R.drawable.list_hint_text_view_bg);
			}

			NPDirectionalHint.NPRelativeDirection npRelativeDirection = data.getRelativeDirection();
			switch (npRelativeDirection) {
				case NPLeftForward:
				case NPLeftBackward:
				case NPTurnLeft:
					rvh.navIcon.setImageResource(R.drawable.icon_guide_direction_left);
					break;
				case NPRightForward:
				case NPRightBackward:
				case NPTurnRight:
					rvh.navIcon.setImageResource(R.drawable.icon_guide_direction_right);
					break;
				case NPStraight:
					rvh.navIcon.setImageResource(R.drawable.icon_guide_direction_up);
					break;
				default:break;
			}
		}
		
		return v;
	}
	

	private int getIndex(int position){
		int index = 0;
		if (ObjectUtils.isNotEmpty(mData)) {
			int count = mData.size();
			for( int i = 0 ; i<count ; i++ ) {
				if(i <= position && getItemViewType(i) == 1){
					index++;
				}
			}
		}
		
		return index;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A null hint counts as a step row (type 1). Only NPFloorHint items are floor rows.
		NPDirectionalHint hint = mData.get(position);
		if(hint != null){
			if(hint instanceof NPFloorHint){
				return 0;
			}
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		// This must match the two values getItemViewType returns, 0 and 1, so that ListView can
		// recycle views per type.
		return 2;
	}
	
	class FloorViewHolder {
		TextView floorView;
		public FloorViewHolder(View v){
			floorView = (TextView) v.findViewById(R.id.floor_name);
		}
	}

	
	public class RouteViewHolder {
		TextView nameView;
		TextView indexView;
		ImageView navIcon;
		/**
		 * Holds the hint last bound to this row in getView, so a holder taken from a view's tag
		 * can report which step the row shows.
		 */
		NPDirectionalHint hint = null;
		
		public RouteViewHolder(View v){
			nameView = (TextView) v.findViewById(R.id.route_guide_distance_tips);
			indexView = (TextView) v.findViewById(R.id.route_hint_index_view);
			navIcon = (ImageView)v.findViewById(R.id.iv_guide_direction);
		}
		
		public NPDirectionalHint getNPDirectionalHint() {
			return hint;
		}
	}



	// Index of the selected step. It starts at 0, so the first step row is highlighted until
	// setCurrentIndex changes it. setCurrentIndex does not refresh the list, and getView reads the
	// new value on the next redraw.
	int currentIndex = 0;
	public void setCurrentIndex(int index){
		currentIndex = index;
	}

}
