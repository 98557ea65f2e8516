/*
 * Backs an AdapterView list of recommended commodities, each cell showing an image sized to the
 * screen width, the name, the current price and popularity. getView inflates a cell only when no
 * recycled view is offered, and stores its ViewHolder as the view's tag so reused cells skip the
 * lookups. It then sizes the image and fills the texts for the position.
 */
package cn.mm.ecommerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.external.image.GlideUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

public class GuessLikeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CommodityInfo> mData = new ArrayList<>();

    public GuessLikeAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * after the next notify.
     */
    public void setData(List<CommodityInfo> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        ViewHolder viewHolder;
        if (rootView == null) {
            rootView = mLayoutInflater.inflate(R.layout.layout_guess_like_item, null);
            viewHolder = new ViewHolder();
            ViewFinder viewFinder = new ViewFinder(rootView);
            viewHolder.imageView = viewFinder.imageView(R.id.guess_like_image_view);
            viewHolder.nameView = viewFinder.textView(R.id.guess_like_name_view);
            viewHolder.priceView = viewFinder.textView(R.id.guess_like_price_view);
            viewHolder.fovorView = viewFinder.textView(R.id.guess_like_favor_view);
            rootView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rootView.getTag();
        }
        CommodityInfo commodityInfo = mData.get(position);

        // The context must be an Activity, since it is cast to one to read the screen width.
        int screenW = DisplayUtils.getScreenW((Activity) mContext);
        //前后边距，间距
        float rate = (screenW - 20 - 20 - 10 - 10) / 600f;
        // The image keeps a 300 by 220 shape scaled by rate; with a screen width of 1260 the rate
        // is 1200 / 600 = 2, giving 600 by 440.
        int width = (int) (300f * rate);
        int height = (int) (220f * rate);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        viewHolder.imageView.setLayoutParams(layoutParams);

        GlideUtils.loadImage(mContext, commodityInfo.getIconId(), viewHolder.imageView, width, height);
        viewHolder.nameView.setText(commodityInfo.getName());
        viewHolder.priceView.setText("￥" + commodityInfo.getCurPrice());
        viewHolder.fovorView.setText(commodityInfo.getPopularity() + "");
        return rootView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView fovorView;
    }
}
