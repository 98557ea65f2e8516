package cn.mm.ecommerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.CategoryInfo;
import cn.mm.external.image.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

/** The shop index's category grid: each category's icon and name. */
public class CategoryRvAdapter extends RecyclerView.Adapter<CategoryRvAdapter.CategoryHolder> {
    private final Context mContext;
    private List<CategoryInfo> mData = new ArrayList<>();

    public CategoryRvAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<CategoryInfo> data) {
        mData = data == null ? new ArrayList<CategoryInfo>() : data;
        notifyDataSetChanged();
    }

    public CategoryInfo getData(int position) {
        return mData.get(position);
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(mContext).inflate(R.layout.shop_index_category_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        CategoryInfo categoryInfo = mData.get(position);
        holder.nameTv.setText(categoryInfo.getName());
        GlideUtils.loadImage(mContext, categoryInfo.getIconId(), holder.iconIv);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView iconIv;
        final TextView nameTv;

        CategoryHolder(View itemView) {
            super(itemView);
            iconIv = (ImageView) itemView.findViewById(R.id.iv_shop_index_category_photo);
            nameTv = (TextView) itemView.findViewById(R.id.tv_shop_index_category_name);
        }
    }
}
