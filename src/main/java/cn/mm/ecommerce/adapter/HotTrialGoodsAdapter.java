/*
 * Shows hot trial commodities in a RecyclerView, each cell with a screen-scaled image, a short
 * name and a remaining-stock bar. setDate replaces the list and notifies the view, and getData
 * returns the item at a position. onCreateViewHolder looks up the cell's views once, and
 * onBindViewHolder works out the remaining percentage and the image size for each item.
 */
package cn.mm.ecommerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.TrialInfo;
import cn.mm.external.adapter.OnRcvItemClickListener;
import cn.mm.external.image.GlideUtils;
import cn.mm.utils.CheckUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.NumericUtils;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

public class HotTrialGoodsAdapter extends RecyclerView.Adapter<HotTrialGoodsAdapter.ViewHolder> {

    /**
     * Must be an Activity, because onBindViewHolder casts it to one to read the screen width.
     */
    private Context mContext;

    private LayoutInflater mInflater;

    private List<TrialInfo> mData = new ArrayList<>();

    private OnRcvItemClickListener mListener;

    public HotTrialGoodsAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setDate(List<TrialInfo> list) {
        mData.clear();
        // A null or empty list leaves the adapter empty, and the view is notified either way.
        if (CheckUtils.isNotEmpty(list)) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public TrialInfo getData(int position) {
        return mData.get(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.shop_index_hot_trial_goods_cell, null);
        ViewHolder holder = new ViewHolder(rootView);
        holder.goodsPhotoIv = (ImageView) rootView.findViewById(R.id.iv_hot_trial_goods_photo);
        holder.nameTv = (TextView) rootView.findViewById(R.id.tv_hot_trial_goods_name);
        holder.progressTv = (TextView) rootView.findViewById(R.id.tv_hot_trial_goods_progress);
        holder.progressBar = (ProgressBar) rootView.findViewById(R.id.pb_hot_trial_goods_progress);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrialInfo trialInfo = mData.get(position);
        // An item with no stock and no sales shows 0% remaining without computing a percentage, so
        // a zero total is never used.
        if (trialInfo.getStock() + trialInfo.getSale() <= 0) {
            holder.progressTv.setText("剩余0%");
            holder.progressBar.setProgress(0);
        } else {
            float percent = NumericUtils.percent(trialInfo.getSale(), trialInfo.getStock() + trialInfo.getSale());
            // Sold shares just above 0 count as 1 and those just under 100 count as 99, so
            // remaining reads 99% for a barely touched item and 1% for a nearly sold-out one. The
            // int cast then truncates, so 100 - 50.7 gives 49.
            if (percent > 0 && percent <= 1) {
                percent = 1;
            } else if (percent >= 99 && percent < 100) {
                percent = 99;
            }
            int remain = (int) (100 - percent);
            holder.progressTv.setText("剩余" + remain + "%");
            holder.progressBar.setProgress(remain);
        }

        int width = 0;
        int height = 0;
        float rate = 0;
        int screenW = DisplayUtils.getScreenW((Activity) mContext);
        //前后边距，间距
        rate = (screenW - 20 - 20 - 10 - 10) / 900f;
        width = (int) (300f * rate);
        height = (int) (220f * rate);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.goodsPhotoIv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        holder.goodsPhotoIv.setLayoutParams(layoutParams);

        GlideUtils.loadImage(mContext, trialInfo.getIconId(), holder.goodsPhotoIv, width, height, R.drawable.default_image_300_220);
        // Capping the name's width at the image width keeps the text no wider than the picture.
        holder.nameTv.setMaxWidth(width);
        holder.nameTv.setText(trialInfo.getCommodityShortName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView goodsPhotoIv;
        public TextView nameTv;
        public TextView progressTv;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
