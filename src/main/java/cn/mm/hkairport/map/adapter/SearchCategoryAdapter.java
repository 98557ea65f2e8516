/*
 * Backs a list of search categories: callers hand it an ArrayList of SearchCategoryEntity, and
 * getView fills each row from the cell_search_category layout with the entity's title and icon
 * resource, reusing rows through a tag-held Holder. Both setData and addData notify the list so it
 * redraws.
 */
package cn.mm.hkairport.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.hkairport.R;
import cn.mm.hkairport.map.entity.SearchCategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoryAdapter extends BaseAdapter {
    private List<SearchCategoryEntity> history;
    private Context context;
    private LayoutInflater inflater;

    public SearchCategoryAdapter(Context context) {
        history = new ArrayList<SearchCategoryEntity>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later addData appends into that same
     * list.
     */
    public void setData(ArrayList<SearchCategoryEntity> history) {
        this.history = history;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<SearchCategoryEntity> history) {
        this.history.addAll(history);
        notifyDataSetChanged();
    }

    /**
     * The cast holds because the field is only ever assigned ArrayList instances, by the
     * constructor and by setData.
     */
    public ArrayList<SearchCategoryEntity> getData() {
        return (ArrayList<SearchCategoryEntity>) history;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup patent) {
        final Holder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are cached in a Holder; recycled rows get that Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.cell_search_category, null);
            holder.name = (TextView) convertView.findViewById(R.id.cell_search_category_title);
            holder.shopPic = (ImageView) convertView.findViewById(R.id.cell_search_category_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        SearchCategoryEntity entity = history.get(position);
        holder.name.setText(entity.getTitle());
        holder.shopPic.setImageResource(entity.getIc_ID());

        return convertView;
    }

    static class Holder {
        TextView name;
        ImageView shopPic;
    }

}
