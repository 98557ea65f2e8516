/*
 * Lists a user's favorites in a RecyclerView, each row showing an icon, short name, full name,
 * popularity and current price. A Favorite may carry a commodity, trial, discounted commodity or
 * group entry. onBindViewHolder reads the display values from whichever of these is non-null, and
 * falls back to defaults when none is. setData copies the items into the adapter's list and
 * refreshes all rows, and getData returns the favorite at a position.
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
import cn.mm.ecommerce.datamodel.Favorite;
import cn.mm.ecommerce.datamodel.GroupInfo;
import cn.mm.ecommerce.datamodel.TrialInfo;
import cn.mm.external.image.GlideUtils;
import cn.mm.utils.CheckUtils;
import cn.mm.utils.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

public class MyFavoriteShopListAdapter extends RecyclerView.Adapter<MyFavoriteShopListAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<Favorite> mData = new ArrayList<>();

    public MyFavoriteShopListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<Favorite> infos) {
        mData.clear();
        // Clearing first means an argument that CheckUtils.isNotEmpty rejects leaves no rows
        // rather than the old ones.
        if (CheckUtils.isNotEmpty(infos)) {
            mData.addAll(infos);
        }
        notifyDataSetChanged();
    }

    public Favorite getData(int position) {
        return mData.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.goods_list_goods_cell, null);
        ViewHolder holder = new ViewHolder(rootView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Favorite entity = mData.get(position);

        // Defaults used when the favorite carries none of the four sources: icon 0, empty texts,
        // popularity 0 and price 0, which is shown as "￥0.0".
        int iconId = 0;
        String nameStr = "";
        String contentStr = "";
        int likeNumInt = 0;
        float priceFloat = 0;

        // The four sources are checked in this order, and each non-null one overwrites the earlier
        // values, so when several are set the group entry wins. For example, a favorite with both
        // commodity and group info shows the group's name and price.
        final CommodityInfo commodityInfo = entity.getCommodityInfo();
        if (commodityInfo != null) {
            iconId = commodityInfo.getIconId();
            nameStr = commodityInfo.getShortName();
            contentStr = commodityInfo.getName();
            likeNumInt = commodityInfo.getPopularity();
            priceFloat = commodityInfo.getCurPrice();
        }
        // Trial and group entries give their names through getCommodityShortName and
        // getCommodityName instead of getShortName and getName.
        final TrialInfo trialInfo = entity.getTrialInfo();
        if (trialInfo != null) {
            iconId = trialInfo.getIconId();
            nameStr = trialInfo.getCommodityShortName();
            contentStr = trialInfo.getCommodityName();
            likeNumInt = trialInfo.getPopularity();
            priceFloat = trialInfo.getCurPrice();
        }
        // The discounted commodity is also a CommodityInfo, so it is read with the same getters as
        // the plain commodity.
        final CommodityInfo discountCommodities = entity.getDiscountCommodities();
        if (discountCommodities != null) {
            iconId = discountCommodities.getIconId();
            nameStr = discountCommodities.getShortName();
            contentStr = discountCommodities.getName();
            likeNumInt = discountCommodities.getPopularity();
            priceFloat = discountCommodities.getCurPrice();
        }
        final GroupInfo groupInfo = entity.getGroupInfo();
        if (groupInfo != null) {
            iconId = groupInfo.getIconId();
            nameStr = groupInfo.getCommodityShortName();
            contentStr = groupInfo.getCommodityName();
            likeNumInt = groupInfo.getPopularity();
            priceFloat = groupInfo.getCurPrice();
        }

        GlideUtils.loadImage(mContext, iconId, holder.iconView);
        holder.nameView.setText(nameStr);
        holder.contentView.setText(contentStr);
        holder.favorNumView.setText(String.valueOf(likeNumInt));
        // String.valueOf on the float prints Java's float form, e.g. 12.5f gives "￥12.5" and 10f
        // gives "￥10.0".
        holder.priceView.setText("￥" + String.valueOf(priceFloat));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        private ImageView iconView;
        private TextView nameView;
        private TextView contentView;
        private TextView favorNumView;
        private TextView priceView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;

            // Views are looked up once per holder, so binding only sets their contents.
            ViewFinder viewFinder = new ViewFinder(itemView);

            iconView = viewFinder.imageView(R.id.iv_product_goods_photo);
            nameView = viewFinder.textView(R.id.tv_product_goods_name);
            contentView = viewFinder.textView(R.id.tv_product_goods_desc);

            favorNumView = viewFinder.textView(R.id.tv_product_goods_like_num);
            priceView = (TextView) viewFinder.find(R.id.tv_product_goods_price);
        }
    }
}
