/*
 * Lists PoiItem search results and highlights the search keyword inside each name. setData copies
 * the given results into the adapter's own list and stores the keyword at the same time, so rows
 * drawn afterwards color matches of that keyword. getView builds a Spanny from the localized name
 * and marks the matches with a blue foreground span.
 */
package cn.mm.hkairport.map.adapter;

import android.content.Context;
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
import cn.mm.lib.Spanny;

import com.milatro.maps.entity.PoiItem;

import java.util.ArrayList;

public class SearchIndoorAdapter extends BaseAdapter {
    private ArrayList<PoiItem> data;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty and is replaced only by setData; clear leaves the old keyword in place.
     */
    private String keyword;

    public SearchIndoorAdapter(Context context) {
        data = new ArrayList<PoiItem>();
        this.keyword = "";
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the other search adapters, this clears and refills its own list, so later changes to
     * the passed list do not reach the adapter.
     */
    public void setData(ArrayList<PoiItem> history, String keyword) {
        this.data.clear();
        this.data.addAll(history);
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public ArrayList<PoiItem> getData() {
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
    public View getView(final int position, View convertView, ViewGroup patent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.layout_search_listview_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.shop_pic);
            holder.name = (TextViewFixTouchConsume) convertView.findViewById(R.id.shop_name);
            holder.shop_subtitle = (TextView) convertView.findViewById(R.id.shop_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        PoiItem poiItem = data.get(position);
        // Every row gets the same position icon, whatever the item.
        holder.image.setImageResource(R.drawable.ic_search_position);
        // add color for search keyword
        String nameStr = poiItem.getNameByLanguage();
        // The GetSpan callback builds a new ForegroundColorSpan each time it is called, colored
        // from the blue_bg resource.
        Spanny spanny = new Spanny(nameStr)
            .findAndSpan(keyword, new Spanny.GetSpan() {
                @Override
                public Object getSpan() {
                    return new ForegroundColorSpan(Global.getResources().getColor(R.color.blue_bg));
                }
            });
        holder.name.setText(spanny);
        holder.shop_subtitle.setText(poiItem.getFloor_name());
        // Keeps the name view from taking focus, so taps on the row still reach the list's item
        // click handling.
        holder.name.setFocusable(false);
        return convertView;
    }

    static class Holder {
        ImageView image;
        TextViewFixTouchConsume name;
        TextView shop_subtitle;
    }

}
