/*
 * Lists trial offers in a RecyclerView under sticky section headers, with free trials first and
 * postage-paid trials second. setData splits the input by sale type and stores the two groups back
 * to back. getHeaderId returns each item's sale type, so the sticky header library sees one run
 * per type and shows one header per group. Each cell shows the image, name, original price, type
 * label, popularity and a remaining-stock bar.
 */
package cn.mm.ecommerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.TrialInfo;
import cn.mm.external.image.GlideUtils;
import cn.mm.utils.CheckUtils;
import cn.mm.utils.NumericUtils;
import cn.mm.utils.ViewFinder;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

public class GoodsTrialListAdapter extends RecyclerView.Adapter<GoodsTrialListAdapter.TrialHolder>
        implements StickyRecyclerHeadersAdapter<GoodsTrialListAdapter.TrialHeadHolder> {

    /**
     * Set from the parent in onCreateViewHolder and read in onBindViewHolder, which relies on a
     * holder having been created before any bind.
     */
    private Context mContext;

    private List<TrialInfo> mData = new ArrayList<>();

    @Override
    public TrialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.goods_trial_list_cell, parent, false);
        TrialHolder trialHolder = new TrialHolder(rootView);
        ViewFinder viewFinder = new ViewFinder(rootView);

        trialHolder.iconView = viewFinder.imageView(R.id.imageView2);
        trialHolder.nameView = viewFinder.textView(R.id.textView);
        trialHolder.priceView = viewFinder.textView(R.id.textView2);
        trialHolder.typeView = viewFinder.textView(R.id.textView3);
        trialHolder.favorNumView = viewFinder.textView(R.id.textView4);
        trialHolder.progressText = viewFinder.textView(R.id.textView5);
        trialHolder.mProgressBar = (ProgressBar) viewFinder.find(R.id.progressBar);

        return trialHolder;
    }

    /**
     * Items with sale type 1 go first and type 2 after, each group keeping its input order; items
     * of any other type are dropped. For example, input types 2, 1, 2, 1 become 1, 1, 2, 2.
     */
    public void setData(List<TrialInfo> list) {
        mData.clear();
        if (CheckUtils.isNotEmpty(list)) {
            List<TrialInfo> freeT = new ArrayList<>();
            List<TrialInfo> costT = new ArrayList<>();
            for (TrialInfo trialInfo : list) {
                switch (trialInfo.getSaleType()) {
                    case 1:
                        freeT.add(trialInfo);
                        break;
                    case 2:
                        costT.add(trialInfo);
                        break;
                }
            }
            mData.addAll(freeT);
            mData.addAll(costT);
        }
        notifyDataSetChanged();
    }


    /**
     * Get the data
     */
    public TrialInfo getData(int position) {
        return mData.get(position);
    }

    @Override
    public void onBindViewHolder(GoodsTrialListAdapter.TrialHolder holder, int position) {
        TrialInfo trialInfo = mData.get(position);

        GlideUtils.loadImage(mContext, trialInfo.getIconId(), holder.iconView, R.drawable.default_image_300_220);
        holder.nameView.setText(trialInfo.getCommodityName());
        holder.priceView.setText("原价 ￥" + trialInfo.getPrice());
        holder.favorNumView.setText(trialInfo.getPopularity() + "");
        // Sale type 1 is labelled as a free trial and type 2 as a postage-paid trial; any other
        // type would leave the label empty.
        String typeStr = "";
        int type = trialInfo.getSaleType();
        switch (type) {
            case 1:
                typeStr = "免费试用";
                break;
            case 2:
                typeStr = "付邮试用";
                break;
        }
        holder.typeView.setText(typeStr);

        // With no stock and no sales the total is zero, so the percentage is skipped and 0%
        // remaining is shown directly.
        if (trialInfo.getStock() + trialInfo.getSale() <= 0) {
            holder.progressText.setText("剩余:0%");
            holder.mProgressBar.setProgress(0);
        } else {
            // The sold share of stock plus sale from NumericUtils.percent is used on a 0 to 100
            // scale, and the remaining amount is 100 minus it.
            float percent = NumericUtils.percent(trialInfo.getSale(), trialInfo.getStock() + trialInfo.getSale());
            // Clamping keeps tiny nonzero shares from showing as full and nearly sold-out items
            // from showing zero. A share of 0.4 becomes 1, so 99% remains; 99.5 becomes 99, so 1%
            // remains; exactly 0 still shows 100%.
            if (percent > 0 && percent <= 1) {
                percent = 1;
            } else if (percent >= 99 && percent < 100) {
                percent = 99;
            }
            // The int cast truncates, so a share of 50.7 shows 49% remaining.
            int remain = (int) (100 - percent);
            holder.progressText.setText("剩余:" + remain + "%");
            holder.mProgressBar.setProgress(remain);
        }
    }

    @Override
    public long getHeaderId(int position) {
        TrialInfo trialInfo = mData.get(position);
        //Headers group items by sale type
        return trialInfo.getSaleType();
    }

    @Override
    public TrialHeadHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_list_view_header, parent, false);
        TrialHeadHolder headHolder = new TrialHeadHolder(view);
        TextView tv = (TextView) view.findViewById(R.id.tv1);
        headHolder.tv = tv;
        return headHolder;
    }

    @Override
    public void onBindHeaderViewHolder(TrialHeadHolder holder, int position) {
        TrialInfo trialInfo = mData.get(position);
        TextView textView = holder.tv;
        // Only the sale type of the item at the header's position matters: type 1 shows the free
        // trial title, and any other type shows the postage-paid title.
        if (trialInfo.getSaleType() == 1) {
            textView.setText("免费试用");
        } else {
            textView.setText("付邮试用");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Holds the header's title view, which onCreateHeaderViewHolder assigns after construction.
     */
    public class TrialHeadHolder extends RecyclerView.ViewHolder {

        public TextView tv;

        public TrialHeadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Its view fields start null and are filled by onCreateViewHolder after construction.
     */
    public class TrialHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public TextView priceView;
        public TextView favorNumView;
        public TextView typeView;
        public TextView progressText;
        public ProgressBar mProgressBar;

        public TrialHolder(View itemView) {
            super(itemView);
        }
    }
}
