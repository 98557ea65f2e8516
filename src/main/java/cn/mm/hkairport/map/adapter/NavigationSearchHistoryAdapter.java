/*
 * Shows saved search places as list rows, each with a fixed history icon, the place name in the
 * current language and its floor name. setData replaces the rows, addData appends to them and
 * clearData empties them, and each call refreshes the list. getData hands back the backing list
 * itself.
 */
package cn.mm.hkairport.map.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.mm.lib.ObjectUtils;

import com.milatro.maps.entity.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class NavigationSearchHistoryAdapter extends BaseAdapter {
	
	/**
	 * This is always an ArrayList and is never reassigned, which is what allows the cast in
	 * getData.
	 */
	private List<PoiItem> mData = new ArrayList<PoiItem>();
	private LayoutInflater inflater;
	private Context context;

	public NavigationSearchHistoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<PoiItem> history) {
		mData.clear();

		// Rows are added only when ObjectUtils.isNotEmpty accepts the list; otherwise the list
		// stays cleared.
		if (ObjectUtils.isNotEmpty(history)) {
			mData.addAll(history);
		}

		notifyDataSetChanged();
	}
	
	/**
	 * Appends without clearing. history must be non-null, since List.addAll throws
	 * NullPointerException on null.
	 */
	public void addData(ArrayList<PoiItem> history) {
		mData.addAll(history);

		notifyDataSetChanged();
	}
	
	public void clearData() {
		mData.clear();

		notifyDataSetChanged();
	}
	
	public ArrayList<PoiItem> getData() {
		// Returns the live backing list, not a copy, so edits to it change the rows without any
		// refresh call.
		return (ArrayList<PoiItem>) mData;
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.layout_navigation_search_listview_item, null);
			holder.shopPic = (ImageView) convertView.findViewById(R.id.shop_pic);
			holder.name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.floorName = (TextView) convertView.findViewById(R.id.tv_floor_name);
			
			convertView.setTag(holder);
		}
		else {
			holder = (Holder) convertView.getTag();
		}
		
		// The icon is reset on every bind because all rows use the same history icon.
		holder.shopPic.setImageResource(R.drawable.ic_search_history);
		
		PoiItem poiItem = mData.get(position);
		String name = poiItem.getNameByLanguage();
		String floorName = poiItem.getFloor_name();
		// Text is set only when the value is non-empty; an empty value leaves the view's current
		// text in place.
		if (!TextUtils.isEmpty(name)) {
			holder.name.setText(name);
		}
		if (!TextUtils.isEmpty(floorName)) {
			holder.floorName.setText(floorName);
		}
		return convertView;
	}

	class Holder {
		ImageView shopPic;
		TextView name;
		TextView floorName;
	}
}
