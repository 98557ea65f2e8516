/*
 * Shows commodities in a RecyclerView, one cell per item with its image, short name, full name,
 * popularity and current price. setData replaces the list and notifies the view, and getData lets
 * callers read the item at a position. onBindViewHolder copies each CommodityInfo field into the
 * views that the ViewHolder looked up once through ViewFinder.
 */
package cn.mm.ecommerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.external.image.GlideUtils;
import cn.mm.utils.CheckUtils;
import cn.mm.utils.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

/**
 * Goods list
 */

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<CommodityInfo> mData = new ArrayList<>();

    public GoodsListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null or empty list leaves the adapter empty; the view is notified in every case so old
     * cells are removed.
     */
    public void setData(List<CommodityInfo> infos) {
        mData.clear();
        if (CheckUtils.isNotEmpty(infos)) {
            mData.addAll(infos);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() minus one.
     */
    public CommodityInfo getData(int position) {
        return mData.get(position);
    }

    @Override
    public GoodsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.goods_list_goods_cell, null);
        ViewHolder holder = new ViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsListAdapter.ViewHolder holder, int position) {
        CommodityInfo commodityInfo = mData.get(position);

        GlideUtils.loadImage(mContext, commodityInfo.getIconId(), holder.iconView);
        // The short name fills the name view and the full name fills the description view.
        holder.nameView.setText(commodityInfo.getShortName());
        holder.contentView.setText(commodityInfo.getName());
        // Appending an empty string turns the number into text; passing the int directly to
        // setText would make it be read as a string resource id.
        holder.favorNumView.setText(commodityInfo.getPopularity() + "");
        // The current price is appended as text after a yuan sign.
        holder.priceView.setText("￥" + commodityInfo.getCurPrice());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private TextView contentView;
        private TextView favorNumView;
        private TextView priceView;
        private View mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            ViewFinder viewFinder = new ViewFinder(itemView);

            iconView = viewFinder.imageView(R.id.iv_product_goods_photo);
            nameView = viewFinder.textView(R.id.tv_product_goods_name);
            contentView = viewFinder.textView(R.id.tv_product_goods_desc);
            favorNumView = viewFinder.textView(R.id.tv_product_goods_like_num);
            priceView = (TextView) viewFinder.find(R.id.tv_product_goods_price);
        }
    }
}
