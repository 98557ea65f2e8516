package cn.mm.kingee.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.kingee.R;
import cn.mm.kingee.data.index.Index;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the home page's shortcut entries, each a local icon and a name.
 */
public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.IndexViewHolder> {

    private LayoutInflater mLayoutInflater;

    private List<Index> mData = new ArrayList<>();

    public IndexAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the entries; null clears them. The caller refreshes the grid.
     */
    public void setData(List<Index> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(mLayoutInflater.inflate(R.layout.layout_home_index_item, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        Index index = mData.get(position);
        holder.iconView.setImageResource(index.getResId());
        holder.nameView.setText(index.getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class IndexViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;

        private TextView nameView;

        IndexViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_home_index);
            nameView = (TextView) itemView.findViewById(R.id.tv_home_index);
        }
    }
}
