package cn.mm.ecommerce.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.mm.ecommerce.datamodel.AdInfo;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.WebViewActivity;

import mm.cn.ecommerce.R;

/**
 * One banner page of the shop index: the ad's image; a tap opens the page the ad leads to (an ad
 * without one, like the placeholder before the ads arrive, opens nothing).
 */
public class BannerPagerAdapterItem implements AdapterItem<AdInfo> {
    private final Activity mActivity;
    private ImageView mImageView;
    private AdInfo mAdInfo;

    public BannerPagerAdapterItem(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_banner_pager_item;
    }

    @Override
    public void bindViews(View root) {
        mImageView = (ImageView) root.findViewById(R.id.banner_image_view);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdInfo != null && !TextUtils.isEmpty(mAdInfo.getUrl())) {
                    WebViewActivity.startActivity(mActivity, mAdInfo.getUrl());
                }
            }
        });
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(AdInfo adInfo, int position) {
        mAdInfo = adInfo;
        if (adInfo.getIconId() != 0) {
            GlideUtils.loadImage(mActivity, adInfo.getIconId(), mImageView, R.drawable.default_image_banner);
        } else {
            mImageView.setImageResource(R.drawable.default_image_banner);
        }
    }
}
