/*
 * Feeds a RecyclerView with one header row at position 0 followed by one row per PropertyCategory,
 * each showing an icon and a name. setData replaces the list contents and triggers a full refresh.
 * The header view comes from setHeader and must be set before the list is first laid out.
 * Positions are offset by one throughout: getItemCount adds the header, onBindViewHolder reads
 * mData at position - 1, and clicks report the raw adapter position to the registered listener.
 */
package cn.mm.ecommerce.onlineproperty;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.onlineproperty.datamodel.PropertyCategory;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

public class OnlinePropertyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // item类型
    private final int ITEM_VIEW_TYPE_HEADER = 0;    // 头部项目
    private final int ITEM_VIEW_TYPE_NORMAL = 1;    // 正常项目

    /**
     * The adapter's own list; setData copies the caller's elements into it rather than keeping the
     * caller's list.
     */
    private List<PropertyCategory> mData;
    private OnlinePropertyAdapter.OnClickItemListener mOnClickItemListener;
    private View mHeader;

    public OnlinePropertyAdapter() {
        mData = new ArrayList<>();
    }

    public void setOnClickItemListener(OnlinePropertyAdapter.OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }

    public void setHeader(View mHeader) {
        this.mHeader = mHeader;
    }

    public void setData(List<PropertyCategory> data) {
        // Clear then addAll replaces the contents in place; an empty argument leaves only the
        // header row.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 wraps the single mHeader instance in an anonymous holder, so the header is one
        // shared view rather than an inflated layout.
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            return new RecyclerView.ViewHolder(mHeader) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        } else if (viewType == ITEM_VIEW_TYPE_NORMAL) {
            // attachToRoot is false so RecyclerView attaches the row itself, while parent still
            // supplies the layout params.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_online_property_item, parent, false);
            holder = new PropertyHolder(v);
            ((PropertyHolder) holder).iv = (ImageView) v.findViewById(R.id.iv_online_property_icon);
            ((PropertyHolder) holder).name = (TextView) v.findViewById(R.id.tv_online_property_name);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            return;
        }
        // Subtract one to skip the header: adapter position 1 maps to mData index 0, and position
        // 3 maps to index 2.
        PropertyCategory category = mData.get(position - 1);
        ((PropertyHolder) holder).iv.setImageResource(category.getImageRes());
        ((PropertyHolder) holder).name.setText(category.getName());
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_NORMAL;
    }

    private boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // +1是因为有个header的item
        return mData.size() + 1;
    }

    public class PropertyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iv;
        public TextView name;

        public PropertyHolder(View itemView) {
            super(itemView);
            // The whole row is clickable, and the holder handles the click itself so it can read
            // its own position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnClickItemListener != null) {
                // The position passed on still counts the header, so a listener must subtract one
                // to index the data; the first category arrives as 1.
                mOnClickItemListener.OnItemClick(v, getPosition());
            }
        }
    }

    public interface OnClickItemListener {
        void OnItemClick(View v, int position);
    }
}
