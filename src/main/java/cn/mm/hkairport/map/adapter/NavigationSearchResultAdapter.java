/*
 * Shows place search results as list rows and tints each match of the last search keyword inside
 * the place name. setData replaces the results and stores the keyword used for highlighting.
 * addData appends more results under that same keyword, and clear empties the list. The name view
 * is a TextViewFixTouchConsume that gets that class's link movement method and is then made
 * non-focusable.
 */
package cn.mm.hkairport.map.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.mm.hkairport.widget.TextViewFixTouchConsume;
import cn.mm.lib.Global;
import cn.mm.lib.ObjectUtils;
import cn.mm.lib.Spanny;

import com.milatro.maps.entity.PoiItem;

import java.util.ArrayList;

public class NavigationSearchResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<PoiItem> data = new ArrayList<PoiItem>();
	/**
	 * getView applies this keyword. It starts empty and only setData replaces it; addData and
	 * clear leave it as it is.
	 */
	private String keyword = "";
	
	private Context context;

	public NavigationSearchResultAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<PoiItem> data, String keyword) {
		this.data.clear();
		if (ObjectUtils.isNotEmpty(data)) {
			this.data.addAll(data);
		}
		this.keyword = keyword;

		notifyDataSetChanged();
	}

	/**
	 * data must be non-null, since List.addAll throws NullPointerException on null.
	 */
	public void addData(ArrayList<PoiItem> data) {
		this.data.addAll(data);

		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();

		notifyDataSetChanged();
	}
	
	public ArrayList<PoiItem> getData() {
		// Returns the live backing list, not a copy.
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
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
			holder.image = (ImageView) convertView.findViewById(R.id.shop_pic);
			holder.name = (TextViewFixTouchConsume) convertView.findViewById(R.id.shop_name);
			holder.floorName = (TextView) convertView.findViewById(R.id.tv_floor_name);

			convertView.setTag(holder);
		}
		else {
			holder = (Holder) convertView.getTag();
		}

		PoiItem item = data.get(position);
		// Every row uses the same position icon.
		holder.image.setImageResource(R.drawable.ic_search_position);
		holder.floorName.setText(item.getFloor_name());
		
		String name = item.getNameByLanguage();
		
		// The GetSpan callback builds a new ForegroundColorSpan in the blue_bg color each time
		// Spanny asks for one, instead of handing back a single shared span object.
		Spanny spanny = new Spanny(name).findAndSpan(keyword, new Spanny.GetSpan() {
			@Override
			public Object getSpan() {
				return new ForegroundColorSpan(Global.getResources().getColor(R.color.blue_bg));
			}
		});
		holder.name.setText(spanny);
		// Setting a movement method can make a TextView focusable. Turning focus off right after
		// keeps the name view from taking focus away from the list row.
		holder.name.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
		holder.name.setFocusable(false);

		return convertView;
	}
	
	private String changeLU(String str){
		if(TextUtils.isEmpty(str)){
			return "";
		}
		
		StringBuffer str1=new StringBuffer();
		for(int i=0;i<str.length();i++){
			String str2=str.substring(i,i+1);
			if(str2.toLowerCase().equals(str2)){
				str2=str2.toUpperCase();
			}else{
				str2=str2.toLowerCase();
			}
			str1.append(str2);
		}
		return str1.toString();
	}

	class Holder {
		ImageView image;
		TextViewFixTouchConsume name;
		TextView floorName;
	}
}
