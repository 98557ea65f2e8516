/*
 * Feeds a RecyclerView of limited-time offers, where each cell shows a photo, short name,
 * remaining time, current price and struck-through original price. setData copies the items into
 * the adapter's list and refreshes it, and getData returns the item at a position for callers.
 * Cell views are found in onCreateViewHolder and kept on public holder fields. Each bind resizes
 * the photo from the screen width before loading it. Remaining time is measured against the
 * setServerTime value, or against the device clock while that value is null.
 */
package cn.mm.ecommerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.external.adapter.OnRcvItemClickListener;
import cn.mm.external.image.GlideUtils;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.CheckUtils;
import cn.mm.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mm.cn.ecommerce.R;

public class LimitedTimeOffersAdapter extends RecyclerView.Adapter<LimitedTimeOffersAdapter.ViewHolder> {

    private List<CommodityInfo> mData = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mInflater;

    private Date serverTime;

    private OnRcvItemClickListener mListener;

    public LimitedTimeOffersAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<CommodityInfo> entity) {
        mData.clear();
        if (CheckUtils.isNotEmpty(entity)) {
            mData.addAll(entity);
        }
        notifyDataSetChanged();
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }

    public Date getServerTime() {
        return this.serverTime;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1, as the
     * backing ArrayList does.
     */
    public CommodityInfo getData(int position) {
        return mData.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = mInflater.inflate(R.layout.shop_index_limited_time_offers_goods_cell, null);
        ViewHolder holder = new ViewHolder(rootView);

        // Views are looked up once per holder and kept on its public fields, so binding needs no
        // further lookups.
        holder.goodsPhotoIv = (ImageView) rootView.findViewById(R.id.iv_sale_goods_photo);
        holder.nameTv = (TextView) rootView.findViewById(R.id.tv_sale_goods_name);
        holder.remianView = (TextView) rootView.findViewById(R.id.remain_time_view);
        holder.currentPV = (TextView) rootView.findViewById(R.id.current_price_view);
        holder.priceView = (TextView) rootView.findViewById(R.id.price_view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final CommodityInfo commodityInfo = mData.get(position);
        // Requires an Activity context because of this cast. Worked example: a 1080-pixel-wide
        // screen gives r = (1080 - 60) / 900 ≈ 1.133, so the photo becomes (int)(300 * r) = 340 by
        // (int)(220 * r) = 249 pixels, with the casts truncating.
        int screenW = DisplayUtils.getScreenW((Activity) mContext);
        //屏幕宽度减去左右padding和列间隔，再按设计宽度900计算适配比例
        float r = (screenW - 20 - 20 - 10 - 10) / 900.0F;
        //适配商品图片宽度
        int imageW = (int) (300 * r);
        //适配商品图片高度
        int imageH = (int) (220 * r);

        //设置商品图片尺寸
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.goodsPhotoIv.getLayoutParams();
        // The existing params object is changed and set back so the ImageView lays out again at
        // the computed size.
        imageParams.width = imageW;
        imageParams.height = imageH;
        holder.goodsPhotoIv.setLayoutParams(imageParams);

        // The same computed width and height go to GlideUtils.loadImage along with a default
        // drawable.
        GlideUtils.loadImage(mContext, commodityInfo.getIconId(), holder.goodsPhotoIv,
                imageW, imageH, R.drawable.default_image_200_200);

        // Capping the name at the photo width keeps long names from growing wider than the photo
        // column.
        holder.nameTv.setMaxWidth(imageW);
        holder.nameTv.setText(commodityInfo.getShortName());

        /***** 剩余时间计算 ******/
        if (serverTime != null) {
            // A difference that is not positive clears the text, so a recycled cell does not show
            // a stale countdown.
            long l = DateTimeUtility.getDateDiffInMilliSeconds(commodityInfo.getExpireTime(), serverTime);
            if (l > 0) {
                holder.remianView.setText(DateTimeUtility.getDurationBreakdown(l));
            } else {
                holder.remianView.setText("");
            }
        } else {
            long l = DateTimeUtility.getDateDiffInMilliSeconds(commodityInfo.getExpireTime(), new Date());
            if (l > 0) {
                holder.remianView.setText(DateTimeUtility.getDurationBreakdown(l));
            } else {
                holder.remianView.setText("");
            }
        }
        holder.currentPV.setText("￥" + commodityInfo.getCurPrice());
        holder.priceView.setText("￥" + commodityInfo.getPrice());
        // Only the original price gets the strike-through flag, while the current price keeps its
        // normal paint.
        holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        public TextView priceView;
        public TextView currentPV;
        public ImageView goodsPhotoIv;
        public TextView nameTv;
        public TextView remianView;

        /**
         * The view fields stay null here and are filled by onCreateViewHolder, which must run
         * before binding.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
