/*
 * Binds one commodity into a home hot-sell cell through the AdapterItem interface. getLayoutResId
 * names the layout, bindViews stores its image and text views in fields, and handleData sizes the
 * image from the screen width and fills the name, price and popularity. handleData relies on
 * bindViews having run first.
 */
package cn.mm.ecommerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.image.GlideUtils;
import cn.mm.utils.DisplayUtils;

import mm.cn.ecommerce.R;

/**
 * hot sell adapter
 */
public class HomeHotSellAdapterItem implements AdapterItem<CommodityInfo> {

    private TextView nameView;
    private ImageView mImageView;
    private TextView favorView;
    private TextView progressView;
    /**
     * Cast to Activity in handleData, so it must be an Activity.
     */
    private Context mContext;
    private View rootView;

    public HomeHotSellAdapterItem(Context context) {
        this.mContext = context;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.layout_home_hot_sell_item;
    }

    @Override
    public void bindViews(View root) {
        rootView = root;
        mImageView = (ImageView) rootView.findViewById(R.id.iv_hot_sell_photo);
        nameView = (TextView) rootView.findViewById(R.id.tv_hot_sell_goods_name);
        progressView = (TextView) rootView.findViewById(R.id.tv_hot_sell_goods_progress);
        favorView = (TextView) rootView.findViewById(R.id.home_favor_view);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(CommodityInfo commodityInfo, int position) {
        int width = 0;
        int height = 0;
        float rate = 0;
        // The first two positions divide the usable width by 600 and later ones by 900, so those
        // first cells get larger images.
        if (position <= 1) {
            int screenW = DisplayUtils.getScreenW((Activity) mContext);
            //前后边距，间距
            rate = (screenW - 20 - 20 - 10 - 10) / 600f;
        } else {
            int screenW = DisplayUtils.getScreenW((Activity) mContext);
            //前后边距，间距
            rate = (screenW - 20 - 20 - 10 - 10) / 900f;
        }
        // With a screen width of 1260, positions 0 and 1 get rate 2 and a 600 by 440 image, while
        // later positions get rate 1200 / 900 and a 400 by 293 image after truncation.
        width = (int) (300f * rate);
        height = (int) (220f * rate);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mImageView.setLayoutParams(layoutParams);

        GlideUtils.loadImage(mContext, commodityInfo.getIconId(), mImageView, width, height, R.drawable.default_image_300_220);
        nameView.setText(commodityInfo.getShortName());
        progressView.setText("￥" + commodityInfo.getCurPrice());
        favorView.setText(commodityInfo.getPopularity() + "");
    }
}
