/*
 * Shows discounted commodities in a RecyclerView. Each row has an image, name, original and
 * current price, popularity and a countdown to the item's expire time. setData copies the items
 * into the adapter's own list and refreshes every row, and onBindViewHolder fills a ViewHolder
 * whose views were found once at creation. The countdown is measured against the time given to
 * setServerTime, or against the device clock when none was given. Tapping a row records popularity
 * and, when the context is an Activity, opens the discount detail screen with that row's discount
 * id.
 */
package cn.mm.ecommerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.activity.DiscountCommodityDetailActivity;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.tools.StatisticsManager;
import cn.mm.external.image.GlideUtils;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.CheckUtils;
import cn.mm.utils.ViewFinder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mm.cn.ecommerce.R;

public class LimitedTimeOfferMoreAdapter extends RecyclerView.Adapter<LimitedTimeOfferMoreAdapter.ViewHolder> {

    private List<CommodityInfo> mData = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Reference time for countdowns; while it is null, each bind uses the device's current time
     * instead.
     */
    private Date serverTime;

    public LimitedTimeOfferMoreAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<CommodityInfo> commodityInfo) {
        // Clearing first means an argument that CheckUtils.isNotEmpty rejects leaves no rows
        // rather than the old ones.
        mData.clear();
        if (CheckUtils.isNotEmpty(commodityInfo)) {
            mData.addAll(commodityInfo);
        }
        notifyDataSetChanged();
    }

    public void setServerTime(Date serverTime) {
        // Only stored, with no refresh, so rows already on screen keep their countdown until they
        // are bound again.
        this.serverTime = serverTime;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row layout params from the parent
        // without adding it, since RecyclerView adds the row itself.
        View rootView = mInflater.inflate(R.layout.layout_limited_time_offers_list_item, parent, false);
        ViewHolder holder = new ViewHolder(rootView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final CommodityInfo commodityInfo = mData.get(position);

        GlideUtils.loadImage(mContext, commodityInfo.getIconId(), holder.mImageView);

        holder.nameView.setText(commodityInfo.getName());
        holder.originPriceView.setText("原价￥" + commodityInfo.getPrice());
        holder.priceView.setText("￥" + commodityInfo.getCurPrice());
        holder.favorView.setText("" + commodityInfo.getPopularity());

        // Both branches clear the text when the difference is not positive, so a recycled row
        // never keeps the countdown of an expired or previously bound item.
        if (serverTime != null) {
            long l = DateTimeUtility.getDateDiffInMilliSeconds(commodityInfo.getExpireTime(), serverTime);
            if (l > 0) {
                holder.timeView.setText(DateTimeUtility.getDurationBreakdown(l));
            } else {
                holder.timeView.setText("");
            }
        } else {
            long l = DateTimeUtility.getDateDiffInMilliSeconds(commodityInfo.getExpireTime(), new Date());
            if (l > 0) {
                holder.timeView.setText(DateTimeUtility.getDurationBreakdown(l));
            } else {
                holder.timeView.setText("");
            }
        }
        // A new listener is set on every bind, and the final commodityInfo makes the click use the
        // item bound at that time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popularity is recorded on every tap, even when the detail screen is not opened
                // because the context is not an Activity.
                StatisticsManager.addPopularity(mContext, commodityInfo.getId());
                if (mContext instanceof Activity) {//限时折扣更多条目
                    DiscountCommodityDetailActivity.startActivity((Activity) mContext,commodityInfo.getDiscountId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so all rows share one view type and one layout.
        return super.getItemViewType(position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView mImageView;
        private TextView nameView;
        private TextView originPriceView;
        private TextView favorView;
        private TextView priceView;
        private TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ViewFinder viewFinder = new ViewFinder(itemView);
            mImageView = viewFinder.imageView(R.id.imageView2);

            nameView = viewFinder.textView(R.id.textView);
            originPriceView = viewFinder.textView(R.id.textView2);
            favorView = viewFinder.textView(R.id.textView4);
            priceView = viewFinder.textView(R.id.textView9);
            timeView = viewFinder.textView(R.id.textView8);
        }
    }
}
