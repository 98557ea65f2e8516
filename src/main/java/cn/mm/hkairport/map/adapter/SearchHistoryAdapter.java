/*
 * Lists PoiItem entries, each row showing the item's name in the current language and its floor
 * name as a subtitle, with Holder-based row reuse. setData replaces the list, addData appends to
 * it and clear empties it, and each of them tells the list to redraw.
 */
package cn.mm.hkairport.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mm.hkairport.R;

import com.milatro.maps.entity.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private List<PoiItem> history;
    private Context context;
    private LayoutInflater inflater;

    public SearchHistoryAdapter(Context context) {
        history = new ArrayList<PoiItem>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<PoiItem> history) {
        this.history = history;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<PoiItem> history) {
        this.history.addAll(history);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place; after setData this is the caller's own ArrayList, so the caller
     * sees it emptied too.
     */
    public void clear() {
        history.clear();
        notifyDataSetChanged();
    }

    public ArrayList<PoiItem> getData() {
        return (ArrayList<PoiItem>) history;
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay with an item once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup patent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the layout's root layout attributes are not applied
            // and the list supplies its own.
            convertView = inflater.inflate(R.layout.layout_search_listview_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_subtitle = (TextView) convertView.findViewById(R.id.shop_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        PoiItem poiItem = history.get(position);
        String name = poiItem.getNameByLanguage();
        holder.name.setText(name);
        holder.shop_subtitle.setText(poiItem.getFloor_name());
        return convertView;
    }

    class Holder {
        TextView name;
        TextView shop_subtitle;
    }

}
